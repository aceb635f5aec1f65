/*
 * Exercises installing serials into a license file and reading them back: installSer returns 0 or
 * -1 and leaves its message in the static getStatusMsg, getAllLics lists installed serials in
 * order, and checkForSerNum finds the serial covering a product. Each test gets its own temporary
 * directory, so the file starts absent.
 */
package com.sun.forte.licen;

import static com.sun.forte.licen.SerialNumberTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SerNumUtilsTest {

    @TempDir
    File dir;

    /**
     * The folders do not exist yet, so the first install in each test is expected to create them.
     */
    String lic() {
        return new File(dir, "new/folder/serial.lic").getPath();
    }

    @Test
    void installsTwoProductsAndReadsThemBack() throws Exception {
        String first = trial(PREFIX), second = trial("XYZ20B-9S1BOIS9U");
        assertEquals(0, SerNumUtils.installSer(first, lic()));
        assertEquals("Serial number has been installed.", SerNumUtils.getStatusMsg());
        assertEquals(0, SerNumUtils.installSer(second, lic()));
        assertEquals(List.of(first, second), SerNumUtils.getAllLics(lic()));
        assertEquals(second, SerNumUtils.checkForSerNum(second, lic()).getSerialNo());
        assertNull(SerNumUtils.checkForSerNum(trial("QRS20B-9S1AOIS9U"), lic()));
        assertNull(SerNumUtils.checkForSerNum(first, new File(dir, "none.lic").getPath()));
    }

    @Test
    void refusalsLeaveTheFileAsItWas() throws Exception {
        String first = trial(PREFIX);
        assertEquals(0, SerNumUtils.installSer(first, lic()));
        assertEquals(-1, SerNumUtils.installSer(first, lic()));
        assertEquals("Warning: This serial number has already been installed.",
                     SerNumUtils.getStatusMsg());
        // Same prefix as the installed trial but product code C, refused as a second serial for
        // that product.
        assertEquals(-1, SerNumUtils.installSer(trial("ABC20B-9S1COIS9U"), lic()));
        assertEquals("Warning: Serial number already installed for this product",
                     SerNumUtils.getStatusMsg());
        // A directory path is refused; the last check shows none of the three refusals changed the
        // file.
        assertEquals(-1, SerNumUtils.installSer(first, dir.getPath()));
        assertEquals("Error: File name required, this is a directory: " + dir,
                     SerNumUtils.getStatusMsg());
        assertEquals(List.of(first), SerNumUtils.getAllLics(lic()));
    }

    @Test
    void permanentSerialReplacesItsTrial() throws Exception {
        String other = trial("XYZ20B-9S1BOIS9U");
        assertEquals(0, SerNumUtils.installSer(trial(PREFIX), lic()));
        assertEquals(0, SerNumUtils.installSer(other, lic()));
        assertEquals(0, SerNumUtils.installSer(PERMANENT, lic()));
        // The first trial is dropped and the permanent serial appended after the other product's
        // trial, and a lookup with that trial then returns the permanent serial.
        assertEquals(List.of(other, PERMANENT), SerNumUtils.getAllLics(lic()));
        assertEquals(PERMANENT, SerNumUtils.checkForSerNum(trial(PREFIX), lic()).getSerialNo());
    }
}
