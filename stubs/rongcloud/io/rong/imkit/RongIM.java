package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud's IM kit: the client calls, the templates that draw message types, the
 * users' names and portraits, and the listeners of the conversation screens. Received messages
 * also go to the RongContext event bus, so open screens show them.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private Conversation.ConversationType[] readReceiptTypes = new Conversation.ConversationType[0];

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = receiveMessageListener != null && receiveMessageListener.onReceived(message, left);
                RongContext.getInstance().getEventBus().post(message);
                return handled;
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /**
     * The listener the conversation screens tell of clicks, or null.
     */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Only stores the types: nothing here sends or shows read receipts, unlike RongCloud's kit.
     */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = types;
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /**
     * The template of the content's type, or of the nearest supertype that has one; null if none.
     */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
        for (Class<?> type = contentType; type != null; type = type.getSuperclass()) {
            if (templates.containsKey(type)) {
                return templates.get(type);
            }
        }
        return null;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfos.put(userInfo.getUserId(), userInfo);
    }

    /**
     * Only users cached by refreshUserInfoCache are found; RongCloud's kit asks the app's user
     * info provider for the others.
     */
    public UserInfo getUserInfo(String userId) {
        return userInfos.get(userId);
    }

    /**
     * Opens the conversation list screen through its rong:// address, with the conversation types
     * it shows and whether each is merged into one entry.
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
            uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getUnreadCount(RongIMClient.ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getUnreadCount(callback, types);
    }

    public void clearConversations(RongIMClient.ResultCallback callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().clearConversations(callback, types);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus status,
                                      MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, status, content, callback);
    }

    /**
     * Clicks in a conversation; true means the app handled one and the kit does nothing more.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
