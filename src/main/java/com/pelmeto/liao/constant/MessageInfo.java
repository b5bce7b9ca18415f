/*
 * String constants naming the fields of a message body, plus the two sender values compared
 * against it: a system sender and a fixed customer-service id.
 */
package com.pelmeto.liao.constant;

		public class MessageInfo {
			/**
			 * 消息体中的标题
			 */
			public static final String MESSAGE_TITLE = "msg_title";
			/**
			 * 消息体中的id
			 */
			public static final String MESSAGE_ID = "msg_id";
			/**
			 * 消息体中的类型
			 */
			public static final String MESSAGE_TYPE = "msg_type"; //类型分为系统消息和需求单消息：
			
			public static final String FROM_SYSTEM_MESSAGE = "system";//来自系统的消息
			public static final String FROM_KEFU_MESSAGE = "xcus2016060754546";//来自客服的消息,该id为客服id
		}
