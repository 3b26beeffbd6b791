/*
 * Checks that SendConnectIpTerminals.ipToLong packs a dotted IPv4 address into a long with the
 * first octet as the lowest byte, using a task built on Robolectric's application context.
 */
package com.alnolix.pclservice;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendConnectIpTerminalsTest {

    @Test
    public void localAddressGoesToTheConnectRequestLowByteFirst() throws Exception {
        SendConnectIpTerminals task = new SendConnectIpTerminals("T1", "00:11:22:33:44:55",
                RuntimeEnvironment.getApplication(), false, InetAddress.getLoopbackAddress());

        // Worked value: 192 + 43008 + 65536 + 167772160 = 167880896, so 10 lands in the highest
        // byte and 192 in the lowest.
        assertEquals(192L + 168 * 256 + 1 * 65536 + 10L * 16777216, task.ipToLong("192.168.1.10"));
    }
}
