/*
 * Draws gift messages in the chat list. newView inflates the bubble layout once and caches its
 * child views in a ViewHolder stored as the view's tag. bindView reuses that holder to fill in the
 * text and cover image for each message. The bubble points right for messages the user sent and
 * left for received ones. getContentSummary supplies the text shown in conversation previews.
 */
package com.cymevo.xianliao.business.im.gift;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.glide.GlideUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Registers this provider as the renderer for GiftMessage content.
 */
@ProviderTag(messageContent = GiftMessage.class)
public class GiftMessageItemProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.gift_message_item, null);
        ViewHolder holder = new ViewHolder();
        holder.gift_container = view.findViewById(R.id.gift_container);
        holder.gift_img = view.findViewById(R.id.gift_img);

        holder.gift_msg_txt = view.findViewById(R.id.gift_msg_txt);
        holder.gift_type_txt = view.findViewById(R.id.gift_type_txt);

        // The tag lets bindView get the child views back without calling findViewById again when a
        // row is recycled.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, GiftMessage giftMessage, UIMessage uiMessage) {

        ViewHolder holder = (ViewHolder) view.getTag();

        uiMessage.getTargetId();

        // Both directions show the coin price with the diamond suffix; for example, coin_price 50
        // shows "50钻石". Only the bubble side and the verb in the message differ.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.gift_container.setBackgroundResource(R.drawable.wm_ic_bubble_right);
            giftAcceptState(holder, (giftMessage.getCoin_price()) + "钻石");
            holder.gift_msg_txt.setText("送了一个 【" + giftMessage.getName() + "】");

        } else {
            holder.gift_container.setBackgroundResource(R.drawable.wm_ic_bubble_left);
            giftAcceptState(holder, (giftMessage.getCoin_price()) + "钻石");
            holder.gift_msg_txt.setText("收到一个 【" + giftMessage.getName() + "】");
        }


        // The cover string is passed to the project's Glide helper as a network image source.
        GlideUtil.updateImageFromNetwork(holder.gift_img, giftMessage.getCover());
    }

    private void giftAcceptState(ViewHolder holder, String state) {

        holder.gift_type_txt.setText(state);
    }

    /**
     * Preview text for the conversation list; for example, name "Rose" gives "礼物 【Rose】".
     */
    @Override
    public Spannable getContentSummary(GiftMessage giftMessage) {
        return new SpannableString("礼物 【" + giftMessage.getName() + "】");
    }

    /**
     * Tapping a gift bubble has no effect.
     */
    @Override
    public void onItemClick(View view, int position, GiftMessage giftMessage, UIMessage uiMessage) {

    }

    class ViewHolder {

        RelativeLayout gift_container;
        ImageView gift_img;
        TextView gift_type_txt;
        TextView gift_msg_txt;

    }
}
