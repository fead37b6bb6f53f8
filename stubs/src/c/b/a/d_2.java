// Stand-in for com.google.firebase.FirebaseApp under its obfuscated name c.b.a.d_2
// (g = initializeApp): there are no Google services here; it records the application context the
// other Firebase stand-ins work in.
package c.b.a;

import android.content.Context;

public class d_2 {
    private static d_2 instance;
    public final Context context;

    private d_2(Context context) {
        this.context = context;
    }

    public static synchronized d_2 g(Context context) {
        if (instance == null) instance = new d_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public static synchronized d_2 getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }
}
