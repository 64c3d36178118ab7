/*
 * Builds the user-status request: service 3, command 3025, the user id and an empty body, so the
 * packet is the 20-byte header with length 20. toRequest uses the same header-plus-body assembly
 * as the other packets, even though it writes nothing to the body.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.Header;
import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.imlib.wire.RequestHeader;

/**
 * 用户状态对象
 * 
 */
public final class StatusPacket extends Packet
{
	/**
	 * Leaves packetHeader null, so only instances made with a user id can be sent.
	 */
	public StatusPacket() {
		setEncrypted(true);
	}
	
  public StatusPacket(int userId)
  {
    this.packetHeader = new StatusBody(userId);
    setEncrypted(true);
  }

  @Override
  public final PacketBuffer toRequest()
  {
    Header header = this.packetHeader.header;

    PacketBuffer body = new PacketBuffer();
    StatusBody statusBody = (StatusBody)this.packetHeader;
    if (statusBody == null)
      return null;
    int commandId = statusBody.commandId;

  
	
	  header.setLength(20 + body.getReadableBytes());
	  
	  PacketBuffer headBuffer = header.toBuffer();
	  
	  int headSize = headBuffer.getReadableBytes();
	  int bodySize = body.getReadableBytes();
	  
	  PacketBuffer buffer = new PacketBuffer(headSize + bodySize);
	  buffer.writeBuffer(headBuffer);
	  buffer.writeBuffer(body);
	  return buffer;
  }

  public final static class StatusBody extends HeaderCarrier
  {
	public int commandId = 3025;
    public StatusBody(int userId)
    {
      // The command id is set both here and in the commandId field; change both together.
      this.header = new RequestHeader(3, 3025, userId, (byte) 0);
    }
  }
}
