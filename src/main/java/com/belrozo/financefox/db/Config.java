/*
 * Holds app-wide constants and input-checking helpers: database and table names, mutable static
 * session strings, regular-expression patterns with two matching helpers, a phone-number check and
 * three InputFilters for text fields. Callers pass a pattern constant to isValidData or
 * getPatternStatus, which compile it case-insensitively and test the whole input. The static
 * session strings are shared mutable state with no synchronisation, read and written by whatever
 * code assigns them.
 */
package com.belrozo.financefox.db;

import android.text.InputFilter;
import android.text.Spanned;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {

    //URL
    public final static String WEB_SITE_URL = "https://www.financeapp.example/";
    // The portal that registration, login and profile pages are built on
    public static String aPortalURL = "https://www.portal.example/";

    // TABLES and DB NAME
    public final static int aDatabaseVersion = 3;
    /**
     * Database name that the SQLiteOpenHelper subclass opens; the table names below match the
     * tables it creates.
     */
    public final static String aUserDBName = "aDreamUserDB";
    public final static String aUserTable = "AchLogins";
    public final static String aLOBTable = "ACHPartner";
    public final static String aHierarchy = "ACHhierarchy";
    public final static String aBroadMsg = "ACHBrdMessage";

    // Variables
    public final static String aRegID = "aRegID";
    public final static String aName = "aName";
    public final static String aUsrID = "aUsrID";
    public final static String aUserName = "aUserName";
    public final static String aLogtype = "aLogtype";
    public final static int cDeveloperAppVersion = 1;

    public static String aTAG = "FinanceFox";

    /**
     * These hold their values for the whole process until reassigned.
     */
    public static String aSqlUsrId = "";
    public static String aSqlUserName = "";
    public static String aSqlMobile = "";
    public static String aSqlaCode = "";
    public static String aSqlaPassword = "";
    public static String aSqlaName = "";
    public static String aLogaName = "";

    //Patterns
    public final static String pNonBlank = "^(?!\\s*$).+";
    /**
     * Ten digits with a first digit of 6 to 9: 9876543210 matches, but 5876543210 and
     * +919876543210 do not.
     */
    public final static String pMobileNo = "^[6789]\\d{9}$";
    public final static String pEmailID = "^([0-9a-zA-Z]([-\\.\\w]*[0-9a-zA-Z])*@([0-9a-zA-Z][-\\w]*[0-9a-zA-Z]\\.)+[a-zA-Z]{2,9})$";
    /**
     * Leading and trailing whitespace is allowed, so " 42 " matches while "4 2" does not.
     */
    public final static String pOnlyNumber = "^\\s*\\d+\\s*$";
    public final static String pIP = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
    public final static String pHTML = "^<([a-z]+)([^<]+)*(?:>(.*)<\\/\\1>|\\s+\\/>)$";
    public final static String pDateFmt = "^(0[1-9]|1[0-2])\\/(0[1-9]|1\\d|2\\d|3[01])\\/(19|20)\\d{2}$";
    public final static String pMnthDateFmt = "^(0[1-9]|1[0-2])\\/(19|20)\\d{2}$";
    public final static String pYearDateFmt = "^(19|20)\\d{2}$";
    /**
     * Under isValidData's CASE_INSENSITIVE flag, the upper-case [A-Z]{2,4} also accepts lower-case
     * endings such as ".com".
     */
    public final static String vRegEmail = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    public final static String pPin6 = "^\\d{6}$";
    public final static String pIFSC = "^[a-zA-Z]{4}[0]\\d{6}$";
    public final static String pPanNum = "^[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}$"; // PAN: ABCDE1234F
    public final static String pGSTTIN = "^\\d{2}[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}\\d{1}[a-zA-Z]{1}[0-9a-zA-Z]{1}$";
    /**
     * Groups of four digits split by exactly one space, as in "1234 5678 9012"; "123456789012"
     * fails.
     */
    public final static String pAadhar12 = "^\\d{4}[ ]{1}\\d{4}[ ]{1}\\d{4}$";
    public final static String pAadhar16 = "^\\d{4}[ ]{1}\\d{4}[ ]{1}\\d{4}[ ]{1}\\d{4}$";
    public final static String pCreditCardRegex = "^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}|6(?:011|5[0-9][0-9])[0-9]{12}|3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}|(?:2131|1800|35\\d{3})\\d{11})$";
    public final static String pUrlRegex = "^(http|https)?:\\/\\/[a-zA-Z0-9-\\.]+\\.[a-z]{2,4}$";

    /**
     * These lookahead patterns match a string that contains at least one letter, one digit, two
     * adjacent letters, or two adjacent letters or digits, in that order; "a1" passes pConChar,
     * pCon1D and pCon2CharD but not pCon2Char.
     */
    public final static String pConChar = "^(?=.*[a-zA-Z]).*$";
    public final static String pCon1D = "^(?=.*[0-9]{1,}).*$";
    public final static String pCon2Char = "^(?=.*[a-zA-Z]{2,}).*$";
    public final static String pCon2CharD = "^(?=.*[a-zA-Z0-9]{2,}).*$";

    public final static String pCon1Digit = "^(?=.*\\d).*$";

    /**
     * (?-i:...) turns case-insensitivity off inside the group, so even under isValidData's flag
     * "abc" fails pConUCase and "ABC" fails pConLCase.
     */
    public final static String pConLCase = "^(?=.*(?-i:[a-z])).*$";
    public final static String pConUCase = "^(?=.*(?-i:[A-Z])).*$";

    protected static PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();


    /**
     * Match the string from input data.
     * @param inputData Input the data entered by customer
     * @param pattern pattern string allowed as per requirement
     * @return boolean true or false based on matching string
     */
    public static boolean isValidData(String inputData, String pattern) {
        // Compiles the pattern on every call; matches() needs the whole input to match, not just
        // part of it.
        Pattern pattern1 = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern1.matcher(inputData);
        return matcher.matches();
    }

    /**
     * Returns true when either pattern matches the whole input, for example a value accepted by
     * pMobileNo or by pEmailID.
     */
    public static boolean getPatternStatus(String inputData, String pattern1, String pattern2) {
        Pattern cPattern = Pattern.compile(pattern1, Pattern.CASE_INSENSITIVE);
        Matcher cMatcher = cPattern.matcher(inputData);
        boolean aResult = cMatcher.matches();

        cPattern = Pattern.compile(pattern2, Pattern.CASE_INSENSITIVE);
        cMatcher = cPattern.matcher(inputData);
        if (cMatcher.matches()) aResult = true;
        return aResult;
    }

    /**
     * Parses with "IN" as the default region, so a number without a leading + is read in that
     * region's numbering plan, and the result is isValidNumber. A parse failure returns false.
     */
    public static boolean vMobileNumber(String aMobileNumber ) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String fin = null;
        if (aMobileNumber != null) {
            try {
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(aMobileNumber, "IN");

                StringBuilder builder = new StringBuilder(16);
                builder.append('+').append(numberProto.getCountryCode()).append(numberProto.getNationalNumber());
                fin = builder.toString();
                fin = phoneUtil.getRegionCodeForNumber(numberProto);
                if (phoneUtil.isValidNumber(numberProto)) {
                    return true;
                } else {
                    return false;
                }
            } catch (NumberParseException e) {
                return false;
            }
        }
        // Reached only when the input is null; fin is then still null, so the result is false.
        if(fin == null)
            return false;
        else
            return true;
    }

    /**
     * Rejects a whole inserted chunk when it holds a non-digit and lands after position 0. At
     * position 0 any character passes, so a leading "+" is kept, but typing "a" after it is
     * dropped. Returning "" discards the chunk, and null keeps it as typed.
     */
    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                char inputChar = source.charAt(i);
                if (dstart > 0) {
                    if (!Character.isDigit(inputChar)) {
                        return "";
                    }
                }
            }
            return null;
        }
    };

    /**
     * If the inserted chunk holds any whitespace or '|', the whole chunk is returned with all of
     * those removed, so pasting "12 34|5" yields "12345"; otherwise null keeps the input.
     */
    public static InputFilter rmvSpacefilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return source.subSequence(start, end).toString().replaceAll("[\\p{javaWhitespace}|]", "");
                }
                // Check for Line feed Char
                char inputChar = source.charAt(i);
                if(inputChar == '\n'){
                    // Line feed char
                    return source.subSequence(start, end).toString().replaceAll("[\\p{javaWhitespace}|]", "");
                }
                // Check for | sign
                if(inputChar == '|'){
                    return source.subSequence(start, end).toString().replaceAll("[\\p{javaWhitespace}|]", "");
                }
            }
            return null;
        }
    };
    /**
     * A chunk that holds a line break or '|' comes back with line breaks turned into spaces and
     * '|' removed, so "a", a line break and "b|c" become "a bc"; other input is kept as is.
     */
    public static InputFilter rmvNewLinefilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Check for Line feed Char
                char inputChar = source.charAt(i);
                if(inputChar == '\n'){
                    // Line feed chars replaced with spaces
                    return source.subSequence(start, end).toString().replace('\n', ' ').replace("|", "");
                }
                // Check for | sign
                if(inputChar == '|'){
                    return source.subSequence(start, end).toString().replace('\n', ' ').replace("|", "");
                }
            }
            return null;
        }
    };
}
