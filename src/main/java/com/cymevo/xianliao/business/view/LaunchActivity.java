/*
 * A launch screen in which each button triggers one feature: picking and uploading a header image,
 * a crash report test, payment registration, WeChat sharing, IM connection and conversation list,
 * a single location fix, fetching user data, and opening other activities. The generated binder
 * assigns the buttons and routes clicks to the @OnClick methods. headerLocalPath is shared between
 * onEventMainThread, which sets it from a PickImageEvent, and uploadHeaderOnClick, which requires
 * it. mLocationClient is replaced on each location click and released in onDestroy. Event
 * registration in onCreate is paired with removal in onDestroy.
 */
package com.cymevo.xianliao.business.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.login.view.LoginActivity;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.common.activity.BaseCaratActivity;
import com.cymevo.xianliao.common.callback.AliPayListener;
import com.cymevo.xianliao.common.crop.event.PickImageEvent;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.imageselect.utils.ImageSelectorUtils;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.manager.ShareHelper;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.DialogUtil;
import com.cymevo.xianliao.common.util.PermissionUtil;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.PayModule;
import com.cymevo.xianliao.reactnative.view.capturebutton.CaptureListener;
import com.cymevo.xianliao.reactnative.view.capturebutton.VideoRecordButton;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseCaratActivity {


    @BindView(R.id.user_header_btn)
    Button userHeaderBtn;//选择头像按钮
    @BindView(R.id.upload_header_btn)
    Button uploadHeaderBtn;//上传头像
    @BindView(R.id.bugly_btn)
    Button buglyBtn;//测试crash
    @BindView(R.id.ali_feedback_btn)
    Button aliFeedbackBtn;
    @BindView(R.id.ali_pay_btn)
    Button aliPayBtn;
    @BindView(R.id.umeng_share_btn)
    Button umengShareBtn;
    @BindView(R.id.ge_tui_btn)
    Button geTuiBtn;
    @BindView(R.id.growing_io_btn)
    Button growingIoBtn;
    @BindView(R.id.rong_cloud_btn)
    Button rongCloudBtn;
    @BindView(R.id.reactBtn)
    Button reactBtn;


    /**
     * The photo code is tested in onActivityResult; the local video code only tags the request
     * made in localVideoBtn.
     */
    private static final int PHOTO_SELECT_REQUEST_CODE = 17;
    private static final int LOCAL_VIDEO_SELECT_REQUEST_CODE = 18;


    /**
     * Null until a PickImageEvent arrives with a non-empty savePath; uploadHeaderOnClick refuses
     * to continue while it is null or empty.
     */
    String headerLocalPath;

    @BindView(R.id.captureButton)
    VideoRecordButton videoRecordButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with removeEventListener in onDestroy, so event delivery to onEventMainThread
        // stops when the activity is destroyed.
        registerEventListener();


        // Each capture callback only logs its event name under the tag "capture"; the times and
        // zoom values passed in are not used.
        videoRecordButton.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                Logger.d("capture", "takePictures");
            }

            @Override
            public void recordShort(long time) {
                Logger.d("capture", "recordShort");
            }

            @Override
            public void recordStart() {
                Logger.d("capture", "recordStart");
            }

            @Override
            public void recordEnd(long time) {
                Logger.d("capture", "recordEnd");

            }

            @Override
            public void recordZoom(float zoom) {
                Logger.d("capture", "recordZoom");


            }

            @Override
            public void recordError() {
                Logger.d("capture", "recordError");
            }
        });


    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that LaunchActivity$$ViewBinder requires, or binding
        // fails.
        return R.layout.activity_launch;
    }

    //选择头像按钮
    @OnClick(R.id.user_header_btn)
    public void userHeaderOnClick() {

        // The chosen image comes back asynchronously as a PickImageEvent handled by
        // onEventMainThread, not as a return value. The float is the same value photoSelectBtn
        // passes to openPhoto.
        DialogUtil.showPickLocalImageDialog(this, 1.7777F);

    }

    /**
     * 上传头像
     */
    @OnClick(R.id.upload_header_btn)
    public void uploadHeaderOnClick() {


        // TextUtils.isEmpty is true for both null and "", so the toast is shown whenever no pick
        // event has set a path yet.
        if (TextUtils.isEmpty(headerLocalPath)) {
            CaratToastUitl.showToast("需要先选择头像");
            return;
        } else {
            updateHeaderImage();
        }

    }

    public void updateHeaderImage() {
    }


    //测试App CrashReport
    @OnClick(R.id.bugly_btn)
    public void buglyOnClick() {
        Logger.i("devlog", "buglyOnClick---");

        // Bugly's testJavaCrash throws on purpose, so the process crashes here to exercise crash
        // reporting and nothing after this call runs.
        CrashReport.testJavaCrash();
    }

    @OnClick(R.id.ali_pay_btn)
    public void aliPayOnClick() {

        // A new PayModule is created on every click, and the payment outcome reaches only the
        // three callbacks below.
        PayModule payModule = new PayModule();
        payModule.registerPayment(this, new AliPayListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void beingProcessed() {

            }
        });

    }

    @OnClick(R.id.reactBtn)
    public void onClickReactNativeButton() {
        startActivity(new Intent(this, ReactNativeActivity.class));
    }


    @OnClick(R.id.amap_btn)
    public void amapBtn() {
        Log.i("devlog", "amapBtn is onClick");

        // A fresh client replaces mLocationClient on each click; the previous one is released
        // first, and the last one in onDestroy.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // The application context keeps the location client from holding a reference to this
        // activity.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mAMapLocationListener);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // A once-only option makes the client stop after one fix, so the listener fires once per
        // click.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in mAMapLocationListener.onLocationChanged.
        mLocationClient.startLocation();

    }

    @OnClick(R.id.login_btn)
    public void loginBtn() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.user_data_btn)
    public void userDataBtn() {
        String uid = UserManager.ins().getUid();
        // The uid is appended as is; for example, uid "42" gives "/users/42", and a null uid
        // becomes the text "/users/null".
        String path = "/users/" + uid;

        new HttpBuilder().url(path).obGet(UserEntity.class)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {

                        // The cast depends on obGet having parsed the response into the UserEntity
                        // class passed to it above.
                        UserEntity entity = (UserEntity) o;
                        // The entity is stored locally before it is logged, so local storage is
                        // updated even though nothing on screen changes.
                        UserManager.saveUserEntityToLocal(entity);


                        Logger.i("devlog", "entity:uid=" + entity.uid + ", nick=" + entity.nickname + ", avatar=" + entity.avatar);

                    }
                });
    }

    @OnClick(R.id.im_token_btn)
    public void imTokenBtn() {
        RongCloudManager.ins().connect();//连接融云
    }

    @OnClick(R.id.im_ui_btn)
    public void imUiBtn() {
        Map<String, Boolean> supportedConversation = new HashMap<>();
        // The map is keyed by the conversation type's name string and passed as is to RongIM's
        // conversation list.
        supportedConversation.put(Conversation.ConversationType.PRIVATE.getName(), false);

        RongIM.getInstance().startConversationList(this, supportedConversation);
    }

    @OnClick(R.id.recharge_btn)
    public void rechargeBtn() {

    }

    @OnClick(R.id.photo_select)
    public void photoSelectBtn() {

        // The selection is delivered to onActivityResult under PHOTO_SELECT_REQUEST_CODE.
        ImageSelectorUtils.openPhoto(this, PHOTO_SELECT_REQUEST_CODE, true, 3, 1.7777F, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example when the picker is left without a selection, so it is
        // checked before any extra is read.
        if (requestCode == PHOTO_SELECT_REQUEST_CODE && data != null) {
            data.getStringArrayListExtra("select_result");
        }
    }

    @OnClick(R.id.media_record_btn)
    public void mediaRecordBtn() {

    }


    @OnClick(R.id.local_video_btn)
    public void localVideoBtn() {

        Intent intent = new Intent(this, LocalVideosActivity.class);
        // Any result is delivered to onActivityResult tagged with request code 18.
        startActivityForResult(intent, LOCAL_VIDEO_SELECT_REQUEST_CODE);
    }


    public class ReqLogoutParam {
        public String uid;
    }

    @OnClick(R.id.logout)
    public void logoutBtn() {

    }


    @OnClick(R.id.friend_btn)
    public void friendBtn() {
        RongCloudManager.getUnreadCount();
    }


    @OnClick(R.id.umeng_share_btn)
    public void shareBtn() {

        Logger.i("devlog", "shareBtn:SDK_INT=" + Build.VERSION.SDK_INT);

        // Shares the image at a fixed local path to a WeChat chat through ShareHelper; shareCircle
        // sends the same path to WeChat Moments instead.
        ShareHelper.shareImage(this, SHARE_MEDIA.WEIXIN, "/storage/emulated/0/IngkeeTest/vr/video/inke_video_record_1504517452215.mp4_.jpg");

    }

    @OnClick(R.id.ge_tui_btn)
    public void shareCircle() {

        ShareHelper.shareImage(this, SHARE_MEDIA.WEIXIN_CIRCLE, "/storage/emulated/0/IngkeeTest/vr/video/inke_video_record_1504517452215.mp4_.jpg");

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        Logger.i("devlog", "onRequestPermissionsResult---requestCode=" + requestCode);

        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                withText("hello").setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        }).share();


    }

    public void getPermission() {
        // 检测录屏权限
        String[] needPermissions = PermissionUtil.getNeedStartPermission(PermissionUtil.recordPerms);

        if (needPermissions != null && needPermissions.length > 0) {
        }
    }

    /**
     * Only events with a non-empty savePath update headerLocalPath, so a later empty event does
     * not clear a path that was chosen earlier.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.savePath)) {
            headerLocalPath = event.savePath;
            Logger.i("devlog", "local_path=" + event.savePath);
            CaratToastUitl.showToast("local_path=" + event.savePath);
        }
    }


    //高德地图定位
    public AMapLocationClient mLocationClient = null;
    /**
     * Shared by every client amapBtn creates, so fixes from each click arrive here.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // A null location is ignored without any log entry.
            if (null != loc) {
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (loc.getErrorCode() == 0) {
                    loc.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    loc.getLatitude();//获取纬度
                    loc.getLongitude();//获取经度
                    loc.getAccuracy();//获取精度信息
                    loc.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    loc.getCountry();//国家信息
                    loc.getProvince();//省信息
                    loc.getCity();//城市信息
                    loc.getDistrict();//城区信息
                    loc.getStreet();//街道信息
                    loc.getStreetNum();//街道门牌号信息
                    loc.getCityCode();//城市编码
                    loc.getAdCode();//地区编码
                    loc.getAoiName();//获取当前定位点的AOI信息
                    loc.getBuildingId();//获取当前室内定位的建筑物Id
                    loc.getFloor();//获取当前室内定位的楼层
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // getTime is in epoch milliseconds, which is what the Date constructor
                    // expects.
                    Date date = new Date(loc.getTime());
                    df.format(date);


                    // Only a subset of the values read above is logged on success.
                    Log.i("devlog", "getLatitude=" + loc.getLatitude() + ", getLongitude=" + loc.getLongitude()
                            + ", getAccuracy=" + loc.getAccuracy() + ", getAddress=" + loc.getAddress() + ", getCity=" + loc.getCity()
                            + ", getCityCode=" + loc.getCityCode());



                } else {
                    //定位失败
                    Log.e("devlog", "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Listeners are removed after the base class's onDestroy, and removal happens whether or
        // not a location client exists.
        super.onDestroy();
        removeEventListener();
        // Still null if the location button was never clicked; otherwise this releases the most
        // recent client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


}
