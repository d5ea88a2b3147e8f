package com.evvato.emuUI;

import java.text.DateFormat;
import java.util.Date;

/**
 * There are two components to each statement, the actual words and a marker as
 * to whether the statement originated with the controlling NetLinx (false) or
 * the GUI emulator 'me' (true).
 * 
 */
public class ChatStatement {
	String words;
	boolean me;
	String timeStamp;

	@Override
	public String toString() {
		// Only the words, without the timestamp; the renderers add the timestamp themselves.
		return this.words;
	}

	public ChatStatement(String s, boolean source) {
		words = s;
		me = source;

		DateFormat df;
		df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		// Fixed at construction, in the default locale's medium time style with no date.
		timeStamp = df.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Same as the other constructor, with the arguments in reverse order.
	 */
	public ChatStatement(boolean source, String s) {
		words = s;
		me = source;
		DateFormat df;
		df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		timeStamp = df.format(new Date(System.currentTimeMillis()));

	}
}
