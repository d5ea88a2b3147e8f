/*
 * Creates a "Clear" button and adds it to the given container, either appended in layout order or
 * placed at a GridBagLayout cell, then makes the frame visible. Each click calls clearCmdHistory
 * on the IEmuUI supplied at construction, so the emulator, not this button, holds and empties the
 * command history.
 */
package com.evvato.emuUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Button to clear the raw bytes received from the Nx.
 * 
 */
public class ClearCommandsButton implements ActionListener {
	JButton jb;
	IEmuUI emu;

	public ClearCommandsButton(Container cp, JFrame f, IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("Clear");
		jb.setName("Clear Commands");
		cp.add(jb);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	public ClearCommandsButton(
			int x,
			int y,
			int expander,
			Container cp,
			JFrame f,
			IEmuUI emu) {
		this.emu = emu;
		this.jb = new JButton("Clear");
		jb.setName("Clear Commands");
		jb.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The expander value becomes the column span, and with horizontal fill the button
		// stretches across all of those columns when the container uses GridBagLayout.
		gbc.gridwidth = expander;
		gbc.gridx = x;
		gbc.gridy = y;
		cp.add(jb, gbc);
		f.setVisible(true);
		jb.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clear the commands window, just remove the elements.
		emu.clearCmdHistory();
	}
}
