/*
 * Stand-in for com.java2s.SwingJFC.panel.ImagePanel, outside code that can't be had here. A JPanel
 * that paints one image at its top left, behind its children, and takes the image's size as its
 * preferred size.
 */
package com.java2s.SwingJFC.panel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	private Image img;

	public ImagePanel(Image img) {
		this.img = img;
		setPreferredSize(new Dimension(img.getWidth(null), img.getHeight(null)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(img, 0, 0, null);
	}
}
