package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's UI manager: it keeps the view managers of the instance by name and
 * makes and drops the native views the JavaScript side asks for, each under its tag.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {

    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<ViewManager> managerOfView = new SparseArray<>();
    private final EventDispatcher eventDispatcher;
    private int nextRootTag = 1;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagerList) {
        super(reactContext);
        for (ViewManager manager : viewManagerList) {
            viewManagers.put(manager.getName(), manager);
        }
        eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public Collection<ViewManager> getViewManagers() {
        return viewManagers.values();
    }

    /**
     * Registers a root view; returns its tag.
     */
    public int addRootView(ViewGroup rootView) {
        int tag = nextRootTag;
        nextRootTag += 10;
        rootView.setId(tag);
        views.put(tag, rootView);
        return tag;
    }

    public View resolveView(int tag) {
        return views.get(tag);
    }

    /**
     * Makes a view of the named component with the given props and adds it to the root view.
     */
    @ReactMethod
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager manager = viewManagers.get(className);
        if (manager == null) {
            throw new IllegalArgumentException("No view manager named " + className);
        }
        ViewGroup root = (ViewGroup) views.get(rootViewTag);
        View view = manager.createView(new ThemedReactContext(getReactApplicationContext(), root.getContext()));
        view.setId(tag);
        views.put(tag, view);
        managerOfView.put(tag, manager);
        if (props != null) {
            manager.updateProperties(view, props);
        }
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every view made is dropped when the instance ends.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        for (int i = 0; i < managerOfView.size(); i++) {
            View view = views.get(managerOfView.keyAt(i));
            managerOfView.valueAt(i).onDropViewInstance(view);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        managerOfView.clear();
    }
}
