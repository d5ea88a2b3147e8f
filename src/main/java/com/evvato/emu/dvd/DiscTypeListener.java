package com.evvato.emu.dvd;

/**
 * Told when the disc in the tray changes; discType is DiscTypePanel's DVD, CD or NONE.
 */
public interface DiscTypeListener {
    void handleDiscChange(String discType);
}
