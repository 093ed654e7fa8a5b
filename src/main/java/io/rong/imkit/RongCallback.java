package io.rong.imkit;

import android.net.Uri;

/**
 * Callback after specific event happened.
 */
public interface RongCallback {
    /**
     * Called when a resource is clicked.
     *
     * @param uri Url for the clicked resource
     */
    void onClick(Uri uri);
}
