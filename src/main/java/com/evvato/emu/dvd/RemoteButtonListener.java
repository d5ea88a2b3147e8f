/*
 * Single-method callback interface whose implementers are handed a remote button's name as a
 * string.
 */
package com.evvato.emu.dvd;

public interface RemoteButtonListener {
    void handleRemoteButton(String buttonName);
}
