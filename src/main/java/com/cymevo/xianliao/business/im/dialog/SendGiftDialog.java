/*
 * Shows a small dialog for sending one gift to one target user. The constructor stores the gift,
 * target id and callback, then sizes and positions the window, inflates the layout and loads the
 * gift cover. Tapping send posts the gift id and typed wish as JSON to the user's gifts endpoint
 * and closes the dialog at once. On success, the returned gift fields become a GiftMessage
 * inserted as an outgoing, already-sent private message, after which the callback runs and a toast
 * appears. An error in either step only shows a toast.
 */
package com.cymevo.xianliao.business.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.callback.SendGiftCallback;
import com.cymevo.xianliao.business.im.entity.GiftEntity;
import com.cymevo.xianliao.business.im.entity.SendGiftEntity;
import com.cymevo.xianliao.business.im.gift.GiftMessage;
import com.cymevo.xianliao.business.im.param.ReqSendGiftParam;
import com.cymevo.xianliao.common.glide.GlideUtil;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.DensityUtil;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import okhttp3.RequestBody;

public class SendGiftDialog extends Dialog implements View.OnClickListener {

    private ImageView close_img;
    private ImageView gift_img;
    private EditText gift_msg_txt;
    private Button send_gift_btn;

    /**
     * These four are set once in the constructor and read later by initUI, sendGift and
     * insertMessage; mTargetId serves both as a URL path segment and as the private conversation
     * id.
     */
    private String mTargetId;
    private Context mContext;
    private GiftEntity giftEntity;
    private SendGiftCallback listener;

    public static final String FIRST_SEND_GIFT = "FIRST_SEND_GIFT";

    /**
     * giftEntity must be non-null, because initUI reads its coverUrl immediately and onClick later
     * reads its id.
     */
    public SendGiftDialog(Context activity, GiftEntity giftEntity, String mTargetId, SendGiftCallback listener) {
        super(activity, R.style.RechargeSmallDialog);
        this.mContext = activity;
        this.giftEntity = giftEntity;
        this.mTargetId = mTargetId;
        this.listener = listener;
        initDialogAttrs();
        initUI();
    }

    private void initUI() {

        setContentView(R.layout.send_gift_dialog);

        close_img = (ImageView) findViewById(R.id.close_img);
        close_img.setOnClickListener(this);

        gift_img = (ImageView) findViewById(R.id.gift_img);

        GlideUtil.updateImageFromNetwork(gift_img, giftEntity.coverUrl);
        gift_msg_txt = (EditText) findViewById(R.id.gift_msg_txt);
        send_gift_btn = (Button) findViewById(R.id.send_gift_btn);
        send_gift_btn.setOnClickListener(this);
    }


    /**
     * Sets a fixed 260 by 230 dp box anchored to the top centre; because gravity includes TOP,
     * lp.y moves the window 140 dp down from the top edge.
     */
    protected void initDialogAttrs() {
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(260);
        lp.height = DensityUtil.dip2px(230);
        lp.y = DensityUtil.dip2px(140);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
    }

    /**
     * 是否第一次发礼物，目前总是返回 true
     */
    public boolean isFirstSendGift() {

        return true;

    }

    @Override
    public void onClick(View v) {

        // These are two independent checks, and a click on any other view does nothing.
        if (v == close_img) {
            dismiss();
        }
        if (v == send_gift_btn) {
            sendGift(giftEntity.id);
        }

    }
    /**
     * 请求发送礼物接口
     */
    public void sendGift(int gift_id) {

        // For example, target "1001" gives the path "/users/1001/gifts".
        String url = "/users/" + mTargetId + "/gifts";

        ReqSendGiftParam param = new ReqSendGiftParam();
        param.gift_id = gift_id;
        // The wish is sent exactly as typed, which is an empty string when the field is blank.
        param.wish = gift_msg_txt.getText().toString();

        // RequestBody.create with a null media type encodes the JSON as UTF-8 and gives the body
        // no content type of its own.
        HttpBuilder mBuilder = new HttpBuilder();
        mBuilder.url(url)
                .body(RequestBody.create(null, new Gson().toJson(param)))
                .obPost(SendGiftEntity.class)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object t) {
                        // The observer delivers an Object, so the result is cast to
                        // SendGiftEntity, the class passed to obPost.
                        insertMessage((SendGiftEntity) t);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CaratToastUitl.showToast(msg);
                    }
                });

        // The dialog is dismissed right after subscribing, without waiting for the response; the
        // callbacks still read its fields after it closes.
        dismiss();

    }

    //送礼成功后要插入一条消息
    private void insertMessage(SendGiftEntity sendGiftEntity) {

        // Copies the server's response fields into a GiftMessage in constructor order, with fixed
        // display text as the last argument.
        GiftMessage giftMessage = new GiftMessage(sendGiftEntity.sid
                , sendGiftEntity.gid
                , sendGiftEntity.name
                , sendGiftEntity.cover
                , sendGiftEntity.type
                , sendGiftEntity.diamond
                , sendGiftEntity.coin_price
                , sendGiftEntity.status
                , sendGiftEntity.category
                , sendGiftEntity.bless
                ,"您送了一件礼物");

        // insertOutgoingMessage stores the message in the local private conversation with status
        // SENT; the gift itself was already recorded by the HTTP call above.
        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, mTargetId, Message.SentStatus.SENT, giftMessage, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // The listener is optional, and the success toast shows either way.
                if (listener != null) {
                    listener.sendGiftListener();
                }
                CaratToastUitl.showToast("送礼成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                CaratToastUitl.showToast("发送失败");
            }
        });

    }

}
