/*
 * Checks three rule sets of the device package. The packet from PacketBuilder is read back field
 * by field with a DataInputStream, which reads big-endian ints. ScaleTypeHelper's answers for the
 * type codes 49 to 52 and their neighbours are checked, and SignalLevel and WeightLevel are probed
 * on each side of every boundary.
 */
package com.priteren.smart.scales.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.util.codec.Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    @Test
    public void packetReadsBackAsTheSyncServerReadsIt() throws Exception {
        // A non-ASCII value makes the length prefix count UTF-8 bytes, not characters.
        String json = "{\"type\":\"PRITEREN_BALANCE\",\"weight\":\"冷媒\"}";
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(PacketBuilder.buildPacket(json)));
        assertEquals(2000, in.readInt());
        int random = in.readInt();
        // The random number lies between 0 and 9999 inclusive.
        assertTrue(random >= 0 && random <= 9999);
        byte[] code = new byte[32];
        in.readFully(code);
        // The 32 ASCII bytes after it must equal Codec.encode of the random number's decimal text.
        assertEquals(Codec.encode(String.valueOf(random)), new String(code, StandardCharsets.US_ASCII));
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        assertEquals(json, new String(body, StandardCharsets.UTF_8));
        // Nothing may follow the body.
        assertEquals(0, in.available());
    }

    @Test
    public void scaleTypes() {
        assertEquals(R.drawable.ic_type_210, ScaleTypeHelper.getTypeIcon(49));
        assertEquals(R.drawable.ic_type_310, ScaleTypeHelper.getTypeIcon(50));
        assertEquals(R.drawable.ic_type_210a, ScaleTypeHelper.getTypeIcon(51));
        assertEquals(R.drawable.ic_type_310a, ScaleTypeHelper.getTypeIcon(52));
        // A code outside 49 to 52, such as 7, falls back to the 210 icon.
        assertEquals(R.drawable.ic_type_210, ScaleTypeHelper.getTypeIcon(7));
        assertTrue(ScaleTypeHelper.supportsHistory(50) && ScaleTypeHelper.supportsHistory(52));
        assertFalse(ScaleTypeHelper.supportsHistory(49) || ScaleTypeHelper.supportsHistory(51));
        assertTrue(ScaleTypeHelper.isAdvanced(52));
        assertFalse(ScaleTypeHelper.isAdvanced(50));
        // The codes just outside the range, 48 and 53, have no name and no label.
        assertNull(ScaleTypeHelper.getTypeName(48));
        assertNull(ScaleTypeHelper.getTypeLabel(53));
    }

    @Test
    public void signalAndWeightLevelsAtTheirBoundaries() {
        // Pairs of RSSI and level: -96 and below give 0, -95 to -86 give 1, -85 to -76 give 2, -75
        // and above give 3.
        int[][] signal = {{-96, 0}, {-95, 1}, {-86, 1}, {-85, 2}, {-76, 2}, {-75, 3}, {0, 3}};
        for (int[] c : signal) {
            assertEquals("rssi " + c[0], c[1], SignalLevel.rssiToLevel(c[0]));
        }
        // Pairs of weight and level: up to 49 gives 1, then 50, 51 and 52 step to 2, 3 and 4, and
        // 53 and above give 5.
        int[][] weight = {{0, 1}, {49, 1}, {50, 2}, {51, 3}, {52, 4}, {53, 5}, {900, 5}};
        for (int[] c : weight) {
            assertEquals("weight " + c[0], c[1], WeightLevel.levelOf(c[0]));
        }
    }
}
