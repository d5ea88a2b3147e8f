/*
 * Connects a WDMSwitcherOld to the master by its IP field, then checks that a switch string is
 * echoed back and that each of two buttons sends its test string.
 */
package com.evvato.emu.switcher;

import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;

public class WDMSwitcherOldTest {

	@Test
	void switchesAndSendsTheTestStrings() throws Exception {
		RecordingMaster master = new RecordingMaster();
		WDMSwitcherOld emu = new WDMSwitcherOld();
		try {
			emu.ipIn.setText("127.0.0.1");
			emu.connect();
			master.await("login of device 8001");
			master.command("string 3*2T");
			master.await("'OUT2IN3T'");
			emu.sjb.jb.doClick();
			master.await("'1blah2X'");
			emu.sbsb.jb.doClick();
			master.await("'1*3X'");
		} finally {
			emu.disconnect();
			emu.aWindow.dispose();
			master.close();
		}
	}
}
