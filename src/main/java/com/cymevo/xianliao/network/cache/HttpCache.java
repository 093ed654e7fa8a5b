/*
 * Static facade that stores, reads and clears JSON strings by key in one file-backed store under
 * the app's files directory. The store is built lazily on the first call to saveCache, getCache or
 * destroyCache and then reused, so GlobalContext must already hold the app context when any of
 * them first runs.
 */
package com.cymevo.xianliao.network.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.guava.Supplier;
import com.cymevo.xianliao.common.util.guava.Suppliers;
import com.cymevo.xianliao.common.util.pickle.impl.FileStorage;

import java.io.File;

public class HttpCache {
  private static final String HTTP_CACHE_DIR = "HttpCache";

  private HttpCache() {
  }

  /**
   * Memoized and wrapped for synchronized access, so every call shares one FileStorage created on
   * first use.
   */
  private static final Supplier<FileStorage> CACHE_SUPPLIER = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<FileStorage>() {
    @Override
    public FileStorage get() {
      Context context = GlobalContext.getAppContext();
      String storageDir = getCacheDir(context);
      return new FileStorage(new File(storageDir));
    }
  }));

  @VisibleForTesting
  @NonNull
  public static String getCacheDir(Context context) {
    return context.getFilesDir().getAbsolutePath().concat(HTTP_CACHE_DIR);
  }

  public static void saveCache(String key, String json) {
    CACHE_SUPPLIER.get().put(key, json);
  }

  public static String getCache(String id) {
    return CACHE_SUPPLIER.get().get(id);
  }

  public static void destroyCache() {
    CACHE_SUPPLIER.get().deleteAll();
  }
}
