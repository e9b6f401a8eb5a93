/*
 * Gson target; msg is null when the answer has no msg key.
 */
package com.evvovio.globalcloud.object;

import java.util.List;

/**
 * The push answer: the company's messages.
 */
public class Msgs {
	private List<MsgBean> msg;

	public List<MsgBean> getMsg() {
		return msg;
	}
}
