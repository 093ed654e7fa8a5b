/*
 * Immutable joiner: on fixes the separator, useForNull returns a new copy with a text for nulls,
 * and join writes two values through text.
 */
package com.cymevo.xianliao.common.util.guava;

/**
 * Joins values with a separator, writing nulls as the text given to useForNull.
 */
public class Joiner {

    private final String separator;
    private final String nullText;

    private Joiner(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        // nullText starts as null, so joining a null value throws until useForNull sets a text.
        return new Joiner(separator, null);
    }

    public Joiner useForNull(String nullText) {
        return new Joiner(separator, nullText);
    }

    public String join(Object first, Object second) {
        // Joiner.on(",").useForNull("-").join(null, 5) gives "-,5".
        return text(first) + separator + text(second);
    }

    private String text(Object value) {
        if (value == null) {
            if (nullText == null) {
                // Also reached after useForNull(null), because that leaves nullText null.
                throw new NullPointerException();
            }
            return nullText;
        }
        return value.toString();
    }
}
