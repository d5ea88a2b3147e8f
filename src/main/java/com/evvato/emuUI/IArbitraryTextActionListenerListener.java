/*
 * Receives the command text that ArbitraryTextActionListener forwards on each action event.
 */
package com.evvato.emuUI;

public interface IArbitraryTextActionListenerListener{

	public void actionText(String userInput);
	
}
