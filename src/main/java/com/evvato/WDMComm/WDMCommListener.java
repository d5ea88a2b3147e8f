package com.evvato.WDMComm;

/**
 * Delivers decoded strings and commands, channel, button and level events, socket status and the
 * assigned device.
 */
public interface WDMCommListener {

	void handleRxString(String decodeFromASCIIHex);

	void setConnectionFeedback(int status);

	void handleRxCommand(String decodeFromASCIIHex);

	void setActualDevice(int dev);

	void handleChannelEvent(int i, boolean b);

	void handleButtonEvent(int i, boolean b);

	void handleLevelEvent(int i, int j);

	
	

}
