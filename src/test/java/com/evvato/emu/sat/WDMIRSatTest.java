/*
 * Checks a WDMIRSat emulator both ways: pressing and releasing the play key reach the master as
 * channel 1 on and off, channel 4 from the master lights the ffwd key, and each command appears as
 * an Action line in the history.
 */
package com.evvato.emu.sat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;

public class WDMIRSatTest {
	WDMIRSat emu;

	/**
	 * Waits until the newest history entry ends with the expected Action; the size check keeps
	 * lastElement from throwing on an empty history.
	 */
	void logs(RecordingMaster master, String command, String line) throws Exception {
		master.command("command " + command);
		RecordingMaster.until(() -> emu.fnHistory.size() > 0 && emu.fnHistory.lastElement().endsWith("Action: " + line));
	}

	@Test
	void keysSendChannelsAndCommandsAreLogged() throws Exception {
		RecordingMaster master = new RecordingMaster();
		emu = new WDMIRSat();
		try {
			master.connect(emu);
			RecordingMaster.mouse(emu.play.getJLabel(), MouseEvent.MOUSE_PRESSED);
			master.await("channel 1 on");
			RecordingMaster.mouse(emu.play.getJLabel(), MouseEvent.MOUSE_RELEASED);
			master.await("channel 1 off");
			assertTrue(emu.fnHistory.get(0).endsWith("play [dv,1] - on"), emu.fnHistory.get(0));

			master.command("on 4");
			RecordingMaster.until(() -> emu.ffwd.getJLabel().getIcon() == emu.ffwd.on);

			logs(master, "XCH205", "TUNING TO CHANNEL 205");
			logs(master, "XCHM2", "XCH MODE SET TO 2");
			logs(master, "CARON", "SET CARRIER TO ON");
			logs(master, "caron", "tried to set carrier but missed case");
			logs(master, "SET MODE SERIAL", "MODE IS SERIAL");
			assertEquals("SERIAL", emu.irMode);
		} finally {
			emu.destroyEmu();
			master.close();
		}
	}
}
