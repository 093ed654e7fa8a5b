package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for RongCloud's user info: id, name and portrait.
 */
public class UserInfo {

    private final String id;
    private final String name;
    private final String portraitUri;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri == null ? null : portraitUri.toString();
    }

    public String getUserId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri == null ? null : Uri.parse(portraitUri);
    }
}
