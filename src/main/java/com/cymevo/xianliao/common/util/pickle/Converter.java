/*
 * Declares conversion of any value to a JSON string and back into a given reflective Type.
 */
package com.cymevo.xianliao.common.util.pickle;

import java.lang.reflect.Type;

public interface Converter {
    <T> String toJson(T value);
    <T> T fromJson(String json, Type type);
}
