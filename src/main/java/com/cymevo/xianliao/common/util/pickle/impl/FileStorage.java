/*
 * Storage kept in a folder: each key is URL-encoded into a file name, and values are written and
 * read as UTF-8 text with commons-io. IO errors and missing files come back as null or false, not
 * as exceptions.
 */
package com.cymevo.xianliao.common.util.pickle.impl;

import com.cymevo.xianliao.common.util.pickle.Storage;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

/**
 * Keeps each entry as one file in a folder, named after its key.
 */
public class FileStorage implements Storage {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File dir;

    public FileStorage(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        try {
            // Encoding stops a key from forming a nested path: "a/b c" becomes the file "a%2Fb+c".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean put(String key, String value) {
        try {
            // writeStringToFile creates missing parent folders and replaces any existing content.
            FileUtils.writeStringToFile(file(key), value, UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String get(String key) {
        File file = file(key);
        // isFile makes both a missing key and a folder of that name read as absent.
        if (!file.isFile()) {
            return null;
        }
        try {
            return FileUtils.readFileToString(file, UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean contains(String key) {
        return file(key).isFile();
    }

    @Override
    public boolean delete(String key) {
        // false when the file is missing or cannot be deleted.
        return file(key).delete();
    }

    @Override
    public boolean deleteAll() {
        try {
            // Empties the folder but keeps it.
            FileUtils.cleanDirectory(dir);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // A failure still counts as success when the folder does not exist, because then
            // nothing is stored.
            return !dir.exists();
        }
    }

    @Override
    public long count() {
        // list() gives null when the folder is missing or unreadable, giving 0; every name in the
        // folder counts, including files that put did not write.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }
}
