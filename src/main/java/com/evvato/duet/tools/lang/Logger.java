package com.evvato.duet.tools.lang;

/**
 * This class encapsulates a log print.
 */

public class Logger {

	//
	// Log levels
	//
	public static final int LOG_DEBUG	= 4;
	/**
	 * Higher numbers are more verbose; SocketConnection.log prints a message when its current
	 * level is at least the message level.
	 */
	public static final int LOG_INFO	= 3;
	public static final int LOG_WARNING	= 2;
	public static final int LOG_ERROR	= 1;

	// Instance variables
	private boolean bDebug			= false;
	private String	className		= "";

	/**
	 * Constructor.
	 */

	public Logger() {
		// Resolved from the runtime class, so a subclass of Logger prefixes messages with its own
		// simple name.
		className = ClassName.getClassName(this);
	}

	/**
	 * Prints a given message to the console, prefixed with the class name.
	 *
	 */

	public static final void diag(Object obj, String str) {
		// A null object falls back to a "Diag" prefix, while the Class overload throws
		// NullPointerException for a null class.
		if (obj != null) {
			System.out.println(ClassName.getClassName(obj) + ": " + str);
		} else {
			System.out.println("Diag: " + str);
		}
	}

	/**
	 * Prints a given message to the console, prefixed with the class name.
	 *
	 */

	public static final void diag(Class cls, String str) {
		System.out.println(ClassName.getClassName(cls) + ": " + str);
	}

	/**
	 * Prints a given message to the console, prefixed with the class name.
	 *
	 */

	public static final void diag(String sClassName, String str) {
		// No lookup is done here; a null name prints as "null".
		System.out.println(sClassName + ": " + str);
	}

	/**
	 * Prints a given error to the console.
	 *
	 */

	public static final void error(Object obj, String str) {
		if (obj != null) {
			System.out.println("ERROR: " + ClassName.getClassName(obj) + ": " + str);
		} else {
			System.out.println("ERROR: Diag: " + str);
		}
	}

	/**
	 * Prints a given error to the console.
	 *
	 */

	public static final void error(Class cls, String str) {
		System.out.println("ERROR: " + ClassName.getClassName(cls) + ": " + str);
	}

	/**
	 * Prints a given error to the console.
	 *
	 */

	public static final void error(String sClassName, String str) {
		System.out.println("ERROR: " +  sClassName + ": " + str);
	}

	/**
	 * Prints a given string the console with the class name appended in front.
	 *
	 * @param str the string to print
	 */

	public void diag(String str) {
		System.out.println(className + ": " + str);
	}

	/**
	 * Prints a given error to the console with the class name and the ERROR keyword
	 * added in front.
	 *
	 * @param str the error string to print
	 */

	public void error(String str) {
		System.out.println("ERROR: " + className + ": " + str);
	}

	/**
	 * Prints a given string the console with the class name appended in front
	 * (only when enabled).
	 *
	 * @param str the string to print
	 */

	public void debug(String str) {
		// Off by default; enabled output uses the same prefix as diag(String).
		if (bDebug) {
			diag(str);
		}
	}

	/**
	 * If passed in state is <code>true</code> debugging is enabled, otherwise
	 * debugging is disabled.
	 *
	 * @param bState the state of the debugging
	 */

	public final void enableDebug(boolean bState) {
		bDebug = bState;
	}

	/**
	 * Returns the debugging state.
	 *
	 * @return <code>true</code>, if debugging is enabled, <code>false</code>
	 * otherwise
	 */

	public final boolean isDebugEnabled() {
		return bDebug;
	}
}
