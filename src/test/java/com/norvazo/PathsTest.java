/*
 * Checks the pair Paths.getMyPaths returns for each of three hosts; only localhost is paired with
 * a host other than localhost, and shop.example alone gets a different first element.
 */
package com.norvazo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class PathsTest {
    @Test
    void userAndParseHostByHost() {
        assertArrayEquals(new String[]{"appusertest", "appsite.example"}, Paths.getMyPaths("localhost"));
        assertArrayEquals(new String[]{"appusertest", "localhost"}, Paths.getMyPaths("debug.appsite.example"));
        assertArrayEquals(new String[]{"appuser", "localhost"}, Paths.getMyPaths("shop.example"));
    }
}
