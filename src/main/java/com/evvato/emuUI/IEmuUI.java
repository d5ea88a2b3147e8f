package com.evvato.emuUI;

/**
 * The buttons call these from their action handlers on the Swing event thread, so each call should
 * return quickly.
 */
public interface IEmuUI {
    /**
     * Tell the emulator to clear the record of command packet history.
     */
    public void clearCmdHistory();
    /**
     * Tell the emulator to clear all commands sent between it and the
     * NetLinx.
     */
    public void clearChat();
    /**
     * Ask the emulator to connect to the Nx.
     */
    public void connect ();
    /**
     * Ask the emulator to disconnect from the Nx.
     */
    public void disconnect();
    /**
     * Command the emulator to send a string you put in the text field you
     * access through a button in the swing GUI.
     */
    public void sendArbitrary(); 
}
