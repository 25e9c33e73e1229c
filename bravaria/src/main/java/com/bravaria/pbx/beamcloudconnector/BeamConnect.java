/*
 * Maintains one gRPC channel to the cloud connector while the enabled flag in PBX config is set,
 * and opens a tunnel on it that serves every injected BeamServiceTag. Changes go through
 * stateWasUpdated, and each start stops the previous channel first. A listener on the new channel
 * calls reconnect when the channel shuts down. reconnect retries on a single-thread scheduler with
 * a growing random delay; after maxRetries attempts or an authentication failure, it turns the
 * flag off. stateWasUpdated, startChannel, onShutdown and reconnect all synchronize on the
 * instance.
 */
package com.bravaria.pbx.beamcloudconnector;

import com.bravaria.beampbxconnector.grpc.pbx.meta.v1.ConnectionMetadata;
import com.bravaria.pbx.beamcloudconnector.clientchannel.TunnelClient;
import com.bravaria.pbx.common.pbxconfig.PbxConfigService;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import io.grpc.CallOptions;
import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.util.MutableHandlerRegistry;
import io.netty.channel.ChannelOption;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Log4j2
@Component
@RequiredArgsConstructor
public class BeamConnect {

  private final Set<BeamServiceTag> beamServices;
  private final PbxConfigService pbxConfigService;
  private final Environment environment;
  private final GrpcConnectionMetadataService grpcConnectionMetadataService;
  private final BeamTokenUtil beamTokenUtil;
  private final PbxTaskService pbxTaskService;
  /**
   * Counts reconnect attempts since the last reset; stateWasUpdated sets it to 0, and so does the
   * callback passed to TunnelClient.
   */
  private Integer retries = 0;
  private final Random random = new Random();

  private ManagedChannel channel;
  ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
  private ScheduledFuture<?> scheduledFuture;
  private static final Integer DEFAULT_MAX_RETRIES = 7;

  /**
   * Defaults to 7; init replaces it with the beam-pbx-gateway.maxRetries config value.
   */
  Integer maxRetries = DEFAULT_MAX_RETRIES;

  @PostConstruct
  public void init() {
    maxRetries = pbxConfigService.getValue("beam-pbx-gateway.maxRetries", DEFAULT_MAX_RETRIES);
    // No channel is opened under the test profile.
    if (Arrays.stream(environment.getActiveProfiles()).noneMatch(p -> p.equals("test"))
        && isEnabled()) {
      startChannel();
    }
  }

  /**
   * Resets retries so that every manual change gets the full retry budget.
   */
  public synchronized void stateWasUpdated() {
    retries = 0;
    if (isEnabled()) {
      startChannel();
    } else {
      stopChannel();
    }
  }

  private Boolean isEnabled() {
    return pbxConfigService.getValue("beam-pbx-gateway.enabled", false);
  }

  private synchronized void startChannel() {
    log.debug("Starting channel");
    // Stopping first cancels any pending retry and shuts the old channel, so a restart never
    // leaves the previous channel running.
    stopChannel();
    String host =
        pbxConfigService.getValue("beam-pbx-gateway.host", "cloud-connector.example");
    Integer port = pbxConfigService.getValue("beam-pbx-gateway.port", 443);
    log.info("BeamConnect: starting channel with host: {}, port: {}", host, port);
    channel = login(host, port);
    // login may return null; onShutdown then returns at once, so no retry is scheduled.
    onShutdown(channel, this::reconnect);
  }

  private void stopChannel() {
    // Services are reset on every stop, including the one at the start of each restart.
    beamServices.forEach(BeamServiceTag::reset);
    if (scheduledFuture != null) {
      scheduledFuture.cancel(true);
      scheduledFuture = null;
    }
    if (channel != null) {
      channel.shutdownNow();
      channel = null;
    }
  }

  private synchronized void onShutdown(ManagedChannel channel, Runnable callback) {
    // Once the connector is disabled, no channel exists, or the channel was replaced or stopped,
    // shutdown no longer leads to a reconnect.
    if (channel == null || channel != this.channel || !isEnabled()) {
      return;
    }
    if (channel.getState(false) == ConnectivityState.SHUTDOWN) {
      callback.run();
    } else {
      // Re-registers on every state change until SHUTDOWN and repeats the checks each time, so a
      // channel that stopChannel has replaced meanwhile never calls back.
      channel.notifyWhenStateChanged(channel.getState(false), () -> onShutdown(channel, callback));
    }
  }

  private synchronized void reconnect() {
    if (retries >= maxRetries) {
      log.warn(
          "Exceeded maximum number of retries ({}); not going to try again",
          maxRetries);
      // Turning the flag off and calling stateWasUpdated stops the channel and resets retries; the
      // connector stays disabled until it is enabled again.
      pbxConfigService.putValue("beam-pbx-gateway.enabled", false);
      stateWasUpdated();
    } else if (grpcConnectionMetadataService.getReasonForDisconnect()
        == ConnectionMetadata.ConnectionFailedReason.AUTHENTICATION_FAILED) {
      log.warn("Disconnected because of authentication failure; not going to try again");
      pbxConfigService.putValue("beam-pbx-gateway.enabled", false);
      stateWasUpdated();
    } else {
      retries++;
      var retrySeconds =
          random.nextInt(
              Math.min(300, 5 * retries * retries), Math.min(600, 10 * retries * retries));
      log.info("Retry #{}; reconnecting in {} seconds", retries, retrySeconds);
      // The future is kept so that stopChannel can cancel the pending restart.
      scheduledFuture = scheduler.schedule(this::startChannel, retrySeconds, TimeUnit.SECONDS);
    }
  }

  public ManagedChannel login(String host, Integer port) {
    if (host == null || port == null) {
      log.warn("Could not login because host or port is null. host: {}, port: {}", host, port);
      return null;
    }

    // Only port 443 uses TLS; any other port, such as 8080, connects in plaintext.
    boolean useTransportSecurity = port == 443;

    NettyChannelBuilder networkChannelBuilder =
        NettyChannelBuilder.forAddress(host, port)
            .userAgent("PBX, PBX<->BEAM")
            .withOption(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);

    if (useTransportSecurity) {
      networkChannelBuilder.useTransportSecurity();
    } else {
      networkChannelBuilder.usePlaintext();
    }

    ManagedChannel networkChannel = networkChannelBuilder.build();

    Metadata headers = new Metadata();

    // Without a token, the built channel is shut down and null is returned, the same as for a
    // missing host or port.
    String token = beamTokenUtil.getToken(true);
    if (token == null) {
      networkChannel.shutdownNow();
      return null;
    }
    headers.put(Metadata.Key.of("token", Metadata.ASCII_STRING_MARSHALLER), token);

    log.info("creating tunnel");
    TunnelClient.createServer(
        networkChannel,
        "io.grpc.Tunnel/new",
        CallOptions.DEFAULT,
        headers,
        it -> {
          // Each tunnel gets a fresh registry holding every BeamServiceTag as a fallback handler.
          MutableHandlerRegistry registry = new MutableHandlerRegistry();
          beamServices.forEach(registry::addService);
          it.fallbackHandlerRegistry(registry);
        },
        () -> retries = 0,
        pbxTaskService
    );

    return networkChannel;
  }
}
