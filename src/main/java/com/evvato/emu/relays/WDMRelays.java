/*
 * Emulates a satellite receiver remote in a Swing window, showing a remote picture with clickable
 * buttons beside a scrolling event log. A click goes through handleRemoteButton, which finds the
 * button's channel by searching irButtons and sends that channel through the base class. Channel
 * events arriving from outside take the reverse path through handleChannelEvent and light the
 * matching button. Text commands handled in handleRxCommand switch the carrier flag and the mode
 * string. Events of interest are appended to fnHistory, and the log list is redrawn on the Swing
 * event thread. fillEmuArea must run before any lookup, because it creates the buttons and then
 * fills irButtons.
 */
package com.evvato.emu.relays;

import com.evvato.emu.WDMBase;
import com.evvato.misc.NXHelper;
import com.evvato.misc.OneShot;
import com.java2s.SwingJFC.panel.ImagePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class WDMRelays extends WDMBase implements RemoteButtonListener {
	/**
	 * Holds the instance built by main.
	 */
	static WDMRelays inst;

	/**
	 * Control mode, changed only by the exact commands SET MODE IR, SET MODE SERIAL and SET MODE
	 * DATA.
	 */
	String irMode = "IR";
	/**
	 * Carrier flag, changed only by the exact commands CARON and CAROFF.
	 */
	boolean carrier = true;

	ImageIcon spacerImg;
	JLabel spacer;

	JList fnWindow;
	JScrollPane fnScroller;
	/**
	 * Every log line in arrival order; the list is pointed at this Vector on each redraw.
	 */
	Vector<String> fnHistory;

	JFrame emuArea;
	Container content;

	RemoteButton tvInput;
	RemoteButton powerOn;
	RemoteButton powerOff;
	RemoteButton power;
	RemoteButton format;
	RemoteButton play;
	RemoteButton stop;
	RemoteButton pause;

	RemoteButton ffwd;
	RemoteButton rewind;
	RemoteButton replay;
	RemoteButton advance;
	RemoteButton record;
	RemoteButton guide;
	RemoteButton active;
	RemoteButton list;
	RemoteButton exit;
	RemoteButton up;
	RemoteButton down;
	RemoteButton left;
	RemoteButton right;
	RemoteButton select;
	RemoteButton back;
	RemoteButton menu;
	RemoteButton info;
	RemoteButton red;
	RemoteButton green;
	RemoteButton yellow;
	RemoteButton blue;
	RemoteButton vol_up;
	RemoteButton vol_down;
	RemoteButton mute;
	RemoteButton chan_up;
	RemoteButton chan_down;
	RemoteButton prev;
	RemoteButton one;
	RemoteButton two;
	RemoteButton three;
	RemoteButton four;
	RemoteButton five;
	RemoteButton six;
	RemoteButton seven;
	RemoteButton eight;
	RemoteButton nine;
	RemoteButton zero;
	RemoteButton enter;
	RemoteButton dash;

	/**
	 * Buttons that can be found by channel or action. Buttons left out, such as tv input, mute and
	 * the volume keys, are never found, so clicking them only logs that there is no code.
	 */
	Vector<RemoteButton> irButtons;

	OneShot resetLEDOneShot;

	final int PLAY = 1;
	final int STOP = 2;
	final int PAUSE = 3;
	final int SKIP_FWD = 4;
	final int SKIP_REV = 5;
	final int FFWD = 6;
	final int REW = 7;
	/**
	 * Carriage return (ASCII 13), which ends every outgoing message and splits incoming ones.
	 */
	final String CR = new String(new char[] { 13 });

	final String ACK = new String(new char[] { 6 });
	final String NACK = new String(new char[] { 5 });

	/**
	 * Linear search for the first button with this channel, returning null if none has it. The
	 * positive channels assigned in fillEmuArea are all distinct, so each matches at most one
	 * button.
	 */
	private RemoteButton intToButton(int ch) {
		for (RemoteButton rb : irButtons) {
			if (rb.channel == ch) {
				return rb;
			}
		}
		return null;
	}

	/**
	 * Compares by reference rather than equals. A click still matches because handleRemoteButton
	 * receives the very String stored in that button's action field. Returns -1 for a button
	 * outside irButtons, or for format, whose channel is -1.
	 */
	private int actionToInt(String action) {
		for (RemoteButton rb : irButtons) {
			if (rb.action == action) {
				return rb.channel;
			}
		}
		return -1;

	}

	/**
	 * Stores the current field references, so it must run after every button below is assigned;
	 * run earlier, it would store nulls and the searches would fail on rb.channel.
	 */
	private void initIRFile() {
		irButtons = new Vector<RemoteButton>();
		irButtons.add(play);
		irButtons.add(stop);
		irButtons.add(pause);
		irButtons.add(ffwd);
		irButtons.add(rewind);
		irButtons.add(record);
		irButtons.add(power);
		irButtons.add(zero);
		irButtons.add(one);
		irButtons.add(two);
		irButtons.add(three);
		irButtons.add(four);
		irButtons.add(five);
		irButtons.add(six);
		irButtons.add(seven);
		irButtons.add(eight);
		irButtons.add(nine);
		irButtons.add(enter);
		irButtons.add(chan_up);
		irButtons.add(chan_down);
		irButtons.add(powerOn);
		irButtons.add(powerOff);
		irButtons.add(menu);
		irButtons.add(up);
		irButtons.add(down);
		irButtons.add(left);
		irButtons.add(right);
		irButtons.add(select);
		irButtons.add(guide);
		irButtons.add(prev);
		irButtons.add(info);
		irButtons.add(dash);
		irButtons.add(format);
		irButtons.add(list);
		irButtons.add(back);
		irButtons.add(red);
		irButtons.add(green);
		irButtons.add(yellow);
		irButtons.add(blue);
		irButtons.add(active);
		irButtons.add(exit);
		irButtons.add(replay);
		irButtons.add(advance);
	}

	/**
	 * main only builds the instance and keeps it in inst.
	 */
	public static void main(String[] args) {
		inst = new WDMRelays();
	}

	@Override
	public String getWindowName() {
		return "Satellite Emu";
	}

	@Override
	public String getDeviceName() {
		return "Satellite Emu";
	}

	@Override
	public String getDefaultDev() {
		return "8005";
	}

	/**
	 * Adds the button's label to the panel at grid cell (x, y), spanning w columns and h rows.
	 * Equal weights and BOTH fill make every cell share spare space evenly. For example, play at
	 * (5, 7) sits below stop, which spans rows 4 and 5 in column 5.
	 */
	private void placeRemoteButton(RemoteButton rb, int x, int y, int w, int h,
			JPanel p) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = h;
		gbc.gridwidth = w;
		gbc.weightx = 1;
		gbc.weighty = 1;
		p.add(rb.getJLabel(), gbc);
	}

	/**
	 * Places a fresh label holding the 20x20 spacer image, so an otherwise empty row or column
	 * still takes space in the grid; spacerImg must already be loaded.
	 */
	private void placeSpacer(int x, int y, int w, int h, JPanel p) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = h;
		gbc.gridwidth = w;
		gbc.weightx = 1;
		gbc.weighty = 1;
		p.add(new JLabel(spacerImg), gbc);
	}

	/**
	 * Builds, shows and returns the window. Button images come in four sizes, 15x15, 30x15, 15x30
	 * and 45x15, chosen to fit each button's grid span.
	 */
	@Override
	public JFrame fillEmuArea() {

		ImageIcon onState = createImageIcon("/com/evvato/emu/sat/button15x15_on.png",
				"remote button on state");
		ImageIcon offState = createImageIcon("/com/evvato/emu/sat/button15x15_off.png",
				"remote button off state");
		ImageIcon wideOnState = createImageIcon("/com/evvato/emu/sat/button30x15_on.png",
				"remote button on state");
		ImageIcon wideOffState = createImageIcon("/com/evvato/emu/sat/button30x15_off.png",
				"remote button off state");
		ImageIcon tallOnState = createImageIcon("/com/evvato/emu/sat/button15x30_on.png",
				"remote button on state");
		ImageIcon tallOffState = createImageIcon("/com/evvato/emu/sat/button15x30_off.png",
				"remote button off state");
		ImageIcon widerOnState = createImageIcon("/com/evvato/emu/sat/button45x15_on.png",
				"remote button on state");
		ImageIcon widerOffState = createImageIcon("/com/evvato/emu/sat/button45x15_off.png",
				"remote button off state");

		spacerImg = createImageIcon("/com/evvato/emu/sat/spacer20x20.png",
		"remote button off state");

		emuArea = new JFrame("Satellite Remote Emulator");

		// pack makes the frame displayable, so getInsets returns the real border sizes; setBounds
		// then adds them to a 180 by 500 content area.
		emuArea.pack();
		Insets fudge = emuArea.getInsets();
		System.out.println("insets:" + fudge);
		emuArea.setBounds(50, 50, 180 + fudge.left + fudge.right, 500
				+ fudge.top + fudge.bottom);
		emuArea.setResizable(true);
		// Clicking the close box neither hides nor disposes the frame.
		emuArea.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		content = emuArea.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 4;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 9;
		gbc.gridheight = 2;
		gbc.gridwidth = 8;

		
		ImageIcon remoteImage = createImageIcon("/com/evvato/emu/sat/smallRemoteTrimmed.png",
		"remote image");
		
		// The remote picture is painted as the panel's background, and the buttons are laid over
		// it with their own GridBagLayout.
		ImagePanel remote = new ImagePanel(remoteImage.getImage());
		remote.setLayout(new GridBagLayout());
		

		// The remote gets zero weight in cell (1, 1), so it keeps its preferred size while the log
		// beside it takes any extra space.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;

		emuArea.add(remote, gbc);

		// The remote's constraints are reused. This is fine because GridBagLayout copies
		// constraints when a component is added.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		// The log goes to the right of the remote, in cell (2, 1).
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		Font fnscrollerFont = new Font("Monospaced", Font.PLAIN, 12);
		String defaultFnDisplay[] = {
				""
		};
		fnHistory = new Vector<String>();
		// Starts with one empty row so the list has content before any event; the first redraw
		// replaces it with fnHistory.
		fnWindow = new JList(defaultFnDisplay);

		fnWindow.setFont(fnscrollerFont);
		gbc.anchor = GridBagConstraints.WEST;
		fnScroller = new JScrollPane(fnWindow,
				javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		fnScroller.setPreferredSize(new Dimension(220, 200));
		emuArea.add(fnScroller, gbc);

		/* DECLARE BUTTONS & ADD TO THEM */

		tvInput = new RemoteButton(offState, onState, "tv input",-1, this);
		// With channel -1 and no place in irButtons, tv input is drawn but sends nothing; a click
		// logs "no code for tv input".
		placeRemoteButton(tvInput, 1, 1, 1, 1, remote);

		powerOn = new RemoteButton(offState, onState, "power on",
				27, this);
		placeRemoteButton(powerOn, 9, 1, 1, 1, remote);
		
		// Labelled buttons use the six-argument constructor.
		power = new RemoteButton(widerOffState, widerOnState, "power",
				9, this, "power");
		placeRemoteButton(power, 4, 2, 3, 1, remote);

		// format is in irButtons but has channel -1, so actionToInt returns -1 and a click only
		// logs that there is no code.
		format = new RemoteButton(offState, onState, "format",-1, this);
		placeRemoteButton(format, 1, 3, 1, 1, remote);

		powerOff = new RemoteButton(offState, onState, "power off",
				28, this);
		placeRemoteButton(powerOff, 9, 3, 1, 1, remote);

		// The tall 15x30 image matches stop's two-row span.
		stop = new RemoteButton(tallOffState, tallOnState, "stop",
				2, this);
		placeRemoteButton(stop, 5, 4, 1, 2, remote);

		replay = new RemoteButton(offState, onState, "replay",
				91, this);
		placeRemoteButton(replay, 3, 5, 1, 1, remote);

		rewind = new RemoteButton(wideOffState, wideOnState, "rewind",
				5, this);
		placeRemoteButton(rewind, 2, 7, 2, 1, remote);
		
		advance = new RemoteButton(offState, onState, "advance",
				92, this);
		placeRemoteButton(advance, 7, 5, 1, 1, remote);

		ffwd = new RemoteButton(wideOffState, wideOnState, "ffwd",
				4, this);
		placeRemoteButton(ffwd,  7, 7, 2, 1, remote);

		play = new RemoteButton(offState, onState, "play",
				1, this);
		placeRemoteButton(play, 5, 7, 1, 1, remote);

		pause = new RemoteButton(offState, onState, "pause",
				3, this);
		placeRemoteButton(pause, 3, 9, 1, 1, remote);

		record = new RemoteButton(offState, onState, "record",
				8, this);
		placeRemoteButton(record, 7, 9, 1, 1, remote);

		guide = new RemoteButton(widerOffState, widerOnState, "guide",
				51, this, "guide");
		placeRemoteButton(guide, 1, 12, 2, 1, remote);
		
		active = new RemoteButton(widerOffState, widerOnState, "active",
				82, this, "active");
		placeRemoteButton(active, 3, 11, 2, 1, remote);
		
		list = new RemoteButton(widerOffState, widerOnState, "list",
				63, this, "list");
		placeRemoteButton(list, 6, 11, 2, 1, remote);

		exit = new RemoteButton(widerOffState, widerOnState, "exit",
				83, this, "exit");
		placeRemoteButton(exit, 8, 12, 2, 1, remote);

		up = new RemoteButton(offState, onState, "up",
				45, this);
		// up and down span three columns and left and right span three rows, so together they
		// frame select at (5, 15).
		placeRemoteButton(up, 4, 13, 3, 1, remote);
		down = new RemoteButton(offState, onState, "down",
				46, this);
		placeRemoteButton(down, 4, 17, 3, 1, remote);

		left = new RemoteButton(offState, onState, "left",
				47, this);
		placeRemoteButton(left, 3, 14, 1, 3, remote);
		right = new RemoteButton(offState, onState, "right",
				48, this);
		placeRemoteButton(right, 7, 14, 1, 3, remote);

		select = new RemoteButton(offState, onState, "select",
				49, this);
		placeRemoteButton(select, 5, 15, 1, 1, remote);

		back = new RemoteButton(widerOffState, widerOnState, "back",
				77, this, "back");
		placeRemoteButton(back, 1, 18, 2, 1, remote);
		
		menu = new RemoteButton(widerOffState, widerOnState, "menu",
				44, this, "menu");
		placeRemoteButton(menu, 4, 19, 3, 1, remote);
		
		info = new RemoteButton(widerOffState, widerOnState, "info",
				55, this, "info");
		placeRemoteButton(info, 8, 18, 2, 1, remote);

		red = new RemoteButton(offState, onState, "red",
				78, this);
		placeRemoteButton(red, 2, 20, 1, 1, remote);
		green = new RemoteButton(offState, onState, "green",
				79, this);
		placeRemoteButton(green, 4, 21, 1, 1, remote);
		yellow = new RemoteButton(offState, onState, "yellow",
				80, this);
		placeRemoteButton(yellow, 6, 21, 1, 1, remote);
		blue = new RemoteButton(offState, onState, "blue",
				81, this);
		placeRemoteButton(blue, 8, 20, 1, 1, remote);

		// The volume and mute buttons have channel -1 and are kept out of irButtons, so they send
		// nothing.
		vol_up = new RemoteButton(offState, onState, "volume up",
		-1, this, "+");
		placeRemoteButton(vol_up, 2, 22, 1, 1, remote);
		vol_down = new RemoteButton(offState, onState, "volume down",
		-1, this, "-");
		placeRemoteButton(vol_down, 2, 24, 1, 1, remote);
		mute = new RemoteButton(offState, onState, "mute",
		-1, this);
		placeRemoteButton(mute, 2, 25, 1, 1, remote);

		chan_up = new RemoteButton(offState, onState, "channel up",
		22, this, "^");
		placeRemoteButton(chan_up, 8, 22, 1, 1, remote);
		chan_down = new RemoteButton(offState, onState, "channel down",
		23, this, "v");
		placeRemoteButton(chan_down, 8, 24, 1, 1, remote);
		prev = new RemoteButton(offState, onState, "previous",
		53, this);
		placeRemoteButton(prev, 8, 25, 1, 1, remote);
		
		// Each digit sends channel 10 plus its value: one sends 11, nine sends 19 and zero sends
		// 10.
		one = new RemoteButton(wideOffState, wideOnState, "one",
		11, this, "1");
		placeRemoteButton(one, 2, 27, 2, 1, remote);

		two = new RemoteButton(wideOffState, wideOnState, "two",
		12, this, "2");
		placeRemoteButton(two, 4, 27, 3, 1, remote);

		three = new RemoteButton(wideOffState, wideOnState, "three",
		13, this, "3");
		placeRemoteButton(three, 7, 27, 2, 1, remote);

		four = new RemoteButton(wideOffState, wideOnState, "four",
		14, this, "4");
		placeRemoteButton(four, 2, 29, 2, 1, remote);

		five = new RemoteButton(wideOffState, wideOnState, "five",
		15, this, "5");
		placeRemoteButton(five, 4, 29, 3, 1, remote);

		six = new RemoteButton(wideOffState, wideOnState, "six",
		16, this, "6");
		placeRemoteButton(six, 7, 29, 2, 1, remote);

		seven = new RemoteButton(wideOffState, wideOnState, "seven",
		17, this, "7");
		placeRemoteButton(seven, 2, 31, 2, 1, remote);

		eight = new RemoteButton(wideOffState, wideOnState, "eight",
		18, this, "8");
		placeRemoteButton(eight, 4, 31, 3, 1, remote);

		nine = new RemoteButton(wideOffState, wideOnState, "nine",
		19, this, "9");
		placeRemoteButton(nine, 7, 31, 2, 1, remote);

		dash = new RemoteButton(wideOffState, wideOnState, "dash",
		57, this, "-");
		placeRemoteButton(dash, 2, 33, 2, 1, remote);
		zero = new RemoteButton(wideOffState, wideOnState, "zero",
		10, this, "0");
		placeRemoteButton(zero, 4, 33, 3, 1, remote);
		enter = new RemoteButton(wideOffState, wideOnState, "enter",
		21, this, "E");
		placeRemoteButton(enter, 7, 33, 2, 1, remote);

		// Placed after the last button is created, as initIRFile requires.
		initIRFile();

		// Spacers hold open column 0, column 10, row 0 and empty rows such as 10, 26 and 34 to 36.
		placeSpacer(0, 1, 1, 1, remote);
		placeSpacer(10, 0, 1, 1, remote);
		placeSpacer(1, 0, 1, 1, remote);
		placeSpacer(3, 10, 1, 1, remote);
		placeSpacer(2, 26, 1, 1, remote);
		placeSpacer(2, 34, 1, 1, remote);
		placeSpacer(2, 35, 1, 1, remote);
		placeSpacer(2, 36, 1, 1, remote);

		// The frame is shown only after all its components are added.
		emuArea.setVisible(true);
		return emuArea;
	}

	/**
	 * Swing components are meant to be changed on the event thread, so the redraw is queued there
	 * with invokeLater. The redraw points the list at fnHistory and scrolls to index size - 1, the
	 * newest line.
	 */
	void updateFn() {
		Runnable doFnUpdate = new Runnable() {
			public void run() {
				fnWindow.setListData(fnHistory);
				fnWindow.ensureIndexIsVisible(fnHistory.size() - 1);
			}
		};
		SwingUtilities.invokeLater(doFnUpdate);
	}

	/**
	 * Appends one line and queues a redraw; nothing here removes old lines, so fnHistory keeps
	 * growing.
	 */
	void addStatementToFnHistory(String msg) {
		fnWindow.setCellRenderer(rendererer);
		fnHistory.add(msg);
		updateFn();
	}

	/**
	 * Appends the CR terminator before the base class sends the message.
	 */
	@Override
	protected void sendToComm(String msg) {
		super.sendToComm(msg + CR);
	}

	/**
	 * The loop runs while a CR is still in the buffer and takes one command per pass with
	 * REMOVE_STRING, so it depends on that call taking text out of in. Each command is printed
	 * through renderTextAsNetLinxHex.
	 */
	@Override
	public void parseIncomingMessage(StringBuffer in) {
		System.out.println("in parse");
		while (in.indexOf(CR) >= 0) {
			StringBuffer cmd = NXHelper.REMOVE_STRING(in, CR);
			System.out.println("parsing:"
					+ NXHelper.renderTextAsNetLinxHex(cmd.toString(), true));
			if (cmd.length() >= 3) {
			}
		}

	}

	@Override
	public void handleButtonEvent(int ch, boolean state) {
	}

	/**
	 * Reverse of handleRemoteButton: an incoming change on channel 1 with state true lights play
	 * and logs "play [dv,1] - on". Channels with no matching button are ignored.
	 */
	@Override
	public void handleChannelEvent(int ch, boolean state) {
		RemoteButton rb = intToButton(ch);
		if (rb != null) {
			addStatementToFnHistory(rb.action + " [dv," + ch + "] - "
			+ (state ? "on" : "off"));
			if (state) {
				rb.displayOn();
			} else {
				rb.displayOff();
			}
		}
	}

	@Override
	public void handleLevelEvent(int level, int value) {
	}

	/**
	 * Checks go from most specific to least specific. An exact command changes state, while a
	 * case-insensitive or substring match only logs a near miss. XCHM is tested before XCH because
	 * any message containing XCHM also contains XCH. Every message, matched or not, then goes to
	 * the base class.
	 */
	@Override
	public void handleRxCommand(String msg) {
		if (msg.indexOf("XCHM") >= 0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb, "XCH");
			NXHelper.ATOI(sb);

		} else if (msg.indexOf("XCH") >= 0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb, "XCH");
			NXHelper.ATOI(sb);
		} else if (msg.equals("CARON")) {
			addStatementToFnHistory("SET CARRIER TO ON");
			carrier = true;
		} else if (msg.equals("CAROFF")) {
			addStatementToFnHistory("SET CARRIER TO OFF");
			carrier = false;
		} else if (msg.equalsIgnoreCase("CARON")) {
			addStatementToFnHistory("tried to set carrier but missed case");
		} else if (msg.equalsIgnoreCase("CAROFF")) {
			addStatementToFnHistory("tried to set carrier but missed case");
		} else if (msg.toUpperCase().indexOf("CARON") >= 0) {
			addStatementToFnHistory("CARON was in there somewhere, but not clean");
		} else if (msg.toUpperCase().indexOf("CAROFF") >= 0) {
			addStatementToFnHistory("CARON was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE IR")) {
			addStatementToFnHistory("MODE IS IR");
			irMode = "IR";
		} else if (msg.equalsIgnoreCase("SET MODE IR")) {
			addStatementToFnHistory("tried to set to IR but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE IR") >= 0) {
			addStatementToFnHistory("SET MODE IR was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE SERIAL")) {
			addStatementToFnHistory("MODE IS SERIAL");
			irMode = "SERIAL";
		} else if (msg.equalsIgnoreCase("SET MODE SERIAL")) {
			addStatementToFnHistory("tried to set to SERIAL but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE SERIAL") >= 0) {
			addStatementToFnHistory("SET MODE SERIAL was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE DATA")) {
			addStatementToFnHistory("MODE IS DATA");
			irMode = "DATA";
		} else if (msg.equalsIgnoreCase("SET MODE DATA")) {
			addStatementToFnHistory("tried to set to DATA but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE DATA") >= 0) {
			addStatementToFnHistory("SET MODE DATA was in there somewhere, but not clean");
		}
		super.handleRxCommand(msg);
	}

	@Override
	public void destroyEmu() {
		super.destroyEmu();
	}

	/**
	 * Called by a RemoteButton on press (true) and release (false). For play, actionToInt returns
	 * 1, so pressing it runs sendCh(1, true) and logs "play [dv,1] - on", and releasing it runs
	 * sendCh(1, false).
	 */
	@Override
	public void handleRemoteButton(String action, boolean state) {
		System.out.println("action command:" + action + " state:" + state);
		int code = actionToInt(action);
		// Codes of zero or below, including the -1 from a failed lookup, are treated as having no
		// channel.
		if (code > 0) {
			sendCh(code, state);
			addStatementToFnHistory(action + " [dv," + code + "] - " + (state ? "on" : "off"));
		} else {
			addStatementToFnHistory("no code for " + action);
		}

	}

	@Override
	public void handleOneShot(OneShot os) {
	    super.handleOneShot(os);
	}

}
