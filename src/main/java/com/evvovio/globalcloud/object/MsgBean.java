/*
 * Gson target for one msg entry; a missing id reads as 0.
 */
package com.evvovio.globalcloud.object;

/**
 * One push message.
 */
public class MsgBean {
	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
