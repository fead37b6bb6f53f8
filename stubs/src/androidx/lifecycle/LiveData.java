// Stand-in for androidx.lifecycle.LiveData: holds a value and hands each new value to the observers
// whose owner is still alive.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private Object value = NOT_SET;
    private final List<LifecycleOwner> owners = new ArrayList<>();
    private final List<Observer<? super T>> observers = new ArrayList<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.isDestroyed()) return;
        owners.add(owner);
        observers.add(observer);
        // A value set before the observer came is delivered to it at once.
        if (value != NOT_SET) observer.onChanged(getValue());
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return value == NOT_SET ? null : (T) value;
    }

    protected void setValue(T newValue) {
        value = newValue;
        for (int i = 0; i < observers.size(); i++) {
            if (owners.get(i).isDestroyed()) {
                owners.remove(i);
                observers.remove(i--);
                continue;
            }
            observers.get(i).onChanged(newValue);
        }
    }

    protected void postValue(final T newValue) {
        // Every post is delivered; LiveData delivers only the last of the posts made before the
        // main thread runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(newValue);
            }
        });
    }
}
