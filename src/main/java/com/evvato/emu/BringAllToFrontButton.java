/*
 * Adds a "Bring All To Front" button to the given container with the given constraints. Each click
 * calls EmuLauncher.bringAllToFront, which raises the windows of every emulator created so far.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BringAllToFrontButton implements ActionListener{
	public BringAllToFrontButton(Container c, GridBagConstraints gbc) {
		JButton bringAllToFront = new JButton("Bring All To Front");
		bringAllToFront.setActionCommand("attention");
		bringAllToFront.addActionListener(this);
		c.add(bringAllToFront, gbc);
	}

	public void actionPerformed(ActionEvent e) {
		EmuLauncher.bringAllToFront();
	}

}
