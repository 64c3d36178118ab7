/*
 * Builds an encrypted acknowledgement packet and decodes two kinds of acknowledgement reply from
 * raw bytes. toRequest takes the header from the AckRequest held in packetHeader, sets its length
 * and writes the header alone, because no body fields are written. Each parse method copies the
 * input into a fresh PacketBuffer, decodes the Header from its front and then reads a fixed run of
 * ints. Any exception on that path yields null instead.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.BodyBase;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;

public final class AckPacket extends Packet {

    public AckPacket() {
        // Only marks the packet encrypted and leaves packetHeader as inherited. An AckRequest must
        // therefore be assigned before toRequest runs, since toRequest reads its header and casts
        // it to that type.
        setEncrypted(true);
    }
    public static final class AckBody extends BodyBase {
        public static final class AckPair {
            public int firstValue;
            public int secondValue;
        }
    }
    public static final class AckRequest extends HeaderCarrier {
        public static final class AckDetail {
            public int sequence;
            public int flags;
            public int status;
            public int timestamp;
            public int checksum;
        }
        public int ackType;
    }

    @Override
    public final PacketBuffer toRequest() {
        Header header = packetHeader.header;
        PacketBuffer body = new PacketBuffer();
        AckRequest request = (AckRequest) packetHeader;
        if (request == null) return null;
        int i = request.ackType;
        int bodySize = body.getReadableBytes();
        // Nothing is written to body, so bodySize is 0 on a fresh buffer and the length field is
        // 20.
        header.setLength(bodySize + 20);
        PacketBuffer headBuffer = header.toBuffer();
        int headSize = headBuffer.getReadableBytes();
        PacketBuffer buffer = new PacketBuffer(bodySize + headSize);
        buffer.writeBuffer(headBuffer);
        buffer.writeBuffer(body);
        return buffer;
    }

    public static AckBody.AckPair parseAck(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);

            AckBody.AckPair result = new AckBody.AckPair();
            // The two ints after the header fill firstValue and then secondValue, in wire order.
            result.firstValue = buffer.readInt();
            result.secondValue = buffer.readInt();
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static AckRequest.AckDetail parseAckDetail(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);
            AckRequest.AckDetail result = new AckRequest.AckDetail();
            // Five consecutive ints follow the header and are read as sequence, flags, status,
            // timestamp, checksum. Reordering these lines changes which field receives which
            // value.
            result.sequence = buffer.readInt();
            result.flags = buffer.readInt();
            result.status = buffer.readInt();
            result.timestamp = buffer.readInt();
            result.checksum = buffer.readInt();
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
