// Stand-in for androidx.appcompat.app.ActionBar, over the platform action bar; m(boolean) is
// setDisplayShowTitleEnabled under its obfuscated name.
package androidx.appcompat.app;

public class ActionBar {
    public final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void m(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }
}
