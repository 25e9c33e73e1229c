package com.bravaria.pbx.beamcloudconnector;

import com.bravaria.pbx.beamcloudconnector.clientchannel.TunnelClient;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.util.MutableHandlerRegistry;

import java.time.Duration;
import java.util.Collection;

import stubs.cloud.CloudConnectorStandIn;

/**
 * A tunnel from the program's BeamServiceTag beans to the cloud connector stand-in, opened the way
 * BeamConnect.login opens it once it has a token (the licence check stays in force, so the test
 * starts behind it). {@link #cloudSide()} calls the PBX services as the cloud does.
 */
public record CloudTunnel(CloudConnectorStandIn cloud, ManagedChannel network, Server server, Channel cloudSide)
    implements AutoCloseable {

    public static CloudTunnel open(Collection<BeamServiceTag> services, PbxTaskService pbxTaskService)
        throws Exception {
        CloudConnectorStandIn cloud = new CloudConnectorStandIn(0);
        ManagedChannel network = NettyChannelBuilder.forAddress("localhost", cloud.getPort()).usePlaintext().build();
        Server server = TunnelClient.createServer(network, "io.grpc.Tunnel/new", CallOptions.DEFAULT, new Metadata(),
            builder -> {
                MutableHandlerRegistry registry = new MutableHandlerRegistry();
                services.forEach(registry::addService);
                builder.fallbackHandlerRegistry(registry);
            },
            () -> { },
            pbxTaskService);
        return new CloudTunnel(cloud, network, server, cloud.awaitTunnel(Duration.ofSeconds(10)));
    }

    @Override
    public void close() {
        cloud.close();
        server.shutdownNow();
        network.shutdownNow();
    }
}
