/*
 * Runs a DVD emulator against the recording master in one scripted session: choosing a disc,
 * master transport commands, a remote key and ejecting the disc. After each step it checks the
 * replies the master shows and which LEDs are lit.
 */
package com.evvato.emu.dvd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;

public class WDMDVDTest {
	WDMDVD emu;

	/**
	 * An LED counts as lit only while its label holds that LED's own on icon; the led vector is
	 * indexed by row y first.
	 */
	boolean lit(int x, int y) {
		LED led = emu.led.get(y).get(x);
		return led.getButton().getIcon() == led.on;
	}

	@Test
	void discTransportAndRemoteFollowTheStateMachine() throws Exception {
		RecordingMaster master = new RecordingMaster();
		emu = new WDMDVD();
		try {
			master.connect(emu);
			// the disc panel: DVD, CD, No Disc
			((AbstractButton) emu.dtp.getPanel().getComponent(0)).doClick();
			master.await("$11,$01,$0d");
			// (0,0) and (6,3) both belong to LEDDriver's play triangle.
			RecordingMaster.until(() -> lit(0, 0) && lit(6, 3));

			master.command("string \"$20,$22,$0d\"");
			master.await("string \"$06,$0d\"");
			// (1,1) lit with (0,0) dark is the stop square, which also lights (6,3).
			RecordingMaster.until(() -> lit(1, 1) && lit(6, 3) && !lit(0, 0));
			master.command("string \"$21,$12,$0d\"");
			master.await("$12,$03,$0d");

			// the remote's stop key draws the stop square and sends nothing
			Container remote = (Container) emu.content.getComponent(2);
			RecordingMaster.mouse(remote.getComponent(1), MouseEvent.MOUSE_CLICKED);
			RecordingMaster.until(() -> lit(1, 1) && lit(3, 1) && !lit(6, 0));
			master.command("ping");
			List<String> seen = master.await("pong");
			assertFalse(seen.toString().contains("string"), seen.toString());

			emu.dtp.noDiscButton.doClick();
			master.await("$11,$03,$0d");
			RecordingMaster.until(() -> lit(3, 1) && lit(0, 6) && !lit(1, 1));
			master.command("string \"$20,$21,$0d\"");
			master.await("string \"$05,$0d\"");
			assertTrue(lit(3, 1));
		} finally {
			emu.destroyEmu();
			master.close();
		}
	}
}
