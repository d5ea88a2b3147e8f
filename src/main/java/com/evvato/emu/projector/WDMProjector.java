package com.evvato.emu.projector;

import com.evvato.emu.WDMBase;
import com.evvato.emuUI.ChatRenderer;
import com.evvato.misc.NXHelper;
import com.evvato.misc.Tick;
import com.evvato.misc.TickListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
	This is an emulator of a projector
*/

public class WDMProjector extends WDMBase implements TickListener,ChangeListener
{


	/* 

		There are two lists: Rx and Tx. The Rx list holds the strings the device accepts
		as commands and the Tx list holds the strings the device will send back when it
		receives a command.
		
		When a command is received, its index is passed to tryState. tryState then determines whether
		that action is possible, like turning on is possible if the projector is currently off.
		If this command is possible, forceStatus is called. forceStatus sends the Tx string for that
		index, sets the countdown timer, makes any state-specific feedback changes, sets any variables,
		and updates mode to the new state(which, for most states, will be the same as the index).
	*/



	//////////////////////
	//								//
	//	STRINGS AND QUEUES	//
	//								//
	//////////////////////
	
	//rx strings
	
	//GLOBAL SETS
	public static final String onString = new String(new char[]{});
	public static final String offString = new String(new char[]{});
	public static final String hdmiString = new String(new char[]{});
	public static final String componentString = new String(new char[]{});
	public static final String videoString = new String(new char[]{});
	public static final String svideoString = new String(new char[]{});
	public static final String picMuteString = new String(new char[]{});
	public static final String picUnmuteString = new String(new char[]{});
	public static final String lampStatString = new String(new char[]{});
	public static final String runStatString = new String(new char[]{});


	
	String[] rxStrings;
	
	//tx strings
	
	//GLOBAL SET
	public static final String onStringAck = new String(new char[]{});
	public static final String offStringAck = new String(new char[]{});
	public static final String hdmiStringAck = new String(new char[]{});
	public static final String componentStringAck = new String(new char[]{});
	public static final String videoStringAck = new String(new char[]{});
	public static final String svideoStringAck = new String(new char[]{});
	public static final String picMuteStringAck = new String(new char[]{});
	public static final String picUnmuteStringAck = new String(new char[]{});

	/*
		The cooling and warming messages are the same as the on and off acks.	
	*/	
	
	public static final String lampStatAckStub = new String(new char[]{});
		
	/*
		The stub is followed by the number of seconds the lamp has been used, then
		the checksum byte.
	*/
	public static final String runStatAckStub = new String(new char[]{});
		
	/*						
		The stub is followed by the powerstatus byte, then the source byte, and then the checksum byte.
	*/
	
	
	String[] txStrings;
	

	static WDMProjector inst;

	//////////////////////
	//								//
	//	STATE AND DISPATCHER	//
	//								//
	//////////////////////
	// state engine stuff	
	public static final int WARM_UP_TIME = 30;
	public static final int COOL_DOWN_TIME = 75;

	//states
	public static final int OFF = 0;
	public static final int WARMING = 1;
	public static final int HDMI = 2;
	public static final int VIDEO = 3;
	public static final int SVIDEO = 4;
	public static final int COMPONENT = 5;
	public static final int PIC_MUTE = 6;
	public static final int COOLING = 7;
	public static final int PIC_UNMUTE = 8;
	public static final int ON = 9;
	public static final int LAMP_STAT = 10;
	public static final int RUN_STAT = 11;

	public static final int HIGHEST_ENUM = 11;
	
	public String intToState(int s)
	{
		switch(s)
		{
			case OFF: { return "OFF"; }
			case WARMING: { return "WARMING"; }
			case HDMI: { return ""; }
			case VIDEO: { return "VIDEO"; }
			case SVIDEO: { return "SVIDEO"; }
			case COMPONENT: { return "COMPONENT"; }
			case PIC_MUTE: { return ""; }
			case COOLING: { return "COOLING"; }
			case PIC_UNMUTE: { return "PIC_UNMUTE"; }
			case ON: { return ""; }
			case LAMP_STAT: { return "LAMP_STAT"; }
			case RUN_STAT: { return "RUN_STAT"; }
		}
		return "";
	}
	
	private char inputToRSRByte(int input)
	{
		switch(input)
		{
			case HDMI: { return 0x01; }
			case VIDEO: { return 0x06; }
			case SVIDEO: { return 0x0B; }
			case COMPONENT: { return 0x11; }
		}
		return 0x00;	
	}
	
	// various colors
	public static final Color ON_STATE = Color.YELLOW;
	public static final Color OFF_STATE = new Color(225, 235, 245);
	public static final Color TRANSITION = Color.orange;
	
	
	//images
	ImageIcon projOff;
	ImageIcon projWarm20;
	ImageIcon projWarm40;
	ImageIcon projWarm60;
	ImageIcon projWarm80;
	ImageIcon projWarm100;
	ImageIcon projHDMI;
	ImageIcon projVideo;
	ImageIcon projSVideo;
	ImageIcon projComponent;
	
	//swing components
	JFrame emuArea;
	Container content;
	JButton statusPic;
	
	Vector<ImageIcon> warmUpImages;
	int imgPointer = 0;
	
	// The one Tick controlling all the state changes.
	Tick changeStatus = new Tick(1000, this);
	JLabel timeLabel;
	
	//global buttons on right
	JButton powerOnButton;
	JButton powerOffButton;
	JButton inputHDMIButton;
	JButton inputVIDEOButton;
	JButton inputSVIDEOButton;
	JButton inputCOMPONENTButton;
	JButton muteOnButton;
	JButton muteOffButton;
	
	//lamp hours slider
	JSlider hours;
	JLabel lampHoursDisplay;
	
	
	//calculation vars
	int lampHours = 1000;
	int mode = OFF;
	int timeLeft = 0;
	boolean muted = false;
	int input = HDMI;
	int lampInfo = 0;
	int statusByte = 0x00;
	boolean autoPowerOn = false;

	boolean debug = true;
	
	public static void main(String[] args)
	{
		inst = new WDMProjector();
	}

	public String getWindowName()
	{
		return "Projector Emulator Console";
	}

	public String getDeviceName()
	{
		return "LightThrower 3000";
	}
	
	public String getDefaultDev()
	{
		return "8002";
	}

		
	public JFrame fillEmuArea()
	{
		rxStrings = new String[12];
		txStrings = new String[12];

		try
		{		
			//fill the rx list with the commands it can accept
			rxStrings[ON] = onString;
			rxStrings[OFF] = offString;
			rxStrings[HDMI] = hdmiString;
			rxStrings[COMPONENT] = componentString;
			rxStrings[SVIDEO] = svideoString;
			rxStrings[VIDEO] = videoString;
			rxStrings[PIC_MUTE] = picMuteString;
			rxStrings[PIC_UNMUTE] = picUnmuteString;
			rxStrings[LAMP_STAT] = lampStatString;
			rxStrings[RUN_STAT] = runStatString;
			
			//the Ack strings for each of the rx ones
			txStrings[ON] = onStringAck;
			txStrings[OFF] = offStringAck;
			txStrings[HDMI] = hdmiStringAck;
			txStrings[COMPONENT] = componentStringAck;
			txStrings[SVIDEO] = svideoStringAck;
			txStrings[VIDEO] = videoStringAck;
			txStrings[PIC_MUTE] = picMuteStringAck;
			txStrings[PIC_UNMUTE] = picUnmuteStringAck;
			//and fill duplicates
			txStrings[WARMING] = onStringAck;
			txStrings[COOLING] = offStringAck;

			
		}
		catch(Exception e)
		{
			System.out.println("error filling list of string possibilities");
		}

	

	
		/***********************************************************/
		//the images
		projOff = createImageIcon("/com/evvato/emu/projector/projOff.png", "proj in idle state");
		projWarm20 = createImageIcon("/com/evvato/emu/projector/projWarm20.png", "");
		projWarm40 = createImageIcon("/com/evvato/emu/projector/projWarm40.png", "");
		projWarm60 = createImageIcon("/com/evvato/emu/projector/projWarm60.png", "");
		projWarm80 = createImageIcon("/com/evvato/emu/projector/projWarm80.png", "");
		projWarm100 = createImageIcon("/com/evvato/emu/projector/projWarm100.png", "");
		projHDMI = createImageIcon("", "proj viewing HDMI");
		projVideo = createImageIcon("/com/evvato/emu/projector/projVideo.png", "proj viewing video");
		projSVideo = createImageIcon("/com/evvato/emu/projector/projSVideo.png", "proj viewing svidei");
		projComponent = createImageIcon("/com/evvato/emu/projector/projComponent.png", "proj viewing component");	
		
		//setting up the animations
		warmUpImages = new Vector<ImageIcon>();
		warmUpImages.add(projWarm100);
		warmUpImages.add(projWarm80);
		warmUpImages.add(projWarm60);
		warmUpImages.add(projWarm40);
		warmUpImages.add(projWarm20);
		warmUpImages.add(projOff);
		/***********************************************************/	
		
		//instantiates emu area and sets nice clean defaults
		emuArea = new JFrame(getDeviceName());
		emuArea.pack();
		Insets fudge = emuArea.getInsets();
		emuArea.setBounds(50, 120, 655+fudge.left+fudge.right, 480+fudge.top+fudge.bottom);
		emuArea.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		content = emuArea.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		//a little cheap trick to make the gridbag look good
		ImageIcon spacerImg = createImageIcon("", "spacer for gridbag y-axis");
		for(int b=1;b<=18;b++)
		{
			gbc.gridy = b;
			gbc.gridx = 0;
			JLabel spacer = new JLabel(spacerImg);
			emuArea.add(spacer, gbc);
		}
		/***********************************************************/

		//the big giant picture in the big giant upper left.
		// by default, the projector starts off
		statusPic = new JButton(projOff);
		
		mode = OFF;
		timeLeft = 0;
		
		//and actually add everything
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 1; gbc.gridheight = 19;
		content.add(statusPic, gbc);
		
		JLabel remain = new JLabel("Time Remaining:");
		addLabel(content, remain, 2, 1, 1, 1);
		
		timeLabel = new JLabel("0");
		gbc.gridx = 2; gbc.gridy = 2; gbc.gridheight = 1;
		content.add(timeLabel, gbc);
		/***********************************************************/
		
		//upper right corner.
		//power stuff
		powerOnButton = new JButton("Power On");
		addButton(content, powerOnButton, "9", 3, 1, 1, 1);
		powerOffButton = new JButton("Power Off");
		addButton(content, powerOffButton, "0", 3, 2, 1, 1);
		
		//input stuff
		inputHDMIButton = new JButton("");
		addButton(content, inputHDMIButton, "2", 3, 4, 1, 1);
		inputVIDEOButton = new JButton("Video");
		addButton(content, inputVIDEOButton, "3", 3, 5, 1, 1);
		inputSVIDEOButton = new JButton("S-Video");
		addButton(content, inputSVIDEOButton, "4", 3, 6, 1, 1);
		inputCOMPONENTButton = new JButton("Component");
		addButton(content, inputCOMPONENTButton, "5", 3, 7, 1, 1);
		
		//mute stuff....should be grouped in a radio group
		muteOnButton = new JButton("Picture Mute On");
		addButton(content, muteOnButton, "6", 3, 9, 1, 1);
		muteOffButton = new JButton("Picture Mute Off");
		addButton(content, muteOffButton, "8", 3, 10, 1, 1);
		

		
		//just a label for the lamp slider
		JLabel lampHoursTitle = new JLabel("Lamp Hours:");
		lampHoursTitle.setHorizontalAlignment(SwingConstants.CENTER);
		addLabel(emuArea, lampHoursTitle, 2, 12, 1, 2);
		//the slider and it's associated label
		lampHoursDisplay = new JLabel("1000");
		lampHoursDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
		addLabel(emuArea, lampHoursDisplay, 3, 12, 1, 1);
		lampHours=1000;
		hours = new JSlider(JSlider.HORIZONTAL, 0, 2000, lampHours);
		hours.addChangeListener(this);
		//add some size stuff
		hours.setMajorTickSpacing(1000);
		hours.setPaintTicks(true);
		hours.setPaintLabels(true);

		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.gridx = 2; gbc.gridy = 13; gbc.gridheight = 2;	gbc.gridwidth = 10;
		
		emuArea.add(hours, gbc);
		
		emuArea.setVisible(true);



		
		//show the traffic in hex
		rendererer.renderMode = ChatRenderer.HEX; HexButton.setSelected(true);



	
		return emuArea;
	}
	

	public void addButton(Container c, JButton b, String ac, int x, int y,
						int h, int w)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		b.setActionCommand(ac);
		b.addActionListener(this);

		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.gridx = x; gbc.gridy = y; gbc.gridheight = h; gbc.gridwidth = w;
		c.add(b, gbc);
	}
	
	public void addLabel(Container c, JLabel b, int x, int y, int h, int w)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.gridx = x; gbc.gridy = y; gbc.gridheight = h; gbc.gridwidth = w;
		c.add(b, gbc);
	}

	
	
	//this function returns the index of the element in a list of ints which....
	// 1) isn't negative
	// 2) is less than or same as every other element
	public int lowestIndex(int[] list)
	{
		int low = -1;
		int pos = -1;
		for(int i=0;i<list.length;i++)
		{
			System.out.println("checking list["+intToState(i)+"]=="+list[i]);
			if(list[i]>=0)
			{
				if(low==-1)
				{
					low = list[i];
					pos = i;
				}
				else if(list[i]<low)
				{
					low = list[i];
					pos = i;
				}
			}
		}
		return pos;
	
	}
	
	//strings are checked for against all strings, and the earliest matching one is processed.
	//then that one is removed, and the thing is run through again, until there are no matches
	public void parseIncomingMessage(StringBuffer in)
	{
		System.out.println("in parse");
		System.out.println("actually, it's:"+NXHelper.renderTextAsNetLinxHex(in.toString()));
		
		
		System.out.println("lampStatString=="+NXHelper.renderTextAsNetLinxHex(lampStatString));
		System.out.println("runStatString=="+NXHelper.renderTextAsNetLinxHex(runStatString));

		//so this may not be the most efficient algorithm(or even the most correct), but it should work
		//reasonably well for these purposes anyway.
		
		
		//this array is basically a look-up for the indexes of each possible string.
		int[] positions = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		
		positions[ON] = in.indexOf(onString);
		positions[OFF] = in.indexOf(offString);
		positions[HDMI] = in.indexOf(hdmiString);
		positions[COMPONENT] = in.indexOf(componentString);
		positions[VIDEO] = in.indexOf(videoString);
		positions[SVIDEO] = in.indexOf(svideoString);
		positions[PIC_MUTE] = in.indexOf(picMuteString);
		positions[PIC_UNMUTE] = in.indexOf(picUnmuteString);
		positions[LAMP_STAT] = in.indexOf(lampStatString);
		positions[RUN_STAT] = in.indexOf(runStatString);
		
		System.out.println("onString:"+in.indexOf(onString));
		System.out.println("offString:"+in.indexOf(offString));
		System.out.println("hdmiString:"+in.indexOf(hdmiString));
		System.out.println("svideoString:"+in.indexOf(svideoString));
		System.out.println("videoString:"+in.indexOf(videoString));
		System.out.println("componentString:"+in.indexOf(componentString));
		System.out.println("picMuteString:"+in.indexOf(picMuteString));
		System.out.println("picUnmuteString:"+in.indexOf(picUnmuteString));
		System.out.println("lampStatString:"+in.indexOf(lampStatString));
		System.out.println("runStatString:"+in.indexOf(runStatString));
	
		//now, it finds the earliest(aka, the lowest index) match, removes it, tries it,
		//and if anything is left, recursion ensues, strings are checked for again, etc.
		int low = lowestIndex(positions);
		if(low>=0)
		{
			if(debug)
			{
				System.out.println("found "+intToState(low));
			}
			in.delete(0, positions[low]+rxStrings[low].length());
			tryState(low);
			if(in.length()>0)
			{
				parseIncomingMessage(in);
			}
		}
	}


//////////////////////
//								//
//	  FEEDBACK STUFF     //
//								//
//////////////////////

	public void setInputStatus(int in)
	{
		inputHDMIButton.setBackground((in==HDMI)?ON_STATE:OFF_STATE);
		inputCOMPONENTButton.setBackground((in==COMPONENT)?ON_STATE:OFF_STATE);
		inputVIDEOButton.setBackground((in==VIDEO)?ON_STATE:OFF_STATE);
		inputSVIDEOButton.setBackground((in==SVIDEO)?ON_STATE:OFF_STATE);
	}
	
	public void setMuteFB()
	{
		muteOnButton.setBackground((muted)?ON_STATE:OFF_STATE);
		muteOffButton.setBackground((muted)?OFF_STATE:ON_STATE);
	
	}
	
	public void setPowerStatus(int power)
	{
		switch(power)
		{
			case OFF:
			{
				powerOnButton.setBackground(OFF_STATE);
				powerOffButton.setBackground(ON_STATE);
				break;
			}
			case WARMING:
			{
				powerOnButton.setBackground(TRANSITION);
				powerOffButton.setBackground(OFF_STATE);
				break;
			}
			case HDMI:
			case VIDEO:
			case SVIDEO:
			case COMPONENT:
			case PIC_MUTE:
			case PIC_UNMUTE:
			case ON:
			{
				powerOnButton.setBackground(ON_STATE);
				powerOffButton.setBackground(OFF_STATE);
				break;
			}
			case COOLING:
			{
				powerOnButton.setBackground(OFF_STATE);
				powerOffButton.setBackground(TRANSITION);
				break;
			}
		}
	
	}

	public void setStatusFeedback(int state)
	{
		setPowerStatus(state);
		setMuteFB();
		switch(state)
		{
			case OFF:
			{
				statusPic.setIcon(projOff);
				statusByte = 0x00;
				break;
			}
			case WARMING:
			{
				statusByte = 0x03;
				break;
			}
			case HDMI:
			{
				statusPic.setIcon(projHDMI);
				statusByte = 0x04;
				input = HDMI;
				setInputStatus(HDMI);
				break;
			}
			case VIDEO:
			{
				statusPic.setIcon(projVideo);
				statusByte = 0x04;
				input = VIDEO;
				setInputStatus(VIDEO);
				break;
			}

			case SVIDEO:
			{
				statusPic.setIcon(projSVideo);
				statusByte = 0x04;
				input = SVIDEO;
				setInputStatus(SVIDEO);
				break;
			}

			case COMPONENT:
			{
				statusPic.setIcon(projComponent);
				statusByte = 0x04;
				input = COMPONENT;
				setInputStatus(COMPONENT);
				break;
			}
			case PIC_MUTE:
			{
				statusPic.setIcon(projOff);
				statusByte = 0x04;
				break;
			}
			case COOLING:
			{
				statusPic.setIcon(projOff);
				statusByte = 0x05;
				break;
			}
			case PIC_UNMUTE:
			{
				break;
			}
			case LAMP_STAT:
			{
				break;
			}
			case RUN_STAT:
			{
				break;
			}
			case ON:
			{
				break;
			}
		}
	}
	

	public String cksm(StringBuffer msg)
	{
		int cksm = 0;
		for(int i=0; i<msg.length(); i++)
		{
			cksm+=msg.charAt(i);
		}
		cksm%=256;
		return ""+(char)cksm;
	}
	public String cksm(String msg)
	{
		int cksm = 0;
		for(int i=0; i<msg.length(); i++)
		{
			cksm+=msg.charAt(i);
		}
		cksm%=256;
		return ""+(char)cksm;
	}
	
	
	public String lampStatusMessage()
	{
		StringBuffer outString = new StringBuffer(lampStatAckStub);
		outString.append(calculateLampSeconds(lampHours));
		outString.append(cksm(outString));
		return outString.toString();
	}
	
	public String calculateLampSeconds(int lampHours)
	{
		int lampSeconds = lampHours*60*60;
		char[] lampBytes = new char[4];
		
		//the first char holds the lowest byte, the next gets the next....
		
		lampBytes[0] = (char)(lampSeconds%256);
		lampBytes[1] = (char)((lampSeconds/256)%256);
		lampBytes[2] = (char)((lampSeconds/65536)%256);
		lampBytes[3] = (char)((lampSeconds/16777216)%256);
		
		return new String(lampBytes);
	
	}
	
	

	public String runningStatusMessage()
	{
		StringBuffer outString = new StringBuffer(runStatAckStub);
		outString.append((char)statusByte);
		outString.append(inputToRSRByte(input));
		outString.append(cksm(outString));
		return outString.toString();
	
	}


	public void tryState(int state)
	{
		if(debug)
		{
			System.out.println("trying to "+intToState(state)+" while "+intToState(mode));
		}
		
		if(state==RUN_STAT)
		{
			sendToComm(runningStatusMessage());
		}
			
		switch(mode)
		{
		
			case(WARMING):
			case(COOLING):
			{
				//no messing with it
				break;
			}
			default:
			{
				switch(state)
				{
					case(ON):
					{
						if(mode==OFF)
							forceStatus(WARMING);
						break;
					}
					case(OFF):
					{
						if(mode!=OFF)
						{
							forceStatus(COOLING);
						}
						break;
					}
					case(HDMI):
					case(VIDEO):
					case(SVIDEO):
					case(COMPONENT):
					{
						if(mode==OFF)
						{
			
							if(autoPowerOn)
							{				
								input = state;
								forceStatus(WARMING);
							}
						}
						else
						{
							forceStatus(state);
						}
						break;
					}
					case(PIC_UNMUTE):
					{
						if(mode!=OFF)
						{
							if(muted)
							{
								forceStatus(input);
							}
						}
						break;
					}
					case(PIC_MUTE):
					{
						if(mode!=OFF)
						{
							forceStatus(state);
						}
						break;
					}
					
					case(LAMP_STAT):
					{
						//send a message, and move along
						sendToComm(lampStatusMessage());
						break;
					}
					
					case(RUN_STAT):
					{
						//already answered above
						break;
					}
					
					default:
					{
						if(debug)
						{
							System.out.println("bad state requested:"+state);
						}
						break;
					}
				}
			}
		}
	}

	public void forceStatus(int mode)
	{
		if(debug)
		{
			System.out.println("forcing "+intToState(mode)+" while "+intToState(this.mode));
		}
		try
		{
			// Unmuting goes back to the input, and only that is answered with the unmute ack.
			if(muted && mode==input)
			{
				sendToComm(txStrings[PIC_UNMUTE]);
			}
			else
			{
				if(this.mode!=WARMING && this.mode!=COOLING)
				{
					sendToComm(txStrings[mode]);
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("sploded when trying to send ack:"+e.getMessage());
		}
		this.mode = mode;
		if(mode==PIC_MUTE)
			muted=true;
		else
			muted=false;
		setStatusFeedback(mode);
		switch(mode)
		{
			case(WARMING):
			{
				timeLeft = WARM_UP_TIME;
				timeLabel.setText(""+timeLeft);
				break;
			}
			case(COOLING):
			{
				timeLeft = COOL_DOWN_TIME;
				timeLabel.setText(""+timeLeft);
				break;
			}
			default:
			{
				timeLeft = 0;
				break;
			}
		//	if you noticed, there's no COMPONENT or SVIDEO or stuff like that, but remember, they're the same as the abs index
		// and I'm using that to determine their string as well
	
		}
	}



	////////////////////////
	//								//
	//  EVENT HANDLERS		//
	//								//
	////////////////////////
	/* 
		this is where all the magical countdown animations(oh yes, these are very elaborate things) will take place
	*/
	public void handleTick(Tick t)
	{
		switch(mode)
		{
			case(WARMING):
			{
				timeLeft--;
				timeLabel.setText(""+timeLeft);
				if(timeLeft>0)
				{
					int state = (timeLeft*(warmUpImages.size()-1))/WARM_UP_TIME;
					statusPic.setIcon(warmUpImages.elementAt(state));
					System.out.println("Sending "+warmUpImages.elementAt(state).toString());
				}
				else
				{
					forceStatus(input);
				}
				break;
			}
			case(COOLING):
			{
				timeLeft--;
				timeLabel.setText(""+timeLeft);
				if(timeLeft>0)
				{
				}
				else
				{
					forceStatus(OFF);
				}
				break;
			}
		}
	}


	public void actionPerformed(ActionEvent ae)
	{
	  if(debug)
	  {
	 		System.out.println("in WDMProj: got action:"+ae.getActionCommand());
	 	}
		int action=-1;
		try
		{
			action = Integer.parseInt(ae.getActionCommand());
			tryState(action);
		}
		catch(NumberFormatException nfe)
		{
			System.out.println("nfe in action handler");
		}
		super.actionPerformed(ae);
	}


	public void stateChanged(ChangeEvent e)
	{
	        if (e.getSource() == hours)
	        {
	            lampHours = ((JSlider) e.getSource()).getValue();
	            lampHoursDisplay.setText(""+lampHours);
	        }
	}




	/*
	   Again, a lot of this is handled in WDMBase, but I need to add some stuff in here
	*/
	
	//I have no digital buttons
	public void handleButtonEvent(int ch, boolean state) {}


	//I have no channels
	public void handleChannelEvent(int ch, boolean state)  {}


	//I have no levels
	public void handleLevelEvent(int level, int value)  {}

	
	// does little right now...
	public void destroyEmu()
	{
		super.destroyEmu();
	}
}
