package com.evvato.emu.dvd;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * One lamp of the LED display: a label that shows the on or the off icon.
 */
public class LED {
    JLabel button;
    ImageIcon on;
    ImageIcon off;

    public LED(ImageIcon onState, ImageIcon offState) {
        on = onState;
        off = offState;
        // every lamp starts dark
        button = new JLabel(offState);
    }

    public JLabel getButton() {
        return button;
    }

    /**
     * Called by LEDDriver on the Swing event thread.
     */
    public void setState(boolean state) {
        button.setIcon(state ? on : off);
    }
}
