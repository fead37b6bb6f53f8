// Stand-in for androidx.lifecycle.LifecycleOwner: something whose end (destroyed) LiveData watches.
package androidx.lifecycle;

/**
 * androidx's LifecycleOwner offers getLifecycle(); this one only tells whether the owner is
 * destroyed.
 */
public interface LifecycleOwner {
    /** True once the owner is destroyed; its observers then get no more values. */
    boolean isDestroyed();
}
