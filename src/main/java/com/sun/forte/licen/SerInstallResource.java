/*
 * Supplies the default-locale text for the messages that SNValidation loads through
 * ResourceBundle.getBundle under this class's name, and serves as the parent bundle that the _ja
 * and _zh_CN tables fall back to for any key they lack. Each row pairs a key with its text. For
 * Error_This_serial and This_serial_number, SNValidation appends a formatted expiry date directly
 * after the text, which is why those values end with a space.
 */
package com.sun.forte.licen;

import java.util.ListResourceBundle;

public class SerInstallResource extends ListResourceBundle {

    /**
     * Declared as String[][], so every value must be a String; storing any other object into it
     * would raise ArrayStoreException. Keys must match the names passed to getString exactly,
     * including case.
     */
    static final Object[][] contents = new String[][] {

	{ "Error_Serial_null", "Error: Serial number is null" },

	{ "Error_Trial_error", "Warning: Serial number already installed " +
	    "for this product" },

	{ "Error_Serial_number", "Error: Serial number doesn't contain " +
	    "the correct number of characters" },

	{ "Error_Dash_character", "Error: Dash character(s), '-', either " +
	    "missing or in incorrect position" },

	{ "Error_Not_a_valid", "Error: Not a valid serial number" },

	{ "Error_This_serial", "Error: This serial number expired on " },

	{ "URL_serial_number", "  Please go to http://www.vendor.example/software" +
	    "/tools to purchase a permanent license." },

	{ "This_serial_number", "This serial number will expire on " },

	{ "Valid_permanent", "Valid permanent serial number" },

	{ "Error_Invalid_prefix", "Error: Invalid serial prefix, can't " +
		"generate trial serial number" },

	{ "Error_Invalid_serial", "Error: Invalid serial number" },

	{ "Error_Illegal_version", "Error: Illegal version code (4th " +
            "thru 6th characters of serial number)" },

	{ "Error_File_name", "Error: File name required, this is a " +
	    "directory: " },

	{ "Error_Unable_to_write", "Error: Unable to write to license " +
	    "file: " },

	{ "Error_Unable_to", "Error: Unable to create directory " +
	    "path for license file: " },

	{ "Error_Unable_to_read", "Error: Unable to read existing " +
	    "license file: " },

	{ "Error_Unable_to_write1", "Error: Unable to write to this " +
	    "directory: " },

	{ "Error_Unable_to_open", "Error: Unable to open license file" },

	{ "Serial_number_has", "Serial number has been installed." },
		
	{ "Error_Error_occurred", "Error: Error occurred attempting to " +
	    "write to license file" },

	{ "Error_already_installed", "Warning: This serial number has " +
	    "already been installed." },

	{ "Error_Error_read", "Error: Error occurred attempting to read " +
	    "license file: " } 

    };

    public Object[][] getContents() {
	// Returns the shared array itself, which ListResourceBundle reads when the bundle is first
	// queried.
	return contents;
    }

} // SerInstallResource
