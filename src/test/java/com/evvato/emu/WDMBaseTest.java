/*
 * Each test starts a fresh RecordingMaster and prototype emulator, and afterwards disconnects the
 * emulator before closing the master. The tests drive the emulator through its console fields and
 * buttons, then wait, up to 5 s, for lines the master shows or for the Swing state.
 */
package com.evvato.emu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The console of every WDM emulator, here on the prototype: connect, WDMComm's framing and
 * dispatch, and the Send button.
 */
public class WDMBaseTest {
	RecordingMaster master;
	WDMPrototype emu;

	@BeforeEach
	void start() throws Exception {
		master = new RecordingMaster();
		emu = new WDMPrototype();
	}

	@AfterEach
	void stop() throws Exception {
		emu.disconnect();
		master.close();
	}

	@Test
	void connectLogsInWithTheDeviceAndLocksTheFields() throws Exception {
		// A three-part address is refused, so connect opens no socket.
		emu.ipIn.setText("1.2.3");
		emu.connect();
		assertNull(emu.comm.sock);

		emu.ipIn.setText("127.0.0.1");
		// The leading zero is dropped, so the master sees device 8123.
		emu.devIn.setText("08123");
		emu.connect();
		master.await("login of device 8123");
		// the field shows the device that rLogin allocated, though system ends its allocation list
		RecordingMaster.until(() -> emu.devIn.getText().equals("8123"));
		assertFalse(emu.ipIn.isEditable());
		assertFalse(emu.devIn.isEditable());
	}

	@Test
	void connectRightAfterDisconnectLogsInAgain() throws Exception {
		master.connect(emu);
		emu.disconnect();
		// Connecting again straight after a disconnect must still reach a new login.
		emu.connect();
		master.await("login of device");
	}

	@Test
	void messagesAreFramedAtRootAndDispatched() throws Exception {
		master.connect(emu);
		String string = master.dataMessage("StringSend", "hi");
		String command = master.dataMessage("CommandSend", "POWER=1");
		// Both messages arrive in a single send, so the emulator must split them into two frames.
		master.send(string + command);
		RecordingMaster.until(() -> emu.conversation.size() == 1 && emu.cmdHistory.size() == 1);
		assertEquals("hi", emu.conversation.get(0).toString());
		assertTrue(emu.cmdHistory.get(0).matches("\\(.+\\) POWER=1"), emu.cmdHistory.get(0));

		String split = master.dataMessage("StringSend", "yo");
		// Only the first 40 characters go out, so nothing may be dispatched until the rest
		// arrives.
		master.send(split.substring(0, 40));
		Thread.sleep(200);
		assertEquals(1, emu.conversation.size());
		master.send(split.substring(40));
		RecordingMaster.until(() -> emu.conversation.size() == 2);
		assertEquals("yo", emu.conversation.get(1).toString());

		// a ping naming the device is answered with a pong
		master.command("ping");
		master.await("pong");
	}

	@Test
	void sendButtonSendsTheDecodedField() throws Exception {
		master.connect(emu);
		emu.sab.actionPerformed(null);
		master.await("string \"'ADD'\"");
	}

	@Test
	void prototypeAnswersAMessageWithoutStarWithX() throws Exception {
		master.connect(emu);
		// The reply to abcT is abcX, with its last character replaced.
		master.command("string abcT");
		master.await("string \"'abcX'\"");
	}
}
