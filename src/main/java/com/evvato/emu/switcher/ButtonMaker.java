/*
 * Builds one crosspoint button at GridBagLayout column input, row output. On click it asks the
 * WDMSwitcherOld emulator to route that input to that output. setFeedback lets the emulator paint
 * the button yellow when that route is active, or return it to the pale off colour.
 */
package com.evvato.emu.switcher;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class ButtonMaker implements ActionListener{
    JButton jb;
    int input,output;
    Color off=new Color(225,235,245);
    Color on=new Color(255,255,0);
    WDMSwitcherOld emu;

   public ButtonMaker(int input,int output,Container contentPane,JFrame emuArea,WDMSwitcherOld emu){
       this.emu=emu;
       this.input=input;
       this.output=output;
       // For input 3 and output 2 the label reads "3->2".
       jb=new JButton(""+input+"->"+output);
       jb.setName(""+input+" to "+output);
       GridBagConstraints c=new GridBagConstraints();
       c.fill=GridBagConstraints.HORIZONTAL;
       c.gridx=input;
       c.gridy=output;
       contentPane.add(jb,c);
       emuArea.setVisible(true);
       jb.addActionListener(this);
    }

    public void setFeedback(boolean state){
        if (state) {
            jb.setBackground(on);
        } else {
            jb.setBackground(off);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        emu.setCrosspoint(input,output);
    }
}
