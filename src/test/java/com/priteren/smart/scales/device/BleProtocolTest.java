/*
 * Checks the byte frames made by BleProtocol.build and the frames that BleProtocol.parse turns
 * away. Every frame is a 0x55 header, a length byte, the text "AT+" and a command body, a one-byte
 * additive checksum, then a 0xAA tail. body() checks that envelope and hands back the body, which
 * each test compares with text where dots mark zero bytes.
 */
package com.priteren.smart.scales.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {

    /** Checks the frame's envelope and returns the bytes between "AT+" and the checksum. */
    private static String body(byte[] frame, int length) {
        assertEquals(length, frame.length);
        assertEquals(0x55, frame[0] & 0xFF);
        // The length byte counts "AT+" and the body: a 13-byte frame holds 9, that is 3 for "AT+"
        // and 6 for "ZERO=0".
        assertEquals(length - 4, frame[1]);
        // The checksum is the byte sum of header, length byte and payload, wrapping modulo 256.
        byte sum = 0;
        for (int i = 0; i < length - 2; i++) {
            sum += frame[i];
        }
        assertEquals(sum, frame[length - 2]);
        assertEquals(0xAA, frame[length - 1] & 0xFF);
        assertEquals("AT+", new String(frame, 2, 3, StandardCharsets.US_ASCII));
        // ISO-8859-1 maps each byte to one char, so zero bytes and bytes above 0x7F survive the
        // comparison.
        return new String(frame, 5, length - 7, StandardCharsets.ISO_8859_1);
    }

    private static String ascii(String text) {
        return text.replace('.', '\0');
    }

    @Test
    public void everyCommandFrame() {
        byte[] weight = "1234".getBytes(StandardCharsets.US_ASCII);
        // A 19-byte frame: 4 bytes of envelope, "AT+" and a 12-byte body with the weight digits
        // after two zero bytes.
        assertEquals(ascii("ABEG=..1234G"), body(BleProtocol.build(1, weight), 19));
        assertEquals(ascii("BBEG=......G"), body(BleProtocol.build(2, null), 19));
        assertEquals("ZERO=0", body(BleProtocol.build(3, null), 13));
        assertEquals("PWDN=0", body(BleProtocol.build(4, null), 13));
        // Only the byte 0x31 comes through as its character; 0x32 yields a zero byte in its place.
        assertEquals("MKEY=10", body(BleProtocol.build(6, new byte[]{0x31}), 14));
        assertEquals(ascii("MKEY=.0"), body(BleProtocol.build(6, new byte[]{0x32}), 14));
        assertEquals(ascii("UUID=..ABCD"), body(BleProtocol.build(10, "ABCD".getBytes(StandardCharsets.US_ASCII)), 18));
        assertEquals("CEND=0", body(BleProtocol.build(11, null), 13));

        byte[] unknown = BleProtocol.build(99, null);
        assertEquals(11, unknown.length);
        assertEquals(7, unknown[1]);
        // An unknown type gives a 7-byte all-zero payload, so the checksum is just 0x55 + 7 =
        // 0x5C.
        assertArrayEquals(new byte[]{0x55, 7, 0, 0, 0, 0, 0, 0, 0, 0x5C, (byte) 0xAA}, unknown);
    }

    @Test
    public void parseRejectsBrokenFrames() {
        // A valid ZERO frame; each copy below breaks one part of it: header, tail, then checksum.
        byte[] frame = BleProtocol.build(3, null);
        assertNull(BleProtocol.parse(null));
        assertNull(BleProtocol.parse(new byte[]{0x55, 1, (byte) 0xAA}));
        byte[] header = Arrays.copyOf(frame, frame.length);
        header[0] = 0x54;
        assertNull(BleProtocol.parse(header));
        byte[] tail = Arrays.copyOf(frame, frame.length);
        tail[tail.length - 1] = 0x00;
        assertNull(BleProtocol.parse(tail));
        byte[] sum = Arrays.copyOf(frame, frame.length);
        sum[sum.length - 2]++;
        assertNull(BleProtocol.parse(sum));
        // A frame that is no "AT+" command passes the checks and names no type.
        assertNull(BleProtocol.parse(new byte[]{0x55, 0, 0, 0x55, (byte) 0xAA}));
    }
}
