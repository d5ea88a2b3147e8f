/*
 * Builds a Swing button labelled Satellite, adds it to the given container with the given grid-bag
 * constraints, and listens to it so each click calls EmuLauncher.launchSat.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SatLauncherButton implements ActionListener{
	public SatLauncherButton(Container c, GridBagConstraints cc) {		
		JButton launchSat = new JButton("Satellite");
		launchSat.setActionCommand("sat");
		launchSat.addActionListener(this);
		c.add(launchSat, cc);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EmuLauncher.launchSat();
	}
}
