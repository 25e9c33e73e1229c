/*
 * Drives the PBX's gRPC services from the far end of a tunnel, the way the cloud calls them. Each
 * test gets a fresh CloudTunnel built from every BeamServiceTag bean, and the tunnel is closed
 * afterwards, so a tunnel closed by one test cannot affect the next. The assertions read PBX-side
 * state through the same Spring beans that the services use.
 */
package com.bravaria.pbx.beamcloudconnector;

import static org.assertj.core.api.Assertions.assertThat;

import com.bravaria.beampbxconnector.grpc.pbx.meta.v1.ConnectionMetadata;
import com.bravaria.beampbxconnector.grpc.pbx.meta.v1.ConnectionMetadataServiceGrpc;
import com.bravaria.beampbxconnector.grpc.pbx.uservalidation.v1.UserValidation;
import com.bravaria.beampbxconnector.grpc.pbx.uservalidation.v1.UserValidationServiceGrpc;
import com.bravaria.pbx.common.taskservice.PbxTaskService;

import de.bravaria.core.component.HostData;
import de.bravaria.core.component.HostUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The PBX services as the cloud calls them through the tunnel. */
class BeamTunnelTest extends CloudConnectorSpringTestBase {

    /**
     * Every service bean in this set is registered with the tunnel's server.
     */
    @Autowired
    Set<BeamServiceTag> beamServices;
    @Autowired
    PbxTaskService pbxTaskService;
    @Autowired
    GrpcConnectionMetadataService grpcConnectionMetadataService;
    @Autowired
    BeamCloudConnectorStateManager beamCloudConnectorStateManager;

    CloudTunnel tunnel;

    @BeforeEach
    void openTunnel() throws Exception {
        // Opening waits until the cloud end sees the tunnel, so cloudSide is usable as soon as
        // this returns.
        tunnel = CloudTunnel.open(beamServices, pbxTaskService);
    }

    @AfterEach
    void closeTunnel() {
        tunnel.close();
    }

    @Test
    void validatesHostUsersAgainstTheAuthService() {
        // The deadline makes a call fail after ten seconds instead of hanging if the tunnel does
        // not answer.
        var stub = UserValidationServiceGrpc.newBlockingStub(tunnel.cloudSide()).withDeadlineAfter(10, TimeUnit.SECONDS);

        var valid = stub.validateUser(UserValidation.UserValidationRequest.newBuilder()
            .setUsername("ben").setPassword("ben-secret").build());
        // Another user's password for the same login must fail; a failed check reports user id -1.
        var invalid = stub.validateUser(UserValidation.UserValidationRequest.newBuilder()
            .setUsername("ben").setPassword("anna-secret").build());

        assertThat(valid.getIsValid()).isTrue();
        assertThat(valid.getUserId()).isEqualTo(102);
        assertThat(valid.getFirstName()).isEqualTo("Ben");
        assertThat(valid.getLastName()).isEqualTo("Berg");
        assertThat(invalid.getIsValid()).isFalse();
        assertThat(invalid.getUserId()).isEqualTo(-1);

        // "~~~" makes the token payload hold Base64url characters outside the plain alphabet.
        HostUser tilde = new HostUser();
        tilde.setId(3);
        tilde.setAccountId(103L);
        tilde.setLogin("tilde~~~");
        tilde.setPassword("tilde-secret");
        tilde.setFirstname("Tilda");
        tilde.setFamilyname("Tau");
        // Copied into a new list so the extra user can be appended. The list is then stored back,
        // so the next validation sees the new user without a restart.
        List<HostUser> users = new ArrayList<>(HostUser.all());
        users.add(tilde);
        HostData.putList("users", users);
        // The id in the reply follows the account id, 103, not the user's id 3.
        assertThat(stub.validateUser(UserValidation.UserValidationRequest.newBuilder()
            .setUsername("tilde~~~").setPassword("tilde-secret").build()).getUserId()).isEqualTo(103);
    }

    @Test
    void keepsTheReportedFailureReasonUntilTheChannelIsStopped() {
        ConnectionMetadataServiceGrpc.newBlockingStub(tunnel.cloudSide()).withDeadlineAfter(10, TimeUnit.SECONDS)
            .connectionFailed(ConnectionMetadata.ConnectionFailedRequest.newBuilder()
                .setReason(ConnectionMetadata.ConnectionFailedReason.AUTHENTICATION_FAILED).build());

        // The metadata service keeps the reason the cloud reported until updateState(false) stops
        // the channel, which resets it to null.
        assertThat(grpcConnectionMetadataService.getReasonForDisconnect())
            .isEqualTo(ConnectionMetadata.ConnectionFailedReason.AUTHENTICATION_FAILED);
        beamCloudConnectorStateManager.updateState(false);
        assertThat(grpcConnectionMetadataService.getReasonForDisconnect()).isNull();
    }

    @Test
    void closingTheTunnelFromTheCloudEndsTheLocalServerAndChannel() throws Exception {
        // Closing from the cloud end must shut down both the local server and the network channel
        // on its own. awaitTermination returns true only once each has terminated within ten
        // seconds.
        tunnel.cloud().closeTunnel();

        assertThat(tunnel.server().awaitTermination(10, TimeUnit.SECONDS)).isTrue();
        assertThat(tunnel.network().awaitTermination(10, TimeUnit.SECONDS)).isTrue();
    }
}
