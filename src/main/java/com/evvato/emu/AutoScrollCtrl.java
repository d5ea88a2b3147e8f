/*
 * A clickable JLabel that switches a boolean between on and off and shows the matching icon. Each
 * mouse click flips the state through setAuto, and the other mouse events only print to the
 * console.
 */
package com.evvato.emu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AutoScrollCtrl implements MouseListener{
	/**
	 * The label registers this object as its own mouse listener, so clicks on the label reach
	 * mouseClicked without any outside wiring.
	 */
	public AutoScrollCtrl(ImageIcon onState, ImageIcon offState, boolean defaultState) {
		auto = defaultState;
		this.onState = onState;
		this.offState = offState;

		// start with the icon that matches the default state
		if(defaultState) face = new JLabel(onState);
		else 							face = new JLabel(offState);

		face.addMouseListener(this);
	}

	public boolean isAuto() { return auto; }
	public JLabel getJLabel() { return face; }

	/**
	 * Keeps the flag and the shown icon in step: true shows onState and false shows offState.
	 */
	protected void setAuto(boolean auto){
		System.out.println("setAuto(" + auto + ")");
		this.auto = auto;
		if(auto)
			face.setIcon(onState);
		else
			face.setIcon(offState);
	}

	public void mouseClicked(MouseEvent e) {
		System.out.println("Click");
		setAuto(!isAuto());
	}
	public void mouseEntered(MouseEvent e) {
		System.out.println("There's a mouse!");
	}
	public void mouseExited(MouseEvent e) {
		System.out.println("Now it's gone.");
	}
	public void mousePressed(MouseEvent e) {
		System.out.println("Mouse down");
	}
	public void mouseReleased(MouseEvent e) {
		System.out.println("Mouse up");
	}

	private boolean auto;
	JLabel face;
	ImageIcon onState;
	ImageIcon offState;

	}
