package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for React Native's view manager: it makes the native views of one JavaScript component
 * and sets their props through its @ReactProp setters.
 */
public abstract class ViewManager<T extends View> extends BaseJavaModule {

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Only makes the instance; React Native's createView also calls addEventEmitters on the new
     * view.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    /**
     * Calls the setter of every prop given, converting the value to the setter's type.
     */
    public void updateProperties(T view, ReadableMap props) {
        ReadableMapKeySetIterator keys = props.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(key) && method.getParameterTypes().length == 2) {
                    try {
                        method.invoke(this, view, value(props, key, method.getParameterTypes()[1]));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }

    private static Object value(ReadableMap props, String key, Class<?> type) {
        // A null prop gives false or zero to a primitive setter; React Native gives the default
        // named on @ReactProp, which this stub's annotation lacks.
        boolean isNull = props.getType(key) == ReadableType.Null;
        if (type == boolean.class) {
            return !isNull && props.getBoolean(key);
        } else if (type == int.class) {
            return isNull ? 0 : props.getInt(key);
        } else if (type == float.class) {
            return isNull ? 0f : (float) props.getDouble(key);
        } else if (type == double.class) {
            return isNull ? 0d : props.getDouble(key);
        } else if (isNull) {
            return null;
        } else if (type == String.class) {
            return props.getString(key);
        } else if (type == ReadableMap.class) {
            return props.getMap(key);
        }
        return props.getArray(key);
    }
}
