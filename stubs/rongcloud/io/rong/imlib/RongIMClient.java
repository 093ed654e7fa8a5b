package io.rong.imlib;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud's IM client, with its service in this process (RongServer). Connecting
 * with a token registers its user; messages sent to the connected user reach the receive listener,
 * those that arrived while it was away right after connecting, each with the number still to
 * come. The service lives as long as the app: a new application context starts an empty one.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    static {
        for (Class<? extends MessageContent> type : Arrays.<Class<? extends MessageContent>>asList(TextMessage.class,
                VoiceMessage.class, StatusMessage.class, RichContentMessage.class, LocationMessage.class,
                ImageMessage.class, GroupNotificationMessage.class, FileMessage.class, CommandNotificationMessage.class,
                InformationNotificationMessage.class, CommandMessage.class)) {
            registerMessageType(type);
        }
    }

    private Context appContext;
    private RongServer server = new RongServer();
    private String currentUserId;
    private OnReceiveMessageListener receiveMessageListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * No app key is read here, unlike RongCloud's init, which takes it from the manifest. Passing
     * a different application context drops every stored message and the connected user.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (INSTANCE.appContext != app) {
            INSTANCE.appContext = app;
            INSTANCE.server = new RongServer();
            INSTANCE.currentUserId = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    static String objectNameOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? type.getName() : tag.value();
    }

    /**
     * The content rebuilt from its JSON by its registered type; the original when the type is
     * not registered.
     */
    static MessageContent decode(String objectName, byte[] data, MessageContent original) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null || data == null) {
            return original;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            return original;
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * This stub calls onError only from sendMessage-free paths, never here. RongCloud reports
     * connection failures through onError.
     */
    public void connect(String token, ConnectCallback callback) {
        String userId = RongServer.userOfToken(token);
        if (userId == null) {
            callback.onTokenIncorrect();
            return;
        }
        currentUserId = userId;
        server.register(userId);
        callback.onSuccess(userId);
        deliver();
    }

    public void logout() {
        currentUserId = null;
    }

    private void deliver() {
        String userId = currentUserId;
        if (userId == null) {
            return;
        }
        List<Message> messages = server.take(userId);
        for (int i = 0; i < messages.size(); i++) {
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(messages.get(i), messages.size() - 1 - i);
            }
        }
    }

    /**
     * pushContent and pushData are ignored here. In RongCloud they set the push notification's
     * text and data. Here the callbacks also run before this method returns.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (currentUserId == null) {
            callback.onError(new Message(type, targetId, 0, Message.MessageDirection.SEND, null, Message.SentStatus.FAILED,
                    System.currentTimeMillis(), objectNameOf(content.getClass()), content), ErrorCode.IPC_DISCONNECT);
            return;
        }
        Message message = server.store(currentUserId, type, targetId, content, Message.SentStatus.SENT, true);
        callback.onAttached(message);
        callback.onSuccess(message);
        deliver();
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus status,
                                      MessageContent content, ResultCallback<Message> callback) {
        if (!connected(callback)) {
            return;
        }
        Message message = server.store(currentUserId, type, targetId, content, status, false);
        callback.onSuccess(message);
        deliver();
    }

    /**
     * The connected user's conversations of those types (all types when none is given), the
     * most recent first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        if (connected(callback)) {
            callback.onSuccess(conversations(types));
        }
    }

    private List<Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        for (Map.Entry<String, List<Message>> entry : server.conversations(currentUserId).entrySet()) {
            String[] key = entry.getKey().split(":", 2);
            Conversation.ConversationType type = Conversation.ConversationType.valueOf(key[0]);
            if (wanted.isEmpty() || wanted.contains(type)) {
                list.add(Conversation.of(type, key[1], entry.getValue()));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * The last count messages of one of the connected user's conversations, oldest first.
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        // oldestMessageId is ignored in this stub, which always gives the last count messages. In
        // RongCloud it pages back from that message, and -1 means from the latest.
        List<Message> messages = currentUserId == null ? null : server.conversations(currentUserId).get(RongServer.key(type, targetId));
        if (messages == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        if (!connected(callback)) {
            return;
        }
        int count = 0;
        for (Conversation conversation : conversations(types)) {
            count += conversation.getUnreadMessageCount();
        }
        callback.onSuccess(count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        for (Message message : getHistoryMessages(type, targetId, -1, Integer.MAX_VALUE)) {
            message.markRead();
        }
        callback.onSuccess(true);
    }

    /**
     * Removes the messages of the conversation; the conversation stays.
     */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        List<Message> messages = server.conversations(currentUserId).get(RongServer.key(type, targetId));
        if (messages != null) {
            messages.clear();
        }
        callback.onSuccess(true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (!connected(callback)) {
            return;
        }
        callback.onSuccess(server.conversations(currentUserId).remove(RongServer.key(type, targetId)) != null);
    }

    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        if (!connected(callback)) {
            return;
        }
        for (Conversation conversation : conversations(types)) {
            server.conversations(currentUserId).remove(RongServer.key(conversation.getConversationType(), conversation.getTargetId()));
        }
        callback.onSuccess(true);
    }

    private boolean connected(ResultCallback callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return false;
        }
        return true;
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
