package com.facebook.react.bridge;

/**
 * Stand-in for React Native's iterator over the keys of a bridge map.
 */
public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
