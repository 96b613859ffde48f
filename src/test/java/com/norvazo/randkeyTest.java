/*
 * Checks that randkey.generate returns exactly the requested number of ASCII letters and digits,
 * and an empty string for zero or negative lengths.
 */
package com.norvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class randkeyTest {
    @Test
    void keyHasTheLengthAskedOfLettersAndDigits() {
        assertTrue(randkey.generate(40).matches("[A-Za-z0-9]{40}"));
    }

    @Test
    void zeroOrNegativeLengthGivesEmptyKey() {
        assertEquals("", randkey.generate(0));
        assertEquals("", randkey.generate(-3));
    }
}
