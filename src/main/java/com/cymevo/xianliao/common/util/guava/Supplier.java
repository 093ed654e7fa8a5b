/*
 * Single-method value provider; Suppliers wraps it to add caching and locking.
 */
package com.cymevo.xianliao.common.util.guava;

public interface Supplier<T> {
    T get();
}
