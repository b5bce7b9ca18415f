/*
 * Implements the message store as one shared instance that hands every call to a MessageDao. It
 * turns each request into a DAO query, update or delete, and passes MessageDao.ingnore (-1) for
 * any filter it does not want. Read state is 0 for unread and 1 for read. Each count is found by
 * loading the matching rows and taking the list size.
 */
package com.talvalia.message;

import android.content.Context;

import com.talvalia.message.db.MessageDao;

import java.util.List;

public class IMessageCenter implements MessageCenter {
	private MessageDao messageDao;
	/**
	 * The single instance shared by all callers of getInstance.
	 */
	private static IMessageCenter self;
	private IMessageCenter(Context context) {
		messageDao=new MessageDao(context);
		
	}
	/**
	 * Only the context from the first call is used to build the DAO; later calls ignore their
	 * argument.
	 */
	public static IMessageCenter getInstance(Context context){
		if(self==null){
			self=new IMessageCenter(context);
		}
		return self;
	}
	@Override
	public void addNewMessage(MessageEntity msg) {
		messageDao.insertMessage(msg);

	}

	@Override
	public MessageEntity getMessageById(int id) {
		MessageEntity msg=null;
		// MessageDao.ingnore leaves type and read state unfiltered. Returns null when no row has this id.
		List<MessageEntity> msgs=messageDao.quaryMessage(id, MessageDao.ingnore,MessageDao.ingnore);
		if(msgs.size()>0){
			msg=msgs.get(0);
		}
		return msg;
	}

	public int getMessageCount(){
		// Every row is loaded just to count it, so the cost grows with the table size.
		return getAllMessage().size();
	}
	@Override
	public int getMessageCountByType(int type) {
		return getAllMessageByType(type).size();
	}

	@Override
	public List<MessageEntity> getAllMessage() {
		List<MessageEntity> msgs=messageDao.quaryMessage(MessageDao.ingnore, MessageDao.ingnore,MessageDao.ingnore);
		return msgs;
	}

	@Override
	public List<MessageEntity> getAllMessageByType(int type) {
		// The DAO filters on type only when type > 0, so a type of 0 or less returns every
		// message.
		List<MessageEntity> msgs=messageDao.quaryMessage(MessageDao.ingnore, type,MessageDao.ingnore);
		return msgs;
	}
	
	public int getUnReadMessageCount(){
		return getUnReadMessageList().size();
	}
	@Override
	public int getUnReadMessageCountByType(int type) {
		return getUnReadMessageListByType(type).size();
	}

	@Override
	public List<MessageEntity> getUnReadMessageList() {
		// 0 selects unread rows; the DAO applies the read filter for any value above -1.
		List<MessageEntity> msgs=messageDao.quaryMessage(MessageDao.ingnore, MessageDao.ingnore, 0);
		return msgs;
	}

	@Override
	public List<MessageEntity> getUnReadMessageListByType(int type) {
		List<MessageEntity> msgs=messageDao.quaryMessage(MessageDao.ingnore, type,0);
		return msgs;
	}

	@Override
	public void setUnreadMessageAsReadById(int id) {
		// 1 marks the message as read.
		messageDao.updateMessageReadStateById(id, 1);

	}

	@Override
	public void setAllUnreadMessageAsRead() {
		// An id of ingnore gives no WHERE clause, so every row is set to read, including rows that
		// were already read.
		messageDao.updateMessageReadStateById(MessageDao.ingnore, 1);

	}

	@Override
	public void setAllUnreadMessageAsReadByType(int type) {
		// The type is matched exactly, even when it is 0 or negative.
		messageDao.updateMessageReadStateByType(type, 1);

	}

	@Override
	public void deleteMessageById(int id) {
		// Only a positive id adds a filter; deleteMessageById(0) has no filter and removes every
		// message.
		messageDao.deleteMessage(id, MessageDao.ingnore);

	}

	@Override
	public void deleteAllMessageByType(int type) {
		messageDao.deleteMessage(MessageDao.ingnore, type);

	}

	@Override
	public void deleteAllMessage() {
		// With both filters ignored, the where string is empty and the whole table is cleared.
		messageDao.deleteMessage(MessageDao.ingnore, MessageDao.ingnore);

	}

}
