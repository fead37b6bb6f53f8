// Stand-in for androidx.work.ContentUriTriggers under its obfuscated name b.c0.d_2 (a = the
// triggers); a_2 = ContentUriTriggers.Trigger.
package b.c0;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
    public final Set<a_2> a = new HashSet<>();

    public static final class a_2 {
        public final Uri uri;
        public final boolean triggerForDescendants;

        public a_2(Uri uri, boolean triggerForDescendants) {
            this.uri = uri;
            this.triggerForDescendants = triggerForDescendants;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_2)) return false;
            a_2 t = (a_2) o;
            return triggerForDescendants == t.triggerForDescendants && uri.equals(t.uri);
        }

        @Override
        public int hashCode() {
            return uri.hashCode() * 31 + (triggerForDescendants ? 1 : 0);
        }
    }
}
