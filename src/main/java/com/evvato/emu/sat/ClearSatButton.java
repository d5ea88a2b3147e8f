/*
 * Creates a "Clear" button in the emulator window and, when it is clicked, calls clearFn on the
 * WDMIRSat emulator it was given. The three constructors differ only in how the button is placed
 * in the content pane. Each one then makes the frame visible and registers this object as the
 * button's listener, so clicks come back to actionPerformed.
 */
package com.evvato.emu.sat;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ClearSatButton implements ActionListener {
    JButton jb;
    WDMIRSat emu;

    public ClearSatButton(Container contentPane,JFrame emuArea,WDMIRSat emu){
       this.emu=emu;
       jb=new JButton("Clear");
       jb.setName("Clear Strings");
       contentPane.add(jb);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    /**
     * Places the button in the GridBagLayout cell at column x, row y, spanning w columns and
     * stretched to fill the cell horizontally.
     */
    public ClearSatButton(int x,int y,int w,Container contentPane,JFrame emuArea,WDMIRSat emu){
       this.emu=emu;
       jb=new JButton("Clear");
       jb.setName("Clear Strings");
       GridBagConstraints c=new GridBagConstraints();
       c.fill=GridBagConstraints.HORIZONTAL;
       c.anchor=GridBagConstraints.WEST;
       c.gridwidth=w;
       c.gridx=x;
       c.gridy=y;
       contentPane.add(jb,c);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    public ClearSatButton(GridBagConstraints c,Container contentPane,JFrame emuArea,WDMIRSat emu){
       this.emu=emu;
       jb=new JButton("Clear");
       jb.setName("Clear Strings");
       contentPane.add(jb,c);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        emu.clearFn();
    }
}
