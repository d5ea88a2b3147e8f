/*
 * Checks that the launcher's launch button toggles. The first press builds a switcher emulator
 * that carries the typed address, the second press tears it down, and the third builds a fresh
 * one.
 */
package com.evvato.emu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.evvato.emu.switcher.WDMSwitcher;

public class EmuLauncherTest {

	@Test
	void launchButtonCreatesDestroysAndCreatesAgain() {
		EmuLauncher.main(null);
		EmuLauncher.ipIn.setText("127.0.0.1");

		EmuLauncher.slb.actionPerformed(null);
		WDMSwitcher first = EmuLauncher.swtEmu;
		assertEquals("127.0.0.1", first.ipIn.getText());

		// The second press must leave the first emulator's comm link null.
		EmuLauncher.slb.actionPerformed(null);
		assertNull(first.comm);

		EmuLauncher.slb.actionPerformed(null);
		assertNotSame(first, EmuLauncher.swtEmu);
		assertNotNull(EmuLauncher.swtEmu.comm);
		EmuLauncher.aWindow.dispose();
	}
}
