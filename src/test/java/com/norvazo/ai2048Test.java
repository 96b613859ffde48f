/*
 * Checks ai2048.getWinChance on boards given as four dash-separated rows of four dot-separated
 * cells: adjacent 1024s give 100%, a full board with no equal neighbours gives 0%, and two rows
 * throw.
 */
package com.norvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ai2048Test {
    @Test
    void twoAdjacent1024sAlwaysWin() {
        assertEquals("100%", new ai2048().getWinChance("1024.1024.0.0-0.0.0.0-0.0.0.0-0.0.0.0"));
    }

    @Test
    void fullGridWithNoMoveNeverWins() {
        assertEquals("0%", new ai2048().getWinChance("2.4.2.4-4.2.4.2-2.4.2.4-4.2.4.2"));
    }

    @Test
    void shortInputThrows() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new ai2048().getWinChance("2.0.0.0-0.0.0.0"));
    }
}
