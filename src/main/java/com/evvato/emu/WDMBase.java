/*
 * Base for a device emulator that talks to a NetLinx master through WDMComm and shows two frames:
 * a console frame built here and a device frame the subclass supplies through fillEmuArea. The
 * constructor calls the abstract hooks getWindowName, getDeviceName, getDefaultDev and
 * fillEmuArea, so subclass overrides run before the subclass's own field initializers and
 * constructor body. connect copies the IP and device fields into comm, and the WDMCommListener
 * callbacks setConnectionFeedback, handleRxString and handleRxCommand feed the strings list, the
 * timestamped command list and the subclass parser. Subclasses send through sendToComm, sendOn,
 * sendOff and sendCh, while window events keep both frames raised together and closing either
 * frame tears both down.
 */
package com.evvato.emu;

import com.evvato.WDMComm.WDMComm;
import com.evvato.WDMComm.WDMCommListener;
import com.evvato.duet.tools.net.tcp.SocketConnection;
import com.evvato.emuUI.ArbitraryTextActionListener;
import com.evvato.emuUI.ChatRenderer;
import com.evvato.emuUI.ChatStatement;
import com.evvato.emuUI.ClearCommandsButton;
import com.evvato.emuUI.ClearStringsButton;
import com.evvato.emuUI.ConnectButton;
import com.evvato.emuUI.DisconnectButton;
import com.evvato.emuUI.IArbitraryTextActionListenerListener;
import com.evvato.emuUI.IEmuUI;
import com.evvato.emuUI.SendArbitraryButton;
import com.evvato.misc.IPTools;
import com.evvato.misc.NXHelper;
import com.evvato.misc.OneShot;
import com.evvato.misc.OneShotListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public abstract class WDMBase implements WDMCommListener, OneShotListener, ActionListener, 
		IArbitraryTextActionListenerListener, IEmuUI, WindowListener{
	/**
	 * Empty entry point; a run of this class on its own starts nothing.
	 */
	public static void main(String[] args) {
		
	}
	
	/**
	 * Gathers every received string in arrival order; nothing here removes text from it, so the
	 * subclass parser must consume what it has handled or the same text is seen again on the next
	 * receive.
	 */
	StringBuffer rxIn;
	public WDMBase(){
		System.out.println("in constructor for WDMBase");
		rxIn = new StringBuffer(100);
		 
		// create the comm stuff
		aWindow = new JFrame(getWindowName());
		aWindow.addWindowListener(this);
		// comm is given this object as its listener, so connection status and received data come
		// back through this class's callbacks.
		comm = new WDMComm(this);
		comm.deviceName = getDeviceName();
		conversation = new Vector<ChatStatement>();
		cmdHistory = new Vector<String>();
		
		// console window
		aWindow.setBounds(50, 450, 820, 355);
		// Closing is not left to Swing; windowClosing calls destroyEmu, which disposes both frames
		// and drops the connection.
		aWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		aWindow.setName("Console");
		
		
		content = aWindow.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
	
		
		//-----------------------------------------
		// Comm Area
		//-----------------------------------------
		gbc = new GridBagConstraints();
		commArea = new JPanel(new GridBagLayout());
	
		commArea.setSize(800, 300);
		
		// place the comm area
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		// The width of 40 matches the 40 spacer columns added below, so the comm area spans the
		// whole grid.
		gbc.gridwidth = 40;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		content.add(commArea, gbc);
		
		
		gbc = new GridBagConstraints();
		
		ImageIcon spacerImg = createImageIcon("/com/evvato/emu/spacer20px.PNG",
                "spacer for gridbag");
		// One spacer icon per column in row 0, b from 0 to 39, gives every grid column a width, so
		// the gridx and gridwidth values used below land in fixed places. If the icon cannot be
		// loaded the labels are empty and the columns collapse.
		for (int b = 0; b<=39; b++){
			gbc.gridy = 0;
			gbc.gridx = b;
			JLabel spacer = new JLabel(spacerImg);
			commArea.add(spacer, gbc);
		}
		
		// add Connect/Disconnect buttons etc
		cb = new ConnectButton(0, 2, 5, commArea, aWindow, this);
		new DisconnectButton(5, 2, 5, commArea, aWindow, this);
		
		
	
		// add IP address etc
		JLabel jl = new JLabel("NetLinx Master's IP:");
		jl.setHorizontalAlignment(JLabel.RIGHT);
		
		
		
		// The same constraints object is reused, so each field set here stays in force for the
		// next add unless overwritten.
		gbc.gridwidth = 6;
		gbc.gridx = 12;
		gbc.gridy = 2;
		commArea.add(jl, gbc);
		ipIn = new JTextField(15);
		gbc.gridwidth = 9;
		gbc.gridx = 18;
		gbc.gridy = 2;
		commArea.add(ipIn, gbc);
		
		jl = new JLabel("Device Number:");
		jl.setHorizontalAlignment(JLabel.RIGHT);
		
		gbc = new GridBagConstraints();
		gbc.gridwidth = 5;
		gbc.gridx = 32;
		gbc.gridy = 2;
		commArea.add(jl, gbc);
		devIn = new JTextField(5);
		// The starting device number comes from the subclass, and connect later reads it back from
		// this field.
		devIn.setText(getDefaultDev());
		gbc.gridwidth = 3;
		gbc.gridx = 37;
		gbc.gridy = 2;
		commArea.add(devIn, gbc);

		
		// command/chat windows
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 7;
		gbc.gridy = 4;
		JLabel conversationTitle  = new JLabel("Strings");
		conversationTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(conversationTitle, gbc);
		gbc.gridwidth = 5;
		gbc.gridheight = 1;
		gbc.gridx = 29;
		gbc.gridy = 4;
		JLabel commandTitle  = new JLabel("Commands");
		commandTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(commandTitle, gbc);
		
		csb = new ClearStringsButton(14, 4, 5, commArea, aWindow, this);
		
		ccb = new ClearCommandsButton(35, 4, 5, commArea, aWindow, this);
		
		Font scrollerFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);
		
		
		
		
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1;
		
		conversationWindow = new JList();
		conversationWindow.setFont(scrollerFont);
		// Kept in a field because the display-mode radio buttons change its renderMode, and
		// addStatementToChat sets it on the list again.
		rendererer = new ChatRenderer(ChatRenderer.MIXED);
		conversationWindow.setCellRenderer(rendererer);
		
		gbc.anchor = GridBagConstraints.WEST;
		
		scroller = new JScrollPane(conversationWindow, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroller.setPreferredSize(new Dimension(380, 200));
		
		commArea.add(scroller, gbc);
		
		ImageIcon locked = createImageIcon("/com/evvato/emu/locked_15x15.PNG",
                "locked icon");
		ImageIcon unlocked = createImageIcon("/com/evvato/emu/unlocked_15x15.PNG",
                "unlocked icon");
		autoScrollStrings = new AutoScrollCtrl(locked, unlocked, true);
		
		gbc = new GridBagConstraints();
		
		
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 21;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.EAST;
		
		cmdWindow = new JList();
		cmdWindow.setFont(scrollerFont);
		
		cmdScroller = new JScrollPane(cmdWindow,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		cmdScroller.setPreferredSize(new Dimension(380, 200));
		// The command list has its own renderer, not stored anywhere, so the display-mode buttons
		// never reach it.
		cmdWindow.setCellRenderer(new ChatRenderer(ChatRenderer.MIXED_DEC));
		commArea.add(cmdScroller, gbc);
		autoScrollCmds = new AutoScrollCtrl(locked, unlocked, true);
		
		gbc = new GridBagConstraints();
		// Each lock sits beside its list's title; a click switches that list's auto-scroll.
		gbc.gridx = 13;
		gbc.gridy = 4;
		commArea.add(autoScrollStrings.getJLabel(), gbc);
		gbc.gridx = 34;
		commArea.add(autoScrollCmds.getJLabel(), gbc);
		
		// display mode
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		gbc.gridx = 4;
		gbc.gridy = 13;
		JPanel chatView = new JPanel(new FlowLayout());
		
        //Create the radio buttons.
		ButtonGroup chatViewGroup = new ButtonGroup();
        ASCIIButton = new JRadioButton("ASCII");
        ASCIIButton.setActionCommand("ASCII");
        // ASCII starts selected to match the MIXED mode the strings renderer was built with.
        ASCIIButton.setSelected(true);
        
        HexButton = new JRadioButton("Hex");
        HexButton.setActionCommand("HEX");
        
        DecButton = new JRadioButton("Decimal");
        DecButton.setActionCommand("DEC");
        
        //Group the radio buttons.
        chatViewGroup.add(ASCIIButton);
        chatViewGroup.add(HexButton);
        chatViewGroup.add(DecButton);
		
        //Register a listener for the radio buttons.
        ASCIIButton.addActionListener(this);
        HexButton.addActionListener(this);
        DecButton.addActionListener(this);
        
        //Put the radio buttons in a row in a panel.        
        chatView.add(ASCIIButton);
        chatView.add(HexButton);
        chatView.add(DecButton);
		commArea.add(chatView, gbc);
		
		sab = new SendArbitraryButton(13, 14, 5, commArea, aWindow, this);
		
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 14;
		JLabel junkTitle  = new JLabel("Arbitrary:");
		junkTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(junkTitle, gbc);
		
		arbitrarySend = new JTextField(18);
		// Starting sample in NetLinx string notation; on send it goes through
		// NXHelper.decodeNetLinxStringFormatAuto before reaching comm.
		arbitrarySend.setText("\"$41,$44,$44\"");
		arbitrarySend.addActionListener(new ArbitraryTextActionListener(this)); // send on enter
		arbitrarySend.setPreferredSize(new Dimension(200, 20));
	
		gbc.gridwidth = 10;
		gbc.gridx = 3;
		gbc.gridy = 14;
		commArea.add(arbitrarySend, gbc);
		
		
		
		
		
		//-----------------------------------------
		// The Device's Stuff
		//-----------------------------------------
		emuArea = fillEmuArea();
		emuArea.setName("Device");
		emuArea.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		emuArea.addWindowListener(this);
	
		
		
		//-----------------------------------------
		// Show the main window
		//-----------------------------------------
		aWindow.setSize(Math.max(aWindow.getWidth(), aWindow.getPreferredSize().width), aWindow.getHeight());
		aWindow.setVisible(true);
	}// end constructor


	public abstract JFrame fillEmuArea();
	
	public abstract String getDeviceName();
	
	public void connect() {
		System.out.println("Connect to " +  ipIn.getText());
		if (IPTools.ValidateIPAddress(ipIn.getText())) {
			System.out.println("ip form validated");
			// 8001 is used when the field does not parse, so text such as abc still connects as
			// device 8001 rather than stopping.
			int devReq = 8001;
			try {
			devReq = Integer.parseInt(devIn.getText());
			}
			catch (NumberFormatException nfe) {
				System.out.println("Device number not a number.");
			}
			// Only 1 to 32000 is accepted; 0 or 40000 makes the call return without connecting and
			// without any message. ip and devReq are set on comm before connect so that call uses
			// them.
			if (devReq > 0 && devReq  < 32001){
				comm.ip = ipIn.getText();
				comm.devReq = devReq;
				comm.connect();
			}
		}
		else {
			System.out.println("ip failed validation");
		}
		
	}



	@Override
	public void setConnectionFeedback(int status) {
		// CONNECTED locks the address fields and schedules one command-history refresh. Any other
		// status unlocks them, and CLOSED also disconnects.
		if (status == SocketConnection.CONNECTED){
			cb.setFeedback(true);
			ipIn.setEditable(false);
			devIn.setEditable(false);
			// A new OneShot replaces any earlier one; handleOneShot knows it by identity and then
			// refreshes the command list once.
			poke = new OneShot(1000, this);
		}
		else {
			cb.setFeedback(false);
			ipIn.setEditable(true);
			devIn.setEditable(true);
		}
		if (status == SocketConnection.CLOSED){
			disconnect();
		}
	}



	public void disconnect(){
		System.out.println("Disconnect!");
		// Guards both a torn-down emulator, where comm is null, and a repeat call, since CLOSED
		// feedback also lands here.
		if (comm != null && comm.isConnected()){
			comm.disconnect();	
		}
	}



	@Override
	public void handleRxString(String msg) {
		// add chat statement
		System.out.println("Just got this STRING from NetLinx master:" 
				+ NXHelper.renderTextAsNetLinxMixedAscii(msg, true));
		// The false flag marks an incoming statement; sendToComm passes true for outgoing ones.
		addStatementToChat(new ChatStatement(msg, false));
		
		rxIn.append(msg);
		
		// The parser gets the whole buffer, not just msg, so a message split across two receives
		// can be joined there.
		parseIncomingMessage(rxIn);
	}

	public abstract void parseIncomingMessage(StringBuffer rxIn);


	@Override
	public void handleRxCommand(String msg) {
		addStatementToCmdHistorhy(msg);
	}


	
	/**
	 * Both branches change the list on the Swing event thread with invokeLater, so received
	 * strings may be added from another thread. With auto-scroll on, the last row is scrolled into
	 * view; when the list is empty the index is -1 and nothing scrolls.
	 */
	void updateChat() {
		if (autoScrollStrings.isAuto()){
			final Runnable doChatUpdate = new Runnable() {
				public void run() {
					conversationWindow.setListData(conversation);
					conversationWindow.ensureIndexIsVisible(conversation.size() - 1);
				}
			};
			SwingUtilities.invokeLater(doChatUpdate);
		}
		else { 
			final Runnable doChatUpdate = new Runnable() {
				public void run() {
					conversationWindow.setListData(conversation);
				}
			};
			SwingUtilities.invokeLater(doChatUpdate);
			
		}
	}
	
	void addStatementToChat(ChatStatement blurb){	
		// Setting the renderer again also makes the list use its current renderMode.
		conversationWindow.setCellRenderer(rendererer);
		conversation.add(blurb);
		updateChat();
	}
	
	@Override
	public void clearChat(){
		conversation.clear();
		updateChat();
	}
		
	void updateCmdHistoryWindow(){
		// The model is set right away on the calling thread, and only the scroll is deferred; the
		// scroll target is read when the deferred task runs.
		cmdWindow.setListData(cmdHistory);
		if (autoScrollCmds.isAuto()){
			final Runnable doCmdUpdate = new Runnable() {
				public void run() {
					cmdWindow.ensureIndexIsVisible(cmdHistory.size() - 1);
				}
			};
			
			SwingUtilities.invokeLater(doCmdUpdate);
		}
	}
	
	void addStatementToCmdHistorhy(String msg){
		
		// Each command is prefixed in parentheses with the current time in the default locale's
		// medium time format, then a space, then the command text.
		String cmd ="(" + DateFormat.getTimeInstance(DateFormat.MEDIUM).format
				(new Date(System.currentTimeMillis())) +") " + msg;
		cmdHistory.add(cmd);
		
		updateCmdHistoryWindow();
	}


	@Override
	public void clearCmdHistory(){
		cmdHistory.clear();
		updateCmdHistoryWindow();
		
	}

	/**
	 * Send a String to comm and log it in the chat window
	 * @param msg
	 */
	protected void sendToComm(String msg){
		// The outgoing statement is logged even when comm is null, so the chat can show sends that
		// never left.
		addStatementToChat(new ChatStatement(msg, true));
		if (comm != null){
			comm.sendString(msg);
		}
	}
	


	/**
	 * Send a channel on or off to the master
	 * @param ch
	 */
	protected void sendCh(int ch, boolean state){
		// A convenience for callers that hold the state as a boolean: true sends on, false sends
		// off, and with no comm nothing is sent.
		if (comm != null){
			if(state ) {
				comm.on(ch);
			}
			else {
				comm.off(ch);
			}
		}
	}
	
	/**
	 * Send a true to master - like a press on the device
	 * @param ch
	 */
	protected void sendOn(int ch){
		if (comm != null){
			comm.on(ch);
		}
	}

	
	/**
	 * Send a false to the master - like a release on the device
	 * @param ch
	 */
	protected void sendOff(int ch){
		if (comm != null){
			comm.off(ch);
		}
	}

	public void setActualDevice(int dev){
		 // Writes the device number into the field that connect reads, so later connects use it.
		 devIn.setText("" + dev);
	}
	
	//--------------------------------------------------
	// Timer listener impl
	//--------------------------------------------------
	boolean firstCommandUpdate = true;
	OneShot poke, bringToFrontInhibit;

	@Override
	public void handleOneShot(OneShot os) {
		// Timers are told apart by identity; a timer that matches neither field is ignored.
		if (os == poke){
			updateCmdHistoryWindow();
		}
		else if (os == bringToFrontInhibit){
			// Clearing the field ends the inhibit window, so the next windowActivated may reorder
			// the frames again.
			bringToFrontInhibit.cancel();
			bringToFrontInhibit = null;
		}
	}
	
	//--------------------------------------------------
	// Arbitrary text impl
	//--------------------------------------------------
	
	@Override
	public void sendArbitrary(){
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(arbitrarySend.getText()));
	}

	@Override
	public void actionText(String s) {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(s));
	}
	
	//--------------------------------------------------
	// Utils
	//--------------------------------------------------
	
	/** Returns an ImageIcon, or null if the path was invalid, given app-relative path. */
    protected ImageIcon createImageIcon(String path,
                                               String description) {
        // Paths starting with / are resolved from the classpath root, not from this class's
        // package.
        URL imgURL = this.getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
	
	public abstract String getWindowName();
	
	public abstract String getDefaultDev();
	
	//--------------------------------------------------
	// Member Data
	//--------------------------------------------------
	boolean listening = true;
	JFrame aWindow;
	Container content;
	protected WDMComm comm;
	public JTextField ipIn;
	ConnectButton cb;
	ClearStringsButton csb;
	ClearCommandsButton ccb;
	SendArbitraryButton sab;
	JTextField arbitrarySend;
	JTextField devIn;
	JList conversationWindow;
	JScrollPane scroller;
	
	Vector<ChatStatement> conversation;
	public ChatRenderer rendererer;
	
	JList cmdWindow;
	JScrollPane cmdScroller;
	Vector<String> cmdHistory;
	 //Radio buttons for chat display view
	public JRadioButton ASCIIButton;
	public JRadioButton HexButton;
	public JRadioButton DecButton;
	
	public AutoScrollCtrl autoScrollStrings, autoScrollCmds;
	
	JFrame emuArea;
	JPanel commArea;
	
	//#############
	// Static instance
	//#############
	static WDMBase inst;
	
	
	

	//#############
	// actionPerformed override - reflect radio button change
	//#############
	
	/** Listens to the chat display mode radio buttons. */
    public void actionPerformed(ActionEvent e) {
    	// Any command other than HEX, ASCII or DEC is ignored.
    	String cmd = e.getActionCommand();        
        
        if (cmd.equals("HEX")){
        	// Only the strings list changes mode; the command list keeps its renderer with
        	// MIXED_DEC.
        	rendererer.renderMode = ChatRenderer.HEX;
        	updateChat();
        }
        else if (cmd.equals("ASCII")){
        	rendererer.renderMode = ChatRenderer.MIXED;
        	updateChat();
        }
	 	else if (cmd.equals("DEC")){
	 		rendererer.renderMode = ChatRenderer.DEC;
	 		updateChat();
	 	}
    }
    

	public void destroyEmu(){
		// Order matters: the connection drops before both frames are disposed, and comm is nulled
		// so the send helpers and disconnect skip it afterward.
		comm.disconnect();
		comm = null;
		aWindow.dispose();
		aWindow = null;
		emuArea.dispose();
		emuArea = null;
		
	}

	@Override
	public void windowActivated(WindowEvent e) {
		System.out.println("Window Activated");	
		
		// Raising a frame can itself fire windowActivated; while bringToFrontInhibit is set those
		// events are ignored, so the two frames don't keep bouncing each other forward.
		if (bringToFrontInhibit == null){
			// keep both windows together, with the activated one on top
			if (e.getWindow() == emuArea){
				bringToFront(aWindow);
				bringToFront(emuArea);
			}
			else if (e.getWindow() == aWindow){
				bringToFront(emuArea);
				bringToFront(aWindow);
			}
			
			bringToFrontInhibit = new OneShot(100, this);
		}
	}


	@Override
	public void windowClosed(WindowEvent e) {
		System.out.println("Window Closed");						
	}


	@Override
	public void windowClosing(WindowEvent e) {
		System.out.println("Window Closing");
		destroyEmu();
	}


	@Override
	public void windowDeactivated(WindowEvent e) {
		System.out.println("Window Deactivated");
	}


	@Override
	public void windowDeiconified(WindowEvent e) {
		System.out.println("Window De-Iconified");		
	}


	@Override
	public void windowIconified(WindowEvent e) {
		System.out.println("Window Iconified");
		// bringToFront restores a minimized frame to NORMAL, so the inhibit stops an activation
		// right after minimizing from undoing it.
		bringToFrontInhibit = new OneShot(100, this);
	}


	@Override
	public void windowOpened(WindowEvent e) {
		System.out.println("Window Opened");		
	}
	
	public void bringToFront(JFrame frame){
		// toFront does not restore a minimized frame, so its state is set back to NORMAL first.
		if (frame.getState() != Frame.NORMAL){
			frame.setState(Frame.NORMAL);
		}
		frame.toFront();
		frame.repaint();
	}
	
	public void bringAllToFront(){
		// The inhibit is set before raising, so the activations this causes don't reorder the
		// frames, and the console, raised last, ends on top.
		bringToFrontInhibit = new OneShot(100, this);
		bringToFront(emuArea);
		bringToFront(aWindow);
	}
}
