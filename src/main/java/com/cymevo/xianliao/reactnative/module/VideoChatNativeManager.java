/*
 * Exposes video-chat controls to React Native. Most methods forward to the ZegoApiManager
 * singleton: camera and mic switches, encoder and AV settings, beauty factors, room messages and
 * custom commands. Beauty parameters move between a JS map and a FaceBeautyModel under largely the
 * same keys in both directions. Send results reach JS by resolving or rejecting the passed Promise
 * when the SDK callback fires.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.business.im.video.VideoChatManager;
import com.cymevo.xianliao.business.im.video.manager.ZegoApiManager;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.faceunity.beautycontrolview.FaceBeautyModel;
import com.google.gson.Gson;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.List;

public class VideoChatNativeManager extends ReactContextBaseJavaModule {

    public VideoChatNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds this module as VideoChatNativeManager.
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void openVideoChatAvailable() {
        // The flag is set first, so it is already true when sendRNVideoCallMessage runs.
        VideoChatManager.videoChatAvailable = true;
        RongCloudManager.sendRNVideoCallMessage();
    }


    @ReactMethod
    public void enableBeautifying(int feature) {
        ZegoApiManager.ins().enableBeautifying(feature);
    }

    @ReactMethod
    public void setVideoChatProps(ReadableMap configs) {
        // Each of the three groups is applied only when its key is present; an absent group leaves
        // that setting uncalled.
        if (configs.hasKey("HardwareEncoder")) {
            ZegoApiManager.ins().setHardwareDecoder(configs.getBoolean("HardwareEncoder"));
        }

        if (configs.hasKey("AVConfig")) {
            // An AVConfig map must carry ResolutionX, ResolutionY, fps and bitrate, each read as
            // an int.
            ReadableMap avConfig = configs.getMap("AVConfig");
            int resolutionX = avConfig.getInt("ResolutionX");
            int resolutionY = avConfig.getInt("ResolutionY");
            int fps = avConfig.getInt("fps");
            int bitrate = avConfig.getInt("bitrate");

            ZegoApiManager.ins().setAvConfig(resolutionX, resolutionY, fps, bitrate);
        }

        if (configs.hasKey("RateControl")) {
            ZegoApiManager.ins().enableRateControl(configs.getBoolean("RateControl"));
        }
    }

    @ReactMethod
    public void setFrontCam(boolean localCam) {
        ZegoApiManager.ins().setFrontCam(localCam);
    }

    @ReactMethod
    public void enableMic(boolean enable) {
        ZegoApiManager.ins().enableMic(enable);
    }

    @ReactMethod
    public void enableCamera(boolean enable) {
        ZegoApiManager.ins().enableCamera(enable);
    }

    @ReactMethod
    public void setPolishFactor(float factor) {
        ZegoApiManager.ins().setPolishFactor(factor);
    }

    @ReactMethod
    public void setWhitenFactor(float factor) {
        ZegoApiManager.ins().setWhitenFactor(factor);
    }

    @ReactMethod
    public void setSharpenFactor(float factor) {
        ZegoApiManager.ins().setSharpenFactor(factor);
    }

    @ReactMethod
    public void setFilter(int filter) {
        ZegoApiManager.ins().setFilter(filter);
    }

    @ReactMethod
    public void setVoiceRoomEnable(boolean enable) {
    }

    @ReactMethod
    public void sendRoomMessage(String roomID, int roomMessageType, int roomMessageCategory, int roomMessagePriority, final Promise promise) {
        // roomID comes first from JS but is passed after the three ints here.
        ZegoApiManager.ins().sendRoomMessage(roomMessageType, roomMessageCategory, roomMessagePriority, roomID, new IZegoRoomMessageCallback() {
            @Override
            public void onSendRoomMessage(int errorCode, String roomID, long messageID) {
                if (errorCode == 0) {
                    // The bridge has no long type, so the id is sent as a double; ids above 2^53
                    // lose precision.
                    promise.resolve((double) messageID);
                } else {
                    // The Zego error code becomes the rejection code as a string.
                    promise.reject(String.valueOf(errorCode), "发送消息失败");
                }
            }
        });
    }

    @ReactMethod
    public void sendCustomCommand(ReadableArray userList, String command, final Promise promise) {
        List<Object> list = RNUtil.toList(userList);
        ZegoUser[] zegoUsers = new ZegoUser[list.size()];

        Gson gson = new Gson();
        for (int i = 0; i < list.size(); i++) {
            // Each entry round-trips through Gson, serialized to JSON and read back as a ZegoUser,
            // so entry keys must match ZegoUser's field names; Gson ignores any others.
            String originMapStr = gson.toJson(list.get(i));
            ZegoUser user = gson.fromJson(originMapStr, ZegoUser.class);
            zegoUsers[i] = user;
        }
        // The promise settles inside the SDK callback, not when this method returns.
        ZegoApiManager.ins().sendCustomCommand(zegoUsers, command, new IZegoCustomCommandCallback() {
            @Override
            public void onSendCustomCommand(int errorCode, String roomID) {
                if (errorCode != 0) {
                    promise.reject(String.valueOf(errorCode), "发送命令失败");
                } else {
                    // Success resolves with the room id the SDK reports.
                    promise.resolve(roomID);
                }
            }
        });
    }

    @ReactMethod
    public void loadFaceUnityItems() {

    }

    @ReactMethod
    public void setBeautyParams(ReadableMap params) {
        // Only an empty map is skipped; a non-empty map has all fifteen keys below read without
        // hasKey checks, so it is expected to carry every one.
        if (params.keySetIterator().hasNextKey()) {
            FaceBeautyModel model = FaceBeautyModel.getInstance();
            model.setFaceBeautyFilterLevel(params.getString("selectedFilter"), (float) params.getDouble("selectedFilterLevel"));
            // true maps to level 1 and false to 0; getBeautyParams turns level 1 back into true.
            model.setFaceBeautyALLBlurLevel(params.getBoolean("skinDetectEnable")?1:0);
            model.setFaceBeautyType((float) params.getDouble("blurShape"));
            model.setFaceBeautyColorLevel((float) params.getDouble("whiteLevel"));
            model.setFaceBeautyRedLevel((float) params.getDouble("redLevel"));
            model.setBrightEyesLevel((float) params.getDouble("eyelightingLevel"));
            model.setBeautyTeethLevel((float) params.getDouble("beautyToothLevel"));
            model.setFaceBeautyFaceShape((float) params.getDouble("faceShape"));
            model.setFaceBeautyEnlargeEye((float) params.getDouble("enlargingLevel_new"));
            model.setFaceBeautyCheekThin((float) params.getDouble("thinningLevel_new"));
            model.setChinLevel((float) params.getDouble("jewLevel"));
            model.setForeheadLevel((float) params.getDouble("foreheadLevel"));
            model.setThinNoseLevel((float) params.getDouble("noseLevel"));
            model.setMouthShape((float) params.getDouble("mouthLevel"));
            // The model goes to ZegoApiManager as one unit, after every field is set.
            ZegoApiManager.setBeautyParams(model);
        }
    }

    @ReactMethod
    public void getBeautyParams(Promise promise) {
        // Reads the model ZegoApiManager returns; the filter name from ZegoApiManager.getFilter()
        // is both reported and used to look up the filter level.
        FaceBeautyModel model = ZegoApiManager.getBeautyParams();
        WritableMap params = Arguments.createMap();
        params.putString("selectedFilter", ZegoApiManager.getFilter().filterName());
        params.putDouble("selectedFilterLevel", model.getFaceBeautyFilterLevel(ZegoApiManager.getFilter().filterName()));
        // Any level other than 1 reports false.
        params.putBoolean("skinDetectEnable", model.getFaceBeautyALLBlurLevel()==1?true:false);
        params.putDouble("blurShape", model.getFaceBeautyType());
        // blurLevel is reported here, although setBeautyParams does not read it.
        params.putDouble("blurLevel", model.getFaceBeautyBlurLevel());
        params.putDouble("whiteLevel", model.getFaceBeautyColorLevel());
        params.putDouble("redLevel", model.getFaceBeautyRedLevel());
        params.putDouble("eyelightingLevel", model.getBrightEyesLevel());
        params.putDouble("beautyToothLevel", model.getBeautyTeethLevel());
        params.putDouble("faceShape", model.getFaceShapeLevel());
        params.putDouble("enlargingLevel_new", model.getFaceBeautyEnlargeEye());
        params.putDouble("thinningLevel_new", model.getFaceBeautyCheekThin());
        params.putDouble("jewLevel", model.getChinLevel());
        params.putDouble("foreheadLevel", model.getForeheadLevel());
        params.putDouble("noseLevel", model.getThinNoseLevel());
        params.putDouble("mouthLevel", model.getMouthShape());
        promise.resolve(params);
    }

    @ReactMethod
    public void enableFaceUnityBeautifying(boolean isEnable) {
    }

    @ReactMethod
    public void destroyFaceUnityItems() {

    }

    @ReactMethod
    public void initializeZegoSDK() {
    }

}
