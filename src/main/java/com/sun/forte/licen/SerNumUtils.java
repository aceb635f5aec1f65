package com.sun.forte.licen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Utility Methods to edit and administer Serial Numbers.
 *
 */
public class SerNumUtils implements SerialConstants 
{
    // private constructor to DISALLOW instantiation of the class
    private SerNumUtils() {}
    
    //static reference to GUI messages
    static ResourceBundle snRes = ResourceBundle.getBundle(
	"com.sun.forte.licen.SerInstallResource");
    
    /**
     * Record terminator written after each serial. It is negative, while every encoded character
     * word is non-negative, so a data word can never be mistaken for it.
     */
    private static final int EOS_MARKER = 0xF0F0F0F0;
    /**
     * Keeps only bits 0-11 of a stored word: the character sits in bits 4-11 and the random filler
     * in bits 12 and up.
     */
    private static final int IMASK = 0xFFF;
    private static final String CLEAR_STAT = "";
    private static final String UNIX_FILE_SEP = "/";
    private static final String UNIX_CHMOD_CMD = "/bin/chmod 644 ";

    /**
     * Cache of the last non-empty read, keyed by file path. getAllLics hands out this same Vector,
     * so changes a caller makes to it also change the cache.
     */
    private static Vector serialNoVec = null;
    private static String serialLicFile = null;
    /**
     * Shared by every call, so getStatusMsg only reflects the most recent operation.
     */
    private static String serUtilStatus = null;
    
    /**
     * Installs a serial number into a serial.lic file.
     * @return 0 if installation succeeeds, -1 otherwise -- for retrieving the
     * return status message on unsuccessful installation, use getStatusMsg() method.
     */
    public static int installSer(String newSerialStr, String licFile) {
        
	// The order matters: validate the path, load existing entries, reject an exact duplicate,
	// apply the trial rule, then rewrite the whole file from the merged vector.
	Vector serVec = new Vector();
        boolean isNewSerTrial = isTrial(newSerialStr);
	File lic = new File(licFile);
	//check for correct file/directory type information
	if (checkLicFile(lic) != 0)
	    return -1;
	//Check if it is a new file
	if (licFileExists(lic)) {
            //if existing file -- get all serial numbers for uniqueness checks
            try {
		serVec = getAllLics(licFile);
            }
            catch (IOException e) {
		serUtilStatus = snRes.getString("Error_Unable_to_read") + licFile;
                return -1;
            }
        }
	// An exact string match is rejected for both trial and non-trial serials.
	if (sameSerAlreadyInstalled(newSerialStr, serVec)) {
	    //looks like the same serial number is installed already
	    serUtilStatus = snRes.getString("Error_already_installed");
	    return -1;
	}
        // Only a new trial is refused when its product already has any serial installed. A
        // non-trial skips this check and may replace an installed trial in updateSerialVector.
        if (isNewSerTrial && (!serVec.isEmpty())) {
            if (prodAlreadyInstalled(newSerialStr, serVec))
  	        return -1;
        }

        updateSerialVector(newSerialStr, serVec);
        // Rewrites every entry, not just the new one, so existing serials are re-encoded with
        // fresh random bits.
        return realInstallSer(serVec, lic);
    }
    
    /**
     * Retrieves all the serial and internal product numbers from the specified 
     * serial.lic file and returns it in a vector.
     * @param licFile -- fully qualified filename of the serial.lic file
     * @exception IOException -- when serial number file access errors occur.
     */
    public static Vector getAllLics(String licFile) throws IOException {

        // A different path drops the cache before reading, so only one file is ever cached.
        if ((serialNoVec != null) && (serialLicFile != null)) {
            if (licFile.equals(serialLicFile)) {
                //data already available locally no need to re-read file
                return(serialNoVec);
            }
            else {
                serialLicFile = null;
                serialNoVec = null;
            }
        }
        Vector licVec = new Vector();
        serUtilStatus = CLEAR_STAT;
        
        FileInputStream lfis = new FileInputStream(licFile);
        DataInputStream licDataStream = new DataInputStream(lfis);
        //serial.lic file would always have SN broken across multiple int boundary
        char [] serialNo = new char[26];
        
        try {
            
            // Ends only through EOFException; a record cut short at end of file is dropped
            // silently.
            for(;;) {
                for (int i = 0; i < 26; i++) {
                    // Decoding example: for 'A' (65) the word holds 65<<4 = 0x410 plus random bits
                    // from bit 12 up, so masking with 0xFFF and shifting right by 4 gives 65
                    // again. Only 8 bits per character survive.
                    int word = licDataStream.readInt();
                    word &= IMASK;
                    word >>= 0x0004;
                    serialNo[i] = (char)word;
                }
                // A record is accepted only if the marker comes right after exactly 26 words.
                int marker = licDataStream.readInt();
                if (marker == EOS_MARKER) {
                    //end of serialNo or a license
                    licVec.addElement(new String(serialNo));
                }
                //skip till end of license i.e to the next serialno
                else {
                    // For any other layout, words are discarded up to the next marker so reading
                    // resumes at a record boundary.
                    for(;;) {
                        if (licDataStream.readInt() == EOS_MARKER)
                                break;
                    }
                }
            }
        }
        catch (EOFException e) {
            //successful return---hence clean up before returning
            lfis.close();
            // An empty result is not cached, so an empty or absent-record file is read again on
            // the next call.
            if (!licVec.isEmpty()) {
                serialNoVec = licVec;
                serialLicFile = licFile;
            }
            return(licVec);
        }
        finally {
            //cleanup for all cases
            lfis.close();
        }
    }

    /**
     * Returns result/error message string of the last called utility call.
     * @return status error message string.
     */
    public static String getStatusMsg() {
	return serUtilStatus;
    }
    
    /**
     * Checks if the serial number is a Trial version or not.
     */
    public static boolean isTrial(String snstr) {
        return (SNValidation.isTrialSer(snstr));
    }
    
    /**
     * Checks if the serial number is a Trial version or not.
     */
    public static boolean isTrial(SerialNumber sn) {
        return (SNValidation.isTrialSer(sn.getSerialNo()));
    }
    
    /**
     * Checks if the Trial Serial Number given in String format has expired or not.
     * It returns false for all other non-Trial serial numbers.
     */
    public static boolean snHasExpired(String snstr) {
	if (isTrial(snstr)) {
	    return (SNValidation.isExpired(snstr));
	}
	return false;
    }
    
    /**
     * Checks if the Trial Serial Number given as SerialNumber object has expired or not.
     * It returns false for all other non-Trial serial numbers.
     */
    public static boolean snHasExpired(SerialNumber sn) {
	return (snHasExpired(sn.getSerialNo()));
    }
    
    /**
     * Checks if the specified serial number has been previously installed or not.
     * @return actual installed serial number if present (in SerialNumber class) or 
     * null if none present
     */
    public static SerialNumber checkForSerNum(String serStr, String licFile) {

	Vector serVec = new Vector();
        try {
            serVec = getAllLics(licFile);
        }
        catch (Exception e) {
            return null;
        }
        if (serVec.isEmpty()) {
            return null;
        }
        // Requires serStr to have at least 5 characters, or 6 when either side is product-special;
        // otherwise substring throws.
        String prodId = serStr.substring(0, 3);
        String tmpS = null;

        Enumeration snEnum =serVec.elements();
        while (snEnum.hasMoreElements()) {
            String cmpSer = (String) snEnum.nextElement();
            if (prodId.equals(cmpSer.substring(0, 3))) {
                //now check for internal progid
                if (SNValidation.isProdSpec(serStr) || isProdSpecial(cmpSer))  {
                    tmpS = serStr.substring(3, 6);
                }
                else {
                    tmpS = serStr.substring(3, 5);
                }
                if (tmpS.equals(cmpSer.substring(3, 3 + tmpS.length()))) {
                    // Returns the stored serial, which may differ from serStr beyond the compared
                    // prefix.
                    return new SerialNumber(cmpSer);
                }
            }
        }
        return null;
    }    

    //validates the serial number and checks whether it has a special product id
    private static boolean isProdSpecial(String sn) {
	SerialNumber theser = new SerialNumber(sn);
	// An invalid serial counts as not special, so it falls back to the 2-character id comparison.
	if (theser.isValid()) {
	    return (SNValidation.isProdSpec(sn));
	}
	return false;
    }

    /** 
     * Real installation of serial number in the specified file
     */
    private static int realInstallSer(Vector sVec, File lic) {
            
        FileOutputStream fout = null;
        DataOutputStream dataStream = null;

	serUtilStatus = CLEAR_STAT;
        Random r = new Random();
        int bits12;
            
        try {
            // Opening truncates the file. A failure partway through the loop leaves it holding
            // only the records written so far.
            fout = new FileOutputStream(lic);
            dataStream = new DataOutputStream(fout);
        } 
        catch (IOException ioe) {
	    serUtilStatus = snRes.getString("Error_Unable_to_open");
	    return -1;
        }
            
        int[] pWords = new int[26];

        Enumeration e = sVec.elements();
        try {
            while (e.hasMoreElements()) {
                String toWrite = (String)e.nextElement();
                
                //mix random high bits into each character
                for (int i = 0; i < toWrite.length(); i++) {
                    pWords[i] = toWrite.charAt(i);
                    pWords[i] <<= 0x0004;
                    // nextFloat()*100000 is below 100000, and 99999<<12 = 409,595,904 fits in a
                    // positive int, so the word stays non-negative and the same serial encodes
                    // differently on each write.
                    bits12 = (int)(r.nextFloat() * 100000.0f) << 0x000c;
                    pWords [i] |= bits12;
                    //write to the file        
                    dataStream.writeInt(pWords[i]);
                }
                /*
                 * Write marker to indicate end of serialNo
                 */
                dataStream.writeInt(EOS_MARKER);
            }
            // DataOutputStream writes straight through to fout, so closing fout is enough to
            // finish the data.
            fout.close();
            // for unix -- file has to be explicitly made NOT executable
            if (System.getProperty("file.separator").equals(UNIX_FILE_SEP))
                Runtime.getRuntime().exec(UNIX_CHMOD_CMD + lic.toString());
        }
            
        catch (java.io.IOException ef) {
            serUtilStatus = snRes.getString("Error_Error_occurred");
            return -1;
        }
            
        // Also reached if chmod could not be started only when exec does not throw; an exec
        // IOException reports failure even though the file is already complete.
        serUtilStatus = snRes.getString("Serial_number_has");
        return 0;
    }
    
    /**
     * A directory is treated as no file at all.
     */
    private static boolean licFileExists(File lic) {
	//check for an existing regular file
        if (lic.isDirectory() || (!lic.exists())) {
	    return false;
	}
	return true;
    }

    private static int checkLicFile(File lic) {

	String dirPath = null;

	if (lic.isDirectory()) {
	    serUtilStatus = snRes.getString("Error_File_name") + lic.toString();
	    return -1;
	}
	if (lic.exists()) {
	    if (!lic.canWrite()) {
		serUtilStatus = snRes.getString("Error_Unable_to_write") + 
		    lic.toString();
		return -1;
	    }
	}
	else {
	    // A bare file name has no parent, so the working directory is checked instead. Missing
	    // directories are created here as a side effect.
	    dirPath = lic.getParent();
	    if (dirPath == null)
		dirPath = System.getProperty("user.dir");
	    File tmpDir = new File(dirPath);
	    if (!tmpDir.exists()) {
		//create a brand new directory
		if (!tmpDir.mkdirs()) {
		    serUtilStatus = snRes.getString("Error_Unable_to") +
		    	tmpDir.toString();
		    return -1;
		}
	    }
	    if (!tmpDir.canWrite()) {
		serUtilStatus = snRes.getString("Error_Unable_to_write1") +
		    tmpDir.toString();
		return -1;
	    }
	}
	return 0;
    }

    private static boolean prodAlreadyInstalled(String sn, Vector sVec) {
        
        if (sVec.isEmpty()) {
            return false;
        }
        String tmpS = null;
        //check for a real serial in the current serial number file
        String prodId = sn.substring(0, 3);
        String prodIdStr = null;
        int prodIdlen = 0;
        // The id length depends only on the new serial here, unlike checkForSerNum and
        // updateSerialVector, which also consult the stored one.
        if (isProdSpecial(sn)) {
            prodIdStr = sn.substring(3, 6);
	}
	else {
	     prodIdStr = sn.substring(3, 5);
        }
        prodIdlen = prodIdStr.length();

        Enumeration snEnum =sVec.elements();
        while (snEnum.hasMoreElements()) {
            String cmpSer = (String) snEnum.nextElement();

            tmpS = cmpSer.substring(0, 3);
            if (prodId.equals(tmpS) &&
                prodIdStr.equals(cmpSer.substring(3, 3 + prodIdlen))) {
                serUtilStatus = snRes.getString("Error_Trial_error");
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the first installed trial with the same product id; otherwise appends. This mutates
     * sVec, which may be the cached vector.
     */
    private static void updateSerialVector(String sn, Vector sVec) {

	//check for empty file here ---------------
	if (sVec.isEmpty()) {
		sVec.addElement(sn);
		return;
	}

	//check for a real serial in the current serial number file
	String prodId = sn.substring(0, 3);
	String prodIdStr = null;
	int prodIdlen = 0;

	String tmpS = null;
	Enumeration snEnum =sVec.elements();
	while (snEnum.hasMoreElements()) {
	    String cmpSer = (String) snEnum.nextElement();
	    
	    //only trial numbers will be considered for substitution
	    if (!isTrial(cmpSer))
		    continue;
	    // Non-trial entries were skipped above, so a full serial is never replaced.
	    tmpS = cmpSer.substring(0, 3);
	    if (prodId.equals(tmpS)) {
		//now check for internal prodid
		if (isProdSpecial(sn) || isProdSpecial(cmpSer))
		    prodIdlen = 3;
		else
		    prodIdlen = 2;
		prodIdStr = sn.substring(3, 3 + prodIdlen);
		if (prodIdStr.equals(cmpSer.substring(3, 3 + prodIdStr.length()))) {
		    /*
		     * Trial serial already installed 
		     * -- it is therefore replaced it with new Trial serial num
		     */
		    sVec.removeElement(cmpSer);
		    sVec.addElement(sn);
		    return;
		}
	    }
	}
	//if here -- no matching trial serial number was found
	//add serial number to vector
	sVec.addElement(sn);
	return;
    }

    private static boolean sameSerAlreadyInstalled(String sn, Vector sVec) {
	
	if (!sVec.isEmpty()) {
	    Enumeration snEnum =sVec.elements();
	    while (snEnum.hasMoreElements()) {
		if (sn.equals(snEnum.nextElement())) {
		    return true;
		}
	    }
	}
	return false;
    }

    /**
     * Returns the next complete 26-character record, or null at end of file, and clears the status
     * message.
     */
    private static String readNextSN(DataInputStream dis) throws IOException {
        
        //serial.lic file would always have SN broken across multiple int boundary
        serUtilStatus = CLEAR_STAT;
        char [] sNo = new char[26];
        
        try {
            for(;;) {
                for (int i = 0; i < 26; i++) {
                   int word = dis.readInt();
                   word &= IMASK;
                   word >>= 0x0004;
                   sNo[i] = (char)word;
                }
                // Same layout rule as getAllLics: 26 words, then the marker.
                int marker = dis.readInt();
                if (marker == EOS_MARKER) {
                    //end of serialNo
		    return (new String(sNo));
                }
                //skip till end of license i.e to the start of a new serialno
                for(;;) {
                    if (dis.readInt() == EOS_MARKER)
                            break;
                }
            }
        }
	catch (EOFException e) {
	    return null;
	}
    }
}
