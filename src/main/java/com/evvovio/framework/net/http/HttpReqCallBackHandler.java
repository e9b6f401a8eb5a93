/*
 * Callbacks from HttpAnsyncTask: onBegin first, then onSucess with a non-null result or onFailure
 * with the error text.
 */
package com.evvovio.framework.net.http;

/**
 * Receives the stages of an HttpAnsyncTask request, on the main thread.
 */
public interface HttpReqCallBackHandler {
	public void onBegin();

	public void onProgressUpdate(Integer progress);

	public void onSucess(Object returnObj);

	public void onFailure(String error);
}
