package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BringAllToFrontButton implements ActionListener{
	public BringAllToFrontButton(Container c, GridBagConstraints gbc) {
		JButton launchSwitcher = new JButton("Bring All To Front");
		launchSwitcher.setActionCommand("attention");
		launchSwitcher.addActionListener(this);
		c.add(launchSwitcher, gbc);
	}

	/**
	 * Any action from the button raises every emulator window created so far, through EmuLauncher.
	 */
	public void actionPerformed(ActionEvent e) {
		EmuLauncher.bringAllToFront();
	}

}
