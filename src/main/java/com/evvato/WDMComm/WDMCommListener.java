/*
 * Callbacks WDMComm makes while parsing: decoded strings and commands, socket status, the granted
 * device, and channel, button and level events.
 */
package com.evvato.WDMComm;

public interface WDMCommListener {

	void handleRxString(String msg);

	void setConnectionFeedback(int status);

	void handleRxCommand(String msg);

	void setActualDevice(int dev);

	void handleChannelEvent(int ch, boolean state);

	void handleButtonEvent(int ch, boolean state);

	void handleLevelEvent(int level, int value);

	
	

}
