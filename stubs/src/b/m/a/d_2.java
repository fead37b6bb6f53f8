// Stand-in for androidx.fragment.app.FragmentActivity under its obfuscated name b.m.a.d_2.
package b.m.a;

import androidx.fragment.app.FragmentActivity;

public class d_2 extends FragmentActivity {
}
