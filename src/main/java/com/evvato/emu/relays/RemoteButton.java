/*
 * Turns a JLabel into a momentary push button. The label shows the off image, shows the on image
 * while the mouse is held on it, and reports each press and release to a RemoteButtonListener with
 * the button's action string. The object listens to its own label, so callers only place
 * getJLabel() in a layout.
 */
package com.evvato.emu.relays;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RemoteButton implements MouseListener {
	JLabel button;
	String action;
	RemoteButtonListener rbl;
	ImageIcon on;
	ImageIcon off;
	int channel;

	public RemoteButton(ImageIcon buttonOffImage, ImageIcon buttonOnImage,
			String action, int channel, RemoteButtonListener rbl) {
		super();
		button = new JLabel(buttonOffImage);
		this.action = action;
		this.rbl = rbl;
		button.addMouseListener(this);
		this.channel = channel;
		on = buttonOnImage;
		off = buttonOffImage;
	}

	/**
	 * Same as the first constructor, but draws label text centred over the icon.
	 */
	public RemoteButton(ImageIcon buttonOffImage, ImageIcon buttonOnImage,
			String action, int channel, RemoteButtonListener rbl, String label) {
		super();
		button = new JLabel(buttonOffImage);
		this.action = action;
		this.rbl = rbl;
		button.addMouseListener(this);
		this.channel = channel;
		on = buttonOnImage;
		off = buttonOffImage;
		button.setText(label);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
	}

	JLabel getJLabel() {
		return button;
	}

	/**
	 * WDMRelays also calls this and displayOff directly to mirror incoming channel events, and
	 * those calls do not notify the listener.
	 */
	protected void displayOn() {
		button.setIcon(on);
	}

	protected void displayOff() {
		button.setIcon(off);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The listener gets back the same String object stored in action, which WDMRelays relies
		// on when it matches by reference.
		rbl.handleRemoteButton(action, true);
		displayOn();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		rbl.handleRemoteButton(action, false);
		displayOff();
	}

}
