/*
 * Creates a "disconnect" button, either appended to the container or placed at a GridBagLayout
 * cell, and makes the frame visible. Each click asks the IEmuUI supplied at construction to
 * disconnect, so the button holds no connection state of its own.
 */
package com.evvato.emuUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Button to close a socket connection to a NetLinx.
 * 
 * 
 */
public class DisconnectButton implements ActionListener {
	JButton jb;
	IEmuUI emu;

	public DisconnectButton(Container cp, JFrame f, IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("disconnect");
		jb.setName("Disconnect");
		cp.add(jb);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	public DisconnectButton(
			int x,
			int y,
			int expander,
			Container cp,
			JFrame f,
			IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("disconnect");
		jb.setName("Disconnect");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The expander value sets how many grid columns the button spans, and horizontal fill
		// widens the button across that span.
		gbc.gridwidth = expander;
		gbc.gridx = x;
		gbc.gridy = y;
		cp.add(jb, gbc);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		emu.disconnect();
	}
}
