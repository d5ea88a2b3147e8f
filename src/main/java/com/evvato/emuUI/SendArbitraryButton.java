/*
 * Creates a "Send" button, either appended to the container or placed at a GridBagLayout cell, and
 * makes the frame visible. A click calls sendArbitrary on the IEmuUI with no arguments, so the
 * emulator has to read the user's input text itself.
 */
package com.evvato.emuUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Button that sends whatever's in the UserInput field to the Nx.
 * 
 * 
 */
public class SendArbitraryButton implements ActionListener{
	JButton jb;
	IEmuUI emu;
	
	public SendArbitraryButton(Container cp, JFrame f, IEmuUI emu){
		this.emu = emu;
		this.jb = new JButton("Send");
		jb.setName("Send Arbitrary");
		cp.add(jb);
		f.setVisible(true);
		jb.addActionListener(this);
		

	}
	public SendArbitraryButton(int x, int y, int expander, Container cp, JFrame f, IEmuUI emu){
		this.emu = emu;
		this.jb = new JButton("Send");
		jb.setName("Send Arbitrary");
		jb.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = expander;
		// With gridx x and gridy y the button sits at that cell and spans expander columns,
		// filling their width.
		gbc.gridx=x;
		gbc.gridy=y;
		cp.add(jb, gbc);
		f.setVisible(true);
		jb.addActionListener(this);
		

	}
	@Override
	public void actionPerformed(ActionEvent e) {
		//send the user input string
		emu.sendArbitrary();
		
	}
}
