/*
 * Adds a "Projector" button to the given container with the given constraints. Each click calls
 * EmuLauncher.launchProjector, which creates the projector emulator or destroys the existing one.
 */
package com.evvato.emu;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ProjectorLauncherButton implements ActionListener{
		public ProjectorLauncherButton(Container c, GridBagConstraints gbc) {
	    JButton launchProjector = new JButton("Projector");
	    launchProjector.setActionCommand("projector");
	    launchProjector.addActionListener(this);
	    c.add(launchProjector, gbc);
	}

	public void actionPerformed(ActionEvent e) {
		EmuLauncher.launchProjector();
	}

}
