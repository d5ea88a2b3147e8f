/*
 * Abstract base for a device emulator that exchanges strings and commands with a NetLinx master
 * through a PSRComm. It builds a console window with a strings list, a timestamped command list,
 * render-mode radio buttons and an arbitrary-send field. The subclass builds the device window in
 * fillEmuArea and interprets received strings in parseIncomingMessage. PSRComm calls back into
 * handleRxString and handleRxCommand, and outgoing text goes through sendToComm. Window listeners
 * keep the console and device window raised together, with a OneShot holding off repeated raising,
 * and destroyEmu disposes both windows and disconnects.
 */
package com.evvato.emu;

import com.evvato.PSRComm.PSRComm;
import com.evvato.PSRComm.PSRCommListener;
import com.evvato.emuUI.ArbitraryTextActionListener;
import com.evvato.emuUI.ChatRenderer;
import com.evvato.emuUI.ChatStatement;
import com.evvato.emuUI.ClearCommandsButton;
import com.evvato.emuUI.ClearStringsButton;
import com.evvato.emuUI.ConnectButton;
import com.evvato.emuUI.IArbitraryTextActionListenerListener;
import com.evvato.emuUI.IEmuUI;
import com.evvato.emuUI.SendArbitraryButton;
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

public abstract class PSRBase implements PSRCommListener, OneShotListener, ActionListener, IArbitraryTextActionListenerListener, IEmuUI, WindowListener{
	public static void main(String[] args) {
	}

	/**
	 * getWindowName and fillEmuArea are subclass overrides called from this constructor, so they
	 * run before the subclass's own field initializers and constructor body.
	 */
	public PSRBase() {
		System.out.println("in constructor for PSRBase");
		String[] defaultCmdDisplay = { "" };
		cmdWindow = new JList(defaultCmdDisplay);

		aWindow = new JFrame(getWindowName());

		comm = new PSRComm(this);

		conversation = new Vector<ChatStatement>();
		cmdHistory = new Vector<String>();

		aWindow.setBounds(50, 450, 820, 350);
		// Closing the console does not dispose it automatically; windowClosing instead calls
		// destroyEmu, which disposes both windows and disconnects.
		aWindow.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		aWindow.setName("Console");
		aWindow.addWindowListener(this);
		content = aWindow.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		/** PANE 1 - good ol' client stuff **/
		gbc = new GridBagConstraints();
		commArea = new JPanel(new GridBagLayout());
		commArea.setSize(800, 300);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 40;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		// 0,0 is top left (rather than low left or something perspective
		// apocalypse)
		gbc.weighty = 1f;
		content.add(commArea, gbc);

		gbc = new GridBagConstraints();
		// The spacer image is placed once in each of the 40 columns of row 0 so that every column
		// has a width. This lets the gridx and gridwidth values below address fixed positions. If
		// the resource is missing, the icon is null.
		ImageIcon spacerImg = createImageIcon("/com/evvato/emu/spacer20px.PNG",
				"spacer for gridbag");
		/* Cell masking */

		for (int b = 0; b <= 39; b++) {
			gbc.gridy = 0;
			gbc.gridx = b;
			JLabel spacer = new JLabel(spacerImg);
			commArea.add(spacer, gbc);
		}
		// box labels on top rom'd strings and debug
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 7;
		gbc.gridy = 4;
		JLabel conversationTitle = new JLabel("Strings");
		conversationTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(conversationTitle, gbc);

		gbc.gridwidth = 5;
		gbc.gridheight = 1;
		gbc.gridx = 29;
		gbc.gridy = 4;
		JLabel debugTitle = new JLabel("Debug");
		debugTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(debugTitle, gbc);

		// Buttons for clear strings and debug
		csb = new ClearStringsButton(14, 4, 5, commArea, aWindow, this);
		ccb = new ClearCommandsButton(35, 4, 5, commArea, aWindow, this);

		// Connection counter up top
		connectionCounter = new JLabel("There are no clients connected");
		gbc.gridwidth = 15;
		gbc.gridheight = 1;
		gbc.gridx = 1;
		gbc.gridy = 3;
		commArea.add(connectionCounter, gbc);

		// Create font that displays multipe spaces in all chat windows
		Font scrollerFont = new Font("Monospaced", Font.PLAIN, 12);

		// RenderedSys.out JLists for strings
		String[] defaultChatDisplay = { "" };
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1f;
		conversationWindow = new JList(defaultChatDisplay);
		conversationWindow.setFont(scrollerFont);
		// MIXED matches the ASCII button selected below.
		rendererer = new ChatRenderer(ChatRenderer.MIXED);
		conversationWindow.setCellRenderer(rendererer);
		gbc.anchor = GridBagConstraints.WEST;
		scroller = new JScrollPane(conversationWindow, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroller.setPreferredSize(new Dimension(380, 200));

		commArea.add(scroller, gbc);
		// rendered debug JLists
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 19;
		gbc.gridheight = 1;
		gbc.gridx = 21;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.EAST;
		cmdWindow.setFont(scrollerFont);

		cmdScroller = new JScrollPane(cmdWindow, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		cmdScroller.setPreferredSize(new Dimension(380, 200));
		commArea.add(cmdScroller, gbc);

		/* Render mode buttons for chat window */
		gbc = new GridBagConstraints();
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		gbc.gridx = 4;
		gbc.gridy = 13;
		JPanel chatView = new JPanel(new FlowLayout());
		ButtonGroup chatViewGroup = new ButtonGroup();
		ASCIIButton = new JRadioButton("ASCII");
		ASCIIButton.setActionCommand("ASCII");
		ASCIIButton.setSelected(true);
		HexButton = new JRadioButton("Hex");
		HexButton.setActionCommand("HEX");
		DecButton = new JRadioButton("Decimal");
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
		commArea.add(chatView, gbc);

		// Last rom stuff
		/*** Send Stuff for arbitrary strings */
		sab = new SendArbitraryButton(13, 14, 5, commArea, aWindow, this);
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 14;
		JLabel junkTitle = new JLabel("Arbitrary:");
		junkTitle.setHorizontalAlignment(JLabel.CENTER);
		commArea.add(junkTitle, gbc);
		arbitrarySend = new JTextField(18);
		arbitrarySend.setText("\"$41,$44,$44\"");
		arbitrarySend
		.addActionListener(new ArbitraryTextActionListener(this));
		arbitrarySend.setPreferredSize(new Dimension(200, 20));

		gbc.gridwidth = 10;
		gbc.gridx = 3;
		gbc.gridy = 14;
		commArea.add(arbitrarySend, gbc);

		emuArea = fillEmuArea();
		emuArea.setName("Device");
		emuArea.addWindowListener(this);
		// Widens the console to its preferred width when that exceeds 820, keeps the 350 height
		// set earlier, and only then shows it.
		aWindow.setSize(Math.max(aWindow.getWidth(), aWindow.getPreferredSize().width), aWindow.getHeight());
		aWindow.setVisible(true);
	}

	public abstract JFrame fillEmuArea();

	/**
	 * Picks singular or plural wording: 1 gives "there is 1 client connected", while 0 gives
	 * "there are 0 clients connected" and 3 gives "there are 3 clients connected".
	 */
	public void setConnectionFeedback(int numCliets) {
		if (numCliets != 1)
			connectionCounter
					.setText("there are " + numCliets + " clients connected");
		else
			connectionCounter.setText("there is 1 client connected");
	}

	/**
	 * Each received string is added to the strings list before the subclass's parseIncomingMessage
	 * sees it. It uses ChatStatement flag false here, where sendToComm passes true.
	 */
	public void handleRxString(String msg) {
		System.out
				.println("Just got this STRING from NetLinx master:" + msg);
		addStatementToChat(new ChatStatement(msg, false));
		parseIncomingMessage(msg);
	}

	public void handleRxCommand(String msg) {
		addStatementToCmdHistorhy(msg);
	}

	/**
	 * Both the list refresh and the scroll to the newest entry run later on the Swing event thread
	 * via invokeLater. The list is handed the shared conversation Vector itself.
	 */
	void updateChat() {
		Runnable doChatUpdate = new Runnable() {

			public void run() {
				conversationWindow.setListData(conversation);
				conversationWindow.ensureIndexIsVisible(conversation
						.size() - 1);
			}
		};
		SwingUtilities.invokeLater(doChatUpdate);
	}

	/**
	 * Re-applies the renderer before appending and then refreshes. Entries are only appended here
	 * or removed all at once by clearChat, so the newest entry is last and gets scrolled into
	 * view.
	 */
	void addStatementToChat(ChatStatement blurb) {
		conversationWindow.setCellRenderer(rendererer);
		conversation.add(blurb);
		updateChat();
	}

	public void clearChat() {
		conversation.clear();
		updateChat();
	}

	/**
	 * Unlike updateChat, setListData runs on the calling thread, and only the scroll to the newest
	 * entry is deferred to the event thread.
	 */
	void updateCmdHistoryWindow() {
		if (cmdWindow == null) {
			System.out.println("objects:cmdWindow==" + cmdWindow
					+ " cmdHistory==" + cmdHistory);
		}
		cmdWindow.setListData(cmdHistory);

		Runnable doCmdUpdate = new Runnable() {
			public void run() {
				cmdWindow.ensureIndexIsVisible(cmdHistory.size() - 1);
			}
		};
		SwingUtilities.invokeLater(doCmdUpdate);
	}

	/**
	 * Prefixes each command with the local time in the medium time format, so a command X becomes
	 * "(<time>) X", then appends it and refreshes the list.
	 */
	void addStatementToCmdHistorhy(String msg) {
		String cmd = "("
				+ DateFormat.getTimeInstance(DateFormat.MEDIUM).format(
						new Date(System.currentTimeMillis())) + ") ";
		cmd += msg;
		cmdHistory.add(cmd);
		updateCmdHistoryWindow();
	}

	public void clearCmdHistory() {
		cmdHistory.clear();
		updateCmdHistoryWindow();
	}

	/**
	 * The outgoing text is always added to the strings list. It is transmitted only while comm is
	 * non-null, and comm is null after destroyEmu.
	 */
	protected void sendToComm(String msg) {
		addStatementToChat(new ChatStatement(msg, true));
		if(comm!=null){
			comm.sendString(msg);
		}
	}

	public abstract void parseIncomingMessage(String msg);
	
	public void setActualDevice(int dev) {
		devIn.setText(dev+"");
	}

	boolean listening = true;
	JFrame aWindow;
	Container content;
	protected PSRComm comm;
	JTextField ipIn;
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
	public JRadioButton ASCIIButton;
	public JRadioButton HexButton;
	public JRadioButton DecButton;
	JLabel connectionCounter;
	/**
	 * Non-null while raising is held off; windowActivated raises windows only when this field is
	 * null.
	 */
	OneShot bringToFrontInhibit;
	JFrame emuArea;
	JPanel commArea;
	boolean firstCommandUpdate = true;

	/**
	 * When poke fires, the command list is refreshed. When bringToFrontInhibit fires, it is
	 * cancelled and cleared, which lets the next window activation raise both windows again. Any
	 * other OneShot is ignored.
	 */
	public void handleOneShot(OneShot os) {
		if (os == poke) {
			updateCmdHistoryWindow();
		} /* optional handler */
		else if (os == bringToFrontInhibit) {
			bringToFrontInhibit.cancel();
			bringToFrontInhibit = null;
		}
	}

	OneShot poke;

	/**
	 * The field's text is decoded by NXHelper.decodeNetLinxStringFormatAuto, and the decoded
	 * result is what gets shown and sent.
	 */
	public void sendArbitrary() {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto
				(arbitrarySend.getText()));
	}

	public void actionText(String s) {
		sendToComm(NXHelper.decodeNetLinxStringFormatAuto(s));
	}

	/**
	 * Maps the radio buttons' action commands to renderer modes, with "ASCII" selecting MIXED,
	 * then re-renders the existing list. Any other command is ignored.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		if (cmd.equals("HEX")) {
			rendererer.renderMode = ChatRenderer.HEX;
			updateChat();
		} else if (cmd.equals("ASCII")) {
			rendererer.renderMode = ChatRenderer.MIXED;
			updateChat();
		} else if (cmd.equals("DEC")) {
			rendererer.renderMode = ChatRenderer.DEC;
			updateChat();
		}
	}

	/**
	 * Resolves the path against the classpath of the runtime class. A missing resource prints an
	 * error and returns null rather than throwing.
	 */
	protected ImageIcon createImageIcon(String path, String description){
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL, description);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}

	}

	public abstract String getWindowName();

	/**
	 * Each window is disposed and its field nulled in turn, then comm is disconnected and nulled.
	 * The first null field throws NullPointerException, which is swallowed, so the remaining steps
	 * are skipped and a repeated call does not throw.
	 */
	public void destroyEmu(){
		try{
			aWindow.dispose();
			aWindow = null;
			emuArea.dispose();
			emuArea = null;
			comm.disconnect();
			comm = null;
		}catch(NullPointerException npe){}
	}

	/**
	 * Activating either window raises the other one first and the activated one last, so the
	 * activated window ends on top. The OneShot started afterwards keeps the activation events
	 * caused by those toFront calls from repeating the raise until handleOneShot clears it.
	 */
	public void windowActivated(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName() + " activated");

		if(bringToFrontInhibit == null){
		if(e.getWindow() == emuArea) {
			bringToFront(aWindow);
			bringToFront(emuArea);
		} else if(e.getWindow() == aWindow) {
			bringToFront(emuArea);
			bringToFront(aWindow);
		}
		bringToFrontInhibit = new OneShot(100, this);
		}
	}

	public void windowClosed(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName() + " closed");
	}

	/**
	 * Both windows register this listener, so closing either the console or the device window goes
	 * through destroyEmu.
	 */
	public void windowClosing(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName() + " closing");
		destroyEmu();
	}

	public void windowDeactivated(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName()
				+ " deactivated");

	}

	public void windowDeiconified(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName()
				+ " deiconified");
	}

	public void windowIconified(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName() + " iconified");
		// Starting the inhibit here keeps activation events from raising both windows until the
		// OneShot fires.
		bringToFrontInhibit = new OneShot(100, this);
	}

	public void windowOpened(WindowEvent e) {
		System.out.println("window " + e.getWindow().getName() + " opened");
	}

	/**
	 * A minimized frame is first restored to NORMAL so that it is showing when toFront is called.
	 */
	public void bringToFront(JFrame frame) {
		if(frame.getState() != JFrame.NORMAL) frame.setState(JFrame.NORMAL);
		frame.toFront();
		frame.repaint();
	}

	/**
	 * The inhibit starts before raising so that the resulting activation events do not trigger
	 * windowActivated's raising. The console is raised last and ends on top.
	 */
	public void bringAllToFront(){
		bringToFrontInhibit = new OneShot(100, this);
		bringToFront(emuArea);
		bringToFront(aWindow);
	}
	
	static PSRBase inst;
}
