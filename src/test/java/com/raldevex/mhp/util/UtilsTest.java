/*
 * Fixes Utils' hex helpers and its dotted-address parser to known outputs.
 */
package com.raldevex.mhp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void hexDumpsBytesAndStrings() {
        assertEquals(" fe 41", Utils.byteToHex(new byte[] {(byte) 0xFE, 0x41}));
        // The second argument limits the dump to the first byte.
        assertEquals(" fe", Utils.byteToHex(new byte[] {(byte) 0xFE, 0x41}, 1));
        // Each char gives its hex code in brackets; é is U+00E9.
        assertEquals("[68][e9]", Utils.stringToHex("h\u00e9"));
    }

    @Test
    public void getIPParsesDottedAddressesOnly() {
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 0, 1}, Utils.getIP("192.168.0.1"));
        // Three or five parts, or a part that is not a number, give null instead of an address.
        assertNull(Utils.getIP("1.2.3"));
        assertNull(Utils.getIP("1.2.3.4.5"));
        assertNull(Utils.getIP("1.2.x.4"));
    }
}
