package com.cymevo.xianliao.network.builder;

import com.cymevo.xianliao.network.http.param.IParamEntity;
import com.cymevo.xianliao.network.http.param.ParamEntityInternal;
import com.cymevo.xianliao.network.http.priority.Priority;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a request description into a parsed URLBuilder.
 */
public class URLBuilderFactory {

    /**
     * A ParamEntityInternal is parsed by its path's builder with its params map. Any other param
     * class must carry URLBuilder.Path; its own builder, when set, wins over the annotation's, and
     * its instance fields (inherited ones included) are the request params.
     */
    public static URLBuilder build(IParamEntity param) {
        if (param instanceof ParamEntityInternal) {
            ParamEntityInternal internal = (ParamEntityInternal) param;
            // Uses the builder stored in the path, not a new one, so each call parses into that
            // same object.
            URLBuilder builder = internal.path.builder;
            Map<String, String> params = internal.paramsMap != null ? internal.paramsMap : new HashMap<String, String>();
            builder.parse(internal.path, params);
            return builder;
        }
        // Read only from the concrete class. Without the annotation this is null, so a null
        // builder cannot be created below.
        URLBuilder.Path path = param.getClass().getAnnotation(URLBuilder.Path.class);
        URLBuilder builder = param.getBuilder();
        if (builder == null) {
            try {
                // The builder class needs an accessible no-argument constructor.
                builder = path.builder().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + path.builder(), e);
            }
        }
        // The linked map keeps subclass fields before superclass ones.
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclass fields come first, so a field shadowing a same-named superclass field
                // wins. Static and synthetic fields are never params.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || fields.containsKey(field.getName())) {
                    continue;
                }
                // Lets the builder read private fields.
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        builder.parse(path, fields, param);
        return builder;
    }

    public static ParamEntityInternal.Path buildParamEntityPath(String url, Priority priority, URLBuilder builder) {
        ParamEntityInternal.Path path = new ParamEntityInternal.Path();
        path.url = url;
        path.priority = priority;
        path.builder = builder;
        return path;
    }
}
