/*
 * Checks ControllerMessage's wire form against fixed bytes: one type byte, a four-byte length with
 * the high byte first, then the payload. It also checks how reading handles extra, negative and
 * missing bytes.
 */
package com.raldevex.mhp.communication.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class ControllerMessageTest {

    @Test
    public void writesTypeLengthPayloadAndReadsItBackIgnoringTrailingBytes() throws IOException {
        byte[] data = new ControllerMessage(new byte[] {7, 8, 9}, ControllerMessage.SEND).getMessageData();
        assertArrayEquals(new byte[] {1, 0, 0, 0, 3, 7, 8, 9}, data);

        ControllerMessage read = new ControllerMessage();
        // The three bytes past the declared length of 3 are left unread, not rejected.
        read.setMessageData(new byte[] {1, 0, 0, 0, 3, 7, 8, 9, 0, 0, 0});
        assertEquals(ControllerMessage.SEND, read.getType());
        assertArrayEquals(new byte[] {7, 8, 9}, read.getPayloadData());
    }

    @Test
    public void negativeSizeAndShortStreamAreErrors() {
        try {
            // Length bytes -1,-1,-1,-1 read as the int -1, which must be refused before any
            // payload is read.
            new ControllerMessage(new ByteArrayInputStream(new byte[] {0, -1, -1, -1, -1}));
            fail("negative size accepted");
        } catch (IOException expected) {
            assertEquals("Invalid payload size: -1", expected.getMessage());
        }
        try {
            // Declares 4 payload bytes but supplies only 2, so the read runs out of stream.
            new ControllerMessage(new ByteArrayInputStream(new byte[] {0, 0, 0, 0, 4, 1, 2}));
            fail("short stream accepted");
        } catch (EOFException expected) {
        } catch (IOException other) {
            fail("not an EOFException: " + other);
        }
    }
}
