/*
 * Tick.run calls handleTick with the Tick on its Timer thread after every interval until the Tick
 * is cancelled.
 */
package com.evvato.misc;

public interface TickListener
{
	public void handleTick(Tick t);
}
