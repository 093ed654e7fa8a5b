/*
 * Plain value object for a fragment change: type holds ADD or REMOVE, who names the target as
 * CONVERSATIONLIST or CONVERSATION, and uri can carry an extra Uri for that target.
 */
package com.cymevo.xianliao.reactnative.event;

import android.net.Uri;

/**
 * 事件
 */

public class FragmentEvent {
    public static final int ADD = 0;
    public static final int REMOVE = 1;
    public static final String CONVERSATIONLIST = "conversationlist";
    public static final String CONVERSATION = "conversation";
    /**
     * The defaults describe ADD on the conversation list with no Uri, but both constructors
     * overwrite type and who.
     */
    private int type = 0;
    private String who = CONVERSATIONLIST;
    private Uri uri = null;


    /**
     * Leaves uri at its null default; use the three-argument form when the target needs a Uri.
     */
    public FragmentEvent(int type, String who) {
        this.type = type;
        this.who = who;
    }

    public FragmentEvent(int type, String who, Uri uri) {
        this.type = type;
        this.who = who;
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
