package com.evvato.emu.dvd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Radio group choosing the disc in the tray: DVD, CD or no disc. getDiscType returns the very DVD,
 * CD and NONE objects, which WDMDVD compares with ==.
 */
public class DiscTypePanel implements ActionListener {
    final String DVD = "DVD";
    final String CD = "CD";
    final String NONE = "No Disc";

    JPanel panel = new JPanel();
    JRadioButton noDiscButton;
    String discType = NONE;
    DiscTypeListener dtl;

    public DiscTypePanel(DiscTypeListener dtl) {
        this.dtl = dtl;
        ButtonGroup group = new ButtonGroup();
        addButton(DVD, group);
        addButton(CD, group);
        noDiscButton = addButton(NONE, group);
        // starts on no disc without telling the listener, whose fields may not be set yet
        noDiscButton.setSelected(true);
    }

    private JRadioButton addButton(String type, ButtonGroup group) {
        JRadioButton b = new JRadioButton(type);
        b.setActionCommand(type);
        b.addActionListener(this);
        group.add(b);
        panel.add(b);
        return b;
    }

    public JPanel getPanel() {
        return panel;
    }

    public String getDiscType() {
        return discType;
    }

    /**
     * The type is set before the listener is told, so it can ask getDiscType.
     */
    public void actionPerformed(ActionEvent e) {
        String type = e.getActionCommand();
        if (type.equals(DVD)) discType = DVD;
        else if (type.equals(CD)) discType = CD;
        else discType = NONE;
        dtl.handleDiscChange(discType);
    }
}
