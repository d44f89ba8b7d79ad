/*
 * Round-trips a request through MessageCodec.encode and decode and checks that the result has the
 * same concrete class, with type, sequence number, agent and checksum values intact. A second test
 * checks that encoding a request without a checksum throws _Exception.
 */
package com.vallaria.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MessageCodecTest {

    /**
     * Sets every CheckSumInfo field through chained setters; three of them are read back after
     * decoding.
     */
    private static CheckSumInfo checksum() {
        return new CheckSumInfo().setCs(11).setTime(1700000000).setIv(7).setDeviceId("device-1")
                .setTimeS(1700000001).setIvS(8).setVersion("android.1.0");
    }

    @Test
    public void packetSurvivesEncodeThenDecodeAsSameClass() throws Exception {
        YoyoSwitchReq req = new YoyoSwitchReq().setAgent("agent-x").setChecksum(checksum());
        req.setSeq(42);

        // decode returns the Packet base type, so it has to pick the concrete class from the
        // encoded bytes.
        Packet decoded = MessageCodec.decode(MessageCodec.encode(req));

        assertSame(YoyoSwitchReq.class, decoded.getClass());
        YoyoSwitchReq back = (YoyoSwitchReq) decoded;
        // Type 16 is never set here; it comes from the YoyoSwitchReq class itself.
        assertEquals(16, back.getType());
        assertEquals(42, back.getSeq());
        assertEquals("agent-x", back.getAgent());
        // The checksum values survive decoding even though hasChecksumInfo reports false, so these
        // two accessors are checked separately.
        assertFalse(back.hasChecksumInfo());
        assertEquals(11, back.getChecksum().getCs());
        assertEquals("device-1", back.getChecksum().getDeviceId());
        assertEquals("android.1.0", back.getChecksum().getVersion());
    }

    @Test(expected = _Exception.class)
    public void missingRequiredFieldRaisesException() throws Exception {
        MessageCodec.encode(new YoyoSwitchReq().setAgent("agent-x"));
    }
}
