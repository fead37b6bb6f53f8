/*
 * Caches the first result of a delegate Provider and hands it back on every later get. scope
 * returns an existing SingletonProvider as is instead of wrapping it again. get uses
 * double-checked locking on the volatile instance field and compares against the UNINITIALIZED
 * sentinel, so even a null result counts as stored. Once a result is stored, the delegate
 * reference is dropped.
 */
package app.scope;

import javax.inject.Provider;

public final class SingletonProvider implements Provider {

    /**
     * Sentinel that differs from every other object, null included, meaning no result has been
     * stored yet.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider delegate;
    public volatile Object instance = UNINITIALIZED;

    public SingletonProvider(Provider delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> scope(P delegate) {
        // throw null raises a NullPointerException for a null delegate.
        if (delegate == null) throw null;
        if (delegate instanceof SingletonProvider) {
            return delegate;
        }
        return (Provider<T>) new SingletonProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the result
                // between the first check and entering the monitor.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Read again after delegate.get, because a reentrant call on the same thread
                    // can pass the monitor and store a value first.
                    Object currentInstance = instance;
                    checkSameResult(currentInstance, result);
                    instance = result;
                    // Later calls return from instance and never touch the delegate again.
                    delegate = null;
                }
            }
        }
        return result;
    }

    public static Object checkSameResult(Object currentInstance, Object expected) {
        // A recursive call that already stored a different value indicates a circular dependency.
        if (currentInstance != UNINITIALIZED && currentInstance != expected) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + expected
                            + ". This is likely due to a circular dependency.");
        }
        return expected;
    }
}
