/*
 * Emulates a DVD player for a serial link inside a Swing window. The window holds an 8x8 LED grid,
 * a disc-type panel and an on-screen remote. parseIncomingMessage splits incoming text on CR and
 * passes each command's two request characters to requestState. requestState updates the power
 * flag and the xport transport state, drives the LEDDriver, and answers comm-originated requests
 * through sendToComm, which appends CR. Remote buttons and disc changes call requestState with
 * fromComm false, so they get no reply. Menu, navigation and skip commands start a OneShot, and
 * handleOneShot then redraws the pattern for the current xport. dtp and leddriver are assigned
 * only in fillEmuArea, so it must run before any command arrives.
 */
package com.evvato.emu.dvd;

import com.evvato.emu.WDMBase;
import com.evvato.misc.NXHelper;
import com.evvato.misc.OneShot;
import com.java2s.SwingJFC.panel.ImagePanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WDMDVD extends WDMBase implements DiscTypeListener, RemoteButtonListener{

    	/**
    	 * Holds the instance created by main.
    	 */
    	static WDMDVD inst;
    	DiscTypePanel dtp;
    	JFrame emuArea;
    	Container content;
    	Vector<Vector<LED>> led; 
    	LEDDriver leddriver;
    	/**
    	 * Starts false. Eject, a disc change to DVD or CD, and POWER_REQ while off all set it
    	 * true; only POWER_REQ while on clears it.
    	 */
    	boolean power;
    	/**
    	 * Starts at 0, which matches no flag below. For example, power on from an empty tray, then
    	 * XPORT_QUERY: the switch reaches default and NACKs.
    	 */
    	int xport;
    	/**
    	 * Only the most recently created one-shot is recognised by handleOneShot. A new skip or
    	 * navigation command replaces this reference, so an earlier one-shot that fires later is
    	 * passed to super.handleOneShot instead.
    	 */
    	OneShot resetLEDOneShot;

    	// xport flags
    	final int PLAY = 1;
    	/**
    	 * These values are what xport holds, and both requestState and handleOneShot switch on
    	 * them.
    	 */
    	final int STOP = 2;
    	final int PAUSE = 3;
    	final int SKIP_FWD = 4;
    	final int SKIP_REV = 5;
    	final int FFWD = 6;
    	final int REW = 7;

    	//control characters
    	final String CR = new String(new char[]{13});
    	final String ACK = new String(new char[]{6});
    	final String NACK = new String(new char[]{5});
    	
    	// request control commands
    	final String STOP_REQ = new String(new char[]{0x20,0x20});
    	/**
    	 * Each request is exactly two chars, the length parseIncomingMessage cuts out, and
    	 * requestState matches them with equals. DISC_QUERY and EJECT_REQ are answered whatever
    	 * the power state.
    	 */
    	final String PLAY_REQ = new String(new char[]{0x20,0x21});
    	final String PAUSE_REQ = new String(new char[]{0x20,0x22});
    	final String REW_REQ = new String(new char[]{0x20,0x31});
    	final String FFWD_REQ = new String(new char[]{0x20,0x32});
    	final String SKPREV_REQ = new String(new char[]{0x20,0x33});
    	final String SKPFWD_REQ = new String(new char[]{0x20,0x34});
    	final String MENU_REQ = new String(new char[]{0x24,0x2A});
    	final String SELECT_REQ = new String(new char[]{0x24,0x2B});
    	final String UP_REQ = new String(new char[]{0x24,0x2C});
    	final String DOWN_REQ = new String(new char[]{0x24,0x2D});
    	final String RIGHT_REQ = new String(new char[]{0x24,0x2E});
    	final String LEFT_REQ = new String(new char[]{0x24,0x2F});
    	final String DISC_QUERY = new String(new char[]{0x21,0x11});
    	final String XPORT_QUERY = new String(new char[]{0x21,0x12});
    	final String POWER_REQ = new String(new char[]{0x22,0x00});
    	final String EJECT_REQ = new String(new char[]{0x22,0x7F});
    	
    	//responses
    	final String DVD_RESP = new String(new char[]{0x11,0x01});
    	/**
    	 * Responses get CR appended by sendToComm, like every other reply.
    	 */
    	final String CD_RESP = new String(new char[]{0x11,0x02});
    	final String EMPTY_RESP = new String(new char[]{0x11,0x03});
    	final String PLAY_RESP = new String(new char[]{0x12,0x01});
    	final String STOP_RESP = new String(new char[]{0x12,0x02});
    	final String PAUSE_RESP = new String(new char[]{0x12,0x03});
    	final String REW_RESP = new String(new char[]{0x12,0x06});
    	final String FFWD_RESP = new String(new char[]{0x12,0x07});
					
    	public WDMDVD(){
    		super();
    	}

        /**
         * Creates the emulator and keeps it in inst.
         */
        public static void main(String[] args) {
    		inst = new WDMDVD();
    	}
        
        public String getWindowName(){
            return "DVD Emulator Console";
        }
        public String getDeviceName() {
            return "Disco Tech DVD";
        }
        public String getDefaultDev(){
            return "8003";
        }

        /**
         * Lays out the window. The LED grid takes cells 1-8 in both directions, the disc panel
         * sits in rows 9-10 beneath it, and the remote panel starts at column 9 to the right.
         */
        public JFrame fillEmuArea(){

        	ImageIcon onState = createImageIcon("/com/evvato/emu/dvd/bargraphLEDOn.png","little led on state");
            ImageIcon offState = createImageIcon("/com/evvato/emu/dvd/bargraphLEDOff.png","little led off state");

            emuArea = new JFrame(getDeviceName());
            // pack makes the frame displayable so getInsets returns real border sizes. Adding them
            // in setBounds leaves a 480x380 content area.
            emuArea.pack();
            Insets fudge = emuArea.getInsets();
            System.out.println("insets:" + fudge);
            emuArea.setBounds(50,50, 480+fudge.left+fudge.right,380+fudge.top+fudge.bottom);
            emuArea.setResizable(true);
            // Closing the window does nothing by itself.
            emuArea.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            content = emuArea.getContentPane();
            content.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
        
            //the disc type panel directly under the LED grid
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 4;
            gbc.weighty = 1;
            gbc.gridx = 1;
            gbc.gridy = 9;
            gbc.gridheight = 2;
            gbc.gridwidth = 8;
            // Passes this as the DiscTypeListener, so handleDiscChange receives the panel's
            // selections.
            dtp = new DiscTypePanel(this);
            emuArea.add(dtp.getPanel(),gbc);


            //the LED display and area that holds it
            JPanel DVDDisplay = new JPanel(new GridBagLayout());
            DVDDisplay.setBackground(Color.black);
            gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH; //ensure the base element fills its container grid
            gbc.weightx=1;
            gbc.weighty=1;
            // led is indexed [row][column], 8 rows of 8 LEDs, 64 in all. Reusing one gbc is fine
            // because GridBagLayout copies the constraints on each add.
            led = new Vector<Vector<LED>>();
            for(int y = 0; y <= 7; y++){ //down
            	Vector<LED> ledRow = new Vector<LED>();
            	for(int x = 0; x <= 7; x++){ //across
            		LED oneLED = new LED(onState,offState);
            		ledRow.add(oneLED);
                    gbc.gridx = x;
                    gbc.gridy = y;
                    DVDDisplay.add(oneLED.getButton(),gbc);
            	}
            	led.add(ledRow);
            }
            // The driver gets the same nested vector, so its animations change the LEDs already
            // placed in DVDDisplay.
            leddriver = new LEDDriver(led);

            gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH; //ensure the base element fills its container grid
            gbc.weightx=4;
            gbc.weighty=4;
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridheight = 8;
            gbc.gridwidth = 8;
            emuArea.add(DVDDisplay,gbc);
	
            ImageIcon playImage = createImageIcon("/com/evvato/emu/dvd/DVDPlayButton.png","play button");
            ImageIcon stopImage = createImageIcon("/com/evvato/emu/dvd/DVDStopButton.png","stop button");
            ImageIcon pauseImage = createImageIcon("/com/evvato/emu/dvd/DVDPauseButton.png","pause button");
            ImageIcon ffwdImage = createImageIcon("/com/evvato/emu/dvd/DVDFFWDButton.png","ffwd button");
            ImageIcon rewImage = createImageIcon("/com/evvato/emu/dvd/DVDRewindButton.png","rew button");
            ImageIcon skpfwdImage = createImageIcon("/com/evvato/emu/dvd/DVDSkipFwdButton.png","skip forward button");
            ImageIcon skpbackImage = createImageIcon("/com/evvato/emu/dvd/DVDSkipBackButton.png","skip backwared button");
            ImageIcon leftImage = createImageIcon("/com/evvato/emu/dvd/DVDLeftButton.png","left button");
            ImageIcon rightImage = createImageIcon("/com/evvato/emu/dvd/DVDRightButton.png","right button");
            ImageIcon upImage = createImageIcon("/com/evvato/emu/dvd/DVDUpButton.png","up button");
            ImageIcon downImage = createImageIcon("/com/evvato/emu/dvd/DVDDownButton.png","down button");
            ImageIcon selectImage = createImageIcon("/com/evvato/emu/dvd/DVDSelectButton.png","select button");
            ImageIcon ejectImage = createImageIcon("/com/evvato/emu/dvd/DVDEjectButton.png","eject button");
            ImageIcon powerImage = createImageIcon("/com/evvato/emu/dvd/DVDPowerButton.png","power button");
	    	ImageIcon setupImage = createImageIcon("/com/evvato/emu/dvd/DVDSetupButton.png","setup button");
	    	ImageIcon menuImage = createImageIcon("/com/evvato/emu/dvd/DVDMenuButton.png","menu button");
            ImageIcon remoteImage = createImageIcon("/com/evvato/emu/dvd/stubbyRemote.png","remote image");

            ImagePanel remote = new ImagePanel(remoteImage.getImage());
            remote.setLayout(new GridBagLayout());

            gbc = new GridBagConstraints();
            // With NONE and zero weights the remote panel stays at its preferred size while the
            // LED area takes the extra space.
            gbc.fill = GridBagConstraints.NONE; //keep the base element at it's preferred size relative to grid
            gbc.weightx=0;
            gbc.weighty=0;
            gbc.gridx = 9;
            gbc.gridy = 1;
            gbc.gridheight = 8;
            gbc.gridwidth = 8;
            emuArea.add(remote,gbc);

            //constraints common to all imagebuttons
            gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.BOTH; //ensure the base element fills its container grid
            gbc.gridx = 4;
            gbc.gridy = 2;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            
            // Buttons fill columns 1-4, rows 1-4 of the remote grid. Each name string is later
            // handed to handleRemoteButton, which tests it with ==, so it must come back as the
            // identical literal object.
            RemoteButton play = new RemoteButton(playImage,"play",this);
            remote.add(play.getJLabel(),gbc);
            gbc.gridx = 4;
            gbc.gridy = 3;
            RemoteButton stop = new RemoteButton(stopImage,"stop",this);
            remote.add(stop.getJLabel(),gbc);
            gbc.gridx = 4;
            gbc.gridy = 4;
            RemoteButton pause = new RemoteButton(pauseImage,"pause",this);
            remote.add(pause.getJLabel(),gbc);
            gbc.gridx = 3;
            gbc.gridy = 2;
            RemoteButton ffwd = new RemoteButton(ffwdImage,"ffwd",this);
            remote.add(ffwd.getJLabel(),gbc);
            gbc.gridx = 1;
            gbc.gridy = 2;
            RemoteButton rew = new RemoteButton(rewImage,"rew",this);
            remote.add(rew.getJLabel(),gbc);
            gbc.gridx = 3;
            gbc.gridy = 4;
            RemoteButton skpfwd = new RemoteButton(skpfwdImage,"skpfwd",this);
            remote.add(skpfwd.getJLabel(),gbc);
            gbc.gridx = 1;
            gbc.gridy = 4;
            RemoteButton skprev = new RemoteButton(skpbackImage,"skprev",this);
            remote.add(skprev.getJLabel(),gbc);
            gbc.gridx = 2;
            gbc.gridy = 2;
            RemoteButton up = new RemoteButton(upImage,"up",this);
            remote.add(up.getJLabel(),gbc);
            gbc.gridx = 2;
            gbc.gridy = 4;
            RemoteButton down = new RemoteButton(downImage,"down",this);
            remote.add(down.getJLabel(),gbc);
            gbc.gridx = 2;
            gbc.gridy = 3;
            RemoteButton select = new RemoteButton(selectImage,"select",this);
            remote.add(select.getJLabel(),gbc);
            gbc.gridx = 1;
            gbc.gridy = 3;
            RemoteButton left = new RemoteButton(leftImage,"left",this);
            remote.add(left.getJLabel(),gbc);
            gbc.gridx = 3;
            gbc.gridy = 3;
            RemoteButton right = new RemoteButton(rightImage,"right",this);
            remote.add(right.getJLabel(),gbc);
            gbc.gridx = 1;
            gbc.gridy = 1;
            RemoteButton power = new RemoteButton(powerImage,"power",this);
            remote.add(power.getJLabel(),gbc);
            gbc.gridx = 4;
            gbc.gridy = 1;
            RemoteButton eject = new RemoteButton(ejectImage,"eject",this);
            remote.add(eject.getJLabel(),gbc);
            gbc.gridx = 2;
            gbc.gridy = 1;
            RemoteButton menu   = new RemoteButton(menuImage,"menu",this);
            remote.add(menu.getJLabel(),gbc);
            gbc.gridx = 3;
            gbc.gridy = 1;
            RemoteButton setup  = new RemoteButton(setupImage,"setup",this);
            remote.add(setup.getJLabel(),gbc);

        	ImageIcon spacer = createImageIcon("/com/evvato/emu/dvd/spacer20x20.png","menu button");
            // Spacers frame the buttons in a ring. The top row is y=0 for x 0..5 and the right
            // column is x=5 for y 1..6. The bottom loop then continues from the left-over y=7 for
            // x 5..1, and the left loop from x=0 for y 7..1. The loops depend on x and y carrying
            // over from one loop to the next.
            int x = 0;
            int y = 0;

            //paint the top edge
            for(x = 0;x <=5; x++){
            	gbc.gridx = x;
            	gbc.gridy = y;
            	JLabel pad = new JLabel(spacer);
            	remote.add(pad, gbc);
            }
            //paint the right edge
            for(x=5,y=1;y<=6; y++){
            	gbc.gridx = x;
            	gbc.gridy = y;
            	JLabel pad = new JLabel(spacer);
            	remote.add(pad, gbc);
            }
            //paint the bottom edge
            for(; x>0; x--) {
            	gbc.gridx = x;
            	gbc.gridy = y;	
            	JLabel pad = new JLabel(spacer);
            	remote.add(pad, gbc);
            }
            //and the left edge
            for(;y>0; y--){
            	gbc.gridx = x;
            	gbc.gridy = y;
            	JLabel pad = new JLabel(spacer);
            	remote.add(pad, gbc);
            }
            emuArea.setVisible(true);
            HexButton.doClick();
	    return emuArea;
        }

        //will override WDMBase to ensure CR at end of all strings sent to comm
        protected void sendToComm(String msg){
        	// Every outgoing message ends in CR, the same delimiter parseIncomingMessage uses for
        	// input.
        	super.sendToComm(msg+CR);
        }

        /**
         * The branch order sets what is accepted. Disc query and eject come first regardless of
         * power, then everything that needs power on, then POWER_REQ while off; any other request
         * while off is NACKed. fromComm gates every reply, so calls from the remote, disc changes
         * and this method's own nested calls change state silently.
         */
        public void requestState(String msg, boolean fromComm){

        	System.out.println("requesting state:" + NXHelper.renderTextAsNetLinxHex(msg,true));

        	if(msg.equals(DISC_QUERY)){ // even w power off, we can return disc info
        			String discType = dtp.getDiscType();
        			// Disc types are compared by reference with dtp's constants, so getDiscType
        			// must return those same objects.
        			if(discType==dtp.DVD) sendToComm(DVD_RESP);
        			else if(discType == dtp.CD) sendToComm(CD_RESP);
        			else sendToComm(EMPTY_RESP);
			//give special precedence to eject even if pwr state is OFF
			}

            	else if(msg.equals(EJECT_REQ)) { 
        			// Eject forces power on and stops transport, but sends no reply even when
        			// fromComm. The NONE check means that if clicking noDiscButton leads back here
        			// through handleDiscChange, the second pass finds NONE and does not click
        			// again.
        			power = true;
        			leddriver.eject();
        			xport = STOP; //stop when tray opened
        			if(dtp.getDiscType()!=dtp.NONE){
	        			dtp.noDiscButton.doClick(); //set no disc in tray
        			}
	       		}
			else if(power){ //power-on state: all remaining commands
						//the if/else if/else chain keeps all
						//functionality in either the 'power-on'
						//or the 'power-off' state.
						
				if(msg.equals(XPORT_QUERY)){ //transport state
							//only give back state if power is on
        			switch(xport){
        				// Only a comm query gets an answer. From the remote this switch changes
        				// nothing except the log line in default.
        				case PLAY : { 
        					if(fromComm) sendToComm(PLAY_RESP);
        					break;
        				}
        				
        				case STOP : {
        					if(fromComm) sendToComm(STOP_RESP);
        					break;
        				}
        				
        				case PAUSE : {
        					if(fromComm)sendToComm(PAUSE_RESP);
        					break;
        				}
        				
        				case FFWD : {
        					if(fromComm)sendToComm(FFWD_RESP);
        					break;
        				}
        				
        				case REW : {
        					if(fromComm)sendToComm(REW_RESP);
        					break;
        				}
        				
        				default : {
        					if(fromComm) sendToComm(NACK);
        					System.out.println("xport query failed");
        					break;
        				}
        			}
	        	}
		
	        	else if(msg.equals(POWER_REQ)) { //power on-->off only
          			// Switching off blanks the LEDs but leaves xport unchanged. Powering on later
          			// resets it through PLAY_REQ or STOP_REQ, or leaves it untouched when the tray
          			// is empty.
          			power = false;
	        		leddriver.blank();
		    	    	if(fromComm) sendToComm(ACK);
		        	}

				//only animate if there's a disc in the tray
			else if(dtp.getDiscType()==dtp.NONE){
				// With an empty tray every request that reaches this point, transport included, is
				// refused, and a local request fails silently.
				if(fromComm){
					sendToComm(NACK);
					System.out.println("no disc fail");
				}
			}			

			else if(msg.equals(PLAY_REQ)) { //play, always play regardless of xport state
                		// Play is accepted from any xport value, including PAUSE, FFWD and REW.
                		xport = PLAY;
                		leddriver.play(); 
	        			if(fromComm) sendToComm(ACK);
	        		}
	        		else if(msg.equals(STOP_REQ)) { //stop
                		xport = STOP;
                		leddriver.stop(); 
	        			if(fromComm) sendToComm(ACK);
	        		}
	
					else if(msg.equals(PAUSE_REQ)){//pause toggles between play and pause
						// Pause follows three cases. STOP is refused, PAUSE resumes PLAY, and
						// anything else pauses. For example, FFWD then PAUSE gives PAUSE, and a
						// second PAUSE gives PLAY rather than FFWD.
						if(xport == STOP){ //pause not valid while stopped
							if(fromComm){ 
								sendToComm(NACK);
								System.out.println("stop not valid fail");
							}
						}
						else if(xport == PAUSE){ //it was paused
                					xport = PLAY; //now playing
	        					leddriver.play(); 
							if(fromComm) sendToComm(ACK);
						}
						else { //playing or ffwding or rewinding 
	   	     					xport = PAUSE;
                					leddriver.pause(); 
	        					if(fromComm) sendToComm(ACK);
					}
				}
	
				else if(msg.equals(FFWD_REQ)){ //ffwd
                				xport = FFWD;
                				leddriver.ffwd(); 
	        					if(fromComm) sendToComm(ACK);
	            		}
	            		else if(msg.equals(REW_REQ)) { //rew
                				xport = REW;
                				leddriver.rew(); 
	        					if(fromComm) sendToComm(ACK);
	            		}
	            		else if(msg.equals(SKPFWD_REQ)) { //skip forward
	                			// Skipping drops FFWD or REW back to PLAY and leaves STOP and
	                			// PAUSE alone. During REW, for example, SKPFWD sets PLAY, so the
	                			// one-shot later restores the play pattern.
	                			if(xport == FFWD || xport == REW) xport = PLAY;
                				leddriver.skipfwd();	
	        					if(fromComm) sendToComm(ACK);
                				// The skip pattern is temporary: when this one-shot fires,
                				// handleOneShot redraws the pattern for xport.
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(SKPREV_REQ)) { //skip prev
	                			if(xport == FFWD || xport == REW) xport = PLAY;
                				leddriver.skipev();	
	        					if(fromComm) sendToComm(ACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
				else if(dtp.getDiscType()==dtp.DVD){ //DVD only navigation
	                		// Each DVD navigation command shows its own pattern, acknowledges, and
	                		// schedules a one-shot that returns to the transport pattern. xport
	                		// itself never changes here.
	                		if(msg.equals(MENU_REQ)) { //menu
	                			leddriver.menu();	
		        					if(fromComm) sendToComm(ACK);
                    				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(SELECT_REQ)) { //select
	                			leddriver.select();
		        					if(fromComm) sendToComm(ACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(UP_REQ)) { //up
	                			leddriver.up();
		        					if(fromComm) sendToComm(ACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(DOWN_REQ)) { //down
	                			leddriver.down();
		        					if(fromComm) sendToComm(ACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(LEFT_REQ)) { //left
                				leddriver.left();
		        				if(fromComm) sendToComm(ACK);
                    				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(RIGHT_REQ)) { //right
                				leddriver.right();
		        					if(fromComm) sendToComm(ACK);
                    				resetLEDOneShot = new OneShot(500,this);
					}
					else if(fromComm){
						sendToComm(NACK);
						System.out.println("out of options fail");
					}

				}
				else if(dtp.getDiscType()==dtp.CD){ //CD: navigation only gets negative animation
	                		// With a CD loaded the same six codes show the wrong() pattern and are
	                		// NACKed, and the one-shot still restores the transport pattern.
	                		if(msg.equals(MENU_REQ)) { //menu
	                			leddriver.wrong();	
		        					if(fromComm) sendToComm(NACK);
                    				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(SELECT_REQ)) { //select
	                			leddriver.wrong();
		        					if(fromComm) sendToComm(NACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(UP_REQ)) { //up
	                			leddriver.wrong();
		        					if(fromComm) sendToComm(NACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(DOWN_REQ)) { //down
	                			leddriver.wrong();
		        					if(fromComm) sendToComm(NACK);
                				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(LEFT_REQ)) { //left
                				leddriver.wrong();
		        					if(fromComm) sendToComm(NACK);
                    				resetLEDOneShot = new OneShot(500,this);
	            		}
	            		else if(msg.equals(RIGHT_REQ)) { //right
                				leddriver.wrong();
		        					if(fromComm) sendToComm(NACK);
                    				resetLEDOneShot = new OneShot(500,this);
					}
					else if(fromComm){
						sendToComm(NACK);
						System.out.println("out of options fail");
					}
				}
				else if(fromComm){
					sendToComm(NACK);
					System.out.println("powered off fail");
				}
			}

	        	else if(msg.equals(POWER_REQ)){
				//power up: a DVD plays, a CD stops
				power = true;
				// power is set before these nested calls so they pass the power check. They use
				// fromComm false, so only the single ACK below is sent. For example, a DVD in the
				// tray runs the play branch, sets xport to PLAY, and replies once.
				if(dtp.getDiscType() == dtp.DVD){
					requestState(PLAY_REQ,false);
				}
				else if(dtp.getDiscType() == dtp.CD){
					requestState(STOP_REQ,false);
				}
				else leddriver.eject();
		    	    	if(fromComm) sendToComm(ACK);
			}

			else if(fromComm) sendToComm(NACK);
        }

    /**
     * Handles every complete CR-terminated command in the buffer. Text after the last CR is not
     * touched by this loop.
     */
    public void parseIncomingMessage(StringBuffer in){
    	System.out.println("in parse");
        while(in.indexOf(CR) >= 0){
            StringBuffer cmd = NXHelper.REMOVE_STRING(in,CR);
            System.out.println("parsing:"+ NXHelper.renderTextAsNetLinxHex(cmd.toString(),true));
            //Will return the bits between -1 and -3 offset
            //eliminates the <CR> from consideration and returns the CONTROL/REQUEST starts
            if(cmd.length() >= 3) requestState(cmd.substring(cmd.length()-3, cmd.length()-1),true);
        }
    }

    public void handleDiscChange(String s){
             System.out.println("WDMDVD informed of disc change to: " + s);
	     // The disc response is sent unprompted, not as an answer to a query. Power is then forced
	     // on so the nested transport request passes the power check.
	     if(s == dtp.DVD){
	     //always power on and start playing
			sendToComm(DVD_RESP);
			power = true;
			requestState(PLAY_REQ,false);	
	     }
	     else if(s == dtp.CD){
			//force power on: always stop on powerup from cdsource
			power = true;
			sendToComm(CD_RESP);	
			requestState(STOP_REQ,false);	
	     }
		else {
			//open the tray
			requestState(this.EJECT_REQ,false);
			sendToComm(EMPTY_RESP);	
		}
	}

    public void handleButtonEvent(int chan, boolean state){

//ignore button events from netlinx

    }

    public void handleChannelEvent(int chan, boolean state){

//ignore channel events from netlinx

    }

    public void handleLevelEvent(int chan, int level){

//ignore level events from netlinx

    } 
     
     public void destroyEmu(){
           super.destroyEmu();
     }
     
     //overrides the abstract method from RemoteButtonListener
     public void handleRemoteButton(String s) {
    
    	System.out.println("action command:" + s); 	
	// Remote presses go through requestState with fromComm false, so they obey the same power and
	// disc rules but send no reply. "wrong" instead calls the driver directly, bypassing those
	// checks.
	if(s=="play")       requestState(this.PLAY_REQ,false);   
	else if(s=="stop")  requestState(this.STOP_REQ,false);   
	else if(s=="pause") requestState(this.PAUSE_REQ,false);  
	else if(s=="ffwd")  requestState(this.FFWD_REQ,false);   
	else if(s=="rew")   requestState(this.REW_REQ,false);    
	else if(s=="skpfwd") requestState(this.SKPFWD_REQ,false);  
	else if(s=="skprev") requestState(this.SKPREV_REQ,false);  
	else if(s=="wrong") leddriver.wrong();	    	
	else if(s=="eject") requestState(this.EJECT_REQ,false);    
	else if(s=="up") requestState(this.UP_REQ,false);      
	else if(s=="down") requestState(this.DOWN_REQ,false);    
	else if(s=="left") requestState(this.LEFT_REQ,false);    
	else if(s=="right") requestState(this.RIGHT_REQ,false);   
	else if(s=="select") requestState(this.SELECT_REQ,false);  
	else if(s=="power") requestState(this.POWER_REQ,false);   
	else if(s=="menu") requestState(this.MENU_REQ,false);    
    } 

    /**
     * Restores the LED pattern for xport once a temporary animation ends. Nothing happens while
     * power is off, and an xport of 0 matches no case, so the display is left as it is.
     */
    public void handleOneShot(OneShot os){
    //only the LED reset one-shot is handled here
		if(os==resetLEDOneShot){
			//set back to previous pattern setting
			//must be power-valid
			if(power){
				switch(xport){
					case PLAY :
						leddriver.play(); break;			
					case STOP :	
						leddriver.stop(); break;				
					case PAUSE : 
						leddriver.pause(); break;
					case FFWD : 
						leddriver.ffwd(); break;
					case REW : 
						leddriver.rew(); break;
				}		
			}	
		}
		else super.handleOneShot(os);
    }
}
