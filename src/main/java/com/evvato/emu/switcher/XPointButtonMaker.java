/*
 * Creates one crosspoint button for a given input/output pair. Clicking the button routes that
 * input to that output through the emulator's setCrosspoint. The first constructor places a text
 * button in the GridBag cell (input, output). The second places a 40x40 icon button at absolute
 * pixel coordinates. setFeedback swaps between the on and off icons.
 */
package com.evvato.emu.switcher;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class XPointButtonMaker implements ActionListener {
	JButton jb;
	int input;
	int output;
	ImageIcon off;
	ImageIcon on;
	WDMSwitcher emu;
	
	public XPointButtonMaker(int input, int output, Container pane, WDMSwitcher emu){
		this.emu = emu;
		this.input = input;
		this.output = output;
		jb = new JButton(""+input+"->"+output); 
		jb.setName(""+input+" to "+output);
		GridBagConstraints c = new GridBagConstraints(); 
	    c.fill = GridBagConstraints.HORIZONTAL; 
	   
	    // The grid column is the input and the grid row is the output, so the buttons form the
	    // routing matrix directly.
	    c.gridx = input;
	    c.gridy = output;
	    
		pane.add(jb,c);
		jb.addActionListener(this);

	}
	
	public XPointButtonMaker(int input, int output, int x, int y, Container pane, ImageIcon on, ImageIcon off, WDMSwitcher emu){
		this.emu = emu;
		this.input = input;
		this.output = output;
		this.on = on;
		this.off = off;
		jb = new JButton(off); 

		jb.setName(""+input+" to "+output);
		pane.add(jb);
		jb.setPreferredSize(new Dimension(40,40));

		// Setting the bounds assumes the pane has no layout manager; the preferred size is also
		// set to 40x40.
		jb.setBounds(x, y, 40, 40);
		jb.repaint();
				
		jb.addActionListener(this);

	}
	public void setFeedback(boolean state){
		// When the first constructor was used, on and off were never assigned.
		if(state) jb.setIcon(on);
		else jb.setIcon(off);
		jb.repaint();
	}
	
	public void repaint(){
		jb.repaint();
	}
	
	public void actionPerformed(ActionEvent e) {
		emu.setCrosspoint(input,output);		
	}

}
