package com.evvato.emu.dvd;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Clickable image of a remote key. A click hands the key's action to the listener; the very String
 * given here is passed on, since WDMDVD compares it with ==.
 */
public class RemoteButton extends MouseAdapter {
    JLabel button;
    String action;
    RemoteButtonListener rbl;

    public RemoteButton(ImageIcon image, String action, RemoteButtonListener rbl) {
        button = new JLabel(image);
        this.action = action;
        this.rbl = rbl;
        button.addMouseListener(this);
    }

    public JLabel getJLabel() {
        return button;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        rbl.handleRemoteButton(action);
    }
}
