package com.evvato.misc;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Object that runs continually with a delay.
 * 
 * <b>int interval</b> = the delay for which to wait between runs<br>
 * <b>TickListener tl</b> = a class which implements TickListener - the
 * method handleTick() will be called once for
 * each tick.
 * <p>
 * <b>Example</b>:<br>
 * <br>
 * public class TickExample implements TickListener<br>
 * {<br>
 * <br>
 * public TickExample()<br>
 * { <br>
 * // set a tick for 10 seconds <br>
 * Tick tick = new Tick (10000, this);<br>
 * }<br>
 * <br>
 * public void handleTick(Tick i)<br>
 * { <br>
 * System.out.println("Got a tick!");<br>
 * }<br>
 * <br>
 * public static void main(String[] argv)<br>
 * {<br>
 * TickExample tecr = new TickExample();<br>
 * }<br>
 * }
 * <p>
 */
public class Tick extends TimerTask
{

    /**
     * Each Tick owns a Timer thread that keeps calling handleTick until cancel() is called.
     */
    Timer timer = new Timer(); // used to schedule the tick
    TickListener tl; // a class which implements our handler

    // call the implemented handleTick() method
    public void run()
    {
        tl.handleTick(this);
    }

    /**
     * cancels the tick
     */
    public boolean cancel()
    {
        timer.purge();
        timer.cancel();
        return super.cancel();
    }

    // constructor
    public Tick(int interval, TickListener tl)
    {
        this.tl = tl;
        // interval is both the first delay and the fixed delay between runs. It must be positive,
        // since Timer.schedule rejects a period of zero or less. tl is set first because run()
        // reads it on the timer thread.
        timer.schedule(this, interval, interval); // schedule the tick
    }

}
