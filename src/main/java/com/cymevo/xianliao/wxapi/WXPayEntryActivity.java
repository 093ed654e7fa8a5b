/*
 * Activity that receives WeChat payment results and reports them to the user. Both onCreate and
 * onNewIntent pass the incoming intent to the IWXAPI handle, which calls back onResp. For pay-type
 * responses, onResp picks a toast by error code and, on success, notifies the React Native side
 * through RNMessageBridge. The activity finishes after every response, whatever its type. The
 * static currentOrderId is shared state that this file only reads, for a log line.
 */
package com.cymevo.xianliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
    /**
     * Public and static, so it is shared across instances; this class never assigns it and reads
     * it only when logging a success.
     */
    public static String currentOrderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is kept in a field because onNewIntent reuses it for later intents.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this one rather than
        // the intent that created the activity.
        setIntent(intent);
        // When an already running instance receives a new intent, the result arrives here instead
        // of through onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (CaratConfig.DEBUG) {
            Logger.d("onResp:resp:" + resp);
        }
        // Responses of any other type skip all handling but still reach finish() below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as a paid charge and triggers the bridge notification;
            // ERR_USER_CANCEL gets its own toast.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_charge_success));

                RNMessageBridge.sendPaySuccess();
                Logger.d("userid:" + UserManager.ins().getUid() + "currentOrderId:" + currentOrderId);

            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_charge_user_cancel_pay));

            } else {
                CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_charge_failure_retry));

                // Every remaining code shows the same failure toast above, and this switch only
                // adds debug logging. Unknown codes fall to default, which logs the same text as
                // ERR_UNSUPPORT.
                switch (resp.errCode) {

                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        if (CaratConfig.DEBUG) {
                            Logger.d("sdk_err_unsupport");
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        if (CaratConfig.DEBUG) {
                            Logger.d("sdk_err_auth_denied");
                        }
                        break;
                    //  发送失败
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        if (CaratConfig.DEBUG) {
                            Logger.d("sdk_err_sent_failed");
                        }
                        break;
                    //  普通错误类型
                    case BaseResp.ErrCode.ERR_COMM:
                        if (CaratConfig.DEBUG) {
                            Logger.d("sdk_err_comm");
                        }
                        break;
                    default:
                        if (CaratConfig.DEBUG) {
                            Logger.d("sdk_err_unsupport");
                        }
                        break;
                }

            }
        }
        // Runs unconditionally, so the activity never stays on screen after handling a response.
        finish();
    }

}
