// Stand-in for androidx.work.ContentUriTriggers: a set of content-uri triggers (add) and its Trigger.
package androidx.work;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class ContentUriTriggers {
    /**
     * The set is never exposed in this stub; the library's class returns it from getTriggers.
     */
    private final Set<Trigger> mTriggers = new HashSet<>();

    public void add(Uri uri, boolean triggerForDescendants) {
        mTriggers.add(new Trigger(uri, triggerForDescendants));
    }

    public static final class Trigger {
        public final Uri uri;
        public final boolean triggerForDescendants;

        public Trigger(Uri uri, boolean triggerForDescendants) {
            this.uri = uri;
            this.triggerForDescendants = triggerForDescendants;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Trigger)) return false;
            Trigger t = (Trigger) o;
            return triggerForDescendants == t.triggerForDescendants && uri.equals(t.uri);
        }

        @Override
        public int hashCode() {
            return uri.hashCode() * 31 + (triggerForDescendants ? 1 : 0);
        }
    }
}
