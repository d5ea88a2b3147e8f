/*
 * Builds a Swing window for a device emulator that connects through a WDMComm and shows the
 * traffic in two lists. The constructor lays out a 40-column grid with the connection fields, a
 * strings list, a commands list, display-mode radio buttons and an arbitrary-send field. It then
 * adds the subclass's own panel from fillEmuArea above that grid and shows the frame. Received
 * strings go through handleRxString into the chat list and the rxIn buffer for parsing, and
 * received commands go into a timestamped history. Subclasses supply the window name, the default
 * device number and the panel, and all three are called while the object is being constructed.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public abstract class WDMBaseOld implements WDMCommListener, OneShotListener, ActionListener, IArbitraryTextActionListenerListener, IEmuUI {

	public static void main(String arg[]) {
	}
	JPanel commArea;

	/**
	 * Field initializers run before this body, so comm and aWindow already exist here. aWindow was
	 * built with the subclass's getWindowName() before any subclass field initializer or
	 * constructor had run.
	 */
	public WDMBaseOld() {
		System.out.println("in constructor for WDMBase");
		comm.deviceName = "Some Device Emulator";
		aWindow.setBounds(50, 120, 820, 660);
		aWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		content = aWindow.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		//the communications controls, consisting of the IP box, device number, and connect, disconnect, and clear buttons.
		gbc = new GridBagConstraints();
		
		// commArea sits in row 1 of the content pane; emuArea is added later in row 0, so the
		// emulator panel appears above these controls.
		commArea = new JPanel(new GridBagLayout());
		commArea.setSize(800, 300);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 40;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		content.add(commArea, gbc);

		gbc = new GridBagConstraints();
		ImageIcon spacerImg = createImageIcon("/com/evvato/emu/spacer20px.PNG", "spacer for gridbag");
		// Forty spacer labels fill row 0, columns 0 to 39, so every later gridx and gridwidth is
		// measured in these equal columns. If the image is missing, createImageIcon returns null
		// and the labels are empty.
		for (int b = 0; b <= 39; b++) {
			gbc.gridy = 0;
			gbc.gridx = b;
			JLabel spacer = new JLabel(spacerImg);
			commArea.add(spacer, gbc);
		}

		// Row 2 is shared by the connect and disconnect buttons, the IP field and the device
		// field.
		int ipHeight = 2;
		cb = new ConnectButton(0, ipHeight, 5, commArea, aWindow, this);
		new DisconnectButton(5, ipHeight, 5, commArea, aWindow, this);



		// gbc still carries the settings from the spacer loop; it is reset only at the device
		// label.
		JLabel jl = new JLabel("NetLinx Master's IP:");
		jl.setHorizontalAlignment(SwingConstants.TRAILING);
		gbc.gridwidth = 6;
		gbc.gridx = 12;
		gbc.gridy = ipHeight;
		commArea.add(jl, gbc);

		ipIn = new JTextField(15);
		gbc.gridwidth = 9;
		gbc.gridx = 18;
		gbc.gridy = ipHeight;
		commArea.add(ipIn, gbc);

		jl = new JLabel("Device Number:");
		jl.setHorizontalAlignment(SwingConstants.TRAILING);
		gbc = new GridBagConstraints();
		gbc.gridwidth = 5;
		gbc.gridx = 32;
		gbc.gridy = ipHeight;
		commArea.add(jl, gbc);

		devIn = new JTextField(5);
		devIn.setText(getDefaultDev());
		gbc.gridwidth = 3;
		gbc.gridx = 37;
		gbc.gridy = ipHeight;
		commArea.add(devIn, gbc);



		int labelHeight = 4;
		// These constraints carry over from the device field, so each value this label needs is
		// set again.
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 7;
		gbc.gridy = labelHeight;
		JLabel conversationTitle = new JLabel("Strings");
		conversationTitle.setHorizontalAlignment(SwingConstants.CENTER);
		commArea.add(conversationTitle, gbc);

		gbc.gridwidth = 5;
		gbc.gridheight = 1;
		gbc.gridx = 29;
		gbc.gridy = labelHeight;
		JLabel commandTitle = new JLabel("Commands");
		commandTitle.setHorizontalAlignment(SwingConstants.CENTER);
		commArea.add(commandTitle, gbc);

		csb = new ClearStringsButton(14, labelHeight, 5, commArea, aWindow, this);
		ccb = new ClearCommandsButton(35, labelHeight, 5, commArea, aWindow, this);

		Font scrollerFont = new Font(Font.MONOSPACED, Font.PLAIN, 12);

		// blank placeholder row that gives the lists a default width
		byte[] spacingBytes = {32,32,32,32,32,32,32,32,32,32,
				32,32,32,32,32,32,32,32,32,32,
				32,32,32,32,32,32,32,32,32,32,
				32,32,32,32,32,32,32,32,32,32,
				32,32,32,32,32,32,32,32,32,32};
		String spacingString = new String(spacingBytes);
		String[] defaultChatDisplay = { spacingString };


		//configure the conversation list and scroller
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 5;
		// weightx stays at 1 for the command list too, so the two lists share any extra width.
		gbc.weightx = 1;
		conversationWindow = new JList<Object>(defaultChatDisplay);
		conversationWindow.setFont(scrollerFont);
		rendererer = new ChatRenderer(ChatRenderer.MIXED);
		conversationWindow.setCellRenderer(rendererer);
		gbc.anchor = GridBagConstraints.WEST;
		scroller = new JScrollPane(conversationWindow, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroller.setPreferredSize(new Dimension(380, 200));
		commArea.add(scroller, gbc);


		//configure the command list and scroller
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 21;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.EAST;
		String[] defaultCmdDisplay = { spacingString };
		cmdWindow = new JList<Object>(defaultCmdDisplay);
		cmdWindow.setFont(scrollerFont);
		cmdScroller = new JScrollPane(cmdWindow, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		cmdScroller.setPreferredSize(new Dimension(380, 200));
		commArea.add(cmdScroller, gbc);





		//add a panel for the ASCII/DEC/HEX selectors
		gbc = new GridBagConstraints();
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		gbc.gridx = 4;
		gbc.gridy = 13;
		JPanel chatView = new JPanel(new FlowLayout());

		ButtonGroup chatViewGroup = new ButtonGroup();
		JRadioButton ASCIIButton = new JRadioButton("ASCII");
		ASCIIButton.setActionCommand("ASCII");
		ASCIIButton.setSelected(true);
		JRadioButton HexButton = new JRadioButton("Hex");
		HexButton.setActionCommand("HEX");
		JRadioButton DecButton = new JRadioButton("Decimal");
		DecButton.setActionCommand("DEC");
		chatViewGroup.add(ASCIIButton);
		chatViewGroup.add(HexButton);
		chatViewGroup.add(DecButton);
		
		ASCIIButton.addActionListener(this);
		HexButton.addActionListener(this);
		DecButton.addActionListener(this);

		chatView.add(ASCIIButton);
		chatView.add(HexButton);
		chatView.add(DecButton);
		commArea.add(chatView,gbc);


		// add send arbitraty button
		sab = new SendArbitraryButton(13, 14, 5, commArea, aWindow, this);

		//add arbitrary string area
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 14;
		JLabel junkTitle = new JLabel("Arbitrary:");
		junkTitle.setHorizontalAlignment(SwingConstants.CENTER);
		commArea.add(junkTitle, gbc);

		arbitrarySend = new JTextField(18);
		// The default text uses the format that NXHelper.decodeNetLinxStringFormatAuto reads, the
		// same decoder used by sendArbitrary and actionText.
		arbitrarySend.setText("\"$41,$44,$44\"");
		// ArbitraryTextActionListener is given this object as its
		// IArbitraryTextActionListenerListener.
		arbitrarySend.addActionListener(new ArbitraryTextActionListener(this));
		arbitrarySend.setPreferredSize(new Dimension(200, 20));

		gbc.gridwidth = 10;
		gbc.gridx = 3;
		gbc.gridy = 14;
		commArea.add(arbitrarySend,gbc);



		emuArea = fillEmuArea();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 13;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1;
		content.add(emuArea, gbc);

		// The frame is shown only after every component, including the subclass panel, has been
		// added.
		aWindow.setVisible(true);
	}
	
	abstract public JPanel fillEmuArea();
	
	/**
	 * comm is created during field initialization, before the constructor body sets deviceName on
	 * it.
	 */
	protected WDMComm comm = new WDMComm(this);
	JTextField ipIn;
	ConnectButton cb;
	ClearStringsButton csb;
	ClearCommandsButton ccb;
	SendArbitraryButton sab;
	JTextField arbitrarySend;
	JTextField devIn;
	JList conversationWindow;
	JScrollPane scroller;
	/**
	 * The chat list is handed this Vector directly through setListData, so a change only shows
	 * after updateChat runs.
	 */
	Vector<ChatStatement> conversation = new Vector<ChatStatement>();
	ChatRenderer rendererer;
	JList cmdWindow;
	JScrollPane cmdScroller;
	Vector<String> cmdHistory = new Vector<String>();
	JPanel emuArea; //this is the area where the specific emulator may draw whatever it wants.
	boolean firstCommandUpdate = true;

	/**
	 * The address must pass IPTools validation, and the device number must be 1 to 32000. Text
	 * that does not parse falls back to 8001, so "abc" connects as device 8001. Input of "0" or
	 * "32001" gives up without a message.
	 */
	public void connect() {
		System.out.println("Connect to " + ipIn.getText());
		if (IPTools.ValidateIPAddress(ipIn.getText())) {
			System.out.println("ip form validated");
			int devReq = 8001;
			try {
				devReq = Integer.parseInt(devIn.getText());
			} catch (NumberFormatException nfe) {
				System.out.println("Device number not a number.");
			}
			if (devReq > 0 && devReq < 32001) {
				comm.ip = ipIn.getText();
				comm.devReq = devReq;
				comm.connect();
			}
	
		}
		else 
			System.out.println("ip failed validation");
	}
	

	/**
	 * CONNECTED locks the address fields; every other status unlocks them, and CLOSED also
	 * disconnects.
	 */
	public void setConnectionFeedback(int status) {
		// Only CONNECTED locks both address fields and creates the OneShot, whose handleOneShot
		// callback refreshes the command list.
		if (status == SocketConnection.CONNECTED) {
			cb.setFeedback(true);
			ipIn.setEditable(false);
			devIn.setEditable(false);
			poke = new OneShot(1000, this);
		}
		else {
			cb.setFeedback(false);
			ipIn.setEditable(true);
			devIn.setEditable(true);
		}

		// A CLOSED status has already passed through the else branch above before this disconnect.
		if (status == SocketConnection.CLOSED) {
			disconnect();
		}
	}

	public void disconnect() {
		System.out.println("Disconnect!");
		// The isConnected check means calling this when already disconnected, for example from a
		// CLOSED status, does nothing.
		if (comm != null && comm.isConnected())
			comm.disconnect();
	}

	/**
	 * rxIn keeps received text across calls; whatever parseIncomingMessage leaves in it stays
	 * there for the next call.
	 */
	public void handleRxString(String msg) {
		System.out.println("Just got this STRING from NetLinx master:" + msg);
		addStatementToChat(new ChatStatement(msg, false));
		rxIn.append(msg);
		parseIncomingMessage(rxIn);
	}

	public void handleRxCommand(String msg) {
		addStatementToCmdHistorhy(msg);
	}

	/** Refreshes the chat list on the event dispatch thread and scrolls to the last entry.
	 */
	void updateChat() {
		// The list update and scroll run later on the event dispatch thread. Scrolling to size-1
		// brings the newest entry into view.
		Runnable doChatUpdate = new Runnable() {
			public void run() {
				conversationWindow.setListData(conversation);
				conversationWindow.ensureIndexIsVisible(conversation.size() - 1);
			}
		};
		SwingUtilities.invokeLater(doChatUpdate);
	}

	void addStatementToChat(ChatStatement blurb){
		// The renderer is set again on every add, so new entries are drawn in the mode chosen by
		// the radio buttons.
		conversationWindow.setCellRenderer(rendererer);
		conversation.add(blurb);
		updateChat();
	}

	public void clearChat() {
		conversation.clear();
		updateChat();
	}

	/**
	 * The list data is set on the calling thread; only the scroll to the last entry is deferred
	 * with invokeLater.
	 */
	void updateCmdHistoryWindow() {
		cmdWindow.setListData(cmdHistory);
		Runnable doCmdUpdate = new Runnable() {
			public void run() {
				cmdWindow.ensureIndexIsVisible(cmdHistory.size()-1);
			}
		};
		SwingUtilities.invokeLater(doCmdUpdate);
	}

	void addStatementToCmdHistorhy(String msg) {
		// Each entry is prefixed with the current time in the locale's medium time format, in
		// parentheses, followed by a space and the message.
		String cmd = "(" + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(System.currentTimeMillis()))+ ") " + msg;
		cmdHistory.add(cmd);
		updateCmdHistoryWindow();
	}

	public void clearCmdHistory() {
		cmdHistory.clear();
		updateCmdHistoryWindow();
	}
	
	/**
	 * The text is added to the chat as sent (flag true, where received text uses false) before it
	 * goes to comm.
	 */
	protected void sendToComm(String msg) {
		addStatementToChat(new ChatStatement(msg,true)); 
		comm.sendString(msg); 
	}




	// no parsing is done in this base class
	private void parseIncomingMessage(StringBuffer in) {
	}
	
	public void setActualDevice(int dev) {
		this.devIn.setText("" + dev);
	}

	public abstract String getWindowName();

	/**
	 * Received text accumulates in rxIn, with an initial capacity of 100 characters.
	 */
	StringBuffer rxIn = new StringBuffer(100);
	boolean listening = true;
	/**
	 * This initializer calls the abstract getWindowName before any subclass field has been
	 * initialized.
	 */
	JFrame aWindow = new JFrame(getWindowName());
	Container content;
	
	OneShot poke;
	@Override
	public void handleOneShot(OneShot os) {
		updateCmdHistoryWindow();
		
	}


	/**
	 * Sends the text field's contents, where actionText sends the string it is handed; both decode
	 * the text and then go through sendToComm.
	 */
	public void sendArbitrary() {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(arbitrarySend.getText()));
	}

	public abstract String getDefaultDev();
	
	@Override
	public void actionText(String s) {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(s));
	}

	


	protected ImageIcon createImageIcon(String path, String description) {
		// The path starts with "/", so it is resolved from the classpath root rather than this
		// class's package. A missing resource returns null after a message to stderr.
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
	
	static WDMBaseOld inst;

	@Override
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		// These strings must match the action commands set on the radio buttons; the renderer
		// starts at MIXED to match the preselected ASCII button.
		if (cmd.equals("HEX")) {
			rendererer.renderMode = ChatRenderer.HEX;
			updateChat();
		}
		else if (cmd.equals("ASCII")) {
			rendererer.renderMode = ChatRenderer.MIXED;
			updateChat();
		}
		else if (cmd.equals("DEC")) {
			rendererer.renderMode = ChatRenderer.DEC;
			updateChat();
		}		
	}

	
	

}
