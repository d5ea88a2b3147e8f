/*
 * Builds a Swing button labelled Switcher, adds it to the given container with the given grid-bag
 * constraints, and registers itself as its listener so each click calls
 * EmuLauncher.launchSwitcher.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SwitcherLauncherButton implements ActionListener{
	public SwitcherLauncherButton(Container c, GridBagConstraints cc) {		
		JButton launchSwitcher = new JButton("Switcher");
		launchSwitcher.setActionCommand("switcher");
		launchSwitcher.addActionListener(this);
		c.add(launchSwitcher, cc);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EmuLauncher.launchSwitcher();
	}
}
