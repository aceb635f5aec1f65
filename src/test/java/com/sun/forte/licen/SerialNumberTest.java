/*
 * Tests serial validation and trial generation in SerialNumber: serials are 26 characters, with a
 * product code at index 10, a seven-digit expiration hour count at 17 to 23 and a two-digit
 * checksum at 24. Helpers build fresh trials from a prefix and splice replacement characters into
 * a string, so each case changes one field of a valid serial and checks the refusal message.
 */
package com.sun.forte.licen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SerialNumberTest {

    static final String PREFIX = "ABC20B-9S1AOIS9U";
    // A trial whose expiration code (hour 438636) is January 15, 2020, with its checksum.
    static final String EXPIRED = "ABC20B-9S1AOIS9U-043863611";
    // A permanent serial with a wrong checksum: the library refuses it.
    static final String PERMANENT = "ABC20B-9S1POIS9U-000000000";

    static String trial(String prefix) {
        SerialNumber sn = new SerialNumber();
        sn.generateTrial(prefix);
        return sn.getSerialNo();
    }

    /**
     * Overwrites part.length() characters starting at index at; for example with(PREFIX, 10, "P")
     * turns ABC20B-9S1AOIS9U into ABC20B-9S1POIS9U.
     */
    static String with(String s, int at, String part) {
        return s.substring(0, at) + part + s.substring(at + part.length());
    }

    @Test
    void generatedTrialIsValidAndSaysWhenItExpires() {
        SerialNumber sn = new SerialNumber(trial(PREFIX));
        assertTrue(sn.isValid());
        assertTrue(sn.getStatusMsg().startsWith("This serial number will expire on "),
                   sn.getStatusMsg());
        assertTrue(SerNumUtils.isTrial(sn));
        assertFalse(SerNumUtils.snHasExpired(sn));
    }

    @Test
    void trialExpiresItsProductsDaysAndTwelveHoursAhead() {
        for (char code = 'A'; code <= 'G'; code++) {
            // Reading the clock before and after generation brackets the hour the trial used; for
            // code 'A', 14 days is 336 hours plus 12, so the expiration must lie 348 hours past an
            // hour between those readings.
            long before = System.currentTimeMillis() / 3600000L;
            String sn = trial(with(PREFIX, 10, String.valueOf(code)));
            long after = System.currentTimeMillis() / 3600000L;
            long hours = Long.parseLong(sn.substring(17, 24));
            long ahead = SerialConstants.SN_DURATION_TIMES[code - 'A'] * 24L + 12;
            assertTrue(hours >= before + ahead && hours <= after + ahead, sn);
        }
    }

    @Test
    void badPrefixIsRefused() {
        // Product codes outside 'A' to 'G', a 15-character prefix and null all give the same
        // message.
        for (String prefix : new String[] { with(PREFIX, 10, "P"), with(PREFIX, 10, "Z"),
                                            PREFIX.substring(1), null }) {
            SerialNumber sn = new SerialNumber();
            sn.generateTrial(prefix);
            assertEquals("Error: Invalid serial prefix, can't generate trial serial number",
                         sn.getStatusMsg(), prefix);
        }
    }

    @Test
    void malformedSerialsAreRefusedWithTheirReason() {
        String good = trial(PREFIX);
        // The last two digits; (sum + 1) % 100 always yields a different two-digit checksum, 99
        // wrapping to 00.
        int sum = Integer.parseInt(good.substring(24));
        String[][] cases = {
            { null, "Error: Serial number is null" },
            { good.substring(1), "Error: Serial number doesn't contain the correct number of characters" },
            { with(good, 3, "XYZ"), "Error: Illegal version code (4th thru 6th characters of serial number)" },
            { with(good, 7, "Z"), "Error: Invalid serial number" },
            { with(good, 15, "X"), "Error: Invalid serial number" },
            { with(good, 6, "0"), "Error: Dash character(s), '-', either missing or in incorrect position" },
            { with(good, 20, "X"), "Error: Not a valid serial number" },
            { with(good, 24, String.format("%02d", (sum + 1) % 100)), "Error: Not a valid serial number" },
            { PERMANENT, "Error: Not a valid serial number" },
        };
        for (String[] c : cases) {
            SerialNumber sn = new SerialNumber(c[0]);
            assertFalse(sn.isValid(), c[0]);
            assertEquals(c[1], sn.getStatusMsg(), c[0]);
        }
    }

    @Test
    void versionCodeWordIsAccepted() {
        // A word in the version positions, index 3 to 5, still validates, while XYZ there is
        // refused above.
        assertTrue(new SerialNumber(trial(with(PREFIX, 3, "SUB"))).isValid());
    }

    @Test
    void expiredTrialIsRefusedWithItsDate() {
        SerialNumber sn = new SerialNumber(EXPIRED);
        assertFalse(sn.isValid());
        assertEquals("Error: This serial number expired on January 15, 2020  Please go to "
                     + "http://www.vendor.example/software/tools to purchase a permanent license.",
                     sn.getStatusMsg());
        assertTrue(SerNumUtils.snHasExpired(EXPIRED));
    }

    @Test
    void permanentSerialIsNotTrialAndNeverExpires() {
        // isTrial has a String overload besides the SerialNumber one; the cast selects the String
        // one for null.
        assertFalse(SerNumUtils.isTrial(PERMANENT));
        assertFalse(SerNumUtils.snHasExpired(PERMANENT));
        assertFalse(SerNumUtils.isTrial((String) null));
    }
}
