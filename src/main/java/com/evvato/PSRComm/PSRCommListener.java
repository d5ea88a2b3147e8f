/*
 * Callbacks through which PSRComm delivers received lines, debug text and connection counts.
 */
package com.evvato.PSRComm;

public interface PSRCommListener {

	void handleRxString(String msg);

	void setConnectionFeedback(int connections);

	void handleRxCommand(String msg);

	
	

}
