/*
 * Emulates a lighting controller as a window of four sliders, zones 1–4 of unit 1, each with a
 * numeric readout above it. Text commands arrive in parseIncomingMessage, are split on commas and
 * turned into raise, lower, stop or fade calls on the matching LightingLoad. Each slider change
 * comes back through reportLightLevel, which updates that zone's readout and sends a DL line out.
 * The readout and load lists share one index, the zone number, with a placeholder at index 0.
 */
package com.evvato.emu.lighting;

import com.evvato.emu.PSRBase;
import com.evvato.misc.NXHelper;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class TCPLighting extends PSRBase
{
  JFrame emuArea;
  Container content;
  JLabel lightLevel1, lightLevel2, lightLevel3, lightLevel4;
  Vector <JLabel> readouts;
  Vector <LightingLoad> loads;
  
  static TCPLighting inst;
  
  public static void main (String[] args)
  {
    inst = new TCPLighting();
  }
  
  
  public JFrame fillEmuArea()
  {
    readouts = new Vector <JLabel> ();
    loads = new Vector <LightingLoad> ();
    readouts.add (new JLabel ("Bogus"));
    loads.add (new LightingLoad ());
    emuArea = new JFrame ("Kill-a-Watt dimmer control");
    emuArea.pack ();
    // pack makes the frame displayable so getInsets returns its border sizes, which are added to
    // keep a 250 by 250 inner area.
    Insets fudge = emuArea.getInsets ();
    emuArea.setBounds (50, 120, 250 + fudge.left + fudge.right, 250
      + fudge.top + fudge.bottom);
    emuArea.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
    content = emuArea.getContentPane ();
    content.setLayout (new GridBagLayout ());
    GridBagConstraints gbc = new GridBagConstraints ();
    lightLevel1 = new JLabel ("0");
    lightLevel1.setHorizontalAlignment (JLabel.RIGHT);
    addLabel (emuArea, lightLevel1, 1, 1, 1, 1);
    // Unit 1, zone 1, grid column 1, row 2, ten rows tall and one wide, under its label in row 1.
    loads.add (addLoad (content, 1, 1, 1, 2, 10, 1));
    lightLevel2 = new JLabel ("0");
    lightLevel2.setHorizontalAlignment (JLabel.RIGHT);
    addLabel (emuArea, lightLevel2, 2, 1, 1, 1);
    loads.add (addLoad (content, 1, 2, 2, 2, 10, 1));
    lightLevel3 = new JLabel ("0");
    lightLevel3.setHorizontalAlignment (JLabel.RIGHT);
    addLabel (emuArea, lightLevel3, 3, 1, 1, 1);
    loads.add (addLoad (content, 1, 3, 3, 2, 10, 1));
    lightLevel4 = new JLabel ("0");
    lightLevel4.setHorizontalAlignment (JLabel.RIGHT);
    addLabel (emuArea, lightLevel4, 4, 1, 1, 1);
    loads.add (addLoad (content, 1, 4, 4, 2, 10, 1));
    // reportLightLevel checks the list size, so a level reported before these adds only skips the
    // label.
    readouts.add (lightLevel1);
    readouts.add (lightLevel2);
    readouts.add (lightLevel3);
    readouts.add (lightLevel4);
    emuArea.setVisible (true);
    return emuArea;
    
  }
  
  /**
   * Places a button in the grid and routes its clicks, tagged with ac, to this console's action
   * handling.
   */
  public void addButton (Container c, JButton b, String ac, int x, int y, int h, int w)
  {
    GridBagConstraints gbc = new GridBagConstraints ();
    b.setActionCommand (ac);
    b.addActionListener (this);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridheight = h;
    gbc.gridwidth = w;
    c.add (b, gbc);
  }
  
  public void addLabel (Container c, JLabel b, int x, int y, int h, int w)
  {
    GridBagConstraints gbc = new GridBagConstraints ();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridheight = h;
    gbc.gridwidth = w;
    c.add (b, gbc);
  }
  
  public LightingLoad addLoad (Container c, int unit, int zone, int x, int y, int h, int w)
  {
    GridBagConstraints gbc = new GridBagConstraints ();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridheight = h;
    gbc.gridwidth = w;
    // The slider is added to c inside the LightingLoad constructor using these constraints.
    return new LightingLoad (unit, zone, c, gbc, this);
  }
  
  public String getWindowName()
  {
    return "Lighting Emulator Console";
  }
  
  /**
   * Examples: "1:3" gives 3, while "2:3", "1:0" and "3" give -1; callers also require the zone to
   * be below the load list size, so only zones 1–4 reach a load.
   */
  private int parseZone (String zs)
  {
    String parts[] = zs.split (":");
    if (parts.length == 2)
    {
      int u = NXHelper.ATOI (parts[0]);
      int z = NXHelper.ATOI (parts[1]);
      if (u == 1 && z > 0)
      {
        return z;
      }
    }
    return -1;
  }
  
  public void parseIncomingMessage (String in)
  {
    int l;

    // RAISEDIM, unit:zone, unit:zone, ... (zones starting with 1)
    // LOWERDIM, unit:zone, ...
    // STOPDIM, unit:zone, ...
    // FADEDIM, target%, time(sec), delay(sec), unit:zone, ...
    // (blindly return - there's no response; handle non-null input only)
    if (in != null && in.length () > 0)
    {
      // Fields are not trimmed, so each piece goes to parseZone or parseInt exactly as sent.
      String[] shredded = in.split (",");
      try // in case of bad data
      {
        if (shredded[0].equals ("RAISEDIM"))
        {
          for (l = 1; l < shredded.length; l++)
          {
            int zone = parseZone (shredded[l]);
            if (zone > 0 && zone < loads.size ())
            {
              loads.elementAt (zone).raise ();
            }
          }
        }
        else if (shredded[0].equals ("LOWERDIM"))
        {
          for (l = 1; l < shredded.length; l++)
          {
            int zone = parseZone (shredded[l]);
            if (zone > 0 && zone < loads.size ())
            {
              loads.elementAt (zone).lower ();
            }
          }
        }
        else if (shredded[0].equals ("STOPDIM"))
        {
          for (l = 1; l < shredded.length; l++)
          {
            int zone = parseZone (shredded[l]);
            if (zone > 0 && zone < loads.size ())
            {
              loads.elementAt (zone).stop ();
            }
          }
        }
        else if (shredded[0].equals ("FADEDIM"))
        {
          boolean bad = true;
          int target = 0, time = 0, delay = 0;
          // if no delay, assume it was omitted
          if (shredded.length >= 5)
          {
            bad = false;
            // Example: FADEDIM,80,3,2,1:1 parses to target 80, time 3, delay 2;
            // FADEDIM,80,3,1:1,1:2 fails here on "1:1" and falls to the next branch.
            try 
            {
              target = Integer.parseInt (shredded[1]);
              time = Integer.parseInt (shredded[2]);
              delay = Integer.parseInt (shredded[3]);
            }
            catch (NumberFormatException nfe)
            {
              bad = true;
            }
          }
          // Four fields, or a fourth field that is not a delay, mean target, time and zones, with
          // delay taken as 0.
          if (bad && shredded.length >= 4)
          {
            bad = false;
            try
            {
              target = Integer.parseInt (shredded[1]);
              time = Integer.parseInt (shredded[2]);
              delay = 0;
            }
            catch (NumberFormatException nfe)
            {
              bad = true;
            }
          }
          if (! bad)
          {
            // Starting at field 3 serves both layouts: with a delay present, field 3 is a bare
            // number that parseZone rejects, so only the unit:zone fields reach a load.
            for (l = 3; l < shredded.length; l++)
            {
              int zone = parseZone (shredded[l]);
              if (zone > 0 && zone < loads.size ())
              {
                loads.elementAt (zone).fade (target, time, delay);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
      }
    }
  }
  
  public void connect ()
  {
  }
  
  public void disconnect ()
  {
    
  }
  
  /**
   * Example: zone 2 at level 45 sets the second readout to 45 and sends DL,[1:2],45, the same text
   * LightingLoad.toString produces.
   */
  public void reportLightLevel (LoadAddress la, int level)
  {
    if (la.zone < readouts.size ())
    {
      readouts.elementAt (la.zone).setText ("" + level);
    }
    sendToComm ("DL," + la + "," + level);
  }

  public void destroyEmu ()
  {
    super.destroyEmu ();
    return;
    
  }
  
}
