package com.evvato.misc;

/**
 * For checking addresses typed by the user
 * 
 *
 */
public class IPTools
{

    /**
     * Returns true only for a dotted IPv4 address: four decimal parts from 0 to 255, such as
     * "127.0.0.1". An empty field, a host name, "1.2.3" or "256.1.1.1" give false.
     */
    public static boolean ValidateIPAddress(String ip)
    {
        if (ip == null)
            return false;
        String parts[] = ip.split("\\.", -1);
        if (parts.length != 4)
            return false;
        for (int i = 0; i < 4; i++) {
            // At most three digits, so no part can overflow an int.
            if (!parts[i].matches("[0-9]{1,3}") || Integer.parseInt(parts[i]) > 255)
                return false;
        }
        return true;
    }

}
