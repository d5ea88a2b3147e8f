/*
 * Checks that reschedule reruns a OneShot both before and after it fires, each time passing that
 * same object to its callback.
 */
package com.evvato.misc;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class OneShotTest {

	@Test
	void rescheduleRunsTheSameOneShotAgain() throws Exception {
		LinkedBlockingQueue<OneShot> fired = new LinkedBlockingQueue<OneShot>();
		// before it has fired
		OneShot shot = new OneShot(60000, fired::add);
		shot.reschedule(10);
		assertSame(shot, fired.poll(5, TimeUnit.SECONDS));
		// and after
		shot.reschedule(10);
		assertSame(shot, fired.poll(5, TimeUnit.SECONDS));
	}
}
