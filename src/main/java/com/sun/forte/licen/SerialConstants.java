package com.sun.forte.licen;

/**
 * Constants shared by the serial number classes.
 */
public interface SerialConstants {

    /**
     * Days a trial serial number stays valid, one entry for each trial
     * product code 'A' through 'G' (the 11th character of a serial).
     */
    int[] SN_DURATION_TIMES = { 14, 30, 30, 60, 60, 90, 90 };

}
