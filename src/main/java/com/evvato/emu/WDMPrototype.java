/*
 * Minimal emulator on WDMBase: it names its window and device, offers device number 12345, opens a
 * separate fixed-size frame that shows a background image, and scans received text for messages
 * ending in "T". A message whose part before "*" is not an integer is echoed back with "X"
 * appended. The button, channel and level callbacks and destroyEmu do nothing.
 */
package com.evvato.emu;

import com.evvato.misc.NXHelper;
import com.java2s.SwingJFC.panel.ImagePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class WDMPrototype extends WDMBase {

	public static void main(String arg[]) {
		inst = new WDMPrototype();
	}

	@Override
	public String getWindowName() {
		return "Some Emu";
	}

	@Override
	public String getDeviceName() {
		return "Some Emu";
	}

	@Override
	public String getDefaultDev() {
		
		return "12345";
	}

	@Override
	public JFrame fillEmuArea() {
		createImageIcon("/com/evvato/emu/switcher/button_on_40x40.png", "switcher button on state");
		createImageIcon("/com/evvato/emu/switcher/button_off_40x40.png", "switcher button off state");
		ImageIcon bgImage = createImageIcon("/com/evvato/emu/switcher/switcherBackground.png", "brushed aluminum backgroud");
		emuArea = new JFrame("Switcher Emulator");
		// pack() makes the frame displayable so getInsets returns real borders. With insets of 30
		// top and 8 elsewhere, the frame becomes 816 by 338, leaving an 800 by 300 content area.
		emuArea.pack();
		Insets fudge = emuArea.getInsets();
		System.out.println("insets:" + fudge);
		emuArea.setBounds(50, 120, 800 + fudge.left + fudge.right, 300 + fudge.top + fudge.bottom);
		emuArea.setResizable(false);
		emuArea.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		content = emuArea.getContentPane();
		// With no layout manager, the background panel is placed only by its setBounds.
		content.setLayout(null);
		ImagePanel emuBG = new ImagePanel(bgImage.getImage());
		emuBG.setPreferredSize(new Dimension(800,300));
		emuBG.setBounds(0, 0, 800, 300);

		content.add(emuBG);
		emuArea.setVisible(true);

		return emuArea;
	}
	
	@Override
	public void parseIncomingMessage(StringBuffer in) {
		System.out.println("in parse");

		// Each pass takes the text up to the first "T" out of the buffer; anything after the last
		// "T" waits there. For "abc*T", cmd becomes "abc*" and "abc" fails to parse, so "abc*X" is
		// sent back.
		while (in.indexOf("T") >= 0) {
			StringBuffer cmd = NXHelper.REMOVE_STRING(in, "T");
			cmd.deleteCharAt(cmd.length() - 1); //drop the trailing "T"
			String originalMessage = cmd.toString();
			int i = -1;


			try {
				StringBuffer inputSB = NXHelper.REMOVE_STRING(cmd, "*");
				inputSB.deleteCharAt(inputSB.length() - 1);
				i = Integer.parseInt(inputSB.toString());
			} catch (Exception e) {
				i = -1;
				sendToComm(originalMessage + "X");
			}

		}

	}


	JFrame emuArea;
	Container content;

	@Override
	public void handleButtonEvent(int ch, boolean state) {
		
	}

	@Override
	public void handleChannelEvent(int ch, boolean state) {
		
	}

	@Override
	public void handleLevelEvent(int level, int value) {
		
	}

	@Override
	public void destroyEmu() {
		
	}


	

	
	static WDMPrototype inst;
}
