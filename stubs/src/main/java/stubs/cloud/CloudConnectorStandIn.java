// Stand-in: the cloud connector, a server that can't be had. A gRPC server on a local port that
// accepts the PBX's tunnel (the bidi call io.grpc.Tunnel/new carrying raw HTTP/2 bytes, see the
// PBX's TunnelClient) and opens a gRPC client channel over it: the mirror of TunnelClient, so the
// cloud side can call the PBX services. One tunnel at a time is handed out.
// Start by hand: java -cp <program jar> -Dloader.main=stubs.cloud.CloudConnectorStandIn
//   org.springframework.boot.loader.PropertiesLauncher [port]
package stubs.cloud;

import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.DefaultEventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.local.LocalServerChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CloudConnectorStandIn implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(CloudConnectorStandIn.class);

    private static final MethodDescriptor.Marshaller<byte[]> BYTES = new MethodDescriptor.Marshaller<>() {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                return stream.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };

    private final Server server;
    private final BlockingQueue<Tunnel> opened = new LinkedBlockingQueue<>();
    private volatile Tunnel current;

    /** Starts listening on the loopback address; port 0 picks a free port. */
    public CloudConnectorStandIn(int port) throws IOException {
        MethodDescriptor<byte[], byte[]> method = MethodDescriptor.<byte[], byte[]>newBuilder(BYTES, BYTES)
            .setFullMethodName("io.grpc.Tunnel/new")
            .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
            .build();
        server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
            .addService(ServerServiceDefinition.builder("io.grpc.Tunnel")
                .addMethod(method, ServerCalls.asyncBidiStreamingCall(toPbx -> {
                    Tunnel tunnel = new Tunnel(toPbx);
                    opened.add(tunnel);
                    return tunnel;
                }))
                .build())
            .build()
            .start();
    }

    public int getPort() {
        return server.getPort();
    }

    /** Waits for the next tunnel a PBX opens; returns a channel to the PBX services over it. */
    public Channel awaitTunnel(Duration timeout) throws InterruptedException, TimeoutException {
        Tunnel tunnel = opened.poll(timeout.toMillis(), TimeUnit.MILLISECONDS);
        if (tunnel == null) {
            throw new TimeoutException("no tunnel within " + timeout);
        }
        current = tunnel;
        return tunnel.channel;
    }

    /** Closes the tunnel last handed out, from the cloud side. */
    public void closeTunnel() {
        if (current != null) {
            current.close();
        }
    }

    @Override
    public void close() {
        opened.forEach(Tunnel::close);
        closeTunnel();
        server.shutdownNow();
    }

    /** Runs the stand-in by hand on the given port (default 0, a free one) until it is stopped. */
    public static void main(String[] args) throws Exception {
        CloudConnectorStandIn cloud = new CloudConnectorStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud connector stand-in listening on 127.0.0.1:" + cloud.getPort());
        while (true) {
            try {
                cloud.awaitTunnel(Duration.ofHours(1));
                System.out.println("tunnel opened");
            } catch (TimeoutException e) {
                System.out.println("no tunnel yet");
            }
        }
    }

    /**
     * One tunnel: the bytes from the PBX go into a local connection that a gRPC client channel
     * reads, and what the client writes goes back to the PBX.
     */
    private static final class Tunnel implements StreamObserver<byte[]> {

        private final StreamObserver<byte[]> toPbx;
        private final DefaultEventLoopGroup group = new DefaultEventLoopGroup();
        private final io.netty.channel.Channel acceptor;
        private final ManagedChannel channel;
        private final List<byte[]> pending = new ArrayList<>();
        private io.netty.channel.Channel connection;
        private boolean closed;

        Tunnel(StreamObserver<byte[]> toPbx) {
            this.toPbx = toPbx;
            LocalAddress address = new LocalAddress("cloud-tunnel-" + UUID.randomUUID());
            acceptor = new ServerBootstrap()
                .group(group)
                .channel(LocalServerChannel.class)
                .childHandler(new ChannelInboundHandlerAdapter() {
                    @Override
                    public void channelActive(ChannelHandlerContext ctx) {
                        connected(ctx.channel());
                    }

                    @Override
                    public void channelRead(ChannelHandlerContext ctx, Object msg) {
                        ByteBuf buf = (ByteBuf) msg;
                        send(ByteBufUtil.getBytes(buf));
                        buf.release();
                    }

                    @Override
                    public void channelInactive(ChannelHandlerContext ctx) {
                        close();
                    }
                })
                .bind(address)
                .syncUninterruptibly()
                .channel();
            channel = NettyChannelBuilder.forAddress(address)
                .channelType(LocalChannel.class, LocalAddress.class)
                .eventLoopGroup(group)
                .usePlaintext()
                .build();
            channel.getState(true);
            LOG.info("tunnel opened");
        }

        private synchronized void connected(io.netty.channel.Channel connection) {
            pending.forEach(bytes -> connection.writeAndFlush(Unpooled.wrappedBuffer(bytes)));
            pending.clear();
            this.connection = connection;
        }

        private synchronized void send(byte[] bytes) {
            if (!closed && bytes.length > 0) {
                toPbx.onNext(bytes);
            }
        }

        @Override
        public synchronized void onNext(byte[] bytes) {
            if (connection == null) {
                pending.add(bytes);
            } else {
                connection.writeAndFlush(Unpooled.wrappedBuffer(bytes));
            }
        }

        @Override
        public void onError(Throwable t) {
            LOG.info("tunnel failed: {}", t.toString());
            close();
        }

        @Override
        public void onCompleted() {
            close();
        }

        synchronized void close() {
            if (closed) {
                return;
            }
            closed = true;
            LOG.info("tunnel closed");
            try {
                toPbx.onCompleted();
            } catch (RuntimeException e) {
                LOG.debug("call already closed: {}", e.getMessage());
            }
            channel.shutdownNow();
            acceptor.close();
            group.shutdownGracefully(1, 5, TimeUnit.SECONDS);
        }
    }
}
