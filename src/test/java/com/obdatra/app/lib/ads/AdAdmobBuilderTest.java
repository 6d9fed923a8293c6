/*
 * Checks that md5's hex output pads each byte to two digits, as in the leading 0c.
 */
package com.obdatra.app.lib.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdAdmobBuilderTest {

    @Test
    public void md5KeepsTheLeadingZeroOfEachByte() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AdAdmobBuilder.md5("a"));
    }
}
