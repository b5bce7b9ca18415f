// Stand-in for the Easemob chat SDK 2.x (not served by any registry): a chat message kept in
// memory. A message made here is a sent one (Direct.SEND), from the user logged in to the
// in-memory chat, and read; no message ever arrives from a server on this machine.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.UUID;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public Direct direct;

    private final Type type;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final String from;
    private String to;
    private MessageBody body;
    private ChatType chatType = ChatType.Chat;
    boolean unread;

    private EMMessage(Type type, Direct direct, String from) {
        this.type = type;
        this.direct = direct;
        this.from = from;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND, EMChatManager.getInstance().getCurrentUser());
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    /** Sets the receiver: the user (or group) the message goes to. */
    public void setReceipt(String to) {
        this.to = to;
    }

    /** Sets whether the receiver is a user, a group or a chat room. */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    // Nothing the code calls sets message attributes (they would come with messages from the
    // server), so an int or JSON attribute is missing and a boolean one is its default.
    public int getIntAttribute(String name) throws EaseMobException {
        throw new EaseMobException("attribute " + name + " not found");
    }

    public org.json.JSONObject getJSONObjectAttribute(String name) throws EaseMobException {
        throw new EaseMobException("attribute " + name + " not found");
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return defaultValue;
    }
}
