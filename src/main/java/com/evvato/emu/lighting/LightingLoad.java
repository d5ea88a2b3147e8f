/*
 * Models one dimmable load as a 0–100 vertical slider. raise, lower, stop and fade set a target, a
 * per-tick step and a delay count, then start a Tick whose handleTick moves level one step per
 * tick toward target and pushes it to the slider. Every slider change, from a user drag or from a
 * tick, passes through stateChanged, which copies the whole value into level and reports it to the
 * console.
 */
package com.evvato.emu.lighting;

import com.evvato.misc.Tick;
import com.evvato.misc.TickListener;

import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LightingLoad implements ChangeListener, TickListener {
    LoadAddress addr;
    float level = 0;
    JSlider slider;
    TCPLighting emu;

    Tick update;
    int target;
    /**
     * Change in level per tick; negative when fading down.
     */
    float inc;
    int delayLeft;
    int timeLeft;

    /**
     * Leaves slider, address and console unset; the console puts one of these at index 0 of its
     * load list so zone numbers index that list directly.
     */
    public LightingLoad ()
    {
    }

    public LightingLoad (int unit, int zone, Container c, GridBagConstraints gbc, TCPLighting emu)
    {
        this.emu = emu;
        addr = new LoadAddress (unit, zone);

        slider = new JSlider (JSlider.VERTICAL, 0, 100, (int) level);
        slider.addChangeListener (this);
        slider.setMajorTickSpacing (10);
        slider.setMinorTickSpacing (1);
        slider.setPaintTicks (true);
        slider.setPaintLabels (true);
        c.add (slider, gbc);
    }


    /**
     * Ramps by 1 per tick toward 100, so from level 0 it takes 100 ticks.
     */
    public void raise ()
    {
        stop ();
        target = 100;
        inc = 1;
        update = new Tick (100, this);
    }

    public void lower ()
    {
        stop ();
        target = 0;
        inc = -1;
        update = new Tick (100, this);
    }

    /**
     * Drops the running Tick, so handleTick ignores any further tick from it, and clears the ramp
     * state; level itself is kept.
     */
    public void stop ()
    {
        if (update != null)
        {
            update.cancel ();
            update = null;
        }
        inc = 0;
        timeLeft = 0;
        delayLeft = 0;
        target = 0;
    }

    public void fade (int target, int time, int delay)
    {
        System.out.println ("fade(target=" + target + ",time=" + time + ",delay=" + delay + ")");
        if (target < 0 || target > 100)
        {
            return;
        }
        else if (time == 0)
        {
            stop ();
            setLevel (target);
            return;
        }
        else if (target == level)
        {
            return;
        }
        else // (fade, here we come!)
        {
            // ticks run ten times per second; spread the change over time * 10 ticks
            stop ();
            update = new Tick (100, this);
            this.target = target;
            // Example: level 20, target 80, time 3 gives inc 60 / 30 = 2 per tick, and delay 2
            // waits 20 ticks first.
            inc = (target - level) / (time * 10);
            delayLeft = delay * 10;
            timeLeft = time * 10;
            System.out.println ("inc = " + inc);
        }
    }

    public void setLevel (int level)
    {
        if (level >= 0 && level <= 100)
        {
            slider.setValue (level);
        }
    }

    public void stateChanged (ChangeEvent event)
    {
        level = ((JSlider) event.getSource ()).getValue ();
        emu.reportLightLevel (addr, (int) level);
    }

    public String toString ()
    {
        return "DL," + addr + "," + (int) level;
    }

    public void handleTick (Tick t)
    {
        if (t == update)
        {
            if (delayLeft > 0)
            {
                delayLeft--;
            }
            else
            {
                timeLeft--;
                level += inc;
                // Stops once level passes target in the ramp's direction and pins it there, so a
                // step that overshoots never leaves the slider beyond target.
                if (inc < 0)
                {
                    if (level <= target)
                    {
                        level = target;
                        stop ();
                    }
                }
                else
                {
                    if (level >= target)
                    {
                        level = target;
                        stop ();
                    }
                }
                // The slider holds whole numbers only, so the fraction is kept for the next tick.
                float exact = level;
                // setValue fires stateChanged, which overwrites level with the truncated value, so
                // the exact value is put back afterwards.
                setLevel ((int) level);
                level = exact;
            }
        }
    }
}
