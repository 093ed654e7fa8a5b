package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's message: one user's copy of a message in one of their conversations.
 */
public class Message {

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30), RECEIVED(40), READ(50), DESTROYED(60), CANCELED(70);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private SentStatus sentStatus;
    private boolean read;
    private long sentTime;
    private String objectName;
    private MessageContent content;
    private String extra;

    public Message(Conversation.ConversationType conversationType, String targetId, int messageId, MessageDirection direction,
                   String senderUserId, SentStatus sentStatus, long sentTime, String objectName, MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.messageId = messageId;
        this.messageDirection = direction;
        this.senderUserId = senderUserId;
        this.sentStatus = sentStatus;
        // Read state here is a plain flag, true from the start for sent copies. RongCloud keeps a
        // received message's state in its ReceivedStatus.
        this.read = direction == MessageDirection.SEND;
        this.sentTime = sentTime;
        this.objectName = objectName;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    boolean isUnread() {
        return !read;
    }

    public void markRead() {
        read = true;
    }
}
