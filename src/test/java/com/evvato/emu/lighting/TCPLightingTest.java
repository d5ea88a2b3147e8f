package com.evvato.emu.lighting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.evvato.emu.RecordingMaster;
import com.evvato.misc.Tick;

public class TCPLightingTest {
	TCPLighting emu;

	/**
	 * A control system's connection to the dimmer on port 24.
	 */
	static class Client {
		Socket socket;
		BufferedReader in;
		PrintWriter out;

		Client() throws Exception {
			long end = System.currentTimeMillis() + 5000;
			while (socket == null) {
				try {
					socket = new Socket("127.0.0.1", 24);
				} catch (IOException e) {
					if (System.currentTimeMillis() > end)
						throw e;
					Thread.sleep(50);
				}
			}
			socket.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream(), true);
		}

		/**
		 * Reads up to the first line that starts with text, and says whether a line before it
		 * started with other.
		 */
		boolean readUntil(String text, String other) throws IOException {
			boolean sawOther = false;
			String line;
			while (!(line = in.readLine()).startsWith(text))
				sawOther |= line.startsWith(other);
			return sawOther;
		}
	}

	String count() {
		return RecordingMaster.label(SwingUtilities.getWindowAncestor(emu.ASCIIButton), "client").getText();
	}

	@Test
	void dimmerFollowsCommandsAndReportsToEveryClient() throws Exception {
		emu = new TCPLighting();
		try {
			Client one = new Client();
			assertEquals("Kill-a-watt v0.99", one.in.readLine());
			RecordingMaster.until(() -> count().equals("there is 1 client connected"));
			Client two = new Client();
			two.in.readLine();

			one.out.println("FADEDIM,50,0,1:2");
			one.readUntil("DL,[1:2],50", "");
			two.readUntil("DL,[1:2],50", "");
			assertEquals(50, emu.loads.get(2).slider.getValue());
			assertEquals("50", emu.readouts.get(2).getText());

			one.out.println("RAISEDIM,1:1");
			one.readUntil("DL,[1:1],2", "");
			one.out.println("STOPDIM,1:1");
			RecordingMaster.until(() -> emu.loads.get(1).update == null);

			// too few fields, and a unit other than 1, change nothing
			one.out.println("FADEDIM,70,1:2");
			one.out.println("FADEDIM,70,0,2:1");
			one.out.println("FADEDIM,30,0,1:3");
			assertFalse(two.readUntil("DL,[1:3],30", "DL,[1:2]"));
			assertEquals(50, emu.loads.get(2).slider.getValue());

			// without a delay, every zone named fades
			one.out.println("FADEDIM,40,0,1:3,1:4");
			two.readUntil("DL,[1:3],40", "");
			two.readUntil("DL,[1:4],40", "");

			// a fade down in fractional steps keeps its pace: 100 to 0 over 20 s is 0.5 a tick
			LightingLoad load = emu.loads.get(4);
			load.setLevel(100);
			load.fade(0, 20, 0);
			Tick tick = load.update;
			tick.cancel();
			for (int i = 0; i < 10; i++)
				load.handleTick(tick);
			assertEquals(95, load.slider.getValue());

			// the session ends: the stream closes before the read times out
			one.out.println("QUIT");
			while (one.in.readLine() != null)
				;
			RecordingMaster.until(() -> count().equals("there is 1 client connected"));
		} finally {
			emu.destroyEmu();
		}
	}
}
