package com.sun.forte.licen;

/**
 * This class represents a serial number. The two main methods in this
 * class are isValid() and genrerateTrial(). See below for usage.
 *
 * <pre>
 * Usage:
 *
 * It is mandatory to create this class with a valid constructor:
 * 1) With a valid serial number as a String
 * <SampleCode>
 * SerialNumber sno = new SerialNumber("XXXXXXXXXXXXXXXXXXXXXXXX");
 * </Sample Code>
 * 2) With an empty constructor
 * <SampleCode>
 * SerialNumber sno = new SerialNumber();
 * sno.setSerialNo("XXXXXXXXXXXXXXXXXXXXXXXX");
 * </SampleCode>
 *
 * The methods defined in this class are:
 * 1)If a non empty String is passed in to the constructor then there is an
 *   isValid() method to check the serial number.
 * 2)If an empty String is passed in to the constructor then there is a
 *   generateTrial() method to get a trial serial number.
 * 
 * All the calls above are self contained and nedd no assistance from the caller
 * to produce the correct results they are meant to produce.
 *
 * </pre>
 */
public class SerialNumber {
    
    /**
     * Null until set by a constructor, setSerialNo or generateTrial.
     */
    private String serialNo = null;
    
    /**
     * Stays false until isValid runs. setSerialNo does not reset it, so after changing the number
     * getValid can report the previous result.
     */
    private boolean valid = false;
    
    private String statusMsg = "";
    
    /** Create an empty instance with no Serial number */
    public SerialNumber() {
        serialNo = null;
    }

    /**
     * Creates a new instance of SerialNumber object with the given serial number.
     * @param sno The String object containing the Sun Forte Products Serial Number.
     * @see #isValid()
     */
    public SerialNumber(String sno) {
        serialNo = sno;
    }
    
    /** Check if the SFS serial number is valid or not. It is the
     * <B>caller's responsibility</B> to ensure that the SFS serial number is
     * correct and was obtained from Sun appropriately. This method only
     * validates the serial number according to SFS requirements.
     * @return true for valid serial number and false for all other cases. Use
     * {@link #getStatusMsg()} if the return value is false to get the reason for
     * the false return.
     */
    public boolean isValid() {
        // Returns whatever validateSer left in the flag through setValid, so each call
        // re-evaluates the current number.
        SNValidation.validateSer(this);
        return valid;
    }
    
    /** Get status information about the Serial number. This status information is
     * often updated as a result of previous calls made to validate the Serial Number
     * and only makes sence when used in conjuction with the isValid() method.
     * @return A string indicating the reason for failure in isValid() method or an empty
     * String for successful serial number validation.
     */
    public String getStatusMsg() {
        return statusMsg;
    }
    
    /**
     * Set a Serial Number for the object. This Serial Number might have been
     * obtained from a different source and can be used to validate the Serial
     * Number for correctness and getting other information about the Serial Number.
     * @param sno The String object containing the Sun Forte Products Serial Number
     * to be validated.
     */
    public void setSerialNo(String sno ) {
        serialNo = sno;
    }
    
    /**
     * Get the Serial Number stored in the object.
     * @return String containing the serial number stored in the object.
     */
    public String getSerialNo() {
        return serialNo;
    }
    
   /**
     * Method to generate a trial Sun Forte Serial Number based on a
     * string containing the desired product id.
     * 
     * @param prodStr A String containing the desired product id
     */
    public void generateTrial(String prodStr) {
        // The product id is stored first because generateTrial reads it from this object and then
        // replaces serialNo with the generated number.
        serialNo = prodStr;
        SNValidation.generateTrialNumber(this);
    }
    
    
    // Set the valid flag for the serial number.
    void setValid(boolean v) {
        // Package-private, so only classes in this package can set the validity flag or status
        // message.
        valid = v;
    }
    
    // Get the valid flag for the serial number.
    boolean getValid() {
        return valid;
    }
    
    // set the status msg for the serial number.
    void setStatusMsg(String msg) {
        // Reset only by code in this package; getStatusMsg returns the last value set, which
        // starts as empty.
        statusMsg = msg;
    }
}
