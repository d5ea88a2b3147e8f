/*
 * Passes the action command string of every Swing action event to the
 * IArbitraryTextActionListenerListener supplied at construction.
 */
package com.evvato.emuUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ArbitraryTextActionListener implements ActionListener{
	
	IArbitraryTextActionListenerListener atall;

	public ArbitraryTextActionListener(IArbitraryTextActionListenerListener atall){
		this.atall = atall;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		atall.actionText(event.getActionCommand());
		
	}
	
}
