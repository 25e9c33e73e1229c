package com.bravaria.pbx.beamcloudconnector;

import com.google.protobuf.Empty;
import com.bravaria.beampbxconnector.grpc.pbx.meta.v1.ConnectionMetadata;
import com.bravaria.beampbxconnector.grpc.pbx.meta.v1.ConnectionMetadataServiceGrpc;

import io.grpc.stub.StreamObserver;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@Log4j2
@NoArgsConstructor
public class GrpcConnectionMetadataService
        extends ConnectionMetadataServiceGrpc.ConnectionMetadataServiceImplBase
        implements BeamServiceTag {

    /**
     * Null until the first report and again after reset; each report overwrites it, so only the
     * latest reason is kept.
     */
    @Getter
    private ConnectionMetadata.ConnectionFailedReason reasonForDisconnect;

    @Override
    public void connectionFailed(final ConnectionMetadata.ConnectionFailedRequest request,
                                 final StreamObserver<Empty> responseObserver) {
        log.info("Connection failed with reason {}", request.getReason());

        reasonForDisconnect = request.getReason();
        // One response followed by onCompleted ends the call.
        responseObserver.onNext(Empty.getDefaultInstance());
        responseObserver.onCompleted();
    }

    @Override
    public void reset() {
        log.info("resetting reason");
        this.reasonForDisconnect = null;
    }
}
