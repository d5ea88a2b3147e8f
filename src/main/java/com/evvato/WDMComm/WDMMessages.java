/*
 * Builds the XML text of each message WDMComm writes: an XML declaration and a blank line,
 * followed by one root element ending in "</root>", the same terminator WDMComm splits incoming
 * data on. Every builder except loginString shares one layout. dst holds the given system, device
 * 0 and port 1, while src and the body's dev both take the caller's dev, port and system, followed
 * by msgID, msgCmd and that command's own fields. Values are joined by plain concatenation with no
 * escaping, so text such as the login's client name goes in as it stands.
 */
package com.evvato.WDMComm;

public class WDMMessages {

	/**
	 * Only id, low, hi, count and me vary; every system and device field is 0 and every port is 1,
	 * since the login goes out before rLogin assigns a device. SessionID is empty here, while the
	 * other builders send Master. WDMComm passes devReq as both low and hi with count 1, and the
	 * reply's deviceFirst becomes its dev.
	 */
	public static String loginString(int id, int low, int hi, int count, String me){
	return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
			+ "<root><SessionID/><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
			+ (0) + "</system><device>" + (0) + "</device>"
			+ "<port>" + (1) + "</port></dev></dst>"
			+ "<src><dev><system>" + (0) + "</system><device>"
			+ (0) + "</device><port>" + (1)
			+ "</port></dev></src><msgID>" + id
			+ "</msgID><msgCmd>Login</msgCmd></messageHeader>"
			+ "<messageBody>"
			+ "<dev><device>" + 0 + "</device><port>"
			+ 1 + "</port><system>" + 0 + "</system></dev><Client>"
			+ me + "</Client><version><major>"
			+ 1 + "</major><minor>"
			+ 0 + "</minor></version>"
			+ "<timeout>"+0+"</timeout><devRequestList><devRequest><system>" + 0 + "</system><deviceLow>"
			+ low + "</deviceLow><deviceHigh>"
			+ hi + "</deviceHigh><count>" + count
			+ "</count></devRequest></devRequestList></messageBody></message></messageList></messageGroup></root>";
	}

	/**
	 * WDMComm sends this on every tick. It differs from pong only in its msgCmd, GetMessages.
	 */
	public static String ping(int id,int dev,int port,int system){
	return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
			+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
			+ system + "</system><device>" + 0 + "</device>"
			+ "<port>" + 1 + "</port></dev></dst>"
			+ "<src><dev><system>" + system + "</system><device>"
			+ dev + "</device><port>" + port
			+ "</port></dev></src><msgID>" + id
			+ "</msgID><msgCmd>GetMessages</msgCmd></messageHeader>"
			+ "<messageBody>"
			+ "<dev><device>" + dev + "</device><port>"
			+ port + "</port><system>" + system + "</system></dev>"
			+ "</messageBody></message></messageList></messageGroup></root>";
	}
	
	/**
	 * WDMComm sends this rGetMessages answer when it receives GetMessages, and it ignores
	 * rGetMessages that arrive.
	 */
	public static String pong(int id,int dev,int port,int system){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>rGetMessages</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "</messageBody></message></messageList></messageGroup></root>";
		}
	
	/**
	 * Writes lowercase hex, padding chars below 16 with a leading zero, so "A\n" gives "410a". The
	 * two-digit pairing that decodeFromASCIIHex reads holds only for chars below 256; higher chars
	 * give three or four digits.
	 */
	public static String encodeToASCIIHex(String msg) {
		StringBuffer encodedMsg = new StringBuffer();
	
		int i = 0;
	
		for (i = 0; i <= msg.length() - 1; i++) {
	
			char c = msg.charAt(i);
	
			if (c < 16) {
	
				encodedMsg.append("0" + Integer.toHexString(c)
						.toLowerCase());
	
			} else {
	
				encodedMsg.append(Integer.toHexString(c)
	
				.toLowerCase());
			}
		}
		return encodedMsg.toString();
	
	}
	/**
	 * Reads two digits per char and a lone last digit as a char of its own, so "410a" gives "A\n"
	 * and "414" gives "A" followed by char 4. A pair that does not parse leaves char 0 and prints
	 * a line. WDMComm.decodeFromASCIIHex has the same logic.
	 */
	public static String decodeFromASCIIHex(String msg) {

		String decodedString = "";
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

		return decodedString;

	}
	/**
	 * Length counts the chars of msg, while Data holds its hex form, so "AB" gives Length 2 and
	 * Data "4142". WDMComm decodes incoming StringSend and CommandSend Data the same way.
	 */
	public static String sendString(int id,int dev,int port,int system,String msg){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>String</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<ValueType>CHARSTRING</ValueType><Length>"+msg.length()+"</Length><Data>"+encodeToASCIIHex(msg)+"</Data>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}
	
	/**
	 * push and release send InputChannelOn and InputChannelOff, the same commands parseWDM hands
	 * to handleButtonEvent when they arrive.
	 */
	public static String push(int id,int dev,int port,int system,int channel){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>InputChannelOn</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<Channel>"+channel+"</Channel>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}

	public static String release(int id,int dev,int port,int system,int channel){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>InputChannelOff</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<Channel>"+channel+"</Channel>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}
	
	/**
	 * on and off send OutputChannelOn and OutputChannelOff, which parseWDM routes to
	 * handleChannelEvent when they are received.
	 */
	public static String on(int id,int dev,int port,int system,int channel){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>OutputChannelOn</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<Channel>"+channel+"</Channel>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}

	public static String off(int id,int dev,int port,int system,int channel){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>OutputChannelOff</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<Channel>"+channel+"</Channel>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}
	/**
	 * Sends msgCmd LevelValue with the value typed as BYTE. Incoming level changes arrive instead
	 * as LevelValueSet, from which parseWDM reads Level and Value.
	 */
	public static String level(int id,int dev,int port,int system,int level,int value){
		return "<?xml version=\"1.0\"?>\r\n" + "\r\n"
				+ "<root><SessionID>Master</SessionID><messageGroup><messageList><message><messageHeader><flags/><dst><dev><system>"
				+ system + "</system><device>" + 0 + "</device>"
				+ "<port>" + 1 + "</port></dev></dst>"
				+ "<src><dev><system>" + system + "</system><device>"
				+ dev + "</device><port>" + port
				+ "</port></dev></src><msgID>" + id
				+ "</msgID><msgCmd>LevelValue</msgCmd></messageHeader>"
				+ "<messageBody>"
				+ "<dev><device>" + dev + "</device><port>"
				+ port + "</port><system>" + system + "</system></dev>"
				+ "<Level>"+level+"</Level><ValueType>BYTE</ValueType><Value>"+value+"</Value>"
				+ "</messageBody></message></messageList></messageGroup></root>";
	}
}
