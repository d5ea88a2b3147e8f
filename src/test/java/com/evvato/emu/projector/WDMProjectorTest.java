package com.evvato.emu.projector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class WDMProjectorTest {

	@Test
	void powerWarmsUpMutesCoolsDownAndReportsLampHours() {
		WDMProjector emu = new WDMProjector();
		// the test ticks by hand
		emu.changeStatus.cancel();
		try {
			emu.powerOnButton.doClick();
			assertEquals(WDMProjector.WARMING, emu.mode);
			assertEquals("30", emu.timeLabel.getText());
			for (int t = 1; t < WDMProjector.WARM_UP_TIME; t++)
				emu.handleTick(null);
			assertEquals(WDMProjector.WARMING, emu.mode);
			emu.handleTick(null);
			assertEquals(WDMProjector.HDMI, emu.mode);

			emu.muteOnButton.doClick();
			assertTrue(emu.muted);

			emu.powerOffButton.doClick();
			assertEquals(WDMProjector.COOLING, emu.mode);
			for (int t = 0; t < WDMProjector.COOL_DOWN_TIME; t++)
				emu.handleTick(null);
			assertEquals(WDMProjector.OFF, emu.mode);

			// 2 hours are 7200 s: 0x20, 0x1c, 0, 0, then the sum of the bytes
			emu.hours.setValue(2);
			assertEquals(WDMProjector.lampStatAckStub + "\u0020\u001c\u0000\u0000\u003c", emu.lampStatusMessage());
		} finally {
			emu.destroyEmu();
		}
	}
}
