/*
 * Shows the live connection count as the text of a button added to the given pane.
 * setConnectionNumber rewrites that text, and a click only prints a line to standard output.
 */
package com.evvato.PSRComm;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ConnectionCounter implements ActionListener{
	
	JButton jb =new JButton("Active Connections:"+0);
	public ConnectionCounter(Container pane,JFrame window){
		pane.add(jb);
		window.setVisible(true);
		jb.addActionListener(this);
		
	}
	public void setConnectionNumber(int num){
		jb.setText("Active Connections:"+num);
	}
	public void actionPerformed(ActionEvent event){
		System.out.println("Ow! Quit it!");
	}
}
