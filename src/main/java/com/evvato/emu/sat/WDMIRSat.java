/*
 * Emulates an IR-controlled satellite receiver in a Swing window that shows clickable button
 * images laid over a remote picture, next to a scrolling log. A click arrives in
 * handleRemoteButton, is mapped to a channel number through irButtons, and is sent with sendCh.
 * Channel events from the far side go the other way and light the matching button. Text commands
 * are matched in handleRxCommand, which logs them, updates carrier and irMode, and then passes
 * them on to WDMBase. fillEmuArea must run before any lookup, because it creates every button and
 * then builds irButtons; all log lines are stored in fnHistory and drawn on the Swing event
 * thread.
 */
package com.evvato.emu.sat;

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
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class WDMIRSat extends WDMBase implements RemoteButtonListener {
	/**
	 * Holds the single instance built by main so it stays reachable after main returns.
	 */
	static WDMIRSat inst;
	/**
	 * Current mode text. It starts as "IR" and is changed only by the exact "SET MODE IR", "SET
	 * MODE SERIAL" or "SET MODE DATA" commands in handleRxCommand.
	 */
	String irMode = "IR";
	/**
	 * Carrier flag. It starts true and is changed only by the exact commands CARON and CAROFF.
	 */
	boolean carrier = true;
	// GUI components
	ImageIcon spacerImg;
	JLabel spacer;
	JList fnWindow;
	JScrollPane fnScroller;
	/**
	 * Backing store for the log list. Entries are only appended or cleared, and updateFn pushes
	 * the whole vector into fnWindow after each change.
	 */
	Vector<String> fnHistory;
	JFrame emuArea;
	Container content;
	RemoteButton tvInput;
	RemoteButton powerOn;
	RemoteButton powerOff;
	RemoteButton power ;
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
	 * Lookup table used in both directions between button objects and channel numbers. It stays
	 * null until initIRFile runs near the end of fillEmuArea. tvInput, vol_up, vol_down and mute
	 * are never added, so those buttons have no channel in either direction.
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
	 * A carriage return is the message terminator. sendToComm appends it to every outgoing
	 * message, and parseIncomingMessage splits on it.
	 */
	final String CR = new String(new char[] { 13 });
	final String ACK = new String(new char[] { 6 });
	final String NACK = new String(new char[] { 5 });
	
	/**
	 * Maps a channel number to its button by a linear scan of irButtons. It returns null for
	 * unknown channels, which handleChannelEvent treats as nothing to show. The positive channel
	 * numbers given in fillEmuArea are all distinct, so the first match is the only one. Calling
	 * it before initIRFile throws, because irButtons is still null.
	 */
	private RemoteButton intToButton (int ch) {
		for (RemoteButton rb : irButtons) {
			if (rb.channel == ch) {
				return rb;
			}
		}
		return null;
	}
	/**
	 * Maps a button's action string to its channel, or -1 when no button in irButtons has that
	 * action. The test uses ==, which is String identity, so it matches when the caller passes the
	 * same String object the button holds. format is in the table with channel -1, so it also
	 * yields -1; for example, pressing format ends in the "no code" log line.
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
	 * Map of the IR remote buttons
	 */
	private void initIRFile() {
		// Each add stores the current field value, so every button field must already be assigned.
		// A button created after this call would be missing from the table, and an unassigned one
		// would be stored as null and break the scans above.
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
	public static void main(String[] args) {
		// Only constructs the emulator. Any later steps, including the call to fillEmuArea, are
		// left to WDMBase.
		inst = new WDMIRSat();
	}
		
	@Override
	public String getWindowName() {return "Satellite Emulator Console";}
	@Override
	public String getDeviceName() {return "DirecTV IR Remote"; }
	/**
	 * Returned unchanged as the default device address; its meaning is decided in WDMBase.
	 */
	@Override
	public String getDefaultDev() {return "8005";}
	/**
	 * Adds the button's label to the remote panel's grid at cell (x,y), spanning w columns and h
	 * rows. Each call builds fresh constraints, so no setting carries over from one button to the
	 * next. Weights of 1 let the cells share any extra space.
	 */
	private void placeRemoteButton(RemoteButton rb, int x, int y, int w, int h, JPanel p) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=x;gbc.gridy=y;
		gbc.gridheight=h;
		gbc.gridwidth=w;
		gbc.weightx=1;
		gbc.weighty=1;
		p.add(rb.getJLabel(),gbc);
	}
	/**
	 * Same placement as placeRemoteButton, but for a plain label, here the logo.
	 */
	private void placeLogoButton(JLabel logo, int x, int y, int w, int h, JPanel p) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=x;gbc.gridy=y;
		gbc.gridheight=h;
		gbc.gridwidth=w;
		gbc.weightx=1;
		gbc.weighty=1;
		p.add(logo,gbc);
	}
	/**
	 * Drops an image-only label into a cell. Empty rows and columns then still get a size, which
	 * keeps the button grid aligned with the remote picture.
	 */
	private void placeSpacer(int x, int y, int w, int h, JPanel p) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx=x;gbc.gridy=y;
		gbc.gridheight=h;
		gbc.gridwidth=w;
		gbc.weightx=1;
		gbc.weighty=1;
		p.add(new JLabel(spacerImg),gbc);
	}
	@Override
	public JFrame fillEmuArea() {
		// setup images for RemoteButton class
		ImageIcon onState = createImageIcon("/com/evvato/emu/sat/button15x15_on.png","remote button on state");
		// Each visual button gets an off and an on image. RemoteButton is built with the off image
		// first, and displayOn or displayOff switches between the two.
		ImageIcon offState = createImageIcon("/com/evvato/emu/sat/button15x15_off.png","remote button off state");
		ImageIcon wideOnState = createImageIcon("/com/evvato/emu/sat/button30x15_on.png","remote button on state");
		ImageIcon wideOffState = createImageIcon("/com/evvato/emu/sat/button30x15_off.png","remote button off state");
		ImageIcon tallOnState = createImageIcon("/com/evvato/emu/sat/button15x30_on.png","remote button on state");
		ImageIcon tallOffState = createImageIcon("/com/evvato/emu/sat/button15x30_off.png","remote button off state");
		ImageIcon widerOnState = createImageIcon("/com/evvato/emu/sat/button45x15_on.png","remote button on state");
		ImageIcon widerOffState = createImageIcon("/com/evvato/emu/sat/button45x15_off.png","remote button off state");
		ImageIcon replayOnState = createImageIcon("/com/evvato/emu/sat/replay_30x30_on.png","remote button on state");
		ImageIcon replayOffState = createImageIcon("/com/evvato/emu/sat/replay_30x30_off.png","remote button off state");
		ImageIcon recordOnState = createImageIcon("/com/evvato/emu/sat/record_30x30_on.png","remote button on state");
		ImageIcon recordOffState = createImageIcon("/com/evvato/emu/sat/record_30x30_off.png","remote button off state");
		ImageIcon pauseOnState = createImageIcon("/com/evvato/emu/sat/pause_30x30_on.png","remote button on state");
		ImageIcon pauseOffState = createImageIcon("/com/evvato/emu/sat/pause_30x30_off.png","remote button off state");
		ImageIcon advanceOnState = createImageIcon("/com/evvato/emu/sat/advance_30x30_on.png","remote button on state");
		ImageIcon advanceOffState = createImageIcon("/com/evvato/emu/sat/advance_30x30_off.png","remote button off state");
		ImageIcon stopOnState = createImageIcon("/com/evvato/emu/sat/stop20x40_on.png","remote button on state");
		ImageIcon stopOffState = createImageIcon("/com/evvato/emu/sat/stop20x40_off.png","remote button off state");
		ImageIcon playOnState = createImageIcon("/com/evvato/emu/sat/play_40x40_on.png","remote button on state");
		ImageIcon playOffState = createImageIcon("/com/evvato/emu/sat/play_40x40_off.png","remote button off state");
		ImageIcon rewOnState = createImageIcon("/com/evvato/emu/sat/rew_40x20_on.png","remote button on state");
		ImageIcon rewOffState = createImageIcon("/com/evvato/emu/sat/rew_40x20_off.png","remote button off state");
		ImageIcon ffwdOnState = createImageIcon("/com/evvato/emu/sat/ffwd_40x20_on.png","remote button on state");
		ImageIcon ffwdOffState = createImageIcon("/com/evvato/emu/sat/ffwd_40x20_off.png","remote button off state");
		ImageIcon selectOnState = createImageIcon("/com/evvato/emu/sat/select_40x40_on.png","remote button on state");
		ImageIcon selectOffState = createImageIcon("/com/evvato/emu/sat/select_40x40_off.png","remote button off state");
		ImageIcon arrowUpOnState = createImageIcon("/com/evvato/emu/sat/arrowUp_45x15_on.png","remote button on state");
		ImageIcon arrorUpOffState = createImageIcon("/com/evvato/emu/sat/arrowUp_45x15_off.png","remote button off state");
		ImageIcon arrowDownOnState = createImageIcon("/com/evvato/emu/sat/arrowDown_45x15_on.png","remote button on state");
		ImageIcon arrorDownOffState = createImageIcon("/com/evvato/emu/sat/arrowDown_45x15_off.png","remote button off state");
		ImageIcon arrowLeftOnState = createImageIcon("/com/evvato/emu/sat/arrowLeft_15x45_on.png","remote button on state");
		ImageIcon arrorLeftOffState = createImageIcon("/com/evvato/emu/sat/arrowLeft_15x45_off.png","remote button off state");
		ImageIcon arrowRightOnState = createImageIcon("/com/evvato/emu/sat/arrowRight_15x45_on.png","remote button on state");
		ImageIcon arrorRightOffState = createImageIcon("/com/evvato/emu/sat/arrowRight_15x45_off.png","remote button off state");
		ImageIcon redOnState = createImageIcon("/com/evvato/emu/sat/red_15x15_on.png","remote button on state");
		ImageIcon redOffState = createImageIcon("/com/evvato/emu/sat/red_15x15_off.png","remote button off state");
		ImageIcon greenOnState = createImageIcon("/com/evvato/emu/sat/green_15x15_on.png","remote button on state");
		ImageIcon greenOffState = createImageIcon("/com/evvato/emu/sat/green_15x15_off.png","remote button off state");
		ImageIcon blueOnState = createImageIcon("/com/evvato/emu/sat/blue_15x15_on.png","remote button on state");
		ImageIcon blueOffState = createImageIcon("/com/evvato/emu/sat/blue_15x15_off.png","remote button off state");
		ImageIcon yellowOnState = createImageIcon("/com/evvato/emu/sat/yellow_15x15_on.png","remote button on state");
		ImageIcon yellowOffState = createImageIcon("/com/evvato/emu/sat/yellow_15x15_off.png","remote button off state");
		ImageIcon blackOnState = createImageIcon("/com/evvato/emu/sat/black_15x15_on.png","remote button on state");
		ImageIcon blackOffState = createImageIcon("/com/evvato/emu/sat/black_15x15_off.png","remote button off state");
		ImageIcon chUpOnState = createImageIcon("/com/evvato/emu/sat/chUp_25x30_on.png","remote button on state");
		ImageIcon chUpOffState = createImageIcon("/com/evvato/emu/sat/chUp_25x30_off.png","remote button off state");
		ImageIcon chDownOnState = createImageIcon("/com/evvato/emu/sat/chDown_25x30_on.png","remote button on state");
		ImageIcon chDownOffState = createImageIcon("/com/evvato/emu/sat/chDown_25x30_off.png","remote button off state");
		ImageIcon volUpOnState = createImageIcon("/com/evvato/emu/sat/volUp_25x30_on.png","remote button on state");
		ImageIcon volUpOffState = createImageIcon("/com/evvato/emu/sat/volUp_25x30_off.png","remote button off state");	
		ImageIcon volDownOnState = createImageIcon("/com/evvato/emu/sat/volDown_25x30_on.png","remote button on state");
		ImageIcon volDownOffState = createImageIcon("/com/evvato/emu/sat/volDown_25x30_off.png","remote button off state");
		// for filler purposes
		spacerImg = createImageIcon("/com/evvato/emu/sat/spacer15x15.png","remote button off state");
		// start the setup process for the emulator
		emuArea = new JFrame("Satellite Remote Emulator");
		// pack makes the frame displayable, so getInsets then returns the real border sizes.
		// Adding them to 590 by 555 keeps the usable area at that size whatever the window
		// decorations are; for example, insets of 30 top and 8 on the other sides give a 606 by
		// 593 frame.
		emuArea.pack();
		Insets fudge = emuArea.getInsets();
		System.out.println("insets:"+fudge);
		emuArea.setBounds(50, 50, 590 + fudge.left + fudge.right, 555 + fudge.top + fudge.bottom);
		emuArea.setResizable(true);
		// Closing the window from its title bar does nothing here, so shutdown has to go through
		// other paths.
		emuArea.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// lay out the main content holder (space to right of the remote image)
		content = emuArea.getContentPane();
		content.setLayout(new GridBagLayout());
		// the remoteImage
		ImageIcon remoteImage = createImageIcon("/com/evvato/emu/sat/smallRemoteTrimmed.png","remote image");
		ImagePanel remote = new ImagePanel(remoteImage.getImage());
		remote.setLayout(new GridBagLayout());
		// set up the sizing constraints
		GridBagConstraints gbc = new GridBagConstraints();
		// The remote, the FN list and the clear button all share this one object.
		// Container.add with GridBagLayout stores its own copy of the constraints, so changing
		// them after add does not move components already placed. Any field not reset carries
		// over: the clear button inherits anchor WEST.
		gbc =  new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 20;
		gbc.gridwidth = 3;
		// The remote spans grid rows 1 to 20 with zero weight, so its size stays fixed when the
		// window grows. All extra space goes to the log column to its right.
		emuArea.add(remote, gbc);
		// add the FN display that will respond to incoming messages to the right of the image
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 4;
		gbc.gridy = 2; // allow room for the clear button
		gbc.gridheight = 19;
		gbc.gridwidth = 3;
		Font fnscrollerFont = new Font("Monospaced", Font.PLAIN,12);
		String[] defaultFnDisplay = {""};
		fnHistory = new Vector<String>();
		fnWindow = new JList<String>(defaultFnDisplay);
		fnWindow.setFont(fnscrollerFont);
		gbc.anchor = GridBagConstraints.WEST;
		// Both scrollbars are always shown, so long log lines scroll sideways instead of being cut
		// off.
		fnScroller = new JScrollPane(fnWindow, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		fnScroller.setPreferredSize(new Dimension(220,200));
		emuArea.add(fnScroller,gbc);
		// add the clear button
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 6;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// The clear button is built from the shared gbc at column 6, row 1, above the log's
		// columns 4 to 6. It is given the frame, its content pane and this emulator to place and
		// wire itself.
		new ClearSatButton(gbc, content, emuArea,this);
		// fill-in the remote panel array
		for (int x=0;x<=10;x++) {
			placeSpacer(x,0,1,1,remote); // top edge
		}
		placeSpacer(0,1,1,1,remote); // left edge
		placeSpacer(1,0,1,1,remote); // top edge
		placeSpacer(2,34,1,1,remote); // bottom edge
		placeSpacer(2,35,1,1,remote); // bottom edge
		placeSpacer(2,36,1,1,remote); // bottom edge
		// load the logo file
		ImageIcon logoImg = createImageIcon("/com/evvato/emu/sat/direcTV.png","DirecTV logo");
		JLabel logo = new JLabel(logoImg);
		placeLogoButton(logo, 4, 34, 3, 3, remote);
		// Buttons created with channel -1 are drawn but have no channel, so clicking them only
		// logs "no code". Buttons given a trailing text argument get that text as their label, as
		// with power, guide and the digits.
		tvInput = new RemoteButton(offState,onState,"tv input",-1,this);
		placeRemoteButton(tvInput, 1, 1, 1, 1, remote);
		powerOn = new RemoteButton(offState,onState,"power on",27,this);
		placeRemoteButton(powerOn, 9, 1, 1, 1, remote);
		power = new RemoteButton(widerOffState,widerOnState,"power",9,this,"PWR");
		placeRemoteButton(power, 4, 2, 3, 1, remote);
		format = new RemoteButton(offState,onState,"format",-1,this);
		placeRemoteButton(format, 1, 3, 1, 1, remote);
		powerOff = new RemoteButton(offState,onState,"power off",28,this);
		placeRemoteButton(powerOff, 9, 3, 1, 1, remote);
		// Larger buttons span several cells; stop, rewind, play and ffwd each take 3 by 3.
		// Overlapping or shifted spans change where the images sit on the picture.
		stop = new RemoteButton(stopOffState,stopOnState,"stop",2,this);
		placeRemoteButton(stop, 4, 3, 3, 3, remote);
		replay = new RemoteButton(replayOffState,replayOnState,"replay",91,this);
		placeRemoteButton(replay, 2, 4, 2, 2, remote);
		rewind = new RemoteButton(rewOffState,rewOnState,"rewind",5,this);
		placeRemoteButton(rewind, 1, 6, 3, 3, remote);
		advance = new RemoteButton(advanceOffState,advanceOnState,"advance",92,this);
		placeRemoteButton(advance, 7, 4, 2, 2, remote);
		ffwd = new RemoteButton(ffwdOffState,ffwdOnState,"ffwd",4,this);
		placeRemoteButton(ffwd, 7, 6, 3, 3, remote);
		play = new RemoteButton(playOffState,playOnState,"play",1,this);
		placeRemoteButton(play, 4, 6, 3, 3, remote);
		pause = new RemoteButton(pauseOffState,pauseOnState,"pause",3,this);
		placeRemoteButton(pause, 2, 9, 2, 2, remote);
		record = new RemoteButton(recordOffState,recordOnState,"record",8,this);
		placeRemoteButton(record, 7, 9, 2, 2, remote);
		guide = new RemoteButton(widerOffState,widerOnState,"guide",51,this,"guide");
		placeRemoteButton(guide, 1, 13, 3, 1, remote);
		active = new RemoteButton(widerOffState,widerOnState,"active",82,this,"active");
		placeRemoteButton(active, 2, 12, 3, 1, remote);
		list = new RemoteButton(widerOffState,widerOnState,"list",63,this,"list");
		placeRemoteButton(list, 6, 12, 3, 1, remote); 
		exit = new RemoteButton(widerOffState,widerOnState,"exit",83,this,"exit");
		placeRemoteButton(exit, 7, 13, 3, 1, remote); 
		up = new RemoteButton(arrorUpOffState,arrowUpOnState,"up",45,this);
		placeRemoteButton(up, 4, 13, 3, 1, remote);
		down = new RemoteButton(arrorDownOffState,arrowDownOnState,"down",46,this);
		placeRemoteButton(down, 4, 17, 3, 1, remote);
		left = new RemoteButton(arrorLeftOffState,arrowLeftOnState,"left",47,this);
		placeRemoteButton(left, 3, 14, 1, 3, remote);
		right = new RemoteButton(arrorRightOffState,arrowRightOnState,"right",48,this);
		placeRemoteButton(right, 7, 14, 1, 3, remote);
		select = new RemoteButton(selectOffState,selectOnState,"select",49,this);
		placeRemoteButton(select, 4, 14, 3, 3, remote);
		back = new RemoteButton(widerOffState,widerOnState,"back",77,this,"back");
		placeRemoteButton(back, 1, 17, 3, 1, remote);
		menu = new RemoteButton(widerOffState,widerOnState,"menu",44,this,"menu");
		placeRemoteButton(menu, 4, 18, 3, 1, remote);
		info = new RemoteButton(widerOffState,widerOnState,"info",55,this,"info");
		placeRemoteButton(info, 7, 17, 3, 1, remote);
		red = new RemoteButton(redOffState,redOnState,"red",78,this);
		placeRemoteButton(red, 2, 20, 1, 1, remote);
		green = new RemoteButton(greenOffState,greenOnState,"green",79,this);
		placeRemoteButton(green, 4, 21, 1, 1, remote);
		yellow = new RemoteButton(yellowOffState,yellowOnState,"yellow",80,this);
		placeRemoteButton(yellow, 6, 21, 1, 1, remote);
		blue = new RemoteButton(blueOffState,blueOnState,"blue",81,this);
		placeRemoteButton(blue, 8, 20, 1, 1, remote);
		vol_up =new RemoteButton(volUpOffState,volUpOnState,"volume up",-1,this);
		placeRemoteButton(vol_up, 2, 22, 2, 2, remote);
		vol_down = new RemoteButton(volDownOffState,volDownOnState,"volume down",-1,this);
		placeRemoteButton(vol_down, 2, 24, 2, 2, remote);
		mute = new RemoteButton(blackOffState,blackOnState,"mute",-1,this);
		placeRemoteButton(mute, 3, 26, 1, 1, remote);
		chan_up = new RemoteButton(chUpOffState,chUpOnState,"channel up",22,this);
		placeRemoteButton(chan_up, 7, 22, 2, 2, remote);
		chan_down = new RemoteButton(chDownOffState,chDownOnState,"channel down",23,this);
		placeRemoteButton(chan_down, 7, 24, 2, 2, remote);
		prev = new RemoteButton(blackOffState,blackOnState,"previous",53,this); 
		placeRemoteButton(prev, 7, 26, 1, 1, remote);
		one = new RemoteButton(wideOffState,wideOnState,"one",11,this,"1");
		placeRemoteButton(one, 2, 27, 2, 1, remote);
		two = new RemoteButton(wideOffState,wideOnState,"two",12,this,"2");
		placeRemoteButton(two, 4, 27, 3, 1, remote);
		three = new RemoteButton(wideOffState,wideOnState,"three",13,this,"3");
		placeRemoteButton(three, 7, 27, 2, 1, remote);
		four = new RemoteButton(wideOffState,wideOnState,"four",14,this,"4");
		placeRemoteButton(four, 2, 29, 2, 1, remote);
		five = new RemoteButton(wideOffState,wideOnState,"five",15,this,"5");
		placeRemoteButton(five, 4, 29, 3, 1, remote);
		six = new RemoteButton(wideOffState,wideOnState,"six",16,this,"6");
		placeRemoteButton(six, 7, 29, 2, 1, remote);
		seven = new RemoteButton(wideOffState,wideOnState,"seven",17,this,"7");
		placeRemoteButton(seven, 2, 31, 2, 1, remote);
		eight = new RemoteButton(wideOffState,wideOnState,"eight",18,this,"8");
		placeRemoteButton(eight, 4, 31, 3, 1, remote);
		nine = new RemoteButton(wideOffState,wideOnState,"nine",19,this,"9");
		placeRemoteButton(nine, 7, 31, 2, 1, remote);
		dash = new RemoteButton(wideOffState,wideOnState,"dash",57,this,"-");
		placeRemoteButton(dash, 2, 33, 2, 1, remote);
		zero = new RemoteButton(wideOffState,wideOnState,"zero",10,this,"0");
		placeRemoteButton(zero, 4, 33, 3, 1, remote);
		enter = new RemoteButton(wideOffState,wideOnState,"enter",21,this,"E");
		placeRemoteButton(enter, 7, 33, 2, 1, remote);
		// fill map array, must follow button creation step
		initIRFile();
		// Shown only after every component is added, so the first layout already has all the
		// buttons in place.
		emuArea.setVisible(true);
		return emuArea;
	}
	/**
	 * this handles updates to the visual FN window
	 */
	void updateFn() {
		// The Swing update is wrapped in a Runnable and queued on the event thread with
		// invokeLater. That lets log lines be added from any thread, including the communication
		// side.
		Runnable doFnUpdate = new Runnable() {
			@Override
			public void run() {
				// update the interface string
				fnWindow.setListData(fnHistory);
				// Scrolls to the newest entry, which is the last index of fnHistory.
				fnWindow.ensureIndexIsVisible(fnHistory.size()-1);
			}
		};
		SwingUtilities.invokeLater(doFnUpdate);
	}
	/**
	 * universal method to handle the appending of statements the to FN window
	 */
	void addStatementToFnHistory(String msg) {
		// The cell renderer is set again on each call before the entry is added.
		fnWindow.setCellRenderer(rendererer);
		// Each entry is prefixed with the local time in the default locale's medium time format.
		// The result looks like "(time) Action: play [dv,1] - on".
		String ts = "(" + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()))
			+ ") ";
		fnHistory.add(ts + "Action: " + msg);
		updateFn();
	}
	protected void clearFn() {
		// Empties the history and then redraws, so the list shows nothing until the next entry.
		fnHistory.clear();
		updateFn();
	}
	/**
	 * Send a message out the communication port, terminated with a carriage return
	 */
	@Override
	protected void sendToComm(String msg) {
		// The base class does the actual sending; this override only adds the carriage return
		// terminator.
		super.sendToComm(msg + CR);
	}
	/**
	* Splits the incoming buffer on carriage returns and logs each message
	*  as hex; nothing further is done with them.
	*/
	@Override
	public void parseIncomingMessage(StringBuffer in) {
		System.out.println("in parse");
	    // Loops while a complete terminated message is still in the buffer. REMOVE_STRING must
	    // take the CR out of the buffer, or the loop would never end. Text after the last CR stays
	    // in the buffer for the next call.
	    while (in.indexOf(CR)>=0) {
	    	StringBuffer cmd = NXHelper.REMOVE_STRING(in, CR);
	    	// Each message is only printed in hex form; nothing here acts on it.
	    	System.out.println("parsing:"+NXHelper.renderTextAsNetLinxHex(cmd.toString(), true));
	    	if (cmd.length()>= 3) {
	    	}
	    }
	}
	/**
	 * This does nothing, because the handleRemoteButton method has everything
	 * it needs to do its job
	 */
	@Override
	public void handleButtonEvent(int ch,boolean pressed) {
	}
	/**
	 * On screen realization of channel state
	 */
	@Override
	public void handleChannelEvent(int ch, boolean pressed) {
		// Mirrors a remote channel state on screen: the matching button is lit or dimmed and the
		// change is logged. Channels with no button, for example 7, are ignored without any log
		// entry.
		RemoteButton rb = intToButton(ch);
		if (rb != null) {
			addStatementToFnHistory(rb.action+" [dv,"+ch+"] - "+ (pressed ? "on" : "off"));
			if (pressed) { rb.displayOn(); } else {rb.displayOff(); }
		}
	}
	/**
	 * No level events for IR
	 */
	@Override
	public void handleLevelEvent(int channel, int level) {
	}
	/**
	 * Parse through the incoming command, report it to the FN window and
	 * update the internal carrier and mode settings for exact matches.
	 */
	@Override
	public void handleRxCommand(String msg) {
		// The order of the checks matters, because the first matching branch wins. "XCHM" must
		// come before "XCH", since a mode command also starts with "XCH" and would otherwise be
		// read as a channel. Exact matches at the start come first, then matches further in, then
		// matches that differ only in case, which are logged as problems. A message that matches
		// nothing is only passed on to the base class.
		if (msg.indexOf("XCHM")==0) {
			StringBuffer sb = new StringBuffer(msg);
			// Strips the prefix so ATOI reads the number that follows. Math.abs then makes the
			// result non-negative.
			NXHelper.REMOVE_STRING(sb,"XCHM");
			int reqMode = NXHelper.ATOI(sb);
			reqMode = Math.abs(reqMode);
			if (reqMode>=0) {
				addStatementToFnHistory("XCH MODE SET TO "+reqMode);
			}
		} else if (msg.indexOf("XCH")==0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb,"XCH");
			int reqChannel = NXHelper.ATOI(sb);
			reqChannel = Math.abs(reqChannel);
			// A result of zero, for example from "XCH" with no digits, logs nothing.
			if (reqChannel!=0) {
				addStatementToFnHistory("TUNING TO CHANNEL "+reqChannel);
			}
		} else if (msg.indexOf("XCHM")>0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb,"XCH");
			addStatementToFnHistory("XCH MODE present, but not first");
		} else if (msg.indexOf("XCH")>0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb,"XCH");
			addStatementToFnHistory("XCH present, but not first");
		} else if (msg.toUpperCase().indexOf("XCHM")>=0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb,"XCH");
			addStatementToFnHistory("problems with XCH MODE case");
		} else if (msg.toUpperCase().indexOf("XCH")>=0) {
			StringBuffer sb = new StringBuffer(msg);
			NXHelper.REMOVE_STRING(sb,"XCH");
			addStatementToFnHistory("problems with XCH case");
		} else if (msg.indexOf("CTON")==0) {
			if (msg.length()>4) {
				// The fifth character is logged as its numeric char value, not as a parsed number;
				// for example "CTON5" logs 53. Messages of four characters or fewer log nothing.
				int crest = msg.charAt(4);
				addStatementToFnHistory("setting queue send time to "+crest);
			}
		} else if (msg.indexOf("CTOF")==0) {
			if (msg.length()>4) {
				int trough = msg.charAt(4);
				addStatementToFnHistory("setting queue latent time to "+trough);
			}
		} else if (msg.indexOf("CTON")>0) {
			if (msg.length()>4) {
				addStatementToFnHistory("CTON present but not first");
			}
		} else if (msg.indexOf("CTOF")>0) {
			if (msg.length()>4) {
				addStatementToFnHistory("CTOF present but not first");
			}
		} else if (msg.toUpperCase().indexOf("CTON")>=0) {
			if (msg.length()>4) {
				addStatementToFnHistory("problem with CTON case");
			}
		} else if (msg.toUpperCase().indexOf("CTOF")>=0) {
			if (msg.length()>4) {
				addStatementToFnHistory("problem with CTOF case");
			}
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
		} else if (msg.toUpperCase().indexOf("CARON")>=0) {
			addStatementToFnHistory("CARON was in there somewhere, but not clean");
		} else if (msg.toUpperCase().indexOf("CAROFF")>=0) {
			addStatementToFnHistory("CAROFF was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE IR")) {
			addStatementToFnHistory("MODE IS IR");
			irMode = "IR";
		} else if (msg.equalsIgnoreCase("SET MODE IR")) {
			addStatementToFnHistory("tried to set to IR but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE IR")>=0) {
			addStatementToFnHistory("SET MODE IR was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE SERIAL")) {
			addStatementToFnHistory("MODE IS SERIAL");
			irMode = "SERIAL";
		} else if (msg.equalsIgnoreCase("SET MODE SERIAL")) {
			addStatementToFnHistory("tried to set to SERIAL but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE SERIAL")>=0) {
			addStatementToFnHistory("SET MODE SERIAL was in there somewhere, but not clean");
		} else if (msg.equals("SET MODE DATA")) {
			addStatementToFnHistory("MODE IS DATA");
			irMode = "DATA";
		} else if (msg.equalsIgnoreCase("SET MODE DATA")) {
			addStatementToFnHistory("tried to set to DATA but missed case");
		} else if (msg.toUpperCase().indexOf("SET MODE DATA")>=0) {
			addStatementToFnHistory("SET MODE DATA was in there somewhere, but not clean");
		}
		// Runs for every message, whether or not a branch above matched.
		super.handleRxCommand(msg); // do everything in the superclass, as well
	}
	/**
	 * More cleanup of swing components
	 */
	@Override
	public void destroyEmu() {
		// Adds nothing beyond the base class cleanup.
		super.destroyEmu();
	}
	@Override
	public void handleRemoteButton(String button, boolean state) {
		// Called when an on-screen button changes state. It turns the button's action into a
		// channel and drives that channel on the device.
		System.out.println("action command:"+button+" state:"+state);
		int code = actionToInt(button);
		// Only a positive code is sent, so buttons with channel -1, or missing from irButtons,
		// never reach sendCh and are logged as having no code. For example, play gives code 1, and
		// sendCh(1, true) is followed by "play [dv,1] - on".
		if (code > 0) {
			sendCh(code, state);
			addStatementToFnHistory(button+" [dv,"+code+"] - "+ (state ? "on" : "off"));
		} else {
			addStatementToFnHistory("no code for "+button);
		}
	}
	@Override
	public void handleOneShot(OneShot os) {
		// Hands timer callbacks to the base class; this class adds no handling of its own.
		super.handleOneShot(os);
	}
}
