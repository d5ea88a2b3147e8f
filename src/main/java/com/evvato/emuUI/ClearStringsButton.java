/*
 * Creates a "Clear" button for the string traffic and adds it to the container, either appended or
 * at a GridBagLayout cell, then makes the frame visible. Each click calls clearChat on the IEmuUI
 * supplied at construction, which owns the chat list being emptied.
 */
package com.evvato.emuUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Button to clear the string commands sent to and from the Nx.
 * 
 */
public class ClearStringsButton implements ActionListener {
	JButton jb;
	IEmuUI emu;

	public ClearStringsButton(Container cp, JFrame f, IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("Clear");
		jb.setName("Clear Strings");
		cp.add(jb);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	public ClearStringsButton(
			int x,
			int y,
			int expander,
			Container cp,
			JFrame f,
			IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("Clear");
		jb.setName("Clear Strings");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		// The expander value is the number of columns the button spans; for example, an expander
		// of 2 at gridx 0 covers columns 0 and 1.
		gbc.gridwidth = expander;
		gbc.gridx = x;
		gbc.gridy = y;
		cp.add(jb, gbc);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clear the strings window, just remove the elements.
		emu.clearChat();
	}
}
