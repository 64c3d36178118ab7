/*
 * Builds frames with ProtobufPacket and HeartbeatPacket, then reads them back through
 * PacketBuffer, Header and ProtobufPacket.decodeBody, so writer and reader are checked against
 * each other. The tests cover the header fields and the body round trip, a zlib body flagged in
 * the header, a length field longer than the data, and the request sequence kept in the header's
 * reserved field. The sequence counter is a singleton, so the sequence test reads its values
 * relative to whatever packets were built before it.
 */
package com.telvivio.aoeququ.imlib.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.protobuf.IMLogin;
import com.telvivio.aoeququ.util.RequestSequence;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame the app writes and reads: 20-byte header, protobuf body, zlib bodies flagged 1. */
@RunWith(RobolectricTestRunner.class)
public class ProtobufPacketTest {

    private static IMLogin.IMLoginReq request() {
        return IMLogin.IMLoginReq.newBuilder().setLoginFlag(1).setUserPhone("13800000001")
                .setPassword(ByteString.copyFrom(new byte[] {1, 2, 3, (byte) 0xff}))
                .setLoginAccessToken("").setLoginType(0).build();
    }

    private static Header header(byte[] frame) {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeBytes(frame);
        Header header = new Header();
        header.decode(buffer);
        return header;
    }

    @Test
    public void requestWrittenIntoFrameParsesBack() throws Exception {
        IMLogin.IMLoginReq req = request();
        // The trailing byte argument selects service 3 here. The length field counts the whole
        // frame, header included, so a 30-byte body would give 50.
        byte[] frame = new ProtobufPacket(3101, 10001, req, (byte) 0).toBytes();
        Header h = header(frame);
        assertEquals(frame.length, h.getLength());
        assertEquals(20 + req.toByteArray().length, frame.length);
        assertEquals(3, h.getServiceId());
        assertEquals(3101, h.getCommandId());
        assertEquals(10001, h.getUserId());
        assertEquals(req, IMLogin.IMLoginReq.parseFrom(ProtobufPacket.decodeBody(frame)));

        // without the extra byte the request goes to service 1 (the register server)
        IMLogin.IMUserRegisterReq reg = IMLogin.IMUserRegisterReq.newBuilder().setLoginOpenid("13800000009")
                .setLoginPasswd("x").setNickName("Ann").setLoginType(0).build();
        byte[] regFrame = new ProtobufPacket(1001, 0, reg).toBytes();
        assertEquals(1, header(regFrame).getServiceId());
        assertEquals(reg, IMLogin.IMUserRegisterReq.parseFrom(ProtobufPacket.decodeBody(regFrame)));
    }

    @Test
    public void bodyFlaggedOneIsInflated() throws Exception {
        byte[] body = request().toByteArray();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(body);
        }
        // A real frame supplies the 20 header bytes. The length at offset 0 is then rewritten as a
        // big-endian int (ByteBuffer's default order) to fit the compressed body.
        byte[] head = new ProtobufPacket(3102, 10001, request(), (byte) 0).toBytes();
        ByteBuffer frame = ByteBuffer.allocate(20 + zipped.size());
        frame.put(head, 0, 20).put(zipped.toByteArray());
        frame.putInt(0, 20 + zipped.size());
        frame.put(14, (byte) 1); // the header's encrypt byte: 1 marks a zlib body
        assertArrayEquals(body, ProtobufPacket.decodeBody(frame.array()));

        // a length beyond the data is no body
        frame.putInt(0, 20 + zipped.size() + 10);
        // The length now claims ten bytes past the end of the array, and decodeBody answers with
        // null.
        assertNull(ProtobufPacket.decodeBody(frame.array()));
    }

    @Test
    public void sequenceRunsInSixteenBitsAndSkipsZero() {
        short first = header(new ProtobufPacket(3103, 1, request(), (byte) 0).toBytes()).getReserved();
        // The heartbeat is the very next request built, so its reserved field must be exactly one
        // above the login packet's.
        short second = header(new HeartbeatPacket(1).toRequest().toByteArray()).getReserved();
        assertEquals((short) (first + 1), second);
        RequestSequence sequence = RequestSequence.getInstance();
        short last = second;
        // Draws sequences until the counter reaches 32767; the next call then gives 1, so the
        // values stay positive and 0 is left out.
        while (last != Short.MAX_VALUE) {
            last = sequence.nextSequence();
        }
        // 0 is the pushes' sequence: a request never carries it
        assertEquals(1, sequence.nextSequence());
    }
}
