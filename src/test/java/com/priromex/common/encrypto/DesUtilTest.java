/*
 * Encrypts 40 strings with DesUtil and checks that each result is uppercase hex made of whole
 * 8-byte blocks (16 digits each) that decrypts to the input.
 */
package com.priromex.common.encrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DesUtilTest {

    /** Every cipher byte is two hex digits, leading zero included, so each text decrypts as written. */
    @Test
    public void textsRoundTripThroughUpperCaseHex() throws Exception {
        boolean sawLeadingZero = false;
        for (int i = 0; i < 40; i++) {
            String text = "diary entry " + i;
            String hex = DesUtil.enCrypto(text);
            assertTrue(hex, hex.matches("([0-9A-F]{2})+") && hex.length() % 16 == 0);
            for (int b = 0; b < hex.length(); b += 2) {
                // Only even offsets are looked at, the first digit of each byte; a '0' there means
                // a byte below 0x10 was written with its leading zero.
                sawLeadingZero |= hex.charAt(b) == '0';
            }
            assertEquals(text, DesUtil.deCrypto(hex));
        }
        assertTrue("some cipher byte below 0x10", sawLeadingZero);
    }
}
