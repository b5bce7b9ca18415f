/*
 * Defines the operations on stored messages: add one or look one up by id, count and list all
 * messages or one type, do the same for unread ones, mark messages read, and delete by id, by type
 * or all at once.
 */
package com.talvalia.message;

import java.util.List;

public interface MessageCenter {
	public void addNewMessage(MessageEntity msg);
	public MessageEntity getMessageById(int id);
	
	public int getMessageCount();
	public int getMessageCountByType(int type);
	public List<MessageEntity> getAllMessage();
	public List<MessageEntity> getAllMessageByType(int type);
	
	public int getUnReadMessageCount();
	public int getUnReadMessageCountByType(int type);
	public List<MessageEntity> getUnReadMessageList();
	public List<MessageEntity> getUnReadMessageListByType(int type);
	
	public void setUnreadMessageAsReadById(int id);
	public void setAllUnreadMessageAsRead();
	public void setAllUnreadMessageAsReadByType(int type);
	
	public void deleteMessageById(int id);
	public void deleteAllMessageByType(int type);
	public void deleteAllMessage();
}
