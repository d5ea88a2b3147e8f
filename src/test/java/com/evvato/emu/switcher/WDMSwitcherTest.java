/*
 * Tests a WDMSwitcher against a recording master that is new for each test. A switch
 * input*outputS, sent by the master or made by a crosspoint click, sets matrix[output] to the
 * input, lights that button and is echoed as OUTnINmS; bad ones come back with S replaced by X.
 */
package com.evvato.emu.switcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;

public class WDMSwitcherTest {
	RecordingMaster master;
	WDMSwitcher emu;

	@BeforeEach
	void start() throws Exception {
		master = new RecordingMaster();
		emu = new WDMSwitcher();
		master.connect(emu);
	}

	@AfterEach
	void stop() throws Exception {
		emu.destroyEmu();
		master.close();
	}

	/**
	 * Buttons are stored per output, so the output index picks the vector and the input index
	 * picks the button.
	 */
	XPointButtonMaker button(int input, int output) {
		return (XPointButtonMaker) emu.outputs.elementAt(output).elementAt(input);
	}

	@Test
	void masterSwitchLightsTheCrosspointAndReplies() throws Exception {
		master.command("string 3*2S");
		master.await("'OUT2IN3S'");
		assertEquals(3, emu.matrix[2]);
		assertSame(button(3, 2).on, button(3, 2).jb.getIcon());
		assertSame(button(0, 2).off, button(0, 2).jb.getIcon());
	}

	@Test
	void badSwitchesAreAnsweredWithX() throws Exception {
		// a bad output is answered once
		master.command("string 3*xS");
		master.command("string 1*9S");
		// The later await returns lines, so counting in them shows that the bad output drew
		// exactly one reply.
		assertEquals(1, master.await("'1*9X'").stream().filter(l -> l.contains("'3*xX'")).count());
		master.command("string junkS");
		master.await("'junkX'");
		master.command("string 2*0S");
		master.await("'2*0X'");
		assertEquals(0, emu.matrix[2]);
	}

	@Test
	void clickingACrosspointRoutesAndReplies() throws Exception {
		button(5, 4).jb.doClick();
		master.await("'OUT4IN5S'");
		assertEquals(5, emu.matrix[4]);
	}
}
