/*
 * Declares a string key-value store whose writes and deletions report success as booleans and
 * whose size is a long count.
 */
package com.cymevo.xianliao.common.util.pickle;

/**
 * 键值存储接口
 */
public interface Storage {

    boolean put(String key, String value);

    String get(String key);

    boolean contains(String key);

    boolean delete(String key);

    boolean deleteAll();

    long count();
}
