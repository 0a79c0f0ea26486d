/*
 * Wraps a Provider so its get runs at most once, and every later call returns the cached result,
 * using double-checked locking on volatile fields. A private sentinel marks the not-yet-computed
 * state, so even a null result is cached. of returns a provider that is already a DoubleCheck as
 * it is, and checkReentrancy rejects a recursive get that produced a different instance.
 */
package di;

import inject.Provider;

public final class DoubleCheck<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> provider;

    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        return delegate instanceof DoubleCheck ? delegate : new DoubleCheck<>(delegate);
    }

    public static Object checkReentrancy(Object currentInstance, Object newInstance) {
        boolean isReentrant = currentInstance != UNINITIALIZED && currentInstance != newInstance;
        if (isReentrant) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        } else {
            return newInstance;
        }
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    instance = checkReentrancy(instance, provider.get());
                    result = instance;

                    // Cleared once the value is cached, since get never calls the delegate again.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
