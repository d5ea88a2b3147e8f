/*
 * Client for an XML message protocol over a SocketConnection. connect opens the socket and starts
 * a shared Tick; on CONNECTED, handleSocketStatus sends a login asking for device devReq. Incoming
 * bytes collect in buff until a "</root>" closes a message, which parseWDM sorts by its msgCmd:
 * the login reply sets dev and system, GetMessages is answered with a pong, and strings, commands,
 * channels, buttons and levels go to the WDMCommListener. Every outgoing call builds its text with
 * WDMMessages and takes the next msgID, and handleTick sends a ping on each tick.
 */
package com.evvato.WDMComm;

import com.evvato.duet.tools.net.tcp.SocketConnection;
import com.evvato.duet.tools.net.tcp.SocketConnectionListener;
import com.evvato.misc.NXHelper;
import com.evvato.misc.Tick;
import com.evvato.misc.TickListener;

public class WDMComm implements SocketConnectionListener, TickListener {
	
	/**
	 * Read only when sock is first created; later changes do not reach the reused sock.
	 */
	public String ip;
	public int tcp_port = 10500;
	
	public SocketConnection sock;
	
	int msgID;
	
	/**
	 * Sent in the login as both the low and high device bound.
	 */
	public int devReq;
	
	/**
	 * Stays 0 until rLogin sets it, so messages sent before then carry device 0; a failed parse
	 * there sets -1.
	 */
	int dev;
	int port=1;
	int system;
	
	public String deviceName="Emulator";
	
	/**
	 * Static, so every WDMComm shares one Tick, and a disconnect on any of them cancels it.
	 */
	static Tick tick;
	
	/**
	 * Holds received text that has not yet reached a "</root>", across calls to handleReceive.
	 */
	StringBuffer buff=new StringBuffer(2000);
	
	WDMCommListener wdmListen;
	public WDMComm(WDMCommListener wdmListen){
		this.wdmListen=wdmListen;
		
	}
	public boolean isConnected(){
		if(sock!=null){
			return sock.isConnected();
		}
		return false;
	}
	
	public void connect(){
		System.out.println("In WDMComm:connect()");
		// The socket is built once and reused by later connect calls.
		if(sock==null){
			sock=new SocketConnection(ip,tcp_port,1000,this);
		}
		sock.connect();
		if(tick==null)
			tick=new Tick(5000, this);
		
	}
	public void disconnect(){
		System.out.println("In WDMComm:disconnect()");
		if(sock!=null)
			sock.disconnect();
		if(tick!=null)
			tick.cancel();
		tick=null;
	}
	public void sendPing(){
		// Unlike the other senders, this one has no catch, so a failed write reaches handleTick's
		// caller.
		sock.write(WDMMessages.ping(++msgID, dev,port,system ).getBytes());
	}
	
	/**
	 * Any exception, such as a null sock before connect, is dropped; msgID has already advanced,
	 * because arguments are evaluated before the write throws.
	 */
	public void sendString(String msg){
		try{
			sock.write(WDMMessages.sendString(++msgID, dev, port, system,msg).getBytes());
		}catch(Exception e){
			
		}

	}
	public void do_push(int ch){
		try{
		sock.write(WDMMessages.push(++msgID, dev, port, system, ch).getBytes());
		}catch(Exception e){
			
		}

	}
	public void do_release(int ch){
		try{
			sock.write(WDMMessages.release(++msgID, dev, port, system, ch).getBytes());
			}catch(Exception e){
				
			}		
	}
	public void on(int ch){
		try{
			sock.write(WDMMessages.on(++msgID, dev, port, system, ch).getBytes());
			}catch(Exception e){
				
			}
	}
	public void off(int ch){
		try{
			sock.write(WDMMessages.off(++msgID, dev, port, system, ch).getBytes());
			}catch(Exception e){
				
			}
	}
	public static String decodeFromASCIIHex(String msg) {

		String decodedString = "";
		// Two hex digits make one char, so "4142" gives "AB", and a last lone digit makes one of its
		// own. A pair that fails to parse leaves a zero char in its place.
		char[] decodeChars = new char[msg.length() / 2 + msg.length() % 2];
		int i;
		for (i = 0; i < decodeChars.length; i++) {
			try {
				decodeChars[i] = (char) Integer.parseInt(msg.substring(
						2 * i, Math.min(2 * (i + 1), msg.length())), 16);
			} catch (NumberFormatException nfe) {
				System.out.println("ka blam!");
			}
			decodedString = new String(decodeChars);
		}

		// An empty msg gives a zero-length array, the loop never runs and "" is returned.
		return decodedString;

	}
	
	/**
	 * For example, "<msgCmd>InputChannelOn</msgCmd>" gives type "InputChannelOn". A message with
	 * no msgCmd tag gives null and is ignored, while a null msg throws inside the try, leaving
	 * type "" so it reaches the unrecognized branch.
	 */
	public void parseWDM(String msg){
		
		String type="";
		try{
		type = trimPlainTag(this
				.getTag(msg, "msgCmd"),"msgCmd");
		
		}catch(Exception e){
			if(msg!=null&&msg.length()>0)
				System.out.println(msg);
			else
				msg="";
			System.out.println("Exception in WDMComm.handleReceive");
			e.printStackTrace();
			type="";
		}
		if(type!=null){
		if (type.equals("rLogin")) {

			String devAlList = trimPlainTag(this.getTag(
					msg, "devAllocationList"),"devAllocationList");
			// A failure parsing either deviceFirst or system leaves dev at -1, and a missing tag
			// passes null to parseInt, which also throws NumberFormatException.
			try{
			dev =Integer.parseInt(trimPlainTag(this.getTag(
					devAlList, "deviceFirst"),"deviceFirst"));
			}catch(NumberFormatException nfe){
				dev=-1;
			}
			try{
			system = Integer.parseInt(trimPlainTag(this.getTag(
					devAlList, "system"),"system"));
			}catch(NumberFormatException nfe){
				dev=-1;
			}
			// A device number of zero or less ends the session through disconnect instead of
			// reporting it.
			if(dev>0){
				System.out.println("my device number is "+dev+":"+port+":"+system);
				wdmListen.setActualDevice(dev);
			} else {
				this.disconnect();
			}
			
			
		} else if (type.equals("GetMessages")) {

			//reply with a pong message
			trimPlainTag(this.getTag(msg, "dst"),"dst");
			// The pong goes back with the device number read from this message, and only when it
			// parses to a positive value.
			String devASCII=trimPlainTag(this.getTag(msg, "device"),"device");
			int rxDev=-1;
			try{
			rxDev=Integer.parseInt(devASCII);
			}catch(NumberFormatException e){
				
			}
			if(rxDev>0){
				sock.write(WDMMessages.pong(++msgID, rxDev, port, system).getBytes());
			}
				

		} else if (type.equals("StringSend")) {
			// Data carries hex text, two digits per char, which decodeFromASCIIHex turns back into
			// the string.
			wdmListen.handleRxString(decodeFromASCIIHex(trimPlainTag(
					getTag(msg, "Data"),"Data")));
		} else if (type.equals("CommandSend")) {		
			wdmListen.handleRxCommand(decodeFromASCIIHex(trimPlainTag(
					this.getTag(msg, "Data"),"Data")));			
		} else if (type.equals("rGetMessages")) {
	//ignore pongs		
		} else if (type.equals("OutputChannelOn")) {
			wdmListen.handleChannelEvent(NXHelper.ATOI(trimPlainTag(this.getTag(msg, "Channel"),"Channel")),true);

		} else if (type.equals("InputChannelOn")) {
			wdmListen.handleButtonEvent(NXHelper.ATOI(trimPlainTag(this.getTag(msg, "Channel"),"Channel")),true);

		} else if(type.equals("LevelValueSet")){
			wdmListen.handleLevelEvent(NXHelper.ATOI(trimPlainTag(this.getTag(msg, "Level"),"Level")),NXHelper.ATOI(trimPlainTag(this.getTag(msg, "Value"),"Value")));
			
		} else if (type.equals("OutputChannelOff")) {
			wdmListen.handleChannelEvent(NXHelper.ATOI(trimPlainTag(
					this.getTag(msg, "Channel"),"Channel")),false);

		}else if (type.equals("InputChannelOff")) {
			wdmListen.handleButtonEvent(NXHelper.ATOI(trimPlainTag(
					this.getTag(msg, "Channel"),"Channel")),false);

		} else {
			System.out
					.println("unrecognized input in handleReceive.  type:"
							+ type);
		}
		}

	
	}
	
	public void handleReceive(int bytesReceived, byte[] data) {
		

		// Bytes are decoded with the platform default charset. A trailing message without its
		// "</root>" stays in buff for the next call.
		buff.append(new String(data, 0, bytesReceived));
		// The loop ends only once REMOVE_STRING has taken every "</root>" out of buff, and each
		// call parses one message.
		while(buff.indexOf("</root>")>=0){
			parseWDM(NXHelper.REMOVE_STRING(buff,"</root>").toString());
		}
		
	}
	public void handleSocketStatus(int status) {
		wdmListen.setConnectionFeedback(status);
		
		// CONNECTED starts a session: msgID resets to 1 and a login asking for device devReq is
		// sent. CLOSED tears down the connection.
		if(status==SocketConnection.CONNECTED){
			msgID=1;
			sock.write(WDMMessages.loginString(msgID, devReq, devReq, 1, deviceName).getBytes());
		} else if(status==SocketConnection.CLOSED){
			disconnect();
		}
		
	}
	/**
	 * Turns "<Channel>5</Channel>" into "5" once REMOVE_STRING strips the opening tag from sb. A
	 * null or empty tag gives null, and a missing closing tag makes substring throw.
	 */
	private String trimPlainTag(String tag, String name) {
		if(tag!=null&&tag.length()>0){
		StringBuffer sb=new StringBuffer(tag);
		NXHelper.REMOVE_STRING(sb,"<"+name+">");
		int s=sb.indexOf("</"+name+">");
		return sb.substring(0, s);
	}else return null;
	}
	/**
	 * Uses only the first match of "<tag". The cut ends after the '>' of the end tag, or of the
	 * first "/>" from the tag on when there is no end tag.
	 */
	private String getTag(String content, String tag){
		int s=content.indexOf("<"+tag);
						
		if(s>=0){
			int be=content.indexOf("</"+tag);
			int e;
			if(be>=0){
				// For content "<a>x</a>" and tag "a", s is 0 and be is 4, so e is 6 and the cut
				// runs to 8, the whole element. "<flags/>" gives e 6 and the same length.
				e=be+tag.length()+1;
			} else {
				e=content.indexOf("/>", s);
			}
		if(e>=0){
				return content.substring(s, e+2);
			} else {
				System.out.println("getTag(contents,',tag,') -> no end found");
				return null;
			}
			
		} else {
			return null;
		}
	}
	
	public void handleTick(Tick t) {
		// Above 50000, msgID resets to 0, and the pre-increment in sendPing makes the next id 1.
		if(msgID>50000)
			msgID=0;
		this.sendPing();
		
	}

}
