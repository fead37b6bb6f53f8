// Stand-in for androidx.appcompat.app.AppCompatActivity under its obfuscated name b.b.k.h:
// h(Toolbar) = setSupportActionBar, e() = getSupportActionBar (on the platform action bar).
package b.b.k;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class h extends FragmentActivity {
    public void h(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar e() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
