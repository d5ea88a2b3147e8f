/*
 * Adds a "Lighting" button to the given container with the given constraints. Every click calls
 * EmuLauncher.launchLighting to create the lighting emulator or shut down the existing one.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class LightingLauncherButton implements ActionListener{
	public LightingLauncherButton(Container c, GridBagConstraints gbc) {
	JButton launchLighting = new JButton("Lighting");
	launchLighting.setActionCommand("lighting");
	launchLighting.addActionListener(this);
	c.add(launchLighting, gbc);
}

public void actionPerformed(ActionEvent e) {
	EmuLauncher.launchLighting();
}

}
