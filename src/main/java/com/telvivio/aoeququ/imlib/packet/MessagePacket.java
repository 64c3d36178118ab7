/*
 * Encodes an encrypted chat message request whose body layout depends on a numeric message type,
 * and decodes message replies. The MessageRequest constructor stores the caller's payload in the
 * field that matches the type. toRequest reads that same field back when writing the body, so the
 * switch cases in the two places must stay paired. Once the body is built, the header length is
 * set from the body size and the header bytes are written ahead of the body into one buffer. The
 * static parse methods decode the header from the input first and then read body fields in a fixed
 * order.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.BodyBase;
import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

import java.util.ArrayList;
import java.util.List;

public final class MessagePacket extends Packet {

    /**
     * Leaves packetHeader unset and, unlike the two-argument constructor, does not mark the packet
     * encrypted.
     */
    public MessagePacket() {
    }

    public MessagePacket(int messageType, Object payload) {
        packetHeader = new MessageRequest(messageType, payload);
        setEncrypted(true);
    }

    public static final class MessageRequest extends HeaderCarrier {
        public static final class ContactInfo {
            public String phone;
            public String name;
            public String email;
            public String address;
            public String company;
            public String title;
        }
        public static final class MessagePayload {
            public String id;
            public String itemTitle;
            public String link;
            public String picture;
            public byte kind;
            public String description;
            public String extraData;
            public String tag;
        }
        public static final class MessageExtra {
            public int code;
            public String message;
        }
        public MessageExtra extra;
        public MessageRequest(int messageType, Object payload) {
            // extra, payload and profile each start as an empty object, and only the one that
            // matches messageType is replaced below. A payload of a different class than its case
            // expects throws ClassCastException here. Types other than 1, 3, 5, 7 and 9 keep every
            // default and store nothing from payload.
            this.extra = new MessageExtra();
            this.payload = new MessagePayload();
            this.profile = new ContactInfo();
            this.type = messageType;
            switch (messageType) {
                case 1:
                    this.text = ((String) payload);
                    break;
                case 5:
                    this.extra = ((MessageExtra) payload);
                    break;
                case 9:
                    this.profile = ((ContactInfo) payload);
                    break;
                case 3:
                    this.mediaPath = ((String) payload);
                    break;
                case 7:
                    this.payload = ((MessagePayload) payload);
                    break;
            }
            // The header carries messageType, which is also stored in type to choose the body
            // layout, with the other two arguments fixed at 1 and 0.
            this.header = new RequestHeader(1,
                    messageType, 0);
        }

        public MessagePayload payload;
        public String text;
        public ContactInfo profile;
        public String mediaPath;
        public int type;
    }

    public static final class MessageResponses extends BodyBase {
        public static final class MessageResult {
            public String header;
            public int type;
            public List<MessageItem> items = new ArrayList<MessageItem>();
        }
        public static final class MessageItem    {
            public String text;
            public String url;
            public int kind;
            public String label;
            public boolean active;
        }

    }

    @Override
    public final PacketBuffer toRequest() {
        Header header = packetHeader.header;
        PacketBuffer body = new PacketBuffer();
        MessageRequest request = (MessageRequest) packetHeader;
        if (request == null) return null;
        // Types without a case leave the body empty, so only the header is sent. For type 5 the
        // body is the int code followed by the message string.
        switch (request.type) {
            case 1:
                body.writeString(request.text);
                break;
            case 3:
                body.writeString(request.mediaPath);
                break;
            case 5:
                body.writeInt(request.extra.code);
                body.writeString(request.extra.message);
                break;
            case 9:
                // Name is written before phone, which differs from the declaration order in
                // ContactInfo; the write order here is what defines the wire layout.
                body.writeString(request.profile.name);
                body.writeString(request.profile.phone);
                body.writeString(request.profile.email);
                body.writeString(request.profile.address);
                body.writeString(request.profile.company);
                body.writeString(request.profile.title);
                break;
            case 7:
                body.writeString(request.payload.id);
                body.writeString(request.payload.itemTitle);
                body.writeString(request.payload.link);
                body.writeString(request.payload.picture);
                body.writeByte(request.payload.kind);
                body.writeString(request.payload.description);
                body.writeString(request.payload.extraData);
        		body.writeString(request.payload.tag);
                break;
        }

        int bodySize = body.getReadableBytes();
        // The length field holds the body size plus 20, so a body that encodes to 10 bytes gives a
        // length of 30.
        header.setLength(bodySize + 20);
        PacketBuffer headBuffer = header.toBuffer();
        int headSize = headBuffer.getReadableBytes();
        PacketBuffer buffer = new PacketBuffer(bodySize + headSize);
        buffer.writeBuffer(headBuffer);
        buffer.writeBuffer(body);

        return buffer;
    }

    public final byte[] toBytes() {
        return toRequest().toByteArray();
    }

    public static int parseMessageType(byte[] in) {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeBytes(in);
        Header header = new Header();
        header.decode(buffer);
        // There is no try block here, so an exception from decoding reaches the caller, unlike in
        // parseMessageResult.
        return buffer.readInt();
    }

    public static MessageResponses.MessageResult parseMessageResult(byte[] in) {
        try {
            PacketBuffer buffer = new PacketBuffer();
            buffer.writeBytes(in);
            Header header = new Header();
            header.decode(buffer);
            int j = buffer.readInt();
            MessageResponses.MessageResult result = new MessageResponses.MessageResult();
            result.type = j;

            // A non-zero type returns null before any further field is read, which is the same
            // result a decode failure gives.
            if (result.type != 0)
                return null;

            result.header = buffer.readString();

            // k is the item count read from the wire, and each item consumes two strings, label
            // then url. So k = 2 reads four strings, while each item's text, kind and active stay
            // at their defaults.
            int k = buffer.readInt();
            for (int i = 0; i < k; i++) {
                MessageResponses.MessageItem item = new MessageResponses.MessageItem();
                item.label = buffer.readString();
                item.url = buffer.readString();
                result.items.add(item);
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

}
