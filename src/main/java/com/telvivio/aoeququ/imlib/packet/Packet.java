/*
 * Base for outgoing packets: subclasses keep their header carrier in packetHeader and turn it into
 * bytes in toRequest.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.HeaderCarrier;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;

/**
 * 数据包对象基类，主要实现请求体的打包
 * 
 */
public abstract class Packet {
	protected HeaderCarrier packetHeader;
	protected boolean encrypted;

	public final void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public abstract PacketBuffer toRequest();
}
