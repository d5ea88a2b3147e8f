/*
 * Creates a "connect" button, either appended to the container or placed at a GridBagLayout cell,
 * and makes the frame visible. A click asks the IEmuUI supplied at construction to connect. The
 * caller can use setFeedback to show the connection state by switching the button's background
 * between the on and off colours.
 */
package com.evvato.emuUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Button to open a socket connection to a NetLinx.
 * 
 */
public class ConnectButton implements ActionListener {
	JButton jb;
	/**
	 * A pale blue-grey with RGB values 225, 235 and 245, shown while the state passed to
	 * setFeedback is false.
	 */
	Color off = new Color(225, 235, 245);
	Color on = new Color(255, 255, 0);
	IEmuUI emu;

	public ConnectButton(Container cp, JFrame f, IEmuUI emu) {
		this.emu = emu;
		jb = new JButton("connect");
		jb.setName("connect");
		cp.add(jb);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	/**
	 * Neither constructor sets a background, so the button keeps its default colour until this
	 * method is first called.
	 */
	public void setFeedback(boolean state) {
		if (state) {
			jb.setBackground(on);
		} else {
			jb.setBackground(off);
		}
	}

	public ConnectButton(
			int x,
			int y,
			int expander,
			Container cp,
			JFrame f,
			IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("connect");
		jb.setName("connect");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = expander;
		gbc.gridx = x;
		gbc.gridy = y;
		cp.add(jb, gbc);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		emu.connect();

	}
}
