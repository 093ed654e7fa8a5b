/*
 * A panel that lets the user pick and send a gift in a chat. On construction, and again after each
 * send callback, it requests the user's wealth and caches the diamond count for the balance check.
 * The selected gift arrives through onGiftSelct. The send button checks that gift's price against
 * the cached balance and then opens the confirmation dialog. The recharge link and an insufficient
 * balance are reported as EventBus events for other parts of the app to handle.
 */
package com.cymevo.xianliao.business.im.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.callback.SendGiftCallback;
import com.cymevo.xianliao.business.im.entity.DiamondEntity;
import com.cymevo.xianliao.business.im.entity.GiftEntity;
import com.cymevo.xianliao.common.crop.manager.PickImageDialogManager;
import com.cymevo.xianliao.common.event.RnNoBalanceEvent;
import com.cymevo.xianliao.common.event.RnRechargeEvent;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * Des: 礼物 扩展类
 */

public class GiftView extends RelativeLayout implements View.OnClickListener, OnGiftSelectListener, SendGiftCallback {

    private TextView gold_count_txt;
    private TextView recharge_txt;

    private Button send_btn;

    /**
     * The currently selected gift; it stays null until onGiftSelct is called.
     */
    private GiftEntity entity;

    private RecyclerView recycler_view;

    /**
     * The cached balance. It stays 0 until the first wealth response arrives, so a send before
     * then fails the balance check for any gift priced above 0.
     */
    private int diamond = 0;

    private String mTargetId;

    public GiftView(Context context, String targetId) {
        super(context);

        mTargetId = targetId;
        inflate(context, R.layout.gift_view, this);
        gold_count_txt = (TextView) findViewById(R.id.gold_count_txt);
        recharge_txt = (TextView) findViewById(R.id.recharge_txt);
        recharge_txt.setOnClickListener(this);
        send_btn = (Button) findViewById(R.id.send_btn);
        send_btn.setOnClickListener(this);
        initWealth();
    }


    private void initWealth() {
        String url = "/users/" + UserManager.ins().getUid() + "/wealth";
        // Asynchronous request; the label and cached balance change only when onSuccess runs.
        new HttpBuilder().url(url)
                .obGet(DiamondEntity.class)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        DiamondEntity entity = (DiamondEntity) o;

                        // The label shows the diamond count with a 金币 suffix.
                        gold_count_txt.setText(entity.diamond + "金币");
                        diamond = entity.diamond;

                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v == send_btn) {
            // With no gift selected, pressing send does nothing.
            if (null == entity) return;

            // Compares the cached balance with the gift price. For example, a balance of 30 and a
            // gift costing 50 posts the no-balance event and opens no dialog.
            if (diamond < entity.diamond) {
                noBalance();
                return;
            }

            // Passes this view as the SendGiftCallback so sendGiftListener can refresh the
            // balance.
            DialogUtil.showSendGiftDialog(PickImageDialogManager.mContext, entity, mTargetId, this);

        }
        if (v == recharge_txt) {

            gotoRecharge();

        }
    }


    private void noBalance() {
        // Only posts an event; any recharge prompt depends on subscribers to RnNoBalanceEvent.
        EventBus.getDefault().post(new RnNoBalanceEvent());
    }

    private void gotoRecharge() {
        EventBus.getDefault().post(new RnRechargeEvent());
    }


    @Override
    public void onGiftSelct(GiftEntity entity) {
        this.entity = entity;
    }

    @Override
    public void sendGiftListener() {

        initWealth();
    }
}
