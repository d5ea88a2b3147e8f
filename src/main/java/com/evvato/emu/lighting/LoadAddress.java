/*
 * Holds the unit and zone that identify one load, printed as [unit:zone].
 */
package com.evvato.emu.lighting;

public class LoadAddress
{
    public int unit, zone;
    
    public LoadAddress (int unit, int zone)
    {
        this.unit = unit;
        this.zone = zone;
    }

    public String toString ()
    {
        return "[" + unit + ":" + zone + "]";
    }
}
