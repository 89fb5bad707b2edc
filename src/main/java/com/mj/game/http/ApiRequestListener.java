package com.mj.game.http;

/**
 * Answer of one request to the account server, called on the main thread.
 */
public interface ApiRequestListener {
	/** The server's answer, parsed into the result class of the call. */
	void onSuccess(Object resultData);

	/** The HTTP status of a failed answer, -1 when no connection was made, -2 when the answer could not be read. */
	void onError(int statusCode);
}
