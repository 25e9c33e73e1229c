/*
 * Defines the gRPC contract for a PBX journal service with three unary operations (query a page,
 * update an entry comment, delete an entry) and one server-streaming subscription that delivers
 * entry notifications for a user. Each operation has a lazily built, cached MethodDescriptor that
 * pairs its full name with protobuf marshallers for its request and response types. Clients reach
 * those descriptors through three stub kinds (callback, blocking, future) created from a Channel.
 * Servers implement AsyncService and register it through bindService, which routes incoming calls
 * by an integer method id through MethodHandlers. getServiceDescriptor gathers the four
 * descriptors into one ServiceDescriptor, and the descriptor suppliers link everything back to the
 * protobuf schema.
 */
package com.bravaria.beampbxconnector.grpc.pbx.journal.v1;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * <pre>
 * A service exposing operations to read out the PBX journal as well as receiving notifications
 * </pre>
 */
@io.grpc.stub.annotations.GrpcGenerated
public final class JournalServiceGrpc {

  /**
   * The private constructor keeps this a holder of static members only; nothing creates instances
   * of it.
   */
  private JournalServiceGrpc() {}

  /**
   * Every full method name is this value plus a slash and the method name, and
   * getServiceDescriptor builds its descriptor under it, so it has to match the proto package and
   * service name exactly.
   */
  public static final java.lang.String SERVICE_NAME = "com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> getGetJournalMethod;

  /**
   * The annotation records the same full name, message types and call type that the getter below
   * builds, as metadata readable without calling it; when editing, keep both in step.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetJournal",
      requestType = com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery.class,
      responseType = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> getGetJournalMethod() {
    // Reading the volatile field once into this local means the fast path does a single volatile
    // read, and the value returned cannot change between the null check and the return.
    io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> getGetJournalMethod;
    // Double-checked locking: the first check skips the lock once the descriptor exists, and the
    // second, inside the lock, keeps two threads racing on first use from each building and
    // publishing their own descriptor.
    if ((getGetJournalMethod = JournalServiceGrpc.getGetJournalMethod) == null) {
      synchronized (JournalServiceGrpc.class) {
        if ((getGetJournalMethod = JournalServiceGrpc.getGetJournalMethod) == null) {
          // Field and local are assigned in one statement, so the fully built descriptor is
          // published by the volatile write. For example, the full name becomes SERVICE_NAME
          // followed by "/GetJournal".
          JournalServiceGrpc.getGetJournalMethod = getGetJournalMethod =
              io.grpc.MethodDescriptor.<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetJournal"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage.getDefaultInstance()))
              .setSchemaDescriptor(new JournalServiceMethodDescriptorSupplier("GetJournal"))
              .build();
        }
      }
    }
    // Every call after the first returns this same instance, so the stubs, the AsyncService
    // defaults and bindService all share one descriptor.
    return getGetJournalMethod;
  }

  /**
   * Cache for the UpdateJournalEntryComment descriptor; it is null until its getter first runs and
   * then stays fixed.
   */
  private static volatile io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> getUpdateJournalEntryCommentMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateJournalEntryComment",
      requestType = com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest.class,
      responseType = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> getUpdateJournalEntryCommentMethod() {
    // Same double-checked lazy build as getGetJournalMethod, differing only in name and message
    // types. The name passed to the schema supplier has to equal the proto method name, or its
    // later lookup returns null.
    io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> getUpdateJournalEntryCommentMethod;
    if ((getUpdateJournalEntryCommentMethod = JournalServiceGrpc.getUpdateJournalEntryCommentMethod) == null) {
      synchronized (JournalServiceGrpc.class) {
        if ((getUpdateJournalEntryCommentMethod = JournalServiceGrpc.getUpdateJournalEntryCommentMethod) == null) {
          JournalServiceGrpc.getUpdateJournalEntryCommentMethod = getUpdateJournalEntryCommentMethod =
              io.grpc.MethodDescriptor.<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateJournalEntryComment"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse.getDefaultInstance()))
              .setSchemaDescriptor(new JournalServiceMethodDescriptorSupplier("UpdateJournalEntryComment"))
              .build();
        }
      }
    }
    return getUpdateJournalEntryCommentMethod;
  }

  /**
   * Cache for the DeleteJournalEntry descriptor, filled once under the class lock by the getter
   * below.
   */
  private static volatile io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> getDeleteJournalEntryMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteJournalEntry",
      requestType = com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest.class,
      responseType = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> getDeleteJournalEntryMethod() {
    // Builds a UNARY descriptor: one JournalEntryRequest in, one DeleteJournalEntryResponse out.
    io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> getDeleteJournalEntryMethod;
    if ((getDeleteJournalEntryMethod = JournalServiceGrpc.getDeleteJournalEntryMethod) == null) {
      synchronized (JournalServiceGrpc.class) {
        if ((getDeleteJournalEntryMethod = JournalServiceGrpc.getDeleteJournalEntryMethod) == null) {
          JournalServiceGrpc.getDeleteJournalEntryMethod = getDeleteJournalEntryMethod =
              io.grpc.MethodDescriptor.<com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DeleteJournalEntry"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse.getDefaultInstance()))
              .setSchemaDescriptor(new JournalServiceMethodDescriptorSupplier("DeleteJournalEntry"))
              .build();
        }
      }
    }
    return getDeleteJournalEntryMethod;
  }

  /**
   * Cache for the only streaming descriptor in the service: one UserId request, then any number of
   * notification responses.
   */
  private static volatile io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.common.users.v1.UserId,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> getSubscribeJournalNotificationMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SubscribeJournalNotification",
      requestType = com.bravaria.beampbxconnector.grpc.common.users.v1.UserId.class,
      responseType = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification.class,
      methodType = io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
  public static io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.common.users.v1.UserId,
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> getSubscribeJournalNotificationMethod() {
    // Local copy of the cached field, read once so the check and the return see the same value.
    io.grpc.MethodDescriptor<com.bravaria.beampbxconnector.grpc.common.users.v1.UserId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> getSubscribeJournalNotificationMethod;
    if ((getSubscribeJournalNotificationMethod = JournalServiceGrpc.getSubscribeJournalNotificationMethod) == null) {
      synchronized (JournalServiceGrpc.class) {
        if ((getSubscribeJournalNotificationMethod = JournalServiceGrpc.getSubscribeJournalNotificationMethod) == null) {
          // Unlike the other three, this descriptor is SERVER_STREAMING, so the runtime expects
          // one request and zero or more responses. It has to agree with asyncServerStreamingCall
          // in bindService and with the streaming client calls in the stubs.
          JournalServiceGrpc.getSubscribeJournalNotificationMethod = getSubscribeJournalNotificationMethod =
              io.grpc.MethodDescriptor.<com.bravaria.beampbxconnector.grpc.common.users.v1.UserId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SubscribeJournalNotification"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.common.users.v1.UserId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification.getDefaultInstance()))
              .setSchemaDescriptor(new JournalServiceMethodDescriptorSupplier("SubscribeJournalNotification"))
              .build();
        }
      }
    }
    return getSubscribeJournalNotificationMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static JournalServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory is nested in this class, so it can call the stub's private constructor
    // on behalf of the AbstractStub helper.
    io.grpc.stub.AbstractStub.StubFactory<JournalServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<JournalServiceStub>() {
        @java.lang.Override
        public JournalServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new JournalServiceStub(channel, callOptions);
        }
      };
    // AbstractStub.newStub supplies default CallOptions. Deadlines and other options are added
    // later through the stub's with... methods, which create copies via build.
    return JournalServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static JournalServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub; calls on the resulting stub block the calling thread until
    // the result arrives.
    io.grpc.stub.AbstractStub.StubFactory<JournalServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<JournalServiceBlockingStub>() {
        @java.lang.Override
        public JournalServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new JournalServiceBlockingStub(channel, callOptions);
        }
      };
    // The stub starts with default call options, as in newStub.
    return JournalServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static JournalServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern again; each call on the resulting stub returns a ListenableFuture
    // instead of blocking or taking an observer.
    io.grpc.stub.AbstractStub.StubFactory<JournalServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<JournalServiceFutureStub>() {
        @java.lang.Override
        public JournalServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new JournalServiceFutureStub(channel, callOptions);
        }
      };
    // Default CallOptions apply here too until a with... method replaces them.
    return JournalServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   * A service exposing operations to read out the PBX journal as well as receiving notifications
   * </pre>
   */
  public interface AsyncService {

    /**
     * <pre>
     * Get journal pages.
     * </pre>
     */
    default void getJournal(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> responseObserver) {
      // Until an implementation overrides it, this default ends the call with an UNIMPLEMENTED
      // status through the observer, so a partly implemented server still answers every registered
      // method.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetJournalMethod(), responseObserver);
    }

    /**
     * <pre>
     * Update a comment of one of the journal entries.
     * </pre>
     */
    default void updateJournalEntryComment(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> responseObserver) {
      // Without an override, a comment update fails with UNIMPLEMENTED, as getJournal does.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateJournalEntryCommentMethod(), responseObserver);
    }

    /**
     * <pre>
     * Delete one of the journal entries.
     * </pre>
     */
    default void deleteJournalEntry(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> responseObserver) {
      // Without an override, a delete request fails with UNIMPLEMENTED and changes nothing.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteJournalEntryMethod(), responseObserver);
    }

    /**
     * <pre>
     * Subscribe to journal notifications for a specific user.
     * </pre>
     */
    default void subscribeJournalNotification(com.bravaria.beampbxconnector.grpc.common.users.v1.UserId request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> responseObserver) {
      // The streaming subscription uses the same helper, so with no override the client's stream
      // ends at once with UNIMPLEMENTED and carries no notifications.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSubscribeJournalNotificationMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service JournalService.
   * <pre>
   * A service exposing operations to read out the PBX journal as well as receiving notifications
   * </pre>
   */
  public static abstract class JournalServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Because bindService is final, subclasses only override the four AsyncService methods, and
     * registration always goes through the static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // Passing this wires every method id to this instance, so the overridden methods receive the
      // calls.
      return JournalServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service JournalService.
   * <pre>
   * A service exposing operations to read out the PBX journal as well as receiving notifications
   * </pre>
   */
  public static final class JournalServiceStub
      extends io.grpc.stub.AbstractAsyncStub<JournalServiceStub> {
    /**
     * Private, so stubs come only from the newStub factory method or from build when options
     * change.
     */
    private JournalServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The AbstractStub with... methods call this to make a copy carrying new CallOptions; the
     * original stub keeps its own options.
     */
    @java.lang.Override
    protected JournalServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new JournalServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * Get journal pages.
     * </pre>
     */
    public void getJournal(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> responseObserver) {
      // Opens a new ClientCall with the stub's current options on each invocation. The single
      // JournalPage or an error is delivered to responseObserver, and this method returns without
      // waiting.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetJournalMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Update a comment of one of the journal entries.
     * </pre>
     */
    public void updateJournalEntryComment(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> responseObserver) {
      // Same non-blocking pattern; the response or failure reaches responseObserver on a gRPC
      // thread.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateJournalEntryCommentMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Delete one of the journal entries.
     * </pre>
     */
    public void deleteJournalEntry(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> responseObserver) {
      // Same non-blocking unary pattern for deletes.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteJournalEntryMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Subscribe to journal notifications for a specific user.
     * </pre>
     */
    public void subscribeJournalNotification(com.bravaria.beampbxconnector.grpc.common.users.v1.UserId request,
        io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> responseObserver) {
      // Sends the one UserId, then delivers each JournalEntryNotification through onNext until the
      // server completes the stream or an error arrives via onError.
      io.grpc.stub.ClientCalls.asyncServerStreamingCall(
          getChannel().newCall(getSubscribeJournalNotificationMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service JournalService.
   * <pre>
   * A service exposing operations to read out the PBX journal as well as receiving notifications
   * </pre>
   */
  public static final class JournalServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<JournalServiceBlockingStub> {
    /**
     * Reached only through newBlockingStub or build.
     */
    private JournalServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copies this stub with new CallOptions for the with... methods.
     */
    @java.lang.Override
    protected JournalServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new JournalServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Get journal pages.
     * </pre>
     */
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage getJournal(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery request) {
      // Blocks until the response arrives; a failed call surfaces as a StatusRuntimeException
      // rather than as a return value.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetJournalMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Update a comment of one of the journal entries.
     * </pre>
     */
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse updateJournalEntryComment(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest request) {
      // Blocks the same way; the result or a StatusRuntimeException comes back on the calling
      // thread.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateJournalEntryCommentMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Delete one of the journal entries.
     * </pre>
     */
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse deleteJournalEntry(com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest request) {
      // Blocking delete, failing with StatusRuntimeException when the call ends in an error
      // status.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteJournalEntryMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Subscribe to journal notifications for a specific user.
     * </pre>
     */
    public java.util.Iterator<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification> subscribeJournalNotification(
        com.bravaria.beampbxconnector.grpc.common.users.v1.UserId request) {
      // Returns an iterator whose hasNext and next block until the next notification. The iterator
      // ends when the server completes the stream, and a stream error is thrown from those calls
      // as a StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getSubscribeJournalNotificationMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service JournalService.
   * <pre>
   * A service exposing operations to read out the PBX journal as well as receiving notifications
   * </pre>
   */
  public static final class JournalServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<JournalServiceFutureStub> {
    /**
     * Reached only through newFutureStub or build.
     */
    private JournalServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copies this stub with new CallOptions for the with... methods.
     */
    @java.lang.Override
    protected JournalServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new JournalServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Get journal pages.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage> getJournal(
        com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery request) {
      // The call starts right away. The future completes with the JournalPage or fails with the
      // call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetJournalMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Update a comment of one of the journal entries.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse> updateJournalEntryComment(
        com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest request) {
      // Returns a future for the comment update, completed by the gRPC runtime when the reply or
      // an error arrives.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateJournalEntryCommentMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Delete one of the journal entries.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse> deleteJournalEntry(
        com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest request) {
      // The future stub exposes only the three unary operations, each as one future per call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteJournalEntryMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids select the branch in MethodHandlers.invoke. Each must be distinct and must match the
   * id paired with the same descriptor in bindService, or a request would be cast to the wrong
   * message type.
   */
  private static final int METHODID_GET_JOURNAL = 0;
  private static final int METHODID_UPDATE_JOURNAL_ENTRY_COMMENT = 1;
  private static final int METHODID_DELETE_JOURNAL_ENTRY = 2;
  private static final int METHODID_SUBSCRIBE_JOURNAL_NOTIFICATION = 3;

  /**
   * One adapter class serves all methods: bindService makes one instance per method with its id.
   * It implements every ServerCalls handler interface, so the same class fits whichever
   * ServerCalls helper the method's call type needs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation that receives every dispatched call; the same object is shared by all
     * handlers built in one bindService call.
     */
    private final AsyncService serviceImpl;
    /**
     * Fixed at construction, and one of the METHODID constants when built by bindService.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Used for both unary and server-streaming methods, since both take one request and a response
     * observer.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatch relies on the fixed id rather than on the request, so the unchecked casts depend
      // on bindService pairing each id with the matching descriptor and type arguments.
      switch (methodId) {
        case METHODID_GET_JOURNAL:
          serviceImpl.getJournal((com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery) request,
              (io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage>) responseObserver);
          break;
        case METHODID_UPDATE_JOURNAL_ENTRY_COMMENT:
          serviceImpl.updateJournalEntryComment((com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest) request,
              (io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse>) responseObserver);
          break;
        case METHODID_DELETE_JOURNAL_ENTRY:
          serviceImpl.deleteJournalEntry((com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest) request,
              (io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse>) responseObserver);
          break;
        case METHODID_SUBSCRIBE_JOURNAL_NOTIFICATION:
          serviceImpl.subscribeJournalNotification((com.bravaria.beampbxconnector.grpc.common.users.v1.UserId) request,
              (io.grpc.stub.StreamObserver<com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification>) responseObserver);
          break;
        // Reachable only with an id outside 0 to 3, which bindService never passes.
        default:
          throw new java.lang.AssertionError();
      }
    }

    /**
     * This overload serves client-streaming and bidi-streaming handlers. bindService registers
     * none, so this service never calls it, and its switch has only the failing default.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new java.lang.AssertionError();
      }
    }
  }

  /**
   * Builds the definition a gRPC server registers. Each of the four descriptors is paired with a
   * MethodHandlers that carries the implementation and its id, wrapped by the ServerCalls helper
   * for its call type.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // The builder's build fails when a method in the service descriptor has no handler here, so a
    // new rpc has to be added both here and in getServiceDescriptor.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getGetJournalMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery,
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalPage>(
                service, METHODID_GET_JOURNAL)))
        .addMethod(
          getUpdateJournalEntryCommentMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest,
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.UpdateCommentResponse>(
                service, METHODID_UPDATE_JOURNAL_ENTRY_COMMENT)))
        .addMethod(
          getDeleteJournalEntryMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest,
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.DeleteJournalEntryResponse>(
                service, METHODID_DELETE_JOURNAL_ENTRY)))
        .addMethod(
          getSubscribeJournalNotificationMethod(),
          io.grpc.stub.ServerCalls.asyncServerStreamingCall(
            new MethodHandlers<
              com.bravaria.beampbxconnector.grpc.common.users.v1.UserId,
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryNotification>(
                service, METHODID_SUBSCRIBE_JOURNAL_NOTIFICATION)))
        .build();
  }

  /**
   * Shared base for the schema suppliers. File and service lookups both go through the protobuf
   * file descriptor of the outer Journal class, which lets reflection find the proto definition.
   */
  private static abstract class JournalServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    JournalServiceBaseDescriptorSupplier() {}

    /**
     * Returns the descriptor of the proto file that declares this service and its messages.
     */
    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.getDescriptor();
    }

    /**
     * Resolved on each call rather than cached; lookups by name on the file descriptor are cheap.
     */
    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when the name is absent, so this string must match the
      // service name in the proto file.
      return getFileDescriptor().findServiceByName("JournalService");
    }
  }

  /**
   * Attached to the whole ServiceDescriptor; unlike the per-method supplier, it carries no method
   * name.
   */
  private static final class JournalServiceFileDescriptorSupplier
      extends JournalServiceBaseDescriptorSupplier {
    JournalServiceFileDescriptorSupplier() {}
  }

  /**
   * One instance is created per method descriptor and holds the proto method name, so that
   * method's schema can be resolved on demand.
   */
  private static final class JournalServiceMethodDescriptorSupplier
      extends JournalServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * Must equal the rpc name in the proto, such as "GetJournal", for the lookup below to succeed.
     */
    private final String methodName;

    JournalServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // The lookup runs on every call; if methodName is not a method of the service, the protobuf
      // lookup returns null.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * The lazily built service descriptor, published through this volatile field like the method
   * descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the descriptor on first use with the same double-checked locking as the method getters.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Single volatile read for the fast path once the descriptor exists.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The four method getters are called while this lock is held. They lock the same class
      // object, which works because Java monitors are reentrant.
      synchronized (JournalServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // ServiceDescriptor rejects a method whose full name has a different service part, or
          // the same method added twice, so a mistyped SERVICE_NAME would fail here.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new JournalServiceFileDescriptorSupplier())
              .addMethod(getGetJournalMethod())
              .addMethod(getUpdateJournalEntryCommentMethod())
              .addMethod(getDeleteJournalEntryMethod())
              .addMethod(getSubscribeJournalNotificationMethod())
              .build();
        }
      }
    }
    // The cached instance is returned to every caller, including each bindService call that builds
    // a server definition.
    return result;
  }
}
