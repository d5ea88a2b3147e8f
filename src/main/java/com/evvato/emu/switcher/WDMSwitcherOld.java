/*
 * Emulates a 12-input by 4-output video switcher in a Swing window that a NetLinx master can drive
 * over a WDMComm link. Incoming strings are buffered and parsed as "input*output" requests ending
 * in "T". Valid requests go through setCrosspoint, which updates the button feedback and echoes
 * the route back to the master. Invalid requests are answered with the request plus "X". Every
 * string sent or received is shown in a chat list whose rendering is chosen by radio buttons.
 * Commands from the master get a timestamp and go into a separate history list.
 */
package com.evvato.emu.switcher;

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
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class WDMSwitcherOld implements WDMCommListener, OneShotListener, ActionListener, IArbitraryTextActionListenerListener, IEmuUI{

	/**
	 * Inputs count from 0 and outputs from 1, so each output row holds NUMBER_OF_INPUTS+1 buttons.
	 */
	final static int NUMBER_OF_INPUTS = 12, NUMBER_OF_OUTPUTS = 4;
	
	public static void main(String args[]) {
		inst = new WDMSwitcherOld();
	}
	
	public WDMSwitcherOld() {
		System.out.println("in constructor for WDMSwitcher");
		comm.deviceName = "Switcher Emulator";
		aWindow.setBounds(50, 120, 840, 400);
		aWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);		
		content= aWindow.getContentPane();
		content.setLayout(new GridBagLayout());
		// Placeholder at index 0, so the row for output o sits at outputs.elementAt(o); it must be
		// added before the loop below.
		outputs.add(new Vector());
		
		cb = new ConnectButton(0,0,2, content, aWindow, this);
		new DisconnectButton(2,0,2, content, aWindow, this);
		
		JLabel jl = new JLabel("NetLinx Master's IP:");
		jl.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.gridx = 4;
		gbc.gridy = 0;

		content.add(jl, gbc);

		
		ipIn = new JTextField(15);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.gridx = 7;
		gbc.gridy = 0;

		content.add(ipIn, gbc);
		jl = new JLabel("Device Number:"); 
		jl.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridx = 10;
		gbc.gridy = 0;
		content.add(jl, gbc);
		devIn = new JTextField(5); devIn.setText("8001");
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.gridx = 12;
		gbc.gridy = 0;
		content.add(devIn, gbc);
		
		// Each pass builds a fresh vector for output o and fills it with buttons for inputs 0
		// through 12 (13 entries), so the button's index in the vector equals its input number.
		for(int o = 1;o <= NUMBER_OF_OUTPUTS; o++) {
			inputButtons = new Vector<ButtonMaker>();
			for(int i = 0; i <= NUMBER_OF_INPUTS; i++){
				inputButtons.add(new ButtonMaker(i,o,content, aWindow, this));
			}
			outputs.add(inputButtons);
		}
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.gridx = 2;
		// Rows up to NUMBER_OF_OUTPUTS hold the header and the crosspoint grid, so the rest of the
		// layout is placed relative to that count.
		gbc.gridy = NUMBER_OF_OUTPUTS +1;

		JLabel conversationTitle = new JLabel("Strings");
		conversationTitle.setHorizontalAlignment(SwingConstants.CENTER);
		content.add(conversationTitle, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.gridx = 6;
		gbc.gridy = 3+ NUMBER_OF_OUTPUTS;
		JLabel bogusTitle = new JLabel("Bogus:");
		bogusTitle.setHorizontalAlignment(SwingConstants.CENTER);
		content.add(bogusTitle, gbc);
		
		csb = new ClearStringsButton(5, NUMBER_OF_OUTPUTS + 1, 1, content, aWindow, this);
		ccb = new ClearCommandsButton(12, NUMBER_OF_OUTPUTS + 1, 1, content, aWindow, this);

		sbsb = new SendBadSwitchButton(6, NUMBER_OF_OUTPUTS+4, content, aWindow, this);
		sjb = new SendJunkButton(6, NUMBER_OF_OUTPUTS+5, content, aWindow, this);
		sab = new SendArbitraryButton(6, NUMBER_OF_OUTPUTS+8,2, content, aWindow, this);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.gridx = 6;
		gbc.gridy = NUMBER_OF_OUTPUTS+6;
		JLabel junkTitle = new JLabel("Arbitrary:");
		junkTitle.setHorizontalAlignment(SwingConstants.CENTER);
		content.add(junkTitle, gbc);
		
		arbitrarySend = new JTextField(8);
		arbitrarySend.setText("2*4X");
		arbitrarySend.addActionListener(new ArbitraryTextActionListener(this));
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gbc.gridx = 6;
		gbc.gridy = NUMBER_OF_OUTPUTS+7; 
		content.add(arbitrarySend, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 9;
		gbc.gridy = NUMBER_OF_OUTPUTS+1;

		JLabel commandTitle = new JLabel("Commands");
		commandTitle.setHorizontalAlignment(SwingConstants.CENTER);
		content.add(commandTitle, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 6;
		gbc.gridheight = 10;
		gbc.gridx = 0;
		gbc.gridy = NUMBER_OF_OUTPUTS+2;

		conversationWindow = new JList(conversation);
		// MIXED is the mode paired with the "ASCII" radio button in actionPerformed.
		rendererer = new ChatRenderer(ChatRenderer.MIXED); //this will change based on radio button listener
		conversationWindow.setCellRenderer(rendererer);
		scroller = new JScrollPane(conversationWindow, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		content.add(scroller, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 5;
		gbc.gridheight = 10;
		gbc.gridx = 8;
		gbc.gridy = NUMBER_OF_OUTPUTS+2;
		
		
		String[] defaultCmdDisplay = {"No Commands sent yet..."};
		cmdWindow = new JList(defaultCmdDisplay);
		cmdScroller = new JScrollPane(cmdWindow, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		content.add(cmdScroller, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 6;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = NUMBER_OF_OUTPUTS+12;
		
		JPanel chatView = new JPanel(new FlowLayout());
		ButtonGroup chatViewGroup = new ButtonGroup();
		//Create the radio buttons.
		JRadioButton ASCIIButton = new JRadioButton("ASCII");
		ASCIIButton.setActionCommand("ASCII");
		ASCIIButton.setSelected(true);
		JRadioButton HexButton = new JRadioButton("Hex");
		HexButton.setActionCommand("HEX");
		JRadioButton DecButton = new JRadioButton("Decimal");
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
		
		content.add(chatView, gbc);

		
		
		
		
		// Widens the frame to its preferred width if the grid needs more than the 840 pixels set
		// above, but keeps the height as set.
		aWindow.setSize(Math.max(aWindow.getWidth(), aWindow.getPreferredSize().width), aWindow.getHeight());
		aWindow.setVisible(true);
		
		
	} // end of constructor 
	
	/**
	 * Records the route, then lights only the button whose index equals input in that output's
	 * row. If the link is up it also reports the route: setCrosspoint(3,2) sends "OUT2IN3T". The
	 * output must be 1 to 4, because matrix and outputs are indexed directly by it.
	 */
	public void setCrosspoint(int input, int output) {
		System.out.println("matrix["+output+"]="+input);
		matrix[output] = input;
		inputButtons = outputs.elementAt(output);
		for(int i = 0; i<= inputButtons.size()-1; i++){
			inputButtons.elementAt(i).setFeedback(i==input);
		}

		if(comm.isConnected()) {
			sendToComm("OUT"+output+"IN"+input+"T");
		}

	}

	/**
	 * Nothing happens unless the IP text passes validation. A device number that does not parse
	 * falls back to 8001. Any value outside 1..32000 silently skips the connect.
	 */
	public void connect() {
		System.out.println("Connect to " + ipIn.getText());
		if(IPTools.ValidateIPAddress(ipIn.getText())) { // Check the form of the IP
			System.out.println("ip form validated");
			int devReq = 8001;
			try {
				devReq = Integer.parseInt(devIn.getText());
			} catch(NumberFormatException nfe) {
				System.out.println("Device number not a number.");
			}
			if(devReq > 0 && devReq < 32001) {
				comm.ip = ipIn.getText();
				comm.devReq = devReq;
				comm.connect();
			}
		}else {
			System.out.println("ip failed validation");			
		}
	}

	/**
	 * On CONNECTED, the IP and device fields are locked and a 1000 ms OneShot is started, which
	 * later calls handleOneShot.
	 */
	public void setConnectionFeedback(int status) {
		if(status == SocketConnection.CONNECTED){
			cb.setFeedback(true);
			ipIn.setEditable(false);
			devIn.setEditable(false);
			poke = new OneShot(1000,this);
		} else{
			cb.setFeedback(false);
			ipIn.setEditable(true);
			devIn.setEditable(true);				
		}
		
		// CLOSED reaches here after the fields are unlocked, then also tears the connection
		// down.
		if(status == SocketConnection.CLOSED) {
			disconnect();
		}

	}

	public void disconnect() {
		System.out.println("Disconnect!");
		// The null check lets disconnect be called at any time, including from
		// setConnectionFeedback on CLOSED.
		if(comm != null) {
			if(comm.isConnected()) comm.disconnect();
		}
	}

	/**
	 * Data is appended to rxIn before parsing, so a request split across several reads waits there
	 * until its "T" arrives.
	 */
	public void handleRxString(String msg) {
		System.out.println("Just got this STRING from NetLinx master:" + msg);
		addStatementToChat(new ChatStatement(msg,false));
		rxIn.append(msg);
		parseIncomingMessage(rxIn);
	}

	public void handleRxCommand(String msg) {
		addStatementToCmdHistorhy(msg);
	}
	
	// End of WDMCommListener Interface //
	

  ////////////////////////////////////////////////////////
 // String Chat View and Conversation History Elements //
////////////////////////////////////////////////////////

	void updateChat(){
		Runnable doChatUpdate = new Runnable() {
			public void run() {
				conversationWindow.setListData(conversation);//update view
				conversationWindow.ensureIndexIsVisible(conversation.size()-1);  //scroll down		
			}
		};
		SwingUtilities.invokeLater(doChatUpdate);
	}
	
	void addStatementToChat(ChatStatement blurb){
		conversation.add(blurb);
		updateChat();
	}

	public void clearChat() {
		conversation.clear();
		updateChat();
	}
	
	/**
	 * Unlike updateChat, the list data is set on the calling thread and only the scroll is
	 * deferred.
	 */
	void updateCmdHistoryWindow(){
		cmdWindow.setListData(cmdHistory);//update View
		Runnable doCmdUpdate = new Runnable() {
			public void run() {
				cmdWindow.ensureIndexIsVisible(cmdHistory.size()-1);  //scroll down
			}
		};
		SwingUtilities.invokeLater(doCmdUpdate);
	}
	
	void addStatementToCmdHistorhy(String msg){
		
		// The time is formatted with the default locale's medium time style, giving "(<time>)
		// msg".
		String cmd = "("+
					DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())) 
					+ ") " + msg;
		cmdHistory.add(cmd);
		updateCmdHistoryWindow();
	}
	
	public void clearCmdHistory() {
		cmdHistory.clear();
		updateCmdHistoryWindow();
	}
	
	/**
	 * The statement is flagged true, while handleRxString uses false for received data, so the
	 * chat can tell the two directions apart. The line is added to the chat before the send is
	 * attempted.
	 */
	void sendToComm(String msg) {
		addStatementToChat(new ChatStatement(msg,true));		
		comm.sendString(msg);
	}
	
    ////////////////////////////
   // End of Chat View Code
  ////////////////////////////
	
	private void parseIncomingMessage(StringBuffer in){
		System.out.println("in parse");
		int inputToSend, outputToRoute;

		while(in.indexOf("T")>=0){
			StringBuffer cmd = NXHelper.REMOVE_STRING(in, "T");
			cmd.deleteCharAt(cmd.length()-1);
			String originalMessage = cmd.toString();
			// look for input column output row
			try {
				StringBuffer inputSB = NXHelper.REMOVE_STRING(cmd, "*");
				inputSB.deleteCharAt(inputSB.length()-1);
				inputToSend = Integer.parseInt(inputSB.toString());
			}catch(Exception e) {
				inputToSend = -1;
				sendToComm(originalMessage+"X");					
			}
			if(inputToSend >= 0) {
				try {
					outputToRoute = Integer.parseInt(cmd.toString());
				}catch(NumberFormatException nfe){
					sendToComm(originalMessage+"X");					
					// Skips to the next buffered request, because inputToSend is already set and
					// the checks below would use an unset output.
					continue;
				}
				// Input 0 is accepted, but output 0 is not, since row 0 of outputs is only a
				// placeholder.
				if(outputToRoute >= 1){ 
					if(inputToSend <= NUMBER_OF_INPUTS && outputToRoute <= NUMBER_OF_OUTPUTS) {
						setCrosspoint(inputToSend,outputToRoute);
					}
					else {
						sendToComm(originalMessage+"X");
					}
				}else{
					sendToComm(originalMessage+"X");						
				}
			}
		}
	}



	
	/**
	 * Switching the render mode redraws existing chat lines too.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		// Each branch calls updateChat, because the renderer only takes effect when the list is
		// redrawn.
		if(cmd.equals("HEX")){
			rendererer.renderMode = ChatRenderer.HEX;
			updateChat();
		} else if(cmd.equals("ASCII")){
			rendererer.renderMode = ChatRenderer.MIXED;
			updateChat();
		} else if(cmd.equals("DEC")){
			rendererer.renderMode = ChatRenderer.DEC;
			updateChat();
		} 

		
	}

	public void setActualDevice(int dev) {
		// The device number is updated from the link, so the field shows the number actually in
		// use rather than the one typed.
		devIn.setText(""+dev);		
	}

	/**
	 * Runs once, 1000 ms after the link comes up, to redraw the command history.
	 */
	public void handleOneShot(OneShot os) {
		updateCmdHistoryWindow();	// just to make sure that we have after the connection	
	}
	public void sendJunk() {
		// Fixed string with no "*" and no valid number, used to test the master's error handling.
		sendToComm("1blah2X");
	}
	public void sendBadSwitch() {
		// Looks like a valid request but carries the error suffix "X" in place of "T".
		sendToComm("1*3X");
	}
	public void sendArbitrary() {
		// The text from the field is passed through NXHelper's NetLinx string decoding before it
		// is sent.
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(arbitrarySend.getText()));
	}


	/**
	 * Called through the arbitrary-text listener interface; the string is decoded the same way as
	 * in sendArbitrary.
	 */
	public void actionText(String s) {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(s));
	}

	public void handleLevelEvent(int level, int value) {
	}

	public void handleButtonEvent(int ch, boolean state) {
	}

	public void handleChannelEvent(int ch, boolean state) {
	}


	
	/**
	 * Holds received text across calls until parseIncomingMessage removes each complete request.
	 */
	StringBuffer rxIn = new StringBuffer(100);
	boolean listening = true;

	int input = 1;
	/**
	 * Five slots so that outputs 1 to 4 can be used as direct indexes; slot 0 is not written by
	 * parsed requests.
	 */
	int[] matrix = new int[5];	

	JFrame aWindow = new JFrame("Cheapy "+WDMSwitcherOld.NUMBER_OF_INPUTS+"x"+WDMSwitcherOld.NUMBER_OF_OUTPUTS+ " Switcher");
	Container content;
	
	Vector<Vector> outputs = new Vector<Vector>(); // start at 1.

	/**
	 * Used as a loop variable by the constructor and setCrosspoint, so it holds whichever row was
	 * last touched.
	 */
	Vector<ButtonMaker> inputButtons = new Vector<ButtonMaker>();
	
	WDMComm comm = new WDMComm(this);
	JTextField ipIn;
	ConnectButton cb;
	ClearStringsButton csb;
	ClearCommandsButton ccb;

	SendBadSwitchButton sbsb;
	SendJunkButton sjb;
	SendArbitraryButton sab;
	JTextField arbitrarySend;
	
	
	JTextField devIn;

	JList conversationWindow;
	JScrollPane scroller;
	Vector<ChatStatement> conversation = new Vector<ChatStatement>();
	/**
	 * ChatRenderer(MIXED) at construction matches the ASCII radio button being selected by default.
	 */
	ChatRenderer rendererer; // Not final, not static so we can change the display as we need to
	
	JList cmdWindow;
	JScrollPane cmdScroller;
	Vector<String> cmdHistory = new Vector<String>();

	boolean firstCommandUpdate = true;
		
	OneShot poke;
	static WDMSwitcherOld inst;
}
