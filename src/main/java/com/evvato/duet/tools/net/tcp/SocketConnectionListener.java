package com.evvato.duet.tools.net.tcp;

/**
 * Receives what a SocketConnection reads and the state changes of its connection. Both are called
 * on the socket thread.
 */
public interface SocketConnectionListener {

	/**
	 * Only the first bytesReceived bytes of data are valid; the array is reused by the next read.
	 */
	public void handleReceive(int bytesReceived, byte[] data);

	/**
	 * One of the SocketConnection status codes, e.g. CONNECTED or CLOSED.
	 */
	public void handleSocketStatus(int status);
}
