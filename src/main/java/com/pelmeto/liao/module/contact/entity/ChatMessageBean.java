/*
 * Holds one conversation as a chat-list row: its id, unread count, display names and avatar, a
 * gid, the last message text and time, and an int chat type. The accessors store and return values
 * with no checks. compareTo orders rows by lastMessageTime with the newest first, so sorting a
 * list of these puts the most recent conversations at the top.
 */
package com.pelmeto.liao.module.contact.entity;

public class ChatMessageBean implements Comparable<ChatMessageBean> {
    private String conversationId;
    private int unreadMsgCount;

    private String avatar;
    private String weiboName;
    private String gid;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Defaults to 0 until setChatType is called; no other value is assigned here.
     */
    private int chatType = 0;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * The only value compareTo reads; its unit is not fixed here, but all beans sorted together
     * must use the same one.
     */
    private long lastMessageTime;

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getGid(){
        return gid;
    }

    public void setGid(String gid){
        this.gid = gid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWeiboName() {
        return weiboName;
    }

    public void setWeiboName(String weiboName) {
        this.weiboName = weiboName;
    }

    public String getNickName(){
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLastTextMessage() {
        return lastTextMessage;
    }

    public void setLastTextMessage(String lastTextMessage) {
        this.lastTextMessage = lastTextMessage;
    }

    private String lastTextMessage;

    /**
     * Sorts in descending order of lastMessageTime: for times 200 and 100, the bean with 200 gets
     * -1 and sorts first. Comparing the values rather than subtracting them avoids overflow when a
     * long difference would be narrowed to int. Equal times return 0 even for different
     * conversations, so a sorted set using this order keeps only one of them. A null argument
     * throws NullPointerException.
     */
    @Override
    public int compareTo(ChatMessageBean another) {
        if(this.getLastMessageTime()>another.getLastMessageTime()){
            return -1;
        }else if(this.getLastMessageTime()<another.getLastMessageTime()){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public String toString() {
        return "ChatMessageBean{" +
                "conversationId='" + conversationId + '\'' +
                ", unreadMsgCount=" + unreadMsgCount +
                ", avatar='" + avatar + '\'' +
                ", weiboName='" + weiboName + '\'' +
                ", gid='" + gid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", lastTextMessage='" + lastTextMessage + '\'' +
                ", lastMessageTime=" + lastMessageTime +
                ", chatType=" + chatType +
                '}';
    }
}
