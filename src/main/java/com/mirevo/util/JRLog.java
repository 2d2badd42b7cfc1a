package com.mirevo.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace log over java.util.logging (logger "com.mirevo"). Levels: 3 and below errors, 4 warnings,
 * 5 information, 6 trace, 7 and above detailed trace.
 */
public class JRLog
{
    private static final Logger LOGGER = Logger.getLogger("com.mirevo");

    public static void trace(int level, String message)
    {
        Level l;
        if (level <= 3)
            l = Level.SEVERE;
        else if (level == 4)
            l = Level.WARNING;
        else if (level == 5)
            l = Level.INFO;
        else if (level == 6)
            l = Level.FINE;
        else
            l = Level.FINER;
        LOGGER.log(l, message);
    }
}
