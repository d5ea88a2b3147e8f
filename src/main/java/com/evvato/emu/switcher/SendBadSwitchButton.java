/*
 * Adds a button that, on click, has the WDMSwitcherOld emulator run sendBadSwitch. The first
 * constructor adds it with the container's default placement, and the second puts it at grid cell
 * x, y. Both make the frame visible and register this object as the button's listener.
 */
package com.evvato.emu.switcher;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class SendBadSwitchButton implements ActionListener {
    JButton jb;
    WDMSwitcherOld emu;

    public SendBadSwitchButton(Container contentPane,JFrame emuArea,WDMSwitcherOld emu){
       this.emu=emu;
       jb=new JButton("1*3X");
       jb.setName("Bad Switch Sender");
       contentPane.add(jb);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    public SendBadSwitchButton(int x,int y,Container contentPane,JFrame emuArea,WDMSwitcherOld emu){
       this.emu=emu;
       jb=new JButton("1*3X");
       jb.setName("Bad Switch Sender");
       jb.setHorizontalAlignment(JButton.CENTER);
       GridBagConstraints c=new GridBagConstraints();
       c.fill=GridBagConstraints.HORIZONTAL;
       // Occupies cells x and x+1 of row y.
       c.gridwidth=2;
       c.gridx=x;
       c.gridy=y;
       contentPane.add(jb,c);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        emu.sendBadSwitch();
    }


}
