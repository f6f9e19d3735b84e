/*
 * Checks Config's static validation helpers: the regex patterns used through isValidData and
 * getPatternStatus, the mobile-number check, and three InputFilters. The type helper feeds text to
 * a filter as if it were typed at the end of the existing text. A null result means the text is
 * accepted unchanged, and any other result replaces it.
 */
package com.belrozo.financefox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /** What the filter makes of typing the text at the given place of what is already there. */
    private static CharSequence type(InputFilter filter, String text, String already) {
        // dstart and dend both equal the existing length, so the text is inserted at the end and
        // nothing is replaced; after "+9" that place is 2.
        return filter.filter(text, 0, text.length(), new SpannedString(already), already.length(), already.length());
    }

    @Test
    public void patternsMatchWholeInputAndCaseOnlyWhereRequired() {
        assertTrue(Config.isValidData("9876543210", Config.pMobileNo));
        // A ten-digit number starting with 5 is rejected, and so is an eleventh digit, so the
        // pattern must match the whole input.
        assertFalse(Config.isValidData("5876543210", Config.pMobileNo));
        assertFalse(Config.isValidData("98765432101", Config.pMobileNo));
        assertTrue(Config.isValidData("abcde1234f", Config.pPanNum));
        assertFalse(Config.isValidData("   ", Config.pNonBlank));
        assertTrue(Config.isValidData("secret1", Config.pCon1D));
        // pCon1D needs at least one digit and pConUCase at least one capital letter; "secret" has
        // neither.
        assertFalse(Config.isValidData("secret", Config.pCon1D));
        assertTrue(Config.isValidData("seCret", Config.pConUCase));
        assertFalse(Config.isValidData("secret", Config.pConUCase));
        assertFalse(Config.isValidData("SECRET", Config.pConLCase));
    }

    @Test
    public void patternStatusAcceptsEitherPattern() {
        assertTrue(Config.getPatternStatus("asha@example.com", Config.pMobileNo, Config.pEmailID));
        assertTrue(Config.getPatternStatus("9876543210", Config.pMobileNo, Config.pEmailID));
        assertFalse(Config.getPatternStatus("asha", Config.pMobileNo, Config.pEmailID));
    }

    @Test
    public void mobileNumberMustBeValidWithOrWithoutCountryCode() {
        assertTrue(Config.vMobileNumber("+919876543210"));
        // "+91" followed by only three digits fails, and null is rejected rather than throwing.
        assertFalse(Config.vMobileNumber("+91123"));
        assertTrue(Config.vMobileNumber("9876543210"));
        assertFalse(Config.vMobileNumber(null));
    }

    @Test
    public void digitFilterLetsOnlyTheFirstCharacterBeOtherThanADigit() {
        assertNull(type(Config.filter, "+", ""));
        assertNull(type(Config.filter, "9", "+"));
        // A leading "+" and a digit after it pass as null, but a letter after "+9" is replaced by
        // an empty string.
        assertEquals("", type(Config.filter, "a", "+9"));
    }

    @Test
    public void spaceFilterDropsWhitespaceAndBars() {
        assertNull(type(Config.rmvSpacefilter, "ab", ""));
        // The space or bar is dropped and the rest is kept, so "a b" becomes "ab"; text with
        // nothing to drop returns null.
        assertEquals("ab", type(Config.rmvSpacefilter, "a b", ""));
        assertEquals("ab", type(Config.rmvSpacefilter, "a|b", ""));
    }

    @Test
    public void newLineFilterTurnsLineFeedIntoSpaceAndDropsBars() {
        assertNull(type(Config.rmvNewLinefilter, "a b", ""));
        // A line feed becomes a single space, while an ordinary space passes unchanged as null.
        assertEquals(" ", type(Config.rmvNewLinefilter, "\n", "a"));
        assertEquals("", type(Config.rmvNewLinefilter, "|", "a"));
    }
}
