// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the chat kept in memory in
// this process. There is no chat server here: login accepts the user and calls back at once,
// sendMessage stores the message in the conversation with its receiver and calls back onSuccess,
// and conversations and unread counts are read from memory. No message arrives from elsewhere,
// so the registered event listeners are kept but get no EventNewMessage on this machine.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The login callback runs on the calling thread before login returns and never reports an error,
 * whereas the SDK checks the password with its server and calls back from its own thread.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners =
            new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
    private volatile String currentUser;
    private volatile String currentUserNick;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Logs the user in to the in-memory chat; any password is taken, as no account server exists. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    /** Logs the current user out; conversations stay in memory. */
    public void logout(EMCallBack callback) {
        currentUser = null;
        currentUserNick = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** The conversations live in memory for the whole process: there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Always true here, with the nick kept only in memory; the SDK sends it to the chat server and
     * returns whether that worked.
     */
    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    /** Returns the conversation with the user or group, making it if there is none yet. */
    public synchronized EMConversation getConversationByType(String username,
            EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversationByType(message.getTo(), EMConversation.EMConversationType.valueOf(message.getChatType().name())).addMessage(message);
        callback.onSuccess();
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Drops the conversation; its messages live only in it, so they go with it either way. */
    public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, events);
    }
}
