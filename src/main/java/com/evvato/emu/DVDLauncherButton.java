/*
 * Adds a "DVD" button to the given container with the given constraints. Each click calls
 * EmuLauncher.launchDVD, which creates the DVD emulator or destroys the existing one.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DVDLauncherButton implements ActionListener{
	public DVDLauncherButton(Container c, GridBagConstraints gbc) {
		JButton launchDVD = new JButton("DVD");
		launchDVD.setActionCommand("dvd");
		launchDVD.addActionListener(this);
		c.add(launchDVD, gbc);
	}

	public void actionPerformed(ActionEvent e) {
		EmuLauncher.launchDVD();
	}

}
