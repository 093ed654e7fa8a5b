package io.rong.imlib;

import android.util.Base64;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The RongCloud service, kept in this process: the users who connected, and each user's
 * conversations with their messages. A sent message is stored for its sender and, decoded anew from
 * its JSON, for its receiver, where it waits until the receiver's client takes it; it is unread
 * there if its type is flagged as counted. An inserted message stays in its sender's conversation.
 */
final class RongServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TOKEN_PREFIX = "rong-user:";

    /**
     * conversations of each user: user id -> (type:target -> messages)
     */
    private final Map<String, Map<String, List<Message>>> store = new LinkedHashMap<>();
    private final Map<String, List<Message>> pending = new LinkedHashMap<>();
    private int nextMessageId = 1;

    /**
     * The user a token was issued to (the Base64 of "rong-user:" and the user id), or null.
     */
    static String userOfToken(String token) {
        try {
            String text = new String(Base64.decode(token, Base64.NO_WRAP), UTF_8);
            return text.startsWith(TOKEN_PREFIX) && text.length() > TOKEN_PREFIX.length()
                    ? text.substring(TOKEN_PREFIX.length()) : null;
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    synchronized void register(String userId) {
        if (!store.containsKey(userId)) {
            store.put(userId, new LinkedHashMap<String, List<Message>>());
        }
    }

    synchronized Map<String, List<Message>> conversations(String userId) {
        register(userId);
        return store.get(userId);
    }

    static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    /**
     * Stores the message in the sender's conversation with the target and, if it is sent, in the
     * target's conversation with the sender; returns the sender's copy.
     */
    synchronized Message store(String senderId, Conversation.ConversationType type, String targetId,
                               MessageContent content, Message.SentStatus status, boolean sent) {
        String objectName = RongIMClient.objectNameOf(content.getClass());
        long now = System.currentTimeMillis();
        Message own = new Message(type, targetId, nextMessageId++, Message.MessageDirection.SEND, senderId,
                status, now, objectName, content);
        add(senderId, key(type, targetId), own);
        if (!sent) {
            return own;
        }
        MessageContent copy = RongIMClient.decode(objectName, content.encode(), content);
        Message received = new Message(type, senderId, nextMessageId++, Message.MessageDirection.RECEIVE, senderId,
                Message.SentStatus.RECEIVED, now, objectName, copy);
        // Messages whose type is flagged NONE are still stored for both users here. RongCloud does
        // not store such messages.
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag != null && (tag.flag() & MessageTag.ISCOUNTED) != MessageTag.ISCOUNTED) {
            received.markRead();
        }
        add(targetId, key(type, senderId), received);
        List<Message> waiting = pending.get(targetId);
        if (waiting == null) {
            waiting = new ArrayList<>();
            pending.put(targetId, waiting);
        }
        waiting.add(received);
        return own;
    }

    private void add(String userId, String key, Message message) {
        Map<String, List<Message>> conversations = conversations(userId);
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            conversations.remove(key);
        }
        messages.add(message);
        conversations.put(key, messages);
    }

    /**
     * The messages the user has not taken yet, in the order they arrived; they count as taken.
     */
    synchronized List<Message> take(String userId) {
        List<Message> waiting = pending.remove(userId);
        return waiting == null ? new ArrayList<Message>() : waiting;
    }
}
