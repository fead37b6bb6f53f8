// Stand-in for androidx.lifecycle.ViewModelStore: the view models of one activity, by class name.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {
    private final Map<String, ViewModel> map = new HashMap<>();

    public ViewModel get(String key) {
        return map.get(key);
    }

    public void put(String key, ViewModel model) {
        ViewModel old = map.put(key, model);
        if (old != null) old.clear();
    }

    public void clear() {
        for (ViewModel model : map.values()) model.clear();
        map.clear();
    }
}
