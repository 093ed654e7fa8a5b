package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's conversation of the connected user with one target.
 */
public class Conversation {

    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"), PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private int latestMessageId;
    private String objectName;
    private MessageContent latestMessage;
    private long sentTime;

    Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    /**
     * A snapshot of a conversation for the client, from its messages.
     */
    public static Conversation of(ConversationType type, String targetId, java.util.List<Message> messages) {
        Conversation conversation = new Conversation(type, targetId);
        for (Message message : messages) {
            if (message.isUnread()) {
                conversation.unreadMessageCount++;
            }
        }
        if (!messages.isEmpty()) {
            Message latest = messages.get(messages.size() - 1);
            conversation.latestMessageId = latest.getMessageId();
            conversation.objectName = latest.getObjectName();
            conversation.latestMessage = latest.getContent();
            conversation.sentTime = latest.getSentTime();
        }
        return conversation;
    }
}
