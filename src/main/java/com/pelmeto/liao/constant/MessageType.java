/*
 * Integer codes for message kinds, numbered 1 to 4, with no code for 0.
 */
package com.pelmeto.liao.constant;

 public class MessageType {
	/**
	 * 系统消息
	 */
	public static final int SYSTEM_MESSAGE=1;
	/**
	 * 需求单即将到期的消息
	 */
	public static final int XU_QIU_COMING_MESSAGE=2;
	/**
	 * 需求单被采纳的消息
	 */
	public static final int XU_QIU_ACCEPTED_MESSAGE=3;
	/**
	 * 需求单被处理,不采纳的消息
	 */
	public static final int XU_QIU_PROCESSED_MESSAGE=4;
}
