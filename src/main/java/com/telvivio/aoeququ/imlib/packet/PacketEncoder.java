/*
 * Netty downstream handler that casts each written message to Packet, builds its bytes with
 * toRequest, and passes the underlying ChannelBuffer on with the original write future; only
 * Packet instances may be written through it.
 */
package com.telvivio.aoeququ.imlib.packet;

import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.util.Logger2;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelDownstreamHandler;

/**
 * 数据包对象编码器，通过继承Netty的SimpleChannelDownstreamHandler实现
 * 
 */
public final class PacketEncoder extends SimpleChannelDownstreamHandler {
	@Override
	public final void writeRequested(ChannelHandlerContext ctx,
			MessageEvent event) throws Exception {
		Packet packet = (Packet) event.getMessage();
		PacketBuffer packetBuffer = null;
		try {
			// An exception here is logged with its message, or with an empty string when it has
			// none, and leaves packetBuffer null.
			packetBuffer = packet.toRequest();
		} catch (Exception ex) {
			Logger2.error("packet#got exception:%s", ex.getMessage() == null ? ""
					: ex.getMessage());
		}
		// When no buffer was produced, nothing is passed downstream.
		if (packetBuffer != null) {

			ChannelBuffer buffer = packetBuffer.buffer;
			Channels.write(ctx, event.getFuture(), buffer);
			return;
		}
		return;
	}
}
