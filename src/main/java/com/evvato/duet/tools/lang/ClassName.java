package com.evvato.duet.tools.lang;

import java.util.StringTokenizer;

/**
 * This class allows the retrieval of the class name from Class object
 * and object instance.
 *
 */

public class ClassName {

    /**
     * Retrieves the class name from the object
     *
     * @param rStr the object instance
     * @return the class name
     * @see #getClassName(Class)
     * @see #getClassName(String)
     */

    public final static String getClassName(Object rStr) {
        String className = "";

        // if it's null we have a problem
        if (rStr != null)
            className = getClassName(rStr.getClass().getName());
        else
            throw new NullPointerException("Class must be initialized");

        return className;

    }

    /**
     * Retrieves the class name from the Class object
     *
     * @param cls   the class object
     * @return      the class name
     * @see #getClassName(Object)
     * @see #getClassName(String)
     */

    public final static String 	getClassName(Class cls) {
        String className = "";

        // if it's null we have a problem
        if (cls != null)
            className = getClassName(cls.getName());
        else
            throw new NullPointerException("Class must be initialized");

        return className;

    }

    /**
     * Retrieves the class name from the class name string (the last token after the last '.' delimiter).
     *
     * @param name the class name string
     * @return the class name
     * @see #getClassName(Object)
     * @see #getClassName(Class)
     */
    public final static String 	getClassName(String name) {
        String className = "";

        // if it's null we have a problem
        if (name != null && name.length() > 0) {

            String[] values = parse(name, ".");
            // Takes the last token, e.g. "java.util.LinkedList" gives "LinkedList" and "a.B$C"
            // gives "B$C", since only '.' splits. A name made only of dots has no tokens, so
            // indexing fails.
            className = values[values.length - 1];

        } else
            throw new NullPointerException("Class must be initialized");

        return className;

    }

    /**
     * Split a string into its component parts.
     *
     * @param data The string to be broken into parts.
     * @param delim The delimiter to determine the parts.
     * @return The parsed string
     */
    private final static String[] parse(String data, String delim) {
        StringTokenizer tokenizer = new StringTokenizer(data,  delim);
        // StringTokenizer skips empty tokens, so "a..b" gives {"a","b"}. The array is sized before
        // reading, so the loop fills it exactly.
        String[] value = new String[tokenizer.countTokens()];

        int count = 0;
        while (tokenizer.hasMoreTokens()) {
                value[count++] = tokenizer.nextToken();
        }

        return value;
    }
}
