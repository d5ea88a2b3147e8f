package com.evvato.emu;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import master.MasterStandIn;

/**
 * The master stand-in on 127.0.0.1:10500, keeping the lines it shows for the tests to wait on,
 * and the waiting and clicking the tests share.
 */
public class RecordingMaster extends MasterStandIn {
	final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public RecordingMaster() throws IOException {
		start();
	}

	@Override
	protected void show(String line) {
		lines.add(line);
	}

	/**
	 * The lines shown up to and including the first that contains text; fails after 5 s.
	 */
	public List<String> await(String text) throws InterruptedException {
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + 5000;
		String line;
		while ((line = lines.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			seen.add(line);
			if (line.contains(text))
				return seen;
		}
		throw new AssertionError("the master never showed " + text + ", only " + seen);
	}

	/**
	 * Types 127.0.0.1 into the console, presses connect and waits for the login.
	 */
	public void connect(WDMBase emu) throws InterruptedException {
		emu.ipIn.setText("127.0.0.1");
		emu.connect();
		await("login of device");
	}

	public static void until(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in 5 s");
			SwingUtilities.invokeAndWait(() -> { });
			Thread.sleep(10);
		}
	}

	public static void mouse(Component c, int id) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	public static JLabel label(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().contains(text))
				return (JLabel) c;
			JLabel inside = c instanceof Container ? label((Container) c, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}
}
