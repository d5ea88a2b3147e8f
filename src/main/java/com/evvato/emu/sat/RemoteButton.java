/*
 * Turns an image label into a momentary remote-control key. Pressing the mouse on it tells the
 * RemoteButtonListener that its action string went down and shows the on icon. Releasing tells the
 * listener the action went up and restores the off icon. Other mouse events are ignored, and
 * callers place the label returned by getJLabel in their own layout.
 */
package com.evvato.emu.sat;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class RemoteButton implements MouseListener {
    JLabel button;
    String action;
    RemoteButtonListener rbl;
    ImageIcon on;
    ImageIcon off;
    int channel;

    public RemoteButton(ImageIcon off,ImageIcon on,String action,int channel,RemoteButtonListener rbl){
        button=new JLabel(off);
        this.action=action;
        this.rbl=rbl;
        button.addMouseListener(this);
        this.channel=channel;
        this.on=on;
        this.off=off;
    }

    /**
     * Same as the other constructor, but also draws str centred over the icon for keys labelled
     * with text.
     */
    public RemoteButton(ImageIcon off,ImageIcon on,String action,int channel,RemoteButtonListener rbl,String str){
        button=new JLabel(off);
        this.action=action;
        this.rbl=rbl;
        button.addMouseListener(this);
        this.channel=channel;
        this.on=on;
        this.off=off;
        button.setText(str);
        button.setVerticalTextPosition(JLabel.CENTER);
        button.setHorizontalTextPosition(JLabel.CENTER);
    }

    JLabel getJLabel(){
        return button;
    }

    protected void displayOn() {
        button.setIcon(on);
    }

    protected void displayOff(){
        button.setIcon(off);
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        rbl.handleRemoteButton(action, true);
        displayOn();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        rbl.handleRemoteButton(action,false);
        displayOff();
    }
}
