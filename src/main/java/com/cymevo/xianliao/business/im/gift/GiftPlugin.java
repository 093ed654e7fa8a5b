/*
 * Adds a gift entry to the chat input's extension panel. It supplies the icon and title shown for
 * the entry. Each tap builds a new GiftView for the current conversation's target id and opens it
 * as a pager in the extension area.
 */
package com.cymevo.xianliao.business.im.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.util.GlobalContext;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 礼物聊天消息插件
 */

public class GiftPlugin implements IPluginModule {

    /**
     * Context.getDrawable(int) exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable obtainDrawable(Context context){

        return context.getDrawable(R.drawable.gift_icon);
    }


    @Override
    public String obtainTitle(Context context) {
        return GlobalContext.getString(R.string.gift_str);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {

        // A new view is built on every tap, and its constructor requests the user's balance each
        // time.
        GiftView giftView=new GiftView(fragment.getContext(),rongExtension.getTargetId());
        rongExtension.addPluginPager(giftView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
