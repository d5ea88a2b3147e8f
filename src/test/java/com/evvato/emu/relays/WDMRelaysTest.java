/*
 * Drives a WDMRelays emulator through a recording master: pressing its stop key must reach the
 * master as channel 2 on, and a CAROFF command must appear in the emulator's history.
 */
package com.evvato.emu.relays;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;

public class WDMRelaysTest {

	@Test
	void keySendsItsChannelAndCarrierCommandIsLogged() throws Exception {
		RecordingMaster master = new RecordingMaster();
		WDMRelays emu = new WDMRelays();
		try {
			master.connect(emu);
			RecordingMaster.mouse(emu.stop.getJLabel(), MouseEvent.MOUSE_PRESSED);
			master.await("channel 2 on");
			master.command("command CAROFF");
			RecordingMaster.until(() -> emu.fnHistory.contains("SET CARRIER TO OFF"));
		} finally {
			// Shutting both down in finally means a failed wait still closes the emulator and the
			// master.
			emu.destroyEmu();
			master.close();
		}
	}
}
