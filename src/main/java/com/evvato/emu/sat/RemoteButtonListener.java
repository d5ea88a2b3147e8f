/*
 * Receives remote key actions, with down true on press and false on release.
 */
package com.evvato.emu.sat;

public interface RemoteButtonListener{
        
    public void handleRemoteButton(String action, boolean down);
}
