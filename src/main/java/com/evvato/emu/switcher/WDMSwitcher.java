/*
 * Emulates a video switcher with up to twelve inputs and four outputs. The window's crosspoint
 * buttons and text commands arriving over the base class's comm link both set which input feeds
 * each output. fillEmuArea builds the window and the rows of buttons. parseIncomingMessage turns
 * each command into a setCrosspoint call, which records the route, lights the matching button and
 * sends a confirmation. A 500 ms Tick, resizes and a delayed one-shot all lead to redrawButtons.
 */
package com.evvato.emu.switcher;

import com.evvato.emu.WDMBase;
import com.evvato.misc.NXHelper;
import com.evvato.misc.OneShot;
import com.evvato.misc.Tick;
import com.evvato.misc.TickListener;
import com.java2s.SwingJFC.panel.ImagePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WDMSwitcher extends WDMBase implements TickListener,
		ComponentListener {

	static WDMSwitcher inst;
	static final int NUMBER_OF_INPUTS = 12;
	static final int NUMBER_OF_OUTPUTS = 4; // outputs are numbered from 1; index 0 is a placeholder
	/**
	 * Holds one row per output number. Index 0 is an empty row, so elementAt(n) gives output n's
	 * buttons, and within a row the element index equals the input number.
	 */
	Vector<Vector> outputs;
	Vector<XPointButtonMaker> inputButtons;
	/**
	 * matrix[o] holds the input last routed to output o. It is sized outputs + 1 so that indices 1
	 * to 4 are usable.
	 */
	int matrix[];
	JFrame emuArea;
	Container content;
	Tick checkResize;
	Dimension oldSize;
	OneShot redrawDelay;

	public static void main(String args[]) {
		inst = new WDMSwitcher();
	}

	@Override
	public String getWindowName() {
		return "Switcher Emulator Console";
	}

	@Override
	public String getDeviceName() {
		return "Switchback 12x4";
	}

	@Override
	public String getDefaultDev() {
		return "8001";
	}

	@Override
	public JFrame fillEmuArea() {
		ImageIcon onState = createImageIcon(
				"/com/evvato/emu/switcher/button_on_40x40.png",
				"switcher button on state");
		ImageIcon offState = createImageIcon(
				"/com/evvato/emu/switcher/button_off_40x40.png",
				"switcher button off state");
		ImageIcon bgImage = createImageIcon(
				"/com/evvato/emu/switcher/switcherBackground.png",
				"brushed aluminum backgroud");

		matrix = new int[NUMBER_OF_OUTPUTS + 1];
		checkResize = new Tick(500, this);
		oldSize = new Dimension();
		emuArea = new JFrame(getDeviceName());

		// Packing first makes the frame displayable, so getInsets returns the real border sizes
		// used below.
		emuArea.pack();
		Insets fudge = emuArea.getInsets();

		int x, y, orgX, orgY, total;
		x = 0;
		y = 0;
		orgX = 80;
		orgY = 55;
		total = 0;
		System.out.println("insets:" + fudge);
		// Adding the insets makes the content area exactly 800 by 300, matching the background
		// panel.
		emuArea.setBounds(50, 120, 800 + fudge.left + fudge.right, 300
				+ fudge.top + fudge.bottom);
		emuArea.setResizable(false);
		emuArea.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		content = emuArea.getContentPane();

		content.setLayout(null);
		ImagePanel emuBG = new ImagePanel(bgImage.getImage());
		emuBG.setPreferredSize(new Dimension(800, 300));
		emuBG.setBounds(0, 0, 800, 300);
		content.add(emuBG);
		outputs = new Vector<Vector>();
		inputButtons = new Vector<XPointButtonMaker>();
		outputs.add(inputButtons);

		for (int output = 1; output <= NUMBER_OF_OUTPUTS; output++) {
			inputButtons = new Vector<XPointButtonMaker>();
			// Inputs run from 0 to 12, so each row has 13 buttons whose index equals the input
			// number, which setCrosspoint relies on.
			for (int input = 0; input <= NUMBER_OF_INPUTS; input++) {
				// Buttons sit on a 50-pixel grid starting at (80, 55); input 12 on output 4 lands
				// at x=680, y=205.
				x = input * 50 + orgX;
				y = (output - 1) * 50 + orgY;
				inputButtons.add(new XPointButtonMaker(input, output, x, y,
						this.emuArea, onState, offState, this));
			}
			outputs.add(inputButtons);
		}
		emuArea.setVisible(true);
		emuArea.addComponentListener(this);
		return emuArea;
	}

	/**
	 * to must be 1 to 4 because it indexes both matrix and outputs. For setCrosspoint(3, 2),
	 * matrix[2] becomes 3, button 3 of row 2 turns on and the rest of that row turn off, and
	 * "OUT2IN3S" is sent if the link is connected.
	 */
	public void setCrosspoint(int from, int to) {
		System.out.println("matrix[" + to + "]=" + from);
		matrix[to] = from;
		inputButtons = outputs.elementAt(to);
		for (int i = 0; i <= inputButtons.size() - 1; i++) {
			if (i == from) {
				inputButtons.elementAt(i).setFeedback(true);
			} else {
				inputButtons.elementAt(i).setFeedback(false);
			}
		}

		// send the results for crosspoint verify
		if (comm.isConnected()) {
			sendToComm("OUT" + to + "IN" + from + "S");
		}
	}

	@Override
	public void parseIncomingMessage(StringBuffer message) {
		StringBuffer curMessage;
		System.out.println("in parse");
		// Each pass handles one "S"-terminated command of the form input*output; text after the
		// last S stays in message.
		while (message.indexOf("S") >= 0) { // message has at least one
												// applicable command in it
			curMessage = NXHelper.REMOVE_STRING(message, "S");
			// remove the delimiter
			curMessage.deleteCharAt(curMessage.length() - 1);

			// do things with the results
			StringBuffer output;
			// Saved before curMessage is cut up, so error replies echo the whole command, e.g.
			// "3*9" becomes "3*9X".
			String originalMessage = curMessage.toString();
			int input = -1, outputNum;
			// remove the input and output from the string
			try {
				output = NXHelper.REMOVE_STRING(curMessage, "*");
				output.deleteCharAt(output.length() - 1); // remove the NXHelper
															// specific
															// delimiter
				input = Integer.parseInt(output.toString());
			} catch (Exception e) {
				// incorrect message format, send an X = bad message
				sendToComm(originalMessage + "X");
				continue;
			}
			// a negative input is ignored without a reply
			if (input < 0) {
				continue;
			}
			try {
				// What remains after the "*" is the output; for "3*2" the input is 3 and this
				// parses 2.
				outputNum = Integer.parseInt(curMessage.toString());
			} catch (NumberFormatException nfe) {
				// incorrect message format, send an X = bad message
				sendToComm(originalMessage + "X");
				continue;
			}
			if ((outputNum < 1)) {
				// incorrect message format, send an X = bad message
				sendToComm(originalMessage + "X");
				continue;
			}
			if ((input > NUMBER_OF_INPUTS) || (outputNum > NUMBER_OF_OUTPUTS)) {
				sendToComm(originalMessage + "X");
			} else {
				setCrosspoint(input, outputNum);
			}

		} // end while()
	}

	/**
	 * Queues the repaint loop on the Swing event thread, so it runs there whichever thread calls
	 * this method.
	 */
	public void redrawButtons() {
		Runnable doRedrawButtons = new Runnable() {
			@Override
			public void run() {
				for (int o = 1; o < outputs.size(); o++) {
					inputButtons = outputs.elementAt(o);
					for (int i = 0; i < inputButtons.size(); i++) {
						inputButtons.elementAt(i).repaint();
					}
				}
			}
		};
		SwingUtilities.invokeLater(doRedrawButtons);
	}

	@Override
	public void handleTick(Tick source) {
		redrawButtons();
		oldSize.setSize(emuArea.getSize());
	}

	@Override
	public void handleButtonEvent(int channel, boolean state) {
		// do nothing
	}

	@Override
	public void handleChannelEvent(int channel, boolean state) {
		// do nothing
	}

	@Override
	public void handleLevelEvent(int channel, int level) {
		// do nothing
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		System.out.println("hidden");
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		System.out.println("moved");
		// A move creates the one-shot only if none exists yet.
		if (redrawDelay == null) {
			redrawDelay = new OneShot(100, this);
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		System.out.println("resized");
		redrawButtons();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		System.out.println("Shown");
	}

	@Override
	public void handleOneShot(OneShot source) {
		// Only the move-delay timer triggers a redraw; every other one-shot is passed to the base
		// class.
		if (source == redrawDelay) {
			redrawButtons();
		} else {
			super.handleOneShot(source);
		}
	}

	@Override
	public void destroyEmu() {
		super.destroyEmu();
	}
}
