/*
 * Receives press (true) and release (false) reports from RemoteButton, keyed by action.
 */
package com.evvato.emu.relays;

public interface RemoteButtonListener {
	public void handleRemoteButton(String action, boolean state);
}
