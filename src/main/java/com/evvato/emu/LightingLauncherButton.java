package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class LightingLauncherButton implements ActionListener{
	public LightingLauncherButton(Container c, GridBagConstraints gbc) {
	JButton launchSwitcher = new JButton("Projector");
	launchSwitcher.setActionCommand("projector");
	launchSwitcher.addActionListener(this);
	c.add(launchSwitcher, gbc);
}

/**
 * Presses go to launchProjector, which creates the projector emulator when none exists and
 * otherwise destroys it.
 */
public void actionPerformed(ActionEvent e) {
	EmuLauncher.launchProjector();
}

}
