/*
 * Generic Comparator whose compare returns 0 for any two elements, so all of them rank equal.
 */
package com.cymevo.xianliao.network.http.priority;

import java.util.Comparator;

/**
 * Description:定制Runable 队列
 */
public class PriorityAsycCallComparator<T> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        return 0;
    }
}
