package com.evvato.misc;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Object that runs one time with a delay.
 * 
 * <b>int interval</b> = the delay for which to wait before running<br>
 * <b>OneShotListener osl</b> = a class which implements OneShotListener - the
 * method handleOneShot() will be called when the oneshot triggers
 * <p>
 * <b>Example</b>:<br>
 * <br>
 * public class OneShotExample implements OneShotListener<br>
 * {<br>
 * <br>
 * public OneShotExample()<br>
 * { <br>
 * OneShot oneShot1 = new OneShot (10000, this);<br>
 * OneShot oneShot2 = new OneShot (20000, this);<br>
 * }<br>
 * <br>
 * public void handleOneShot(OneShot i)<br>
 * { <br>
 * System.out.println("Got ONESHOT!");<br>
 * }<br>
 * <br>
 * public static void main(String[] argv)<br>
 * {<br>
 * OneShotExample oscr = new OneShotExample();<br>
 * }<br>
 * } <br>
 */
public class OneShot extends TimerTask
{

    /**
     * Each OneShot owns its own Timer and so its own background thread, which keeps running until
     * cancel() is called.
     */
    Timer timer = new Timer(); // used to schedule the oneshot

    OneShotListener osl; // a class which implements our handler

    // call the implemented handleOneShot() method
    public void run()
    {
        osl.handleOneShot(this);
        // Stops the private Timer after the handler returns, so its thread does not outlive the
        // single run.
        cancel();
    }

    /**
     * cancels the one shot
     */
    public boolean cancel()
    {
        timer.purge();
        timer.cancel();
        return super.cancel();
    }

    /**
     * Reschedule the OneShot for later execution
     * 
     * @param interval
     *            the time to wait till the OneShot happens
     */
    public void reschedule(int interval)
    {
        // A TimerTask is scheduled only once, so a new Timer runs a new task that runs this one.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                OneShot.this.run();
            }
        }, interval);
    }

    // constructor
    public OneShot(int interval, OneShotListener osl)
    {
        // osl must be set before scheduling, because run() reads it on the timer thread. A
        // negative interval makes Timer.schedule throw IllegalArgumentException.
        this.osl = osl;
        timer.schedule(this, interval); // schedule the oneshot
    }

}
