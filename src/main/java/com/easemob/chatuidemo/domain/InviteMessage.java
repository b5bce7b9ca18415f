/*
 * A plain holder for one friend request, which InviteMessgeDao fills when reading and reads when
 * saving. The time is a long, and the stored list is ordered by it, newest first.
 */
package com.easemob.chatuidemo.domain;

/**
 * A friend request: who sent it, when, with what words, and whether it was agreed to.
 */
public class InviteMessage {
	private String from;
	private long time;
	private String reason;
	private boolean agreed;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public boolean isAgreed() {
		return agreed;
	}

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}
}
