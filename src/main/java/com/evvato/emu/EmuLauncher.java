/*
 * Builds the launcher window, which holds an IP field and a grid of buttons that each call one of
 * the static launch methods here. Each launch method toggles one emulator: it creates the emulator
 * and copies the IP text into it when the field is absent, or tears the existing one down.
 * bringAllToFront raises every emulator created so far. All state is static, so a JVM holds one
 * set of emulators.
 */
package com.evvato.emu;

import com.evvato.emu.dvd.WDMDVD;
import com.evvato.emu.lighting.TCPLighting;
import com.evvato.emu.projector.WDMProjector;
import com.evvato.emu.sat.WDMIRSat;
import com.evvato.emu.switcher.WDMSwitcher;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EmuLauncher {

	public static void main(String[] args){
		aWindow = new JFrame("Emu Launcher");
		aWindow.setBounds(50,50,300,300);
		// Closing the launcher ends the JVM and every emulator window with it.
		aWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		content = aWindow.getContentPane();
		content.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// A fresh GridBagConstraints supplies the default insets and anchor reused below.
		nullInsets = gbc.insets;
		nullAnchor=gbc.anchor;

		// Row 0 holds the label and IP field, and row 1 holds the switcher, lighting and projector
		// buttons. Row 2 holds DVD and satellite, and row 3 holds the bring-all button spanning
		// columns 2 and 3. Only the button cells get weight and BOTH fill, so extra window space
		// goes to them.
		gbc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, nullAnchor, GridBagConstraints.NONE,
				nullInsets, 0, 0);
		content.add(new JLabel("NetLinx IP:"), gbc);

		gbc = new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, nullAnchor, GridBagConstraints.NONE,
				nullInsets, 0, 0);
		content.add(ipIn, gbc);

		gbc = new GridBagConstraints(1, 1, 1, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		slb = new SwitcherLauncherButton(content, gbc);

		gbc = new GridBagConstraints(2, 1, 1, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		llb = new LightingLauncherButton(content, gbc);

		gbc = new GridBagConstraints(3, 1, 1, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		plb = new ProjectorLauncherButton(content, gbc);

		gbc = new GridBagConstraints(1, 2, 1, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		dlb = new DVDLauncherButton(content, gbc);

		gbc = new GridBagConstraints(2, 2, 1, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		satlb = new SatLauncherButton(content, gbc);

		gbc = new GridBagConstraints(2, 3, 2, 1, 1., 1., nullAnchor, GridBagConstraints.BOTH,
				nullInsets, 0, 0);
		batf = new BringAllToFrontButton(content, gbc);

		aWindow.setVisible(true);
	}

	static JFrame aWindow;
	static Container content;
	static SwitcherLauncherButton slb;

	static Insets nullInsets;
	static int nullAnchor;

	static WDMProjector projEmu;
	static ProjectorLauncherButton plb;

	static LightingLauncherButton llb;
	static TCPLighting lightingEmu;

	static DVDLauncherButton dlb;
	static WDMDVD dvdEmu;
	
	static SatLauncherButton satlb;
	static WDMIRSat satEmu;
	
	static BringAllToFrontButton batf;

	static JTextField ipIn = new JTextField(15);

	/**
	 * When swtEmu is null, the destroyEmu call throws NullPointerException, and the catch branch
	 * creates the switcher and copies the current IP text into it. Otherwise the existing emulator
	 * is destroyed. The projector, DVD and satellite launchers follow the same pattern.
	 */
	public static void launchSwitcher ()
	{
		try {
			swtEmu.destroyEmu();
		} catch(NullPointerException npe){
			swtEmu = new WDMSwitcher();
			swtEmu.ipIn.setText(ipIn.getText());
		}
	}

	static WDMSwitcher swtEmu;

	public static void launchProjector() {
		try {
			projEmu.destroyEmu();
		} catch(NullPointerException npe){
			projEmu = new WDMProjector();
			projEmu.ipIn.setText(ipIn.getText());

		}
	}

	/**
	 * Unlike the other launchers, this one tests for null directly and also needs a non-null comm
	 * before destroying. No IP text is copied into a new lighting emulator.
	 */
	public static void launchLighting() {
		if((lightingEmu != null) && (lightingEmu.comm != null)) lightingEmu.destroyEmu();
		else lightingEmu = new TCPLighting();
	}

	public static void launchDVD() {
		try {
			dvdEmu.destroyEmu();
		} catch(NullPointerException npe){
			dvdEmu = new WDMDVD();
			dvdEmu.ipIn.setText(ipIn.getText());
		}
		
	}
	
	public static void launchSat() {
		try {
			satEmu.destroyEmu();
		} catch(NullPointerException npe){
			satEmu = new WDMIRSat();
			satEmu.ipIn.setText(ipIn.getText());
		}
		
	}
	
	/**
	 * Each field is checked for null, so only emulators that have been created are asked to raise
	 * their windows.
	 */
	public static void bringAllToFront(){
		if(swtEmu != null)  swtEmu.bringAllToFront();
		if(projEmu != null) projEmu.bringAllToFront();
		if(dvdEmu != null) dvdEmu.bringAllToFront();
		if(lightingEmu != null) lightingEmu.bringAllToFront();
		if(satEmu != null) satEmu.bringAllToFront();
	}

}
