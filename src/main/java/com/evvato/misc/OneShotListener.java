/*
 * OneShot.run calls handleOneShot with the firing OneShot once its delay elapses, then cancels
 * that OneShot's timer.
 */
package com.evvato.misc;

public interface OneShotListener
{
    public void handleOneShot(OneShot os);
}
