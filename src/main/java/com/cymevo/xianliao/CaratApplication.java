/*
 * Boots the app process, but only in the main process; any other process returns at once and
 * initializes nothing. The main process first stores a static instance and a global context. It
 * then sets up, in this order: push, key-value storage, the HTTP client, app config, RongCloud IM,
 * sharing, crash reporting, storage folders and Zego. The RongCloud setup swaps the default
 * extension module for the gift one and registers the gift and video message types with their item
 * layouts. It also installs a receive listener: for private messages it feeds counts and refreshes
 * to the bridge, records wish gifts and queues video calls; for system messages it signals friend
 * requests. Portrait clicks in conversations are posted on EventBus.
 */
package com.cymevo.xianliao;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.view.View;

import com.bugsnag.BugsnagReactNative;
import com.cymevo.xianliao.business.im.gift.GiftExtensionModule;
import com.cymevo.xianliao.business.im.gift.GiftMessage;
import com.cymevo.xianliao.business.im.gift.GiftMessageItemProvider;
import com.cymevo.xianliao.business.im.helper.GiftMessagePicklesHelper;
import com.cymevo.xianliao.business.im.video.VideoChatMessage;
import com.cymevo.xianliao.business.im.video.VideoInviteMessage;
import com.cymevo.xianliao.business.im.video.VideoSortMessage;
import com.cymevo.xianliao.business.im.video.manager.ZegoApiManager;
import com.cymevo.xianliao.business.im.video.widget.VideoMessageItemProvider;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.event.RnOnUserPortraitClickEvent;
import com.cymevo.xianliao.common.http.HttpUtil;
import com.cymevo.xianliao.common.manager.AppConfigManager;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.common.util.KVKeeper;
import com.cymevo.xianliao.common.util.PhoneUtil;
import com.cymevo.xianliao.common.util.StorageUtils;
import com.cymevo.xianliao.reactnative.module.RNMessageBridge;
import com.cymevo.xianliao.reactnative.thirdparty.util.Bugly;
import com.cymevo.xianliao.reactnative.thirdparty.util.JPush;
import com.google.gson.Gson;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple： 应用入口
 */
public class CaratApplication extends Application {

    /**
     * Assigned only in the main-process branch of onCreate, so it stays null in every other
     * process and until that point is reached.
     */
    private static CaratApplication instance;

    /**
     * The framework calls this before onCreate, so secondary dex files are installed before any
     * startup code runs; the super call comes first because install reads the application info
     * through the attached base context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //Android5.0以上系统已支持Multidex
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(this);
        // Android creates an Application in each process of the app. Only a process whose name
        // equals the package name continues; a process named, for example,
        // "com.cymevo.xianliao:remote" returns here. A null or empty name also returns, so a
        // failed lookup skips all initialization.
        if (TextUtils.isEmpty(processName) || !processName.equals(getPackageName())) {
            return;
        }

        // Both are published before any SDK is initialized, so code run by the steps below can
        // already read them.
        instance = this;
        GlobalContext.context = this;
        // Set before the HTTP client and config manager are built below.
        CaratConfig.devi = PhoneUtil.generateDevi();


        //初始化极光推送
        JPush.init(this);


        //初始化 key-value 存储组件
        KVKeeper.init(this);

        //初始化http服务
        new HttpUtil.SingletonBuilder(getApplicationContext())
            .baseUrl(CaratConfig.HTTP_DEFAULT_BASE_URL)
            .versionApi("/api/v1")
            .build();
        // Kept after the HttpUtil singleton is built with its base URL and the /api/v1 prefix, so
        // any request it makes goes through that configured client.
        AppConfigManager.ins().initConfig();

        //注册小米推送
        RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        //初始化融云IM
        RongIM.init(this);


        // Private, group and discussion conversations get read receipts; system conversations are
        // left out of the list.
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.DISCUSSION
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);

        //用送礼扩展模块替换默认扩展模块
        setMyExtensionModule();

        //注册送礼消息模型
        RongIM.registerMessageType(GiftMessage.class);

        //注册音视频类型消息
        RongIM.registerMessageType(VideoChatMessage.class);
        RongIM.registerMessageType(VideoInviteMessage.class);

        //注册送礼消息布局
        RongIM.getInstance().registerMessageTemplate(new GiftMessageItemProvider());

        //注册音视频消息布局
        RongIM.getInstance().registerMessageTemplate(new VideoMessageItemProvider());

        //消息监听器,在连接融云后，每当产生一条新消息就回回调到这的里面
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            /**
             * 收到消息的处理。
             *
             * @param message 收到的消息实体。
             * @param left    剩余未拉取消息数目。
             * @return 收到消息是否处理完成，true 表示自己处理铃声和后台 Push；false 走融云默认处理方式。
             */
            @Override
            public boolean onReceived(Message message, int left) {

                if (message != null) {

                    // Compares the numeric type values. Private chats update the bridge and
                    // inspect notification and video content. System chats only check text
                    // messages. Group and other conversation types fall through untouched.
                    if (message.getConversationType().getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
                        //私聊消息

                        RNMessageBridge.sendMessageCount(left);

                        // Both bridge calls fire for every private message, whatever its content
                        // type, before the content is inspected.
                        RNMessageBridge.sendRefreshMessageListEvent();

                        MessageContent messageContent = message.getContent();
                        if (messageContent instanceof InformationNotificationMessage) {

                            //InformationNotificationMessage的extra我们要解析出来
                            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
                            // The extra is read as a JSON object such as
                            // {"type":"wish_gift","data":{"id":"42","type":1}}. An empty extra is
                            // skipped, and malformed JSON is only logged through the catch below.
                            String extra = informationNotificationMessage.getExtra();

                            if (!TextUtils.isEmpty(extra)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(extra);
                                    String msg_type = jsonObject.optString("type");
                                    // Any other type value is ignored; optString returns "" rather
                                    // than null for a missing key, so this comparison cannot
                                    // throw.
                                    if ("wish_gift".equals(msg_type)) {
                                        // getJSONObject throws a JSONException, caught below,
                                        // when "data" is missing or not an object.
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String id = data.optString("id");
                                        int type = data.optInt("type");
                                        // A gift without an id is not recorded. With the example
                                        // above, put("42", 1, targetId) stores it against the
                                        // conversation's target id; optInt gives 0 when "type" is
                                        // missing.
                                        if (!TextUtils.isEmpty(id)) {
                                            GiftMessagePicklesHelper.put(id, type, message.getTargetId());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (messageContent instanceof VideoChatMessage) {
                            VideoChatMessage videoChatMessage = (VideoChatMessage) messageContent;

                            // Wraps the video message for RongCloudManager's queue: the sent time,
                            // the target id as a long, the whole VideoChatMessage serialized by
                            // Gson, and the message-level extra when it is non-empty.
                            VideoSortMessage videoSortMessage = new VideoSortMessage();
                            videoSortMessage.setSendTime(message.getSentTime());
                            videoSortMessage.setTargetId(Long.parseLong(message.getTargetId()));
                            Gson gson = new Gson();
                            String data = gson.toJson(videoChatMessage);
                            videoSortMessage.setData(data);

                            if (!TextUtils.isEmpty(message.getExtra())) {
                                videoSortMessage.setExtra(message.getExtra());
                            }

                            // Every video message is queued first, and the queue goes to React
                            // Native only when left drops to 0. A batch of three queued messages
                            // (left 2, 1, 0) therefore triggers one send, after the third.
                            RongCloudManager.addVideoMessage(videoSortMessage);

                            //对视频消息的特殊处理
                            if (left <= 0) {
                                //最后一批消息
                                RongCloudManager.sendRNVideoCallMessage();
                            }
                        }
                    } else if (message.getConversationType().getValue() == Conversation.ConversationType.SYSTEM.getValue()) {
                        //系统消息

                        MessageContent messageContent = message.getContent();
                        // In system conversations only TextMessage content is inspected; its extra
                        // must be a JSON object whose "type" is "friend_request" to trigger a
                        // friend-request refresh.
                        if (messageContent instanceof TextMessage) {
                            //TextMessage的extra我们要解析出来
                            TextMessage textMessage = (TextMessage) messageContent;

                            String extra = textMessage.getExtra();

                            if (!TextUtils.isEmpty(extra)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(extra);
                                    String type = jsonObject.optString("type");
                                    // optString yields "" for a missing key, so equals never runs
                                    // on null.
                                    if (type.equals("friend_request")) {
                                        RNMessageBridge.refreshFriendRequest();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                }

                // Returns false after every message, including those handled above, so the default
                // ringtone and background push still apply.
                return false;
            }
        });


        //监听IM界面上各种点击回调
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            // Posts the clicked user's id on the default EventBus, then returns false so the IM
            // kit still performs its own portrait action.
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                //点击头像的监听事件
                //上传给RN
                EventBus.getDefault().post(new RnOnUserPortraitClickEvent(userInfo.getUserId()));
                return false;
            }

            // This callback and the three below all return false, leaving long-press, message and
            // link clicks to the IM kit's default behaviour.
            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                //长按头像的监听事件
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                //点击消息
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });


        //友盟初始化
        UMShareAPI.init(this, "YOUR_UMENG_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        //初始化异常日志上传（bugly 和 bugsnag）
        Bugly.init(getApplicationContext());
        Bugly.setUserInfo();

        BugsnagReactNative.start(this);

        //新建存储目录
        StorageUtils.createAllFolder();

        //初始化 Zego 音视频
        ZegoApiManager.ins();
        // ins() is called before init(), so the manager's singleton exists before it is
        // initialized.
        ZegoApiManager.init();

    }


    /**
     * 获取进程号对应的进程名
     *
     * @param context
     * @return 进程名
     */
    private String getProcessName(Context context) {

        // Matches this process's pid against the running app processes. It returns null when that
        // list is null or no entry matches, which makes onCreate skip all initialization.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList = manager.getRunningAppProcesses();
        if (runningAppList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
                if (processInfo.pid == pid && processInfo.processName != null) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }

    //设置自己的扩展插件
    public void setMyExtensionModule() {
        // Finds the first DefaultExtensionModule among RongCloud's registered modules and replaces
        // it with GiftExtensionModule. If the list is null or holds no default module, nothing is
        // registered, so the gift module is only ever added as a swap. In onCreate it runs after
        // RongIM.init.
        IExtensionModule defaultModule = null;
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new GiftExtensionModule());
            }
        }
    }


    /**
     * Returns null until onCreate reaches the main-process branch, and always returns null in
     * other processes.
     */
    public static CaratApplication getInstance() {
        return instance;
    }


}
