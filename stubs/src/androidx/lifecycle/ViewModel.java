// Stand-in for androidx.lifecycle.ViewModel: screen state kept per activity by ViewModelProvider.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }

    /** Called by the store when its activity is finally destroyed. */
    public final void clear() {
        onCleared();
    }
}
