package com.facebook.react.uimanager;

import android.view.ViewGroup;

/**
 * Stand-in for React Native's view manager of views with React children.
 */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
