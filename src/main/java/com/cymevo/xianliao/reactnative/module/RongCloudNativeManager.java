/*
 * Exposes the RongCloud IM SDK to React Native JavaScript. The @ReactMethod methods connect, list
 * and delete conversations, send or insert messages and clear unread state, and answer through a
 * Promise or through RNMessageBridge events. Message payloads from JS become SDK message objects
 * in getMessageContentByType. It looks up a class by the type string in messageTypeClass and
 * builds that class from the payload's JSON bytes. getConstants publishes the enum values and type
 * names, so JS can pass the same integers and strings back into these methods.
 */
package com.cymevo.xianliao.reactnative.module;

import android.text.TextUtils;

import com.cymevo.xianliao.business.im.gift.GiftMessage;
import com.cymevo.xianliao.business.im.video.VideoChatMessage;
import com.cymevo.xianliao.business.im.video.VideoInviteMessage;
import com.cymevo.xianliao.business.im.video.VideoSortMessage;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.StatusMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongCloudNativeManager extends ReactContextBaseJavaModule{

  /**
   * Connects at module creation only when UserManager already holds a non-empty uid; otherwise JS
   * has to call login later.
   */
  public RongCloudNativeManager(ReactApplicationContext reactContext) {
    super(reactContext);
    if (!TextUtils.isEmpty(UserManager.ins().getUid())) {
      RongCloudManager.ins().connect();
    }
  }

  @Override
  public String getName() {
    // The JS-side module name is the simple class name, so renaming the class changes the name JS
    // code must look up.
    return this.getClass().getSimpleName();
  }

  /**
   * Connects with no uid check, unlike the constructor.
   */
  @ReactMethod
  public void login() {
    RongCloudManager.ins().connect();
  }

  @ReactMethod
  public void disableMessageAlertSound(boolean disable) {
  }

  /**
   * Gson serializes the SDK's Conversation objects, so JS receives their Java field names as keys.
   * A null list resolves as an empty array. A JSONException during conversion rejects with the
   * exception. An SDK error rejects with its numeric code as the code string.
   */
  @ReactMethod
  public void getConversationList(final Promise promise) {
    RongCloudManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) {
        try {
          WritableArray conversationArray;
          if (conversations != null) {
            Gson gson = new Gson();
            String arrayStr = gson.toJson(conversations);
            JSONArray array = new JSONArray(arrayStr);
            conversationArray = RNUtil.jsonArrayToWritableArray(array);
          } else {
            JSONArray array = new JSONArray();
            conversationArray = RNUtil.jsonArrayToWritableArray(array);
          }
          promise.resolve(conversationArray);
        } catch (JSONException e) {
          promise.reject(e);
          e.printStackTrace();
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        promise.reject(String.valueOf(errorCode.getValue()), errorCode.getMessage());
      }
    });
  }

  /**
   * Resolves with {targetId} whatever Boolean the SDK reports, so a false result still resolves.
   */
  @ReactMethod
  public void deleteMessages(final String targetId, final Promise promise) {
    RongCloudManager.deleteMessages(targetId, new RongIMClient.ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean aBoolean) {
        WritableMap map = Arguments.createMap();
        map.putString("targetId", targetId);
        promise.resolve(map);
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        promise.reject(String.valueOf(errorCode.getValue()), errorCode.getMessage());
      }
    });
  }

  /**
   * Any exception while building content is only logged, and the resulting null rejects with code
   * -1. For example, messageType "Foo" has no entry in messageTypeClass, so the class lookup
   * yields null. Calling getDeclaredConstructor on it throws, the catch logs it, and the promise
   * rejects with "unsupported message type Foo".
   */
  @ReactMethod
  public void sendMessage(final int conversationType, final String targetId, String messageType, ReadableMap message, String pushContent, String pushData, final Promise promise) {
    MessageContent messageContent = null;
    try {
      messageContent = this.getMessageContentByType(messageType, message);
    } catch (Exception e) {
      RLog.d("sendMessage", e.getMessage());
    }
    if (messageContent == null) {
      promise.reject("-1", "unsupported message type " + messageType);
      return;
    }
    // Finds the SDK enum whose getValue() equals the integer from JS; a number that matches no
    // constant falls back to PRIVATE.
    Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    for (Conversation.ConversationType knownType : Conversation.ConversationType.values()) {
      if (knownType.getValue() == conversationType) {
        type = knownType;
      }
    }
    // Of the media-send callbacks, only onSuccess and onError act; progress, cancel and attach are
    // ignored.
    RongIMClient.getInstance().sendMessage(type, targetId, messageContent, pushContent, pushData,
      new IRongCallback.ISendMediaMessageCallback() {
        @Override
        public void onProgress(Message message, int progress) {

        }

        @Override
        public void onCanceled(Message message) {

        }

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
          // Resolves with the local message id, posts the Message on RongContext's event bus, then
          // asks JS to refresh its message list.
          promise.resolve(message.getMessageId());
          RongContext.getInstance().getEventBus().post(message);
          RNMessageBridge.sendRefreshMessageListEvent();
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
          // The rejection message is the message id as text, not an error description.
          promise.reject(String.valueOf(errorCode.getValue()), String.valueOf(message.getMessageId()));
        }
      });
  }

  /**
   * Counts only PRIVATE conversations. An SDK error resolves {count: 0} instead of rejecting, so
   * JS sees the same result for an error as for no unread messages.
   */
  @ReactMethod
  public void unreadMessageCount(final Promise promise) {
    Conversation.ConversationType[] types = new Conversation.ConversationType[]{
      Conversation.ConversationType.PRIVATE
    };
    RongIM.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
      @Override
      public void onSuccess(Integer count) {
        WritableMap data = Arguments.createMap();
        data.putInt("count", count);
        promise.resolve(data);
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        WritableMap data = Arguments.createMap();
        data.putInt("count", 0);
        promise.resolve(data);
      }
    }, types);
  }

  /**
   * Clears PRIVATE conversations and returns nothing to JS. On success it pushes a count of 0 and
   * a refresh event; errors are ignored.
   */
  @ReactMethod
  public void clearAllMessages() {
    Conversation.ConversationType[] types = new Conversation.ConversationType[]{
      Conversation.ConversationType.PRIVATE
    };
    RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
      @Override
      public void onSuccess(Object o) {
        RNMessageBridge.sendMessageCount(0);
        RNMessageBridge.sendRefreshMessageListEvent();
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    }, types);
  }

  /**
   * Clears unread status for each conversation's target id, always as PRIVATE whatever the
   * conversation's own type. The zero-count and refresh events go out right after the clear calls
   * are issued, without waiting for their callbacks. A null list or a fetch error sends no events.
   */
  @ReactMethod
  public void clearUnreadMessageCount() {
    RongCloudManager.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
      @Override
      public void onSuccess(List<Conversation> conversations) {
        if (conversations != null) {
          for (int i = 0; i < conversations.size(); i++) {
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversations.get(i).getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
              @Override
              public void onSuccess(Boolean aBoolean) {
              }

              @Override
              public void onError(RongIMClient.ErrorCode errorCode) {
              }
            });
          }
          RNMessageBridge.sendMessageCount(0);
          RNMessageBridge.sendRefreshMessageListEvent();
        }
      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  /**
   * Stores a message locally as outgoing without sending it. Content that cannot be built returns
   * silently, and the SDK result is ignored.
   */
  @ReactMethod
  public void insertOutgoingMessage(int conversationType, String targetId, int sendStatus, String messageType, ReadableMap message) {
    MessageContent messageContent = null;
    try {
      messageContent = this.getMessageContentByType(messageType, message);
    } catch (Exception e) {
      RLog.d("sendMessage", e.getMessage());
    }
    if (messageContent == null) return;
    Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    // Every conversationType value, 1 or otherwise, resolves to PRIVATE.
    switch (conversationType) {
      case 1:
        type = Conversation.ConversationType.PRIVATE;
        break;
      default:
        type = Conversation.ConversationType.PRIVATE;
        break;
    }

    Message.SentStatus status = Message.SentStatus.SENT;
    // sendStatus 40 becomes RECEIVED; 30 and any other number become SENT.
    switch (sendStatus) {
      case 30:
        status = Message.SentStatus.SENT;
        break;
      case 40:
        status = Message.SentStatus.RECEIVED;
        break;
      default:
        status = Message.SentStatus.SENT;
        break;
    }
    RongIM.getInstance().insertOutgoingMessage(type, targetId, status, messageContent, new RongIMClient.ResultCallback<Message>() {
      @Override
      public void onSuccess(Message message) {

      }

      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {

      }
    });
  }

  /**
   * Calls the mapped class's byte[] constructor through reflection, passing the payload's JSON
   * text encoded in the platform default charset. For example, type "Text" with {content: "hi"}
   * calls the TextMessage constructor with the bytes of {"content":"hi"}. Returns null when the
   * map converts to a null JSONObject. Throws for an unknown type or for a class that has no
   * byte[] constructor.
   */
  private MessageContent getMessageContentByType(String type, ReadableMap json) throws Exception {
    Class cls = messageTypeClass().get(type);
    Class[] params = {byte[].class};
    JSONObject jsonObject = RNUtil.readableMapToJson(json);
    MessageContent messageContent = null;
    if (jsonObject != null) {
      Object[] values = {jsonObject.toString().getBytes()};
      Constructor constructor = cls.getDeclaredConstructor(params);
      messageContent = (MessageContent) constructor.newInstance(values);
    }
    return messageContent;
  }

  @Override
  public Map<String, Object> getConstants() {
    Map<String, Object> constants = new HashMap<>();
    constants.put("RCConversationType", this.conversationTypeConstants());
    constants.put("RCMessageType", this.messageTypeConstants());
    constants.put("RCMessageSentStatus", this.sentStatusConstants());
    constants.put("RCMessageReceivedStatus", this.receivedStatusConstants());
    return constants;
  }

  private WritableMap conversationTypeConstants() {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putInt("PRIVATE", Conversation.ConversationType.PRIVATE.getValue());
    writableMap.putInt("DISCUSSION", Conversation.ConversationType.DISCUSSION.getValue());
    writableMap.putInt("GROUP", Conversation.ConversationType.GROUP.getValue());
    writableMap.putInt("CUSTOMERSERVICE", Conversation.ConversationType.CUSTOMER_SERVICE.getValue());
    writableMap.putInt("SYSTEM", Conversation.ConversationType.SYSTEM.getValue());
    writableMap.putInt("APPSERVICE", Conversation.ConversationType.APP_PUBLIC_SERVICE.getValue());
    writableMap.putInt("PUBLICSERVICE", Conversation.ConversationType.PUBLIC_SERVICE.getValue());
    return writableMap;
  }

  /**
   * Keys and values are identical. They must match the keys in messageTypeClass, because JS passes
   * these strings back as messageType.
   */
  private WritableMap messageTypeConstants() {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("Text", "Text");
    writableMap.putString("Voice", "Voice");
    writableMap.putString("Status", "Status");
    writableMap.putString("RichContent", "RichContent");
    writableMap.putString("Location", "Location");
    writableMap.putString("Image", "Image");
    writableMap.putString("GroupNotification", "GroupNotification");
    writableMap.putString("File", "File");
    writableMap.putString("CommandNotification", "CommandNotification");
    writableMap.putString("InformationNotification", "InformationNotification");
    writableMap.putString("Command", "Command");
    writableMap.putString("Gift", "Gift");
    writableMap.putString("VideoChat", "VideoChat");
    writableMap.putString("VideoCall", "VideoCall");
    return writableMap;
  }

  /**
   * A new map is built on every lookup. "VideoCall" maps to VideoInviteMessage, not to a class
   * named after the key.
   */
  private Map<String, Class> messageTypeClass() {
    Map<String, Class> classMap = new HashMap<>();
    classMap.put("Text", TextMessage.class);
    classMap.put("Voice", VoiceMessage.class);
    classMap.put("Status", StatusMessage.class);
    classMap.put("RichContent", RichContentMessage.class);
    classMap.put("Location", LocationMessage.class);
    classMap.put("Image", ImageMessage.class);
    classMap.put("GroupNotification", GroupNotificationMessage.class);
    classMap.put("File", FileMessage.class);
    classMap.put("CommandNotification", CommandNotificationMessage.class);
    classMap.put("InformationNotification", InformationNotificationMessage.class);
    classMap.put("Command", CommandMessage.class);
    classMap.put("Gift", GiftMessage.class);
    classMap.put("VideoChat", VideoChatMessage.class);
    classMap.put("VideoCall", VideoInviteMessage.class);
    return classMap;
  }

  private WritableMap sentStatusConstants() {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putInt("Sending", Message.SentStatus.SENDING.getValue());
    writableMap.putInt("Failed", Message.SentStatus.FAILED.getValue());
    writableMap.putInt("Sent", Message.SentStatus.SENT.getValue());
    writableMap.putInt("Received", Message.SentStatus.RECEIVED.getValue());
    writableMap.putInt("Read", Message.SentStatus.READ.getValue());
    writableMap.putInt("Destroyed", Message.SentStatus.DESTROYED.getValue());
    writableMap.putInt("Canceled", Message.SentStatus.CANCELED.getValue());
    return writableMap;
  }

  /**
   * The values are written out here, not read from the SDK; apart from Unread (0), each is a
   * distinct power of two.
   */
  private WritableMap receivedStatusConstants() {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putInt("Unread", 0);
    writableMap.putInt("Read", 1);
    writableMap.putInt("Listened", 2);
    writableMap.putInt("Downloaded", 4);
    writableMap.putInt("Retrieved", 8);
    writableMap.putInt("Multiplereceive", 16);
    return writableMap;
  }

  /**
   * Static entry point that lets native code forward a VideoSortMessage to JS through
   * RNMessageBridge.
   */
  public static void sendVideoCallMessage(VideoSortMessage message) {
    RNMessageBridge.sendVideoCallMessage(message);
  }
}
