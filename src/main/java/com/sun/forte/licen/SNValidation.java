package com.sun.forte.licen;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Serial number validation and trial serial number generation.
 *
 */
public class SNValidation implements SerialConstants {

    static ResourceBundle snRes = ResourceBundle.getBundle("com.sun.forte.licen.SerInstallResource");

// Days subtracted from generated expiration codes.
private static int takeoffdays = 0;




/**
 * Validates serial number by not allowing improperly formated numbers
 * (ex. where dashes aren't in right spot or where alphanumeric characters
 * aren't in the correct position).  If the serial number is wrong,
 * SerialNumber's valid flag will be set to false and SerialNumber's
 * status will be set to an appropriate error.
 *
 * If a serial number is valid, SerialNumber's valid flag will be set to
 * true and SerialNumber's status will describe the serial number.
 *
 * For trial serial numbers the checksum is checked and the expiration
 * date is compared against the current time.
 *
 */
static void validateSer(SerialNumber sn) {
    // Expected layout by index: 0–5 prefix with the version at 3–5, 6 is '-', 7–15 are code
    // letters, 16 is '-', 17–23 are the expiration code in hours since the epoch, and 24–25 are
    // the checksum.
    boolean trialSer = false;

    // If Serial number is null, send back error of null
    if (sn.getSerialNo() == null) {
	sn.setValid(false);
	sn.setStatusMsg(snRes.getString("Error_Serial_null"));
	return;
    } // end if sn.getSerialNo() == null

    // If the number of characters isn't correct length for serial numbers,
    // send back error indicating wrong number of characters
    if (26 != sn.getSerialNo().length()) {
	// This check must come before the others, because every later substring and charAt call
	// assumes exactly 26 characters.
	sn.setValid(false);
	sn.setStatusMsg(snRes.getString("Error_Serial_number"));
	return;
    } // end if

    // Check to see if version portion of serial number is valid
    validateProdVersion(sn);
    // validateProdVersion sets valid to true before it checks, so this test sees only that step's
    // result.
    if (sn.getValid() == false)
	return;

    // Check to see if the Code portion of serial number is valid
    validateSerialInfo(sn);
    if (sn.getValid() == false)
	return;

    // Test to find out if trial serial or not
    trialSer = isTrialSer(sn.getSerialNo());

    // If dashes aren't in correct position, send back error
    if ((sn.getSerialNo().charAt(6) != '-') ||
		(sn.getSerialNo().charAt(16) != '-')) {
	sn.setValid(false);
	sn.setStatusMsg(snRes.getString("Error_Dash_character"));
	return;
    } // end if

    // Test expiration code and checksum portion to see if they are numbers
    if (!(Character.isDigit(sn.getSerialNo().charAt(17)) &&
		Character.isDigit(sn.getSerialNo().charAt(18)) &&
		Character.isDigit(sn.getSerialNo().charAt(19)) &&
		Character.isDigit(sn.getSerialNo().charAt(20)) &&
		Character.isDigit(sn.getSerialNo().charAt(21)) &&
		Character.isDigit(sn.getSerialNo().charAt(22)) &&
		Character.isDigit(sn.getSerialNo().charAt(23)) &&
		Character.isDigit(sn.getSerialNo().charAt(24)) &&
		Character.isDigit(sn.getSerialNo().charAt(25)))) {
	sn.setValid(false);
	sn.setStatusMsg(snRes.getString("Error_Not_a_valid"));
	return;

	// check to see if checksum works, then handle trial
	// and non-trial serials.
    } else {
	/* If checksum was wrong, then send back error */
	int checkSum = new Integer(sn.getSerialNo().substring(24)).intValue();
	// Indexes 0–2 are not checked before this call, and charToInt ends the process if any of them
	// is outside A–Z or 0–9. The parse above is safe because indexes 24–25 were just confirmed as
	// digits, so "07" becomes 7.
	if (generateCheck(sn.getSerialNo()) != checkSum) {
	    sn.setValid(false);
	    sn.setStatusMsg(snRes.getString("Error_Not_a_valid"));
	    return;
	} // end if checksum wrong

	// If valid serial number, see if serial date has expired
	if (trialSer) {
	    // Both values are whole hours, and a code equal to the current hour still counts as
	    // unexpired.
	    if (isExpired(sn.getSerialNo())) {
		sn.setValid(false);
		// The month name is written in the default locale.
		SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy");
		sn.setStatusMsg(snRes.getString("Error_This_serial")
		    + df.format(SNValidation.getExpireDate(sn.getSerialNo()))
		    + snRes.getString("URL_serial_number"));
		return;
	    } else {
		sn.setValid(true);
		SimpleDateFormat df = new SimpleDateFormat("MMMM d, yyyy");
		sn.setStatusMsg(snRes.getString("This_serial_number")
		    + df.format(SNValidation.getExpireDate(sn.getSerialNo())));
		return;
	    } // end if expired

	// if not a trial serial, send back message as valid
	} else {
	    // For permanent serials the expiration digits only feed the checksum and are never
	    // compared with the clock.
	    sn.setValid(true);
	    sn.setStatusMsg(snRes.getString("Valid_permanent"));
            return;
	} // end if trial

    } // end if any letters

} // validateSer



/**
 * Turns a 16 character serial prefix into a trial serial number by
 * appending an expiration code and a checksum.  If the prefix is not
 * usable, the valid flag is set to false and the status message set
 * to the applicable error.
 */
static void generateTrialNumber(SerialNumber serNum) {
    // On success only the serial number changes; the valid flag and status are left as they were.
    // The result is 16 + 1 + 7 + 2 = 26 characters, the length validateSer requires.
    char prodVer = 0;
    long hours = 0;
    int checksum = 0;
    int expireHours = 0;
    String compString = null;

    // check to see if serial has the length of a serial prefix
    if ((serNum.getSerialNo() != null) &&
        (serNum.getSerialNo().length() == 16)) {
	// Set up 7 digit or 2 digit minimum length number format
	// needed to convert trialNumber and checkSum into strings
	NumberFormat formatNfive = NumberFormat.getInstance();
	NumberFormat formatNtwo = NumberFormat.getInstance();
	// Digits above the seventh are dropped, so the code must stay below 10,000,000 to round-trip.
	// Grouping is off so no separator is inserted.
	formatNfive.setMaximumIntegerDigits(7);
	formatNfive.setMinimumIntegerDigits(7);
	formatNfive.setGroupingUsed(false);
	// The checksum is 0–99 and always takes two digits, so 7 becomes "07".
	formatNtwo.setMaximumIntegerDigits(2);
	formatNtwo.setMinimumIntegerDigits(2);

        // Check to see if prefix if valid, to prevent numbers from getting
	// past this as prefixes
	prodVer = serNum.getSerialNo().substring(10, 11).charAt(0);
	// Refusing 'P' leaves prodVer in A–G, so prodVer - 65 indexes SN_DURATION_TIMES from 0 for 'A'
	// to 6 for 'G'.
	if (!checkCode(serNum.getSerialNo().substring(10, 11),
                       "A B C D E F G P") || prodVer == 'P') {
            serNum.setValid(false);
            serNum.setStatusMsg(snRes.getString("Error_Invalid_prefix"));
	    return;
	} // end if

	// Generate expiration time
	expireHours = getExpireCode(
			SerialConstants.SN_DURATION_TIMES[prodVer - 65]);

	// Put proper string together, then generate checksum
	// compString = serial number minus checksum
	compString = serNum.getSerialNo() + '-' + 
		formatNfive.format(expireHours);
	// compString has 24 characters, and generateCheck reads only indexes 0–23. That gives the same
	// value validateSer computes on the full 26-character serial.
	checksum = generateCheck(compString);
		
	// Put the whole serial number back together with expiration code
	// and checksum.
	serNum.setSerialNo(compString + formatNtwo.format(checksum));

    // else mark the serial number as invalid
    } else {
	// Reached for a null serial or any length other than 16.
	serNum.setValid(false);
        serNum.setStatusMsg(snRes.getString("Error_Invalid_prefix"));
    } // end of serial number != null and length 16

} // generateTrialNumber



/**
 * Validates serial number code portion (the alphabetical characters).
 * If the code portion is wrong, SerialNumber's valid flag will be set
 * to false and SerialNumber's status will be set to an appropriate error.
 *
 */
static void validateSerialInfo(SerialNumber sn) {
    // Expects at least 16 characters. Each position from 7 to 15 has its own allowed list, and the
    // first failure returns.
    String serNo = sn.getSerialNo();
    // Reset to true so the caller's flag test reflects only this step.
    sn.setValid(true);

    // Check 8th character
    if (!(checkCode(serNo.substring(
		7, 8),
		"9 A B C D E F G H J K L M N P Q R S"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 9th character
    if (!(checkCode(serNo.substring(
                8, 9),
                "S I L J N W B H V E 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 10th character
    if (!(checkCode(serNo.substring(
                9, 10),
                "1 2 3 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 11th character (product code)
    if (!(checkCode(serNo.substring(
                10, 11),
                "A B C D E F G P"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 12th character
    if (!(checkCode(serNo.substring(
                11, 12),
                "O E K I L R P D C T G 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 13th character
    if (!(checkCode(serNo.substring(
                12, 13),
                "I X Y L T C E F U G H J K N S A M B D"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 14th character
    if (!(checkCode(serNo.substring(
                13, 14),
                "S E 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 15th character
    if (!(checkCode(serNo.substring(
                14, 15),
                "N U T S 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

    // Check 16th character
    if (!(checkCode(serNo.substring(
                15, 16),
                "U E S G 9"))) {
            sn.setValid(false);
            sn.setStatusMsg(snRes.getString("Error_Invalid_serial"));
	    return;
    } // end if 

} // validateSerialInfo()



/**
 * Validates the serial number version portion (4th thru 6th characters).
 *
 * If the serial number version portion is valid, it will return without
 * having done anything.  If it's invalid, it will set sn flag to false
 * and status message will have the applicable message.
 */
static void validateProdVersion(SerialNumber sn) {
    // Needs at least 6 characters. A version that is not digit, digit, letter-or-digit must equal
    // one of the three-letter codes as a whole.
    String version = sn.getSerialNo().substring(
	3, 6);

    sn.setValid(true);

    // Versions of two digits followed by a letter or digit, such as 20B,
    // are accepted.  Otherwise the version must be one of the listed codes.
    if (!(Character.isDigit(version.charAt(0)) &&
          Character.isDigit(version.charAt(1)) &&
          Character.isLetterOrDigit(version.charAt(2)))) {
	// if it is not one of the valid version codes, then report error
	if (!checkCode(version, "SUB MNT REN SUS SUX SUC SUM SUP")) {
	    sn.setValid(false);
	    sn.setStatusMsg(snRes.getString("Error_Illegal_version"));
        } // end if

    } // end if is prod spec

} // end of validateProdVersion()





//////////////////////////////////////////////////////////////
// Below are helper methods needed by above methods

/**
 * Generates serial number checksum depending on what it's passed.
 * It does NOT check to see if what it's passed is a valid serial number
 * or not.  It assumes that the calling method will have validated
 * the serial number first.
 *
 * Expects the serial number up to and including the expiration code
 * (at least 24 characters).
 */
static int generateCheck(String sn) {
        int retval = 0;
        // Letters map to 0–25 through charToInt, and digits map to their value through char - 48.
        // Alternate terms are reversed (27 - x, 13 - x, 9 - d). The group at indexes 10–12 is
        // subtracted, so the sum can be negative.
        retval =
        (charToInt(sn.charAt(0)) + 1) +
        (27 - (charToInt(sn.charAt(1)) + 1)) +
        (charToInt(sn.charAt(2)) + 1) +

        (((sn.charAt(3) - 48) +
         (9 - (sn.charAt(4) - 48)) +
          (sn.charAt(5) - 48)) ) +

        ((charToInt(sn.charAt(7)) +
        (13 - charToInt(sn.charAt(8))) +
        (charToInt(sn.charAt(9)))) -

        (charToInt(sn.charAt(10)) +
        (27 - charToInt(sn.charAt(11))) +
         charToInt(sn.charAt(12))) +

        (charToInt(sn.charAt(13)) +
        (13 - charToInt(sn.charAt(14))) +
        (charToInt(sn.charAt(15)))) ) +

        (sn.charAt(17) - 48) +
        (9 - (sn.charAt(18) - 48)) +
        (sn.charAt(19) - 48) +

        (9 - (sn.charAt(20) - 48)) +
        (sn.charAt(21) - 48) +
        (9 - (sn.charAt(22) - 48)) +

        (sn.charAt(23) - 48);

        // A negative sum is made positive before the modulo, keeping the result in 0–99; -137
        // becomes 137, then 37.
        if(retval < 0)
            retval *= -1;
        return (retval % 100);

} // generateCheck()


/**
 * Checks serial number for date to find out if it has expired or not
 * using the serial number's expiration code.
 *
 * This works by doing the following:
 * 1) Get the current hourly time by doing current milisecond time and
 *    dividing by 3600000, which is how many milliseconds there are in
 *    one hour.
 * 2) Then take the 7 digit expiration code of the serial number and put
 *    them into an Integer format.
 * 3) If that expiration code is less than the hours passed since
 *    January 1, 1970, return true.  Else return false.
 *
 */
static boolean isExpired(String serial) {
    boolean retval = false;
    long hoursSinceEpoch = 0;
    long grConstant = 0;
    long currDate = 0;
    String expirationCode = null;
    Integer intCode = null;

    // Find out what current date (in hours) is by getting current milisecond
    // date and dividing by 3600000 which is how many milliseconds in an hour.
    currDate = System.currentTimeMillis();
    // Integer division truncates to whole hours since the epoch.
    currDate /= 3600000;

    // Get expiration code (in hourly timeframe) from serial number
    expirationCode = serial.substring(17, 
	24);
    // new Integer throws NumberFormatException on non-digits. validateSer checks indexes 17–23
    // first.
    intCode = new Integer(expirationCode);

    // See if expiration code is less than hours passed since Jan 1, 1970.
    if (intCode.intValue() < currDate)
	retval = true;

    return(retval);
} // end isExpired()


/**
 * Figures out when the serial number expires and returns it as a Date.
 */
static Date getExpireDate(String serial) {
    long hoursSinceEpoch = 0;
    long grConstant = 0;
    String expirationCode = null;
    Integer intCode = null;
    long longCode = 0;

    // Get expiration code (in hourly timeframe) from serial number
    expirationCode = serial.substring(17,
        24);
    intCode = new Integer(expirationCode);
    longCode = intCode.intValue();

    // Long arithmetic is needed here: 1,000,000 hours times 3,600,000 is 3.6e12 ms, well past the
    // int range.
    return (new Date(longCode * 60L * 60L * 1000L));
} // end getExpireDate



/**
 * Takes a given string and compares it to a bunch of one character
 * strings contained within another string, delimited.  Returns true
 * if any of the one character comparisions are true.
 */
static boolean checkCode(String str, String codes) {
    // Tokens are split on spaces, and str must equal a whole token, so a three-character token
    // like "SUB" matches a three-character str. An empty codes string always gives false.
    StringTokenizer st = new StringTokenizer(codes," ");

    /* quick subroutine to check that char from serial num */
    /* is one of the proper, valid characters */
    while ( st.hasMoreTokens() )
	if ( (str.equals(st.nextToken())) )
	    return true;
    return false;

} // checkCode()


/**
 * Returns the position of an uppercase letter in the alphabet ("A" is 0)
 * or the value of a digit.
 *
 * Note: Only works with "A" through "Z" and "0" through "9"; for any
 * other character it prints an error and exits.
 */
static int charToInt(char x)
{
	int retval = -1;
	int temp = -1;

	// Both results must agree. For 'C', getNumericValue gives 12 - 10 = 2, and 'C' - 'A' is also
	// 2. Non-ASCII digits pass isDigit but fail the range test, so the two results differ.
	if (Character.isDigit(x)) {
	    temp = Character.getNumericValue(x);
	} else if (Character.isLetter(x) && Character.isUpperCase(x)) {
	    temp = Character.getNumericValue(x) - 
		   Character.getNumericValue('A');
	} // end if

	if (x <= 'Z' && x >= 'A')
	    retval = (x-'A');
	else if (x <= '9' && x >= '0')
	    retval = (x-'0');

	if (retval != temp) {
	    System.out.println("Error: in charToInt(), retval:" + temp + 
		"  temp:" + retval);
	    // Any mismatch terminates the JVM with status 1, so callers must pass only A–Z or 0–9.
	    System.exit(1);
	}
	return retval;
} // end charToInt


/**
 * Figures out whether or not a serial number is a trial or permanent
 * serial number and returns that answer.
 *
 * Note: Returns true if it's a trial serial number and false if it's
 * a permanent serial number.  If it's neither a trial nor permanent serial
 * number, then it returns a false.
 */
static boolean isTrialSer(String serNum) {
    // Any character other than 'P' at index 10 counts as trial, whether or not that character is
    // otherwise valid.
    boolean retval = false;

    /* If serial number is null, then it's definately NOT a trial serial */
    if (serNum == null)
	return retval;

    /* If serial number isn't 26 characters long, then it's definately NOT
     * a trial serial */
    if (serNum.length() != 26)
	return retval;

    /* Check 11th character (aka 10th place in array) to see if it's a P
     * If it's a P, then it's a permanent serial number, and thus returns
     * a boolean of false.
     * If it's not a P, then it's a trial serial number, and thus returns a
     * boolean of true. */
    if (!serNum.substring(
	10, 
	11).equals("P"))
        retval = true;
    return retval;

} // end of isTrialSer



/**
 * Checks the version part (4th thru 6th characters) of a serial number
 * to see if it's a product specific version like "20B", that is digit,
 * digit and letter, and then returns a true if it is.
 *
 */
static boolean isProdSpec(String serial) {
    boolean retval = false;

    // This requires a letter third, which is stricter than validateProdVersion: "205" passes
    // validation but is not product specific here.
    if (Character.isDigit(serial.charAt(3)) &&
        Character.isDigit(serial.charAt(4)) &&
        Character.isLetter(serial.charAt(5)) )
	retval = true;
    return retval;
} // end isProdSpec



/**
 * Takes hours since epoch and combines it with number of days to add
 * to get expiration code.
 */
static int getExpireCode(int expireDuration) {
    // For a 30-day duration with takeoffdays 0, the code is now + 720 + 12 = now + 732 hours.
    int expireCode = 0;
    long curTime = 0;

    /* First part of equation is to find out how many whole hours
     * elapsed from Jan 1, 1970 GMT until now. */
    curTime = System.currentTimeMillis() / 3600000L;

    /* Second part of equation is to add the hours this should remain
     * valid, plus 12 hours, minus the days taken off. */
    expireCode = (int) curTime +
	(expireDuration * 24) + 
	12 -
	(takeoffdays * 24) ;
    return expireCode;
} // end getExpireCode


} // end public class SNValidation
