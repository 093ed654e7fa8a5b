package com.cymevo.xianliao.common.util.guava;

public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Calls the delegate once, on the first get, and returns that value from then on.
     */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        return new Supplier<T>() {
            // The volatile write after value makes value visible to threads that skip the lock.
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            // Set only after the delegate returns, so if it throws, the next get
                            // tries again.
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    /**
     * Serialises every get of the delegate.
     */
    public static <T> Supplier<T> synchronizedSupplier(final Supplier<T> delegate) {
        return new Supplier<T>() {
            @Override
            public synchronized T get() {
                return delegate.get();
            }
        };
    }
}
