/*
 * Runs an in-process gRPC server and tunnels its transport bytes through a single bidirectional
 * raw-bytes call on a given channel. A local Netty client channel connects to the server; bytes it
 * reads are sent on the call, and each message received on the call is written back into it.
 * Services are added through the builder consumer before the server is built and started. Closing
 * the call shuts down the server and local channel; unregistering the local channel shuts down the
 * event loops and the managed channel. Ten seconds after connecting, the callback runs if the
 * local channel is still active.
 */
package com.bravaria.pbx.beamcloudconnector.clientchannel;

import com.google.common.io.ByteStreams;
import com.bravaria.pbx.common.taskservice.PbxTaskService;
import com.bravaria.pbx.common.taskservice.trigger.OnceTrigger;

import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.DefaultEventLoopGroup;
import io.netty.channel.local.LocalAddress;
import io.netty.channel.local.LocalChannel;
import io.netty.channel.local.LocalServerChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import lombok.extern.log4j.Log4j2;

import org.jetbrains.annotations.NotNull;

@Log4j2
public class TunnelClient {
    public static final Metadata.Key<String> CONTENT_TYPE_KEY = Metadata.Key.of("content-type", Metadata.ASCII_STRING_MARSHALLER);

    /**
     * Passes messages through as opaque byte arrays so that the call carries raw transport bytes;
     * parse reads the whole stream and wraps an IOException unchecked.
     */
    static class BytesMarshaller implements MethodDescriptor.Marshaller<byte[]> {
        public static final BytesMarshaller INSTANCE = new BytesMarshaller();

        @Override
        public byte[] parse(final InputStream stream) {
            try {
                return ByteStreams.toByteArray(stream);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }
    }

    public static Server createServer(
            final ManagedChannel channel,
            final String methodName,
            final CallOptions options,
            final Metadata headers,
            final Consumer<ServerBuilder<?>> serverBuilderConsumer,
            final Runnable whenConnectedCallback,
            final PbxTaskService pbxTaskService) {
        // A random name gives each tunnel its own in-process address.
        final LocalAddress address = new LocalAddress("" + Math.random());
        // One group serves as boss, worker and client loop, and is released in
        // channelUnregistered.
        final DefaultEventLoopGroup eventLoopGroup = new DefaultEventLoopGroup();
        final NettyServerBuilder nettyServerBuilder = NettyServerBuilder.forAddress(address)
                .channelType(LocalServerChannel.class)
                .bossEventLoopGroup(eventLoopGroup)
                .workerEventLoopGroup(eventLoopGroup);

        // Services must be registered here because the server is built right after.
        serverBuilderConsumer.accept(nettyServerBuilder);

        Server server = nettyServerBuilder.build();

        try {
            // The server is listening before the client bootstrap connects to the same address.
            server.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        MethodDescriptor<byte[], byte[]> method = MethodDescriptor.<byte[], byte[]>newBuilder(BytesMarshaller.INSTANCE,
                        BytesMarshaller.INSTANCE)
                .setFullMethodName(methodName)
                .setType(MethodDescriptor.MethodType.BIDI_STREAMING).build();
        final ClientCall<byte[], byte[]> call = channel.newCall(method, options);

        // Handler on the local client side: it forwards the server's outgoing bytes to the remote
        // call and ties the call's lifetime to the local channel.
        final ChannelHandler handler = new ChannelInboundHandlerAdapter() {
            public void channelRead(@NotNull final ChannelHandlerContext ctx, @NotNull final Object msg) {
                final ByteBuf buf = (ByteBuf) msg;
                final byte[] bytes = ByteBufUtil.getBytes(buf);

                // empty reads are not forwarded to the call
                if (bytes.length != 0) {
                    call.sendMessage(bytes);
                }

                // getBytes copies the contents, so the buffer can be released right after.
                buf.release();
            }

            @Override
            public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) {
                log.warn("TunnelClient exceptionCaught", cause);
                // An error cancels the call, closes the local channel and stops the managed
                // channel.
                call.cancel(null, cause);
                ctx.close();
                channel.shutdownNow();
            }

            @Override
            public void channelInactive(final ChannelHandlerContext ctx) {
                log.debug("TunnelClient channelInactive");
                call.cancel("channel inactive", null);
            }

            @Override
            public void channelUnregistered(final ChannelHandlerContext ctx) {
                log.debug("TunnelClient channelUnregistered");

                // Waits a 1 second quiet period and at most 60 seconds.
                eventLoopGroup.shutdownGracefully(1, 60, TimeUnit.SECONDS);
                channel.shutdownNow();
            }

            @Override
            public void channelActive(@NotNull final ChannelHandlerContext ctx) throws Exception {
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, 10);
                final Date inTenSeconds = calendar.getTime();
                // The trigger fires once, 10 seconds from now, under a unique random id.
                final OnceTrigger trigger = new OnceTrigger(UUID.randomUUID().toString(), inTenSeconds);

                log.debug("TunnelClient channelActive");
                // run the callback later, only if the channel is still active then
                pbxTaskService.start(() -> {
                    final boolean active = ctx.channel().isActive();
                    log.debug("channel active: {}", active);
                    if (active) {
                        whenConnectedCallback.run();
                    }
                }, trigger);

                // Passes the event on so later handlers also see activation.
                super.channelActive(ctx);
            }
        };

        // connect is asynchronous; the channel is returned before the connection completes.
        final Channel nettyChannel = new Bootstrap()
                .group(eventLoopGroup)
                .channel(LocalChannel.class)
                .handler(handler)
                .connect(address)
                .channel();

        final ClientCall.Listener<byte[]> listener = new ClientCall.Listener<byte[]>() {
            @Override
            public void onMessage(final byte[] bytes) {
                nettyChannel.writeAndFlush(Unpooled.wrappedBuffer(bytes));
                // Asking for one message at a time means the next remote message arrives only
                // after the previous one was written.
                call.request(1);
            }

            @Override
            public void onClose(final Status status, final Metadata trailers) {
                // Closing the local channel here leads on to channelUnregistered and the loop and
                // channel shutdown.
                server.shutdown();
                nettyChannel.close();

                log.debug("status: {}", status);
            }
        };

        call.start(listener, headers);
        // Requests the first message; onMessage requests each one after that.
        call.request(1);

        return server;
    }
}
