package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ProjectorLauncherButton implements ActionListener{
		public ProjectorLauncherButton(Container c, GridBagConstraints gbc) {
	    JButton launchSwitcher = new JButton("Lighting");
	    launchSwitcher.setActionCommand("lighting");
	    launchSwitcher.addActionListener(this);
	    c.add(launchSwitcher, gbc);
	}

	/**
	 * Presses go to launchLighting, which replaces a missing lighting emulator or one whose comm
	 * is null, and otherwise destroys it.
	 */
	public void actionPerformed(ActionEvent e) {
		EmuLauncher.launchLighting();
	}

}
