/*
 * Answers gRPC user-validation calls by passing the request's username and password to the user
 * validation service and returning its verdict as a single response. The username is logged before
 * and after the check, at warn level when validation fails, and each call sends one message and
 * then completes.
 */
package com.bravaria.pbx.uservalidation.adapter.grpc.beamcloudconnector.v1;

import com.bravaria.beampbxconnector.grpc.pbx.uservalidation.v1.UserValidation.UserValidationRequest;
import com.bravaria.beampbxconnector.grpc.pbx.uservalidation.v1.UserValidation.UserValidationResponse;
import com.bravaria.beampbxconnector.grpc.pbx.uservalidation.v1.UserValidationServiceGrpc;
import com.bravaria.pbx.beamcloudconnector.BeamServiceTag;
import com.bravaria.pbx.uservalidation.UserValidationService;

import io.grpc.stub.StreamObserver;

import lombok.RequiredArgsConstructor;
import lombok.extern.log4j.Log4j2;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Log4j2
public class UserValidationServiceGrpcImpl extends UserValidationServiceGrpc.UserValidationServiceImplBase
        implements BeamServiceTag {

    /**
     * Set through the constructor that Lombok generates for final fields.
     */
    private final UserValidationService userValidationService;

    /**
     * Nothing to clear, because this handler keeps no state between calls.
     */
    @Override
    public void reset() {
        // do nothing
    }

    @Override
    public void validateUser(final UserValidationRequest grpcRequest, 
                             final StreamObserver<UserValidationResponse> responseObserver) {
        log.info("validateUser {}", grpcRequest.getUsername());

        final var validationResult =
                userValidationService.validateUser(grpcRequest.getUsername(), grpcRequest.getPassword());

        if (validationResult.isValid()) {
            log.info("validated {}", grpcRequest.getUsername());
        } else {
            log.warn("validation failed for {}", grpcRequest.getUsername());
        }

        // Identity fields are copied even when validation fails, so the result must not hold null
        // for object-typed fields, since generated protobuf setters reject null.
        responseObserver.onNext(UserValidationResponse.newBuilder()
                .setIsValid(validationResult.isValid())
                .setUserId(validationResult.userId())
                .setFirstName(validationResult.firstName())
                .setLastName(validationResult.lastName())
                .build());
        // Ends the unary call, and without it the client keeps waiting.
        responseObserver.onCompleted();
    }
}
