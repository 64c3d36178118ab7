package com.telvivio.aoeququ.imlib.socket;

import com.telvivio.aoeququ.imlib.ConnectionManager;
import com.telvivio.aoeququ.imlib.TTPacketManager;
import com.telvivio.aoeququ.imlib.packet.Packet;
import com.telvivio.aoeququ.imlib.packet.PacketEncoder;
import com.telvivio.aoeququ.imlib.wire.PacketBuffer;
import com.telvivio.aoeququ.util.Logger2;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One TCP connection to one server type. The thread connects, calls onReady once the socket is
 * up, and lives until the connection closes. Each frame starts with the 20-byte header whose
 * first int is the whole frame length; every complete frame goes to
 * TTPacketManager.receivePacket. A connection that fails or closes without disconnect() being
 * called is reported to ConnectionManager.onDisconnected.
 */
public final class TcpClientThread extends Thread {
	private static final int MAX_FRAME = 8 * 1024 * 1024;

	private final String host;
	private final int port;
	private final int serverType;
	private final TTPacketManager.ReloginListener onConnected;
	private ClientBootstrap bootstrap;
	private volatile Channel channel;
	/** set once the connection is given up, on purpose or not; it is reported at most once */
	private final AtomicBoolean closing = new AtomicBoolean(false);

	public TcpClientThread(String host, int port, int serverType,
			TTPacketManager.ReloginListener onConnected) {
		super("TcpClientThread-" + serverType);
		this.host = host;
		this.port = port;
		this.serverType = serverType;
		this.onConnected = onConnected;
	}

	@Override
	public void run() {
		// a single I/O thread, so frames reach receivePacket one after the other
		bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
				Executors.newCachedThreadPool(), Executors.newCachedThreadPool(), 1, 1));
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("connectTimeoutMillis", 10000);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
			@Override
			public ChannelPipeline getPipeline() throws Exception {
				return Channels.pipeline(
						new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, -4, 0),
						new PacketHandler(),
						new PacketEncoder());
			}
		});

		Logger2.info("TTSocketThread#connect#" + host + ":" + port + " server type " + serverType);
		ChannelFuture future = bootstrap.connect(new InetSocketAddress(host, port));
		future.awaitUninterruptibly();
		if (!future.isSuccess()) {
			Logger2.error("TTSocketThread#connect failed#server type " + serverType + "#"
					+ (future.getCause() == null ? "" : future.getCause().toString()));
			bootstrap.releaseExternalResources();
			reportDisconnected();
			return;
		}

		channel = future.getChannel();
		if (closing.get()) {
			channel.close();
		} else if (onConnected != null) {
			onConnected.onReady();
		}

		channel.getCloseFuture().awaitUninterruptibly();
		bootstrap.releaseExternalResources();
	}

	/**
	 * Packets sent before the socket is up, or after it closed, are dropped; the caller's
	 * timeout reports them.
	 */
	public final void send(Packet packet) {
		Channel c = channel;
		if (c != null && c.isConnected()) {
			c.write(packet);
		} else {
			Logger2.error("TTSocketThread#send#not connected#server type " + serverType);
		}
	}

	public final void disconnect() {
		closing.set(true);
		Channel c = channel;
		if (c != null) {
			c.close();
		}
	}

	private void reportDisconnected() {
		if (closing.compareAndSet(false, true)) {
			ConnectionManager.getInstance().onDisconnected(serverType);
		}
	}

	private final class PacketHandler extends SimpleChannelUpstreamHandler {
		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
			ChannelBuffer frame = (ChannelBuffer) e.getMessage();
			// receivePacket takes the backing array as the frame, so hand it an exact copy
			byte[] data = new byte[frame.readableBytes()];
			frame.readBytes(data);
			try {
				TTPacketManager.getInstance().receivePacket(new PacketBuffer(ChannelBuffers.wrappedBuffer(data)));
			} catch (Exception ex) {
				Logger2.error("TTSocketThread#receivePacket#" + ex.toString());
			}
		}

		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
			Logger2.info("TTSocketThread#closed#server type " + serverType);
			reportDisconnected();
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
			Logger2.error("TTSocketThread#exception#server type " + serverType + "#" + e.getCause());
			e.getChannel().close();
		}
	}
}
