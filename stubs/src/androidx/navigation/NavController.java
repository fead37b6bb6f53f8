// Stand-in for androidx.navigation.NavController: reads a navigation graph (fragment destinations
// and their actions) and shows destinations in the host's container, each navigate going on the
// back stack.
package androidx.navigation;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.navigation.fragment.NavHostFragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class NavController {
    public final NavHostFragment host;
    public final ViewGroup container;
    /** destination id -> fragment class name */
    public final Map<Integer, String> destinations = new HashMap<>();
    /** destination id -> (action id -> destination id) */
    public final Map<Integer, Map<Integer, Integer>> actions = new HashMap<>();
    public int startDestination;

    public NavController(NavHostFragment host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    public void setGraph(int graphResId) {
        XmlResourceParser parser = host.getResources().getXml(graphResId);
        try {
            int current = 0;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("navigation".equals(tag)) {
                    startDestination = resource(parser, "startDestination");
                } else if ("action".equals(tag)) {
                    // Reads only the action's id and destination, while androidx also reads
                    // popUpTo, launch options and default arguments.
                    actions.get(current).put(resource(parser, "id"), resource(parser, "destination"));
                } else {
                    // Treats every tag other than navigation and action as a fragment destination,
                    // unlike androidx's graph inflater, which reads argument and deepLink children
                    // and nested graphs.
                    current = resource(parser, "id");
                    destinations.put(current, value(parser, "name"));
                    actions.put(current, new HashMap<Integer, Integer>());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read navigation graph " + graphResId, e);
        } finally {
            parser.close();
        }
        show(startDestination, null, false);
    }

    public void navigate(int resId, Bundle args) {
        int dest = resId;
        Integer target = actions.containsKey(currentDestination()) ? actions.get(currentDestination()).get(resId) : null;
        if (target != null) dest = target;
        if (!destinations.containsKey(dest)) {
            throw new IllegalArgumentException("navigation destination " + resId + " is unknown to this NavController");
        }
        show(dest, args, true);
    }

    public int currentDestination() {
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        for (Map.Entry<Integer, String> e : destinations.entrySet()) {
            if (shown != null && shown.getClass().getName().equals(e.getValue())) return e.getKey();
        }
        return 0;
    }

    private void show(int dest, Bundle args, boolean addToBackStack) {
        Fragment fragment;
        try {
            fragment = (Fragment) host.getActivity().getClassLoader().loadClass(destinations.get(dest))
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create destination " + destinations.get(dest), e);
        }
        fragment.setArguments(args);
        ((FragmentManagerImpl) host.getChildFragmentManager()).replace(container, fragment, addToBackStack);
    }

    private static int resource(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) return parser.getAttributeResourceValue(i, 0);
        }
        return 0;
    }

    private static String value(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) return parser.getAttributeValue(i);
        }
        return null;
    }
}
