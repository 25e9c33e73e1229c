/*
 * Defines three protocol buffer message types as immutable classes: JournalEntryRequest pairs a
 * journal entry id with a user id, UpdateCommentRequest adds a new comment string, and
 * JournalQuery carries user, sorting, paging, start-time range, direction, filter and group
 * fields. Each message has a mutable Builder, an OrBuilder read interface implemented by both, one
 * shared DEFAULT_INSTANCE and one static PARSER. Data comes in through PARSER, which runs
 * Builder.mergeFrom over a CodedInputStream and then buildPartial. It goes out through writeTo,
 * with getSerializedSize caching the byte count. Field presence lives in per-object bitField0_
 * masks, and the builder and message masks can differ, so buildPartial0 translates between them.
 * All three classes read the descriptors and reflection accessor tables that the outer class
 * builds once in its static initializer.
 */
package com.bravaria.beampbxconnector.grpc.pbx.journal.v1;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.EmptyProto;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.TimestampProto;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId;
import com.bravaria.beampbxconnector.grpc.common.users.v1.GroupIdOrBuilder;
import com.bravaria.beampbxconnector.grpc.common.users.v1.UserId;
import com.bravaria.beampbxconnector.grpc.common.users.v1.UserIdOrBuilder;
import com.bravaria.beampbxconnector.grpc.common.users.v1.Users;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the three message classes and the shared file descriptor; the private constructor below
 * keeps it from being instantiated, so everything here is reached through static members.
 */
public final class Journal {
  private Journal() {
  }

  /**
   * Left empty because no extensions are declared for these messages, so passing any registry
   * leaves it unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * The cast picks the lite overload above, so this overload does nothing either.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    // Without the explicit cast this call would resolve back to the same ExtensionRegistry
    // overload and recurse forever.
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Read-only view that both JournalEntryRequest and its Builder implement, so a caller can accept
   * either one and read fields without forcing a build.
   */
  public interface JournalEntryRequestOrBuilder extends
      MessageOrBuilder {
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return whether the journalEntryId field is set
     */
    boolean hasJournalEntryId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return the journalEntryId
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     * @return whether the userId field is set
     */
    boolean hasUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     * @return the userId
     */
    UserId getUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     */
    UserIdOrBuilder getUserIdOrBuilder();
  }

  /**
   * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest}
   */
  public static final class JournalEntryRequest extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest)
      JournalEntryRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use JournalEntryRequest.newBuilder() to construct.
    private JournalEntryRequest(GeneratedMessage.Builder<?> builder) {
      // The base constructor takes over what the builder holds in common (such as unknown fields);
      // the typed field values and presence bits are copied in afterwards by
      // Builder.buildPartial0, not here.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and for reflective creation; both message fields stay null, which
     * the getters turn into the nested types' default instances.
     */
    private JournalEntryRequest() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessage.UnusedPrivateParameter unused) {
      // Gives the runtime a blank instance without going through a Builder; the parameter type
      // only exists to tell this overload apart.
      return new JournalEntryRequest();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Returns the descriptor that the outer class's static block fills in at index 0 of the
      // file's message types.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table binds the descriptor's fields to this class's getters and the Builder's
      // setters by reflection; ensureFieldAccessorsInitialized does that binding once, on first
      // use.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              JournalEntryRequest.class, Builder.class);
    }

    /**
     * Presence mask for the message-typed fields only: 0x1 means journalEntryId was set and 0x2
     * means userId was set. Without it, an explicitly set empty nested message could not be told
     * apart from an absent one.
     */
    private int bitField0_;
    public static final int JOURNALENTRYID_FIELD_NUMBER = 1;
    /**
     * Stays null when the field is absent; the getters never expose that null.
     */
    private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId journalEntryId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return whether the journalEntryId field is set
     */
    @Override
    public boolean hasJournalEntryId() {
      // Presence is read from the bit and not from a null check, because buildPartial0 sets the
      // bit and the reference together.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return the journalEntryId
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId() {
      // Falls back to the shared empty JournalEntryId, so callers can chain getters without null
      // checks; use hasJournalEntryId to tell set from unset.
      return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder() {
      // The message is immutable, so the OrBuilder view is just the same stored object or the
      // default instance.
      return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
    }

    /**
     * Field number 2 is written with tag 18, because a tag is (2 << 3) | 2, where wire type 2
     * means length-delimited.
     */
    public static final int USER_ID_FIELD_NUMBER = 2;
    private UserId userId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     * @return whether the userId field is set
     */
    @Override
    public boolean hasUserId() {
      // Bit 0x2 is userId's slot in this message's mask; the builder uses the same layout for this
      // type.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     * @return the userId
     */
    @Override
    public UserId getUserId() {
      // Returns UserId's default instance when unset, so a missing user id reads as an empty
      // UserId and not as null.
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
     */
    @Override
    public UserIdOrBuilder getUserIdOrBuilder() {
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }

    /**
     * Caches the result of isInitialized: -1 means not yet computed, 1 means true and 0 means
     * false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // Nothing is checked between reading the cache and storing 1, because this message has no
      // required fields, so every call returns true and the 0 state is never written here.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Fields are written in field-number order and only when their presence bit is set, so an
      // unset id costs zero bytes on the wire.
      if (((bitField0_ & 0x00000001) != 0)) {
        // writeMessage emits tag 10, then the nested message's size as a varint, then its bytes;
        // the size comes from the nested message's own getSerializedSize.
        output.writeMessage(1, getJournalEntryId());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeMessage(2, getUserId());
      }
      // Unknown fields kept from parsing are written last, so data this class does not recognise
      // still survives a parse and re-serialize.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // The message is immutable, so the first computed size stays valid; -1 is the marker for not
      // yet computed.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // computeMessageSize counts the tag, the length prefix and the body. For example, a set
        // but empty JournalEntryId adds 2 bytes: one tag byte (10) and one length byte (0).
        size += CodedOutputStream.computeMessageSize(1, getJournalEntryId());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream.computeMessageSize(2, getUserId());
      }
      size += getUnknownFields().getSerializedSize();
      // Storing the size here also serves writeTo, whose writeMessage calls on an enclosing
      // message need the nested size before writing the body.
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Objects of other types are handed to the base class equals, which compares descriptors and
      // field values reflectively and so does not match across different message types.
      if (!(obj instanceof JournalEntryRequest)) {
        return super.equals(obj);
      }
      JournalEntryRequest other = (JournalEntryRequest) obj;

      // Presence is compared before values, so a request whose id was set to an empty
      // JournalEntryId does not equal one where the id was never set.
      if (hasJournalEntryId() != other.hasJournalEntryId()) return false;
      if (hasJournalEntryId()) {
        if (!getJournalEntryId()
            .equals(other.getJournalEntryId())) return false;
      }
      if (hasUserId() != other.hasUserId()) return false;
      if (hasUserId()) {
        if (!getUserId()
            .equals(other.getUserId())) return false;
      }
      // Unknown fields take part in equality, so two requests that differ only in unrecognised
      // wire data are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero doubles as the not-yet-computed marker, so a message whose hash happens to be 0
      // recomputes it on every call; the result is still correct.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixing steps: start at 41 and fold in the descriptor hash with factor 19; then for each
      // present field add 37 times the running hash plus its field number, and 53 times that plus
      // the value's hash. With nothing set and no unknown fields, the result is 29 * (779 +
      // descriptorHash) + unknownFieldsHash.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasJournalEntryId()) {
        hash = (37 * hash) + JOURNALENTRYID_FIELD_NUMBER;
        hash = (53 * hash) + getJournalEntryId().hashCode();
      }
      if (hasUserId()) {
        hash = (37 * hash) + USER_ID_FIELD_NUMBER;
        hash = (53 * hash) + getUserId().hashCode();
      }
      // Unknown fields are mixed in last, which keeps hashCode consistent with equals, since
      // equals also compares them.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The in-memory overloads all go through PARSER, expect the whole input to be exactly one
     * message, and throw InvalidProtocolBufferException on malformed bytes.
     */
    public static JournalEntryRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * The registry is passed down to Builder.mergeFrom, which rejects a null registry with a
     * NullPointerException.
     */
    public static JournalEntryRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JournalEntryRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JournalEntryRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JournalEntryRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JournalEntryRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * parseWithIOException rethrows an I/O failure of the stream itself as that IOException,
     * instead of leaving it wrapped inside an InvalidProtocolBufferException.
     */
    public static JournalEntryRequest parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JournalEntryRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream; returns null when the stream is already at its
     * end.
     */
    public static JournalEntryRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static JournalEntryRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads until the stream's end or its current limit; unlike parseDelimitedFrom, no length
     * prefix is consumed.
     */
    public static JournalEntryRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JournalEntryRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Calling toBuilder on the shared default instance takes its shortcut and returns a fresh
      // Builder without any merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(JournalEntryRequest prototype) {
      // The result starts empty and then takes the prototype's present fields through mergeFrom,
      // so nested messages are copied field by field and not shared as builders.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it skips the merge; any other instance copies
      // its set fields and unknown fields into the new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      // A builder with a parent reports its changes upward through onChanged, which lets a builder
      // nested inside another message's builder mark the enclosing one as modified.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest)
        JournalEntryRequestOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor;
      }

      @Override
      protected GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                JournalEntryRequest.class, Builder.class);
      }

      // Construct using com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalEntryRequest.newBuilder()
      private Builder() {
        // Normally nested field builders are created lazily on first need; this only creates them
        // up front when the class-wide flag asks for it.
        maybeForceBuilderInitialization();
      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When alwaysUseFieldBuilders is true, both nested builders are created here, so from then
        // on every read and write of the two message fields goes through them.
        if (JournalEntryRequest.alwaysUseFieldBuilders) {
          getJournalEntryIdFieldBuilder();
          getUserIdFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Resets the inherited state, including unknown fields, and then this type's fields; the
        // presence mask is zeroed first so has-methods report false right away.
        super.clear();
        bitField0_ = 0;
        journalEntryId_ = null;
        if (journalEntryIdBuilder_ != null) {
          // Disposing detaches the nested builder from this one, so later edits through a
          // reference held elsewhere no longer mark this builder changed.
          journalEntryIdBuilder_.dispose();
          journalEntryIdBuilder_ = null;
        }
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor;
      }

      @Override
      public JournalEntryRequest getDefaultInstanceForType() {
        return JournalEntryRequest.getDefaultInstance();
      }

      @Override
      public JournalEntryRequest build() {
        // Builds first and then checks isInitialized; since this type has no required fields, the
        // check always passes and build behaves like buildPartial.
        JournalEntryRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public JournalEntryRequest buildPartial() {
        // The constructor leaves both fields null and the mask zero; buildPartial0 only runs when
        // at least one field was set, so an untouched builder yields an all-absent message.
        JournalEntryRequest result = new JournalEntryRequest(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        // onBuilt tells the base builder that a message has been produced from the current state;
        // it does not reset this builder, which can go on being edited and built again.
        onBuilt();
        return result;
      }

      /**
       * Copies each present field and turns builder bits into message bits; here the two layouts
       * match (0x1 for journalEntryId, 0x2 for userId), so the mask ends up the same.
       */
      private void buildPartial0(JournalEntryRequest result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          // While a nested builder exists the plain field is null, so the value has to be taken
          // from the nested builder's build.
          result.journalEntryId_ = journalEntryIdBuilder_ == null
              ? journalEntryId_
              : journalEntryIdBuilder_.build();
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.userId_ = userIdBuilder_ == null
              ? userId_
              : userIdBuilder_.build();
          to_bitField0_ |= 0x00000002;
        }
        // OR-ing keeps any bits the result already had; right after construction its mask is zero
        // anyway.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      /**
       * These overrides only narrow the return type to Builder so calls can be chained; the work
       * is done by the reflective implementations in the base class.
       */
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // A message of this exact type takes the typed merge below; anything else goes to the base
        // class, which throws an IllegalArgumentException unless the descriptors match.
        if (other instanceof JournalEntryRequest) {
          return mergeFrom((JournalEntryRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(JournalEntryRequest other) {
        // Identity check: merging the shared empty instance changes nothing, so it returns without
        // even calling onChanged.
        if (other == JournalEntryRequest.getDefaultInstance()) return this;
        // Nested messages are merged and not replaced: a set journalEntryId in other updates only
        // the fields it sets, leaving this builder's other entry-id fields in place.
        if (other.hasJournalEntryId()) {
          mergeJournalEntryId(other.getJournalEntryId());
        }
        if (other.hasUserId()) {
          mergeUserId(other.getUserId());
        }
        // Unknown fields from other are added to this builder's set, so data this class does not
        // recognise is carried across merges.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No required fields anywhere in this type, so a builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Rejects a null registry up front, before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 when the input or its current length limit is used up, which is
            // the normal way out of this loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 10 is field 1 with wire type 2: (1 << 3) | 2.
              case 10: {
                // readMessage reads the length and merges the bytes into the nested builder. If
                // field 1 shows up twice on the wire, the second copy merges into the first
                // instead of replacing it, as the wire format requires.
                input.readMessage(
                    getJournalEntryIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                // The bit is set only once the nested read has returned; if it throws, the catch
                // and finally below still run.
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // Tag 18 is field 2 with wire type 2, holding the UserId.
              case 18: {
                input.readMessage(
                    getUserIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              default: {
                // Unrecognised tags are kept as unknown fields; false comes back only for an
                // end-group tag, which ends this message's data.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // If the parse error wraps an underlying IOException, that original exception is
          // rethrown in its place.
          throw e.unwrapIOException();
        } finally {
          // In finally, so a parent builder learns about the change even when parsing fails part
          // way and leaves the fields partly filled.
          onChanged();
        } // finally
        return this;
      }
      /**
       * The builder's own presence mask. For this type its layout matches the message's: 0x1 is
       * journalEntryId and 0x2 is userId.
       */
      private int bitField0_;

      /**
       * At most one of journalEntryId_ and journalEntryIdBuilder_ holds the value: once the nested
       * builder exists, this field is nulled and the nested builder becomes the only owner.
       */
      private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId journalEntryId_;
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder> journalEntryIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       * @return whether the journalEntryId field is set
       */
      public boolean hasJournalEntryId() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       * @return the journalEntryId
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId() {
        // The nested builder is checked first, because once it exists it holds the current value
        // and journalEntryId_ is null.
        if (journalEntryIdBuilder_ == null) {
          return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
        } else {
          return journalEntryIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder setJournalEntryId(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId value) {
        if (journalEntryIdBuilder_ == null) {
          // Null is rejected in the plain path; an unset field is expressed with
          // clearJournalEntryId and not by setting null.
          if (value == null) {
            throw new NullPointerException();
          }
          // Stores the reference as it is; that is enough because built messages are immutable.
          journalEntryId_ = value;
        } else {
          journalEntryIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder setJournalEntryId(
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder builderForValue) {
        if (journalEntryIdBuilder_ == null) {
          // The passed builder is built right away, so later edits to builderForValue do not show
          // up in this request.
          journalEntryId_ = builderForValue.build();
        } else {
          journalEntryIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder mergeJournalEntryId(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId value) {
        // Three cases: unset, or set to the shared default instance, means plain replacement by
        // value; set to a real value means a field-by-field merge. For example, with an existing
        // non-default id, getJournalEntryIdBuilder seeds a nested builder from it and value's set
        // fields are merged in.
        if (journalEntryIdBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0) &&
            journalEntryId_ != null &&
            journalEntryId_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance()) {
            // This call also creates the nested builder, so journalEntryId_ is null once it
            // returns.
            getJournalEntryIdBuilder().mergeFrom(value);
          } else {
            journalEntryId_ = value;
          }
        } else {
          journalEntryIdBuilder_.mergeFrom(value);
        }
        // The bit and change notice are tied to journalEntryId_ holding a value, which is what the
        // replacement path leaves behind.
        if (journalEntryId_ != null) {
          bitField0_ |= 0x00000001;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder clearJournalEntryId() {
        // Clears the presence bit and drops both the stored value and any nested builder, so
        // hasJournalEntryId turns false and writeTo will skip field 1.
        bitField0_ = (bitField0_ & ~0x00000001);
        journalEntryId_ = null;
        if (journalEntryIdBuilder_ != null) {
          // Detaching the old nested builder means that edits made through a reference still held
          // elsewhere stop affecting this request.
          journalEntryIdBuilder_.dispose();
          journalEntryIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder getJournalEntryIdBuilder() {
        // Marks the field present even if the caller never edits the returned builder, so an empty
        // JournalEntryId is then written as 2 bytes (tag and zero length) instead of being left
        // out.
        bitField0_ |= 0x00000001;
        onChanged();
        return getJournalEntryIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder() {
        // Returns the live nested builder when one exists, so the view shows later edits without a
        // build.
        if (journalEntryIdBuilder_ != null) {
          return journalEntryIdBuilder_.getMessageOrBuilder();
        } else {
          return journalEntryId_ == null ?
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder>
          getJournalEntryIdFieldBuilder() {
        // Created lazily, seeded with the current value (or the default instance) and linked to
        // this builder as its parent, so nested edits mark this builder changed.
        if (journalEntryIdBuilder_ == null) {
          journalEntryIdBuilder_ = new SingleFieldBuilderV3<
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder>(
                  getJournalEntryId(),
                  getParentForChildren(),
                  isClean());
          // Nulling the plain field keeps the single-owner rule; getters and buildPartial0 then
          // read through the nested builder.
          journalEntryId_ = null;
        }
        return journalEntryIdBuilder_;
      }

      /**
       * Same storage scheme as journalEntryId_: either the plain reference or userIdBuilder_,
       * never both at once.
       */
      private UserId userId_;
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder> userIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       * @return whether the userId field is set
       */
      public boolean hasUserId() {
        // The builder keeps userId at bit 0x2, the same bit the message uses, so buildPartial0
        // copies it one to one.
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       * @return the userId
       */
      public UserId getUserId() {
        // When no nested builder exists, a null userId_ reads as UserId's default instance, so the
        // getter never returns null.
        if (userIdBuilder_ == null) {
          return userId_ == null ? UserId.getDefaultInstance() : userId_;
        } else {
          return userIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public Builder setUserId(UserId value) {
        if (userIdBuilder_ == null) {
          // Null is refused so that an absent field can only come from clearUserId.
          if (value == null) {
            throw new NullPointerException();
          }
          userId_ = value;
        } else {
          userIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public Builder setUserId(
          UserId.Builder builderForValue) {
        if (userIdBuilder_ == null) {
          // Builds immediately, so the request holds a snapshot and does not track later changes
          // to builderForValue.
          userId_ = builderForValue.build();
        } else {
          userIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public Builder mergeUserId(UserId value) {
        // Replaces the value when userId is unset or set to the default instance; only a real
        // stored value is merged into field by field through a nested builder.
        if (userIdBuilder_ == null) {
          if (((bitField0_ & 0x00000002) != 0) &&
            userId_ != null &&
            userId_ != UserId.getDefaultInstance()) {
            getUserIdBuilder().mergeFrom(value);
          } else {
            userId_ = value;
          }
        } else {
          userIdBuilder_.mergeFrom(value);
        }
        // When the merge path has moved the value into the nested builder, userId_ is null and the
        // bit was already set by getUserIdBuilder.
        if (userId_ != null) {
          bitField0_ |= 0x00000002;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public Builder clearUserId() {
        // Clearing removes the presence bit, so the request then serializes without field 2.
        bitField0_ = (bitField0_ & ~0x00000002);
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public UserId.Builder getUserIdBuilder() {
        // Handing out a mutable builder counts as setting the field, even if the caller never
        // writes to it.
        bitField0_ |= 0x00000002;
        onChanged();
        return getUserIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      public UserIdOrBuilder getUserIdOrBuilder() {
        // Reads through the nested builder when present, so callers see edits that have not yet
        // been built.
        if (userIdBuilder_ != null) {
          return userIdBuilder_.getMessageOrBuilder();
        } else {
          return userId_ == null ?
              UserId.getDefaultInstance() : userId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 2;</code>
       */
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder>
          getUserIdFieldBuilder() {
        // Lazily creates the nested builder from the current value; after this, userId_ stays null
        // until clear or clearUserId disposes the nested builder.
        if (userIdBuilder_ == null) {
          userIdBuilder_ = new SingleFieldBuilderV3<
              UserId, UserId.Builder, UserIdOrBuilder>(
                  getUserId(),
                  getParentForChildren(),
                  isClean());
          userId_ = null;
        }
        return userIdBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Narrows the return type only; replacing unknown fields is done by the base class.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest)
    }

    // @@protoc_insertion_point(class_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalEntryRequest)
    private static final JournalEntryRequest DEFAULT_INSTANCE;
    static {
      // The one shared empty instance, built with the no-arg constructor; identity comparisons in
      // toBuilder and mergeFrom depend on there being exactly one.
      DEFAULT_INSTANCE = new JournalEntryRequest();
    }

    public static JournalEntryRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<JournalEntryRequest>
        PARSER = new AbstractParser<JournalEntryRequest>() {
      @Override
      public JournalEntryRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Every parse starts from a fresh empty builder, so nothing is shared between calls.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a malformed input, the fields read so far are attached to the exception as an
          // unfinished message, so a caller can inspect what was decoded before the failure.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // UninitializedMessageException is converted into the parse exception type the method
          // declares, still carrying the partial message.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Other I/O failures are wrapped the same way; the stream-based parseFrom methods unwrap
          // them again through parseWithIOException.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Returns without an initialization check; for this type, with no required fields, that
        // makes no difference.
        return builder.buildPartial();
      }
    };

    /**
     * The same PARSER instance is returned on every call and reused across all parses.
     */
    public static Parser<JournalEntryRequest> parser() {
      return PARSER;
    }

    @Override
    public Parser<JournalEntryRequest> getParserForType() {
      return PARSER;
    }

    @Override
    public JournalEntryRequest getDefaultInstanceForType() {
      // Lets generic code reach the shared empty instance from any instance of this type.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read view shared by UpdateCommentRequest and its Builder, exposing the comment both as a
   * decoded String and as raw UTF-8 bytes.
   */
  public interface UpdateCommentRequestOrBuilder extends
      MessageOrBuilder {
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return whether the journalEntryId field is set
     */
    boolean hasJournalEntryId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return the journalEntryId
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder();

    /**
     * <code>string new_comment = 2;</code>
     * @return The newComment.
     */
    String getNewComment();

    /**
     * <code>string new_comment = 2;</code>
     * @return The bytes for newComment.
     */
    ByteString
        getNewCommentBytes();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     * @return whether the userId field is set
     */
    boolean hasUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     * @return the userId
     */
    UserId getUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     */
    UserIdOrBuilder getUserIdOrBuilder();
  }

  /**
   * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest}
   */
  public static final class UpdateCommentRequest extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest)
      UpdateCommentRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use UpdateCommentRequest.newBuilder() to construct.
    private UpdateCommentRequest(GeneratedMessage.Builder<?> builder) {
      // Only inherited state is copied here; buildPartial0 sets the id, comment and user fields
      // afterwards.
      super(builder);
    }
    private UpdateCommentRequest() {
      // Starts the comment at the empty string, so the default instance and fresh instances never
      // hold a null comment.
      newComment_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessage.UnusedPrivateParameter unused) {
      // Blank instance for reflective creation, holding the empty comment set by the no-arg
      // constructor.
      return new UpdateCommentRequest();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Index 1 of the file's message types, assigned in the outer static block.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds this type's three fields to its getters and the Builder's setters on first use.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              UpdateCommentRequest.class, Builder.class);
    }

    /**
     * Message-side presence mask: 0x1 is journalEntryId and 0x2 is userId. The comment has no bit,
     * because a plain string counts as present only when it is non-empty.
     */
    private int bitField0_;
    public static final int JOURNALENTRYID_FIELD_NUMBER = 1;
    private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId journalEntryId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return whether the journalEntryId field is set
     */
    @Override
    public boolean hasJournalEntryId() {
      // The id is present when bit 0x1 is set, even if it was set to an empty JournalEntryId.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     * @return the journalEntryId
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId() {
      // An unset id reads as JournalEntryId's default instance, never null.
      return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder() {
      return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
    }

    public static final int NEW_COMMENT_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString: parsing stores the String read from the wire, while
     * the Builder can store raw bytes. The field is volatile so that the cached form written by
     * one thread is seen whole by others.
     */
    private volatile Object newComment_ = "";
    /**
     * <code>string new_comment = 2;</code>
     * @return The newComment.
     */
    @Override
    public String getNewComment() {
      // Returns a cached String straight away; otherwise the stored ByteString is decoded as UTF-8
      // on the first call.
      Object ref = newComment_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caches the decoded String in place of the bytes, so later calls skip the decoding;
        // replacing one form with an equal one does not change the value.
        newComment_ = s;
        return s;
      }
    }
    /**
     * <code>string new_comment = 2;</code>
     * @return The bytes for newComment.
     */
    @Override
    public ByteString
        getNewCommentBytes() {
      // The opposite conversion: the first call encodes the String as UTF-8 and caches the bytes,
      // so repeated serialization does not re-encode.
      Object ref = newComment_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        newComment_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 3 is written with tag 26: (3 << 3) | 2.
     */
    public static final int USER_ID_FIELD_NUMBER = 3;
    private UserId userId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     * @return whether the userId field is set
     */
    @Override
    public boolean hasUserId() {
      // In this message userId uses bit 0x2, while the builder uses 0x4 because the comment takes
      // 0x2 there; buildPartial0 maps one to the other.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     * @return the userId
     */
    @Override
    public UserId getUserId() {
      // An unset user reads as UserId's default instance.
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
     */
    @Override
    public UserIdOrBuilder getUserIdOrBuilder() {
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getJournalEntryId());
      }
      // isStringEmpty accepts either stored form, so an empty comment is left off the wire and the
      // receiver reads it back as the empty string.
      if (!GeneratedMessageV3.isStringEmpty(newComment_)) {
        // writeString writes tag 18, the byte length and the UTF-8 bytes, whether the stored form
        // is a String or a ByteString.
        GeneratedMessageV3.writeString(output, 2, newComment_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // The user id follows the comment in field-number order.
        output.writeMessage(3, getUserId());
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Cached after the first computation; writeTo and enclosing messages ask for it more than
      // once.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream.computeMessageSize(1, getJournalEntryId());
      }
      if (!GeneratedMessageV3.isStringEmpty(newComment_)) {
        // For example, a 5-character ASCII comment adds 7 bytes: one tag byte, one length byte (5)
        // and five data bytes.
        size += GeneratedMessageV3.computeStringSize(2, newComment_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream.computeMessageSize(3, getUserId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof UpdateCommentRequest)) {
        return super.equals(obj);
      }
      UpdateCommentRequest other = (UpdateCommentRequest) obj;

      if (hasJournalEntryId() != other.hasJournalEntryId()) return false;
      if (hasJournalEntryId()) {
        if (!getJournalEntryId()
            .equals(other.getJournalEntryId())) return false;
      }
      // The comments are compared as decoded Strings, which can force decoding and caching on both
      // sides; an empty comment equals an unset one.
      if (!getNewComment()
          .equals(other.getNewComment())) return false;
      // Presence is compared before content, so a set empty UserId and an unset one are not equal.
      if (hasUserId() != other.hasUserId()) return false;
      if (hasUserId()) {
        if (!getUserId()
            .equals(other.getUserId())) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero marks the hash as not yet computed, so a hash that is really 0 gets recomputed, with
      // the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasJournalEntryId()) {
        hash = (37 * hash) + JOURNALENTRYID_FIELD_NUMBER;
        hash = (53 * hash) + getJournalEntryId().hashCode();
      }
      // The comment is always mixed in, present or not, because equality treats an empty comment
      // like a missing one; the nested messages only count when their bit is set.
      hash = (37 * hash) + NEW_COMMENT_FIELD_NUMBER;
      hash = (53 * hash) + getNewComment().hashCode();
      if (hasUserId()) {
        hash = (37 * hash) + USER_ID_FIELD_NUMBER;
        hash = (53 * hash) + getUserId().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static UpdateCommentRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Parses one whole UpdateCommentRequest from the buffer; a comment holding invalid UTF-8
      // makes it fail with InvalidProtocolBufferException.
      return PARSER.parseFrom(data);
    }
    public static UpdateCommentRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UpdateCommentRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UpdateCommentRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static UpdateCommentRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static UpdateCommentRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream-level I/O errors come back as the original IOException, unwrapped.
     */
    public static UpdateCommentRequest parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static UpdateCommentRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first, so several requests written with a length prefix can be read in
     * turn; returns null at end of stream.
     */
    public static UpdateCommentRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static UpdateCommentRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static UpdateCommentRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static UpdateCommentRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance returns a new empty Builder without any merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UpdateCommentRequest prototype) {
      // A copy starts empty; the prototype's non-empty comment and present ids are merged in.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Non-default instances are copied through mergeFrom, which skips an empty comment just as
      // serialization does.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      // Changes in a builder made this way are passed on to the parent builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest)
        UpdateCommentRequestOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor;
      }

      @Override
      protected GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                UpdateCommentRequest.class, Builder.class);
      }

      // Construct using com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.UpdateCommentRequest.newBuilder()
      private Builder() {
        // Eager creation of the nested builders happens only under the class-wide flag; otherwise
        // they appear on first use.
        maybeForceBuilderInitialization();
      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // The comment needs no nested builder, so only the two message fields are listed here.
        if (UpdateCommentRequest.alwaysUseFieldBuilders) {
          getJournalEntryIdFieldBuilder();
          getUserIdFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Resets all three fields: the ids become absent, the comment returns to the empty string
        // and the mask is zeroed.
        super.clear();
        bitField0_ = 0;
        journalEntryId_ = null;
        if (journalEntryIdBuilder_ != null) {
          journalEntryIdBuilder_.dispose();
          journalEntryIdBuilder_ = null;
        }
        // The empty string and not null, so the getters stay null-free after a clear.
        newComment_ = "";
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor;
      }

      @Override
      public UpdateCommentRequest getDefaultInstanceForType() {
        return UpdateCommentRequest.getDefaultInstance();
      }

      @Override
      public UpdateCommentRequest build() {
        // build cannot fail on initialization here, since there are no required fields.
        UpdateCommentRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public UpdateCommentRequest buildPartial() {
        // With no builder bits set, buildPartial0 is skipped and the result keeps the
        // constructor's empty comment and absent ids.
        UpdateCommentRequest result = new UpdateCommentRequest(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * Builder bits 0x1, 0x2 and 0x4 (id, comment, user) become message bits 0x1, none and 0x2.
       * For example, a builder mask of 0x7 gives a message mask of 0x3 and a copied comment.
       */
      private void buildPartial0(UpdateCommentRequest result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.journalEntryId_ = journalEntryIdBuilder_ == null
              ? journalEntryId_
              : journalEntryIdBuilder_.build();
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          // Copies whichever form the builder holds, String or ByteString; the message decodes
          // lazily when read.
          result.newComment_ = newComment_;
        }
        // Checks builder bit 0x4 for the user id, because 0x2 on this side belongs to the comment.
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.userId_ = userIdBuilder_ == null
              ? userId_
              : userIdBuilder_.build();
          // Writes bit 0x2 into the message, userId's slot there.
          to_bitField0_ |= 0x00000002;
        }
        // The result's mask now has only message-typed bits; the comment's presence is decided
        // later by emptiness.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type messages use the typed merge; other types go to the reflective base merge,
        // which throws unless the descriptors match.
        if (other instanceof UpdateCommentRequest) {
          return mergeFrom((UpdateCommentRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(UpdateCommentRequest other) {
        // Merging the default instance is a no-op and does not notify a parent builder.
        if (other == UpdateCommentRequest.getDefaultInstance()) return this;
        if (other.hasJournalEntryId()) {
          mergeJournalEntryId(other.getJournalEntryId());
        }
        // An empty comment in other leaves this builder's comment alone, so a merge can replace a
        // comment but never blank it; use clearNewComment for that.
        if (!other.getNewComment()
            .isEmpty()) {
          // Copies the stored object; the getNewComment call just above has already cached it as a
          // String on other.
          newComment_ = other.newComment_;
          // Marks the comment as set so that buildPartial0 copies it.
          bitField0_ |= 0x00000002;
          onChanged();
        }
        if (other.hasUserId()) {
          mergeUserId(other.getUserId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // With no required fields, the builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is refused before any bytes are consumed.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // A tag of 0 means the input (or its limit) is used up and ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 10: field 1, length-delimited, holding the JournalEntryId, merged into the
              // nested builder.
              case 10: {
                input.readMessage(
                    getJournalEntryIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // Tag 18: field 2, the comment. Unlike the nested fields, a second occurrence on the
              // wire replaces the first.
              case 18: {
                // Rejects bytes that are not valid UTF-8 with InvalidProtocolBufferException, so a
                // parsed comment always decodes cleanly.
                newComment_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // Tag 26 is field 3 with wire type 2: the UserId.
              case 26: {
                input.readMessage(
                    getUserIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                // Builder bit 0x4, which buildPartial0 turns into message bit 0x2.
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              default: {
                // Unrecognised fields go into the unknown-field set and are written again by
                // writeTo.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // Rethrows the original IOException when the parse error only wraps one.
          throw e.unwrapIOException();
        } finally {
          // Runs on success and on failure alike, so a parent builder always hears about the
          // change.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder-side mask with one bit per field in declaration order: 0x1 id, 0x2 comment, 0x4
       * user.
       */
      private int bitField0_;

      /**
       * Either this reference or journalEntryIdBuilder_ holds the id, never both.
       */
      private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId journalEntryId_;
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder> journalEntryIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       * @return whether the journalEntryId field is set
       */
      public boolean hasJournalEntryId() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       * @return the journalEntryId
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId getJournalEntryId() {
        // Reads from the nested builder when it exists, since the plain field has been nulled by
        // then.
        if (journalEntryIdBuilder_ == null) {
          return journalEntryId_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
        } else {
          return journalEntryIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder setJournalEntryId(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId value) {
        if (journalEntryIdBuilder_ == null) {
          // Refuses null so that absence is only expressed by clearJournalEntryId.
          if (value == null) {
            throw new NullPointerException();
          }
          journalEntryId_ = value;
        } else {
          journalEntryIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder setJournalEntryId(
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder builderForValue) {
        if (journalEntryIdBuilder_ == null) {
          // Takes a built snapshot; later changes to builderForValue do not reach this request.
          journalEntryId_ = builderForValue.build();
        } else {
          journalEntryIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder mergeJournalEntryId(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId value) {
        if (journalEntryIdBuilder_ == null) {
          // A real stored id is merged into field by field; an unset id or one equal to the shared
          // default is simply replaced by value.
          if (((bitField0_ & 0x00000001) != 0) &&
            journalEntryId_ != null &&
            journalEntryId_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance()) {
            getJournalEntryIdBuilder().mergeFrom(value);
          } else {
            journalEntryId_ = value;
          }
        } else {
          journalEntryIdBuilder_.mergeFrom(value);
        }
        // Sets the bit for the plain-replacement path; the merge path already set it inside
        // getJournalEntryIdBuilder.
        if (journalEntryId_ != null) {
          bitField0_ |= 0x00000001;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public Builder clearJournalEntryId() {
        // After this, writeTo omits field 1 and hasJournalEntryId reports false.
        bitField0_ = (bitField0_ & ~0x00000001);
        journalEntryId_ = null;
        if (journalEntryIdBuilder_ != null) {
          journalEntryIdBuilder_.dispose();
          journalEntryIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder getJournalEntryIdBuilder() {
        // Getting the mutable nested builder marks the id present, even if no field of it is ever
        // set.
        bitField0_ |= 0x00000001;
        onChanged();
        return getJournalEntryIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder getJournalEntryIdOrBuilder() {
        // Returns the live nested builder when present, so reads show edits that have not yet been
        // built.
        if (journalEntryIdBuilder_ != null) {
          return journalEntryIdBuilder_.getMessageOrBuilder();
        } else {
          return journalEntryId_ == null ?
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.getDefaultInstance() : journalEntryId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryId journalEntryId = 1;</code>
       */
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder>
          getJournalEntryIdFieldBuilder() {
        // Seeds the new nested builder with the current id, or the default instance, and makes
        // this builder its parent.
        if (journalEntryIdBuilder_ == null) {
          journalEntryIdBuilder_ = new SingleFieldBuilderV3<
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryId.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryIdOrBuilder>(
                  getJournalEntryId(),
                  getParentForChildren(),
                  isClean());
          // From here on the nested builder is the only owner of the id.
          journalEntryId_ = null;
        }
        return journalEntryIdBuilder_;
      }

      /**
       * Like the message field, this holds either a String or a ByteString and switches to
       * whichever form was last asked for; it is not volatile.
       */
      private Object newComment_ = "";
      /**
       * <code>string new_comment = 2;</code>
       * @return The newComment.
       */
      public String getNewComment() {
        // Decodes stored bytes once and caches the String; setNewCommentBytes has already checked
        // them as UTF-8.
        Object ref = newComment_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          newComment_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string new_comment = 2;</code>
       * @return The bytes for newComment.
       */
      public ByteString
          getNewCommentBytes() {
        // Encodes a stored String once and caches the bytes for later reads.
        Object ref = newComment_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          newComment_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string new_comment = 2;</code>
       * @param value The newComment to set.
       * @return This builder for chaining.
       */
      public Builder setNewComment(
          String value) {
        // Null is refused. An empty string is accepted and sets bit 0x2, yet writeTo still leaves
        // the comment off the wire because it is empty.
        if (value == null) {
          throw new NullPointerException();
        }
        newComment_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>string new_comment = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearNewComment() {
        // Resets to the default instance's comment, the empty string, and clears bit 0x2 so
        // buildPartial0 no longer copies it.
        newComment_ = getDefaultInstance().getNewComment();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      /**
       * <code>string new_comment = 2;</code>
       * @param value The bytes for newComment to set.
       * @return This builder for chaining.
       */
      public Builder setNewCommentBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Bytes that are not valid UTF-8 are rejected here, before they are stored, which keeps
        // the lazy decoding in the getters from meeting bad data.
        checkByteStringIsUtf8(value);
        newComment_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * Either this reference or userIdBuilder_ holds the user, never both.
       */
      private UserId userId_;
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder> userIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       * @return whether the userId field is set
       */
      public boolean hasUserId() {
        // Builder bit 0x4 and not 0x2, which the comment occupies on this side.
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       * @return the userId
       */
      public UserId getUserId() {
        // The nested builder wins when present; otherwise null is shown as UserId's default
        // instance.
        if (userIdBuilder_ == null) {
          return userId_ == null ? UserId.getDefaultInstance() : userId_;
        } else {
          return userIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public Builder setUserId(UserId value) {
        if (userIdBuilder_ == null) {
          // Null is rejected; use clearUserId to remove the user.
          if (value == null) {
            throw new NullPointerException();
          }
          userId_ = value;
        } else {
          userIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public Builder setUserId(
          UserId.Builder builderForValue) {
        if (userIdBuilder_ == null) {
          // Stores a built snapshot of builderForValue.
          userId_ = builderForValue.build();
        } else {
          userIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public Builder mergeUserId(UserId value) {
        // A stored non-default user is merged into field by field; otherwise the given value
        // replaces it.
        if (userIdBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0) &&
            userId_ != null &&
            userId_ != UserId.getDefaultInstance()) {
            getUserIdBuilder().mergeFrom(value);
          } else {
            userId_ = value;
          }
        } else {
          userIdBuilder_.mergeFrom(value);
        }
        if (userId_ != null) {
          bitField0_ |= 0x00000004;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public Builder clearUserId() {
        // Clears bit 0x4 and drops both storage slots, so the user is absent in the next build.
        bitField0_ = (bitField0_ & ~0x00000004);
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public UserId.Builder getUserIdBuilder() {
        // Handing out the nested builder marks the user present, even if it is then left empty.
        bitField0_ |= 0x00000004;
        onChanged();
        return getUserIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      public UserIdOrBuilder getUserIdOrBuilder() {
        if (userIdBuilder_ != null) {
          return userIdBuilder_.getMessageOrBuilder();
        } else {
          return userId_ == null ?
              UserId.getDefaultInstance() : userId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 3;</code>
       */
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder>
          getUserIdFieldBuilder() {
        // Creates the nested builder from the current user and nulls userId_ so that only one slot
        // holds the value.
        if (userIdBuilder_ == null) {
          userIdBuilder_ = new SingleFieldBuilderV3<
              UserId, UserId.Builder, UserIdOrBuilder>(
                  getUserId(),
                  getParentForChildren(),
                  isClean());
          userId_ = null;
        }
        return userIdBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest)
    }

    // @@protoc_insertion_point(class_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.UpdateCommentRequest)
    private static final UpdateCommentRequest DEFAULT_INSTANCE;
    static {
      // The shared empty request: no ids and an empty comment. toBuilder and mergeFrom compare
      // against it by identity.
      DEFAULT_INSTANCE = new UpdateCommentRequest();
    }

    public static UpdateCommentRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<UpdateCommentRequest>
        PARSER = new AbstractParser<UpdateCommentRequest>() {
      @Override
      public UpdateCommentRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // A fresh builder per parse, so nothing carries over between calls.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Attaches whatever was decoded before the error, such as an id read ahead of an invalid
          // comment, to the exception.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // No initialization check is needed, since this type has no required fields.
        return builder.buildPartial();
      }
    };

    public static Parser<UpdateCommentRequest> parser() {
      return PARSER;
    }

    @Override
    public Parser<UpdateCommentRequest> getParserForType() {
      // Same static parser as parser(), reached through an instance.
      return PARSER;
    }

    @Override
    public UpdateCommentRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read view over the query fields, shared by JournalQuery and its Builder; enums can be read as
   * typed constants or as raw wire numbers.
   */
  public interface JournalQueryOrBuilder extends
      MessageOrBuilder {
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     * @return whether the userId field is set
     */
    boolean hasUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     * @return the userId
     */
    UserId getUserId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     */
    UserIdOrBuilder getUserIdOrBuilder();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
     * @return The enum numeric value on the wire for sortingCriterion.
     */
    int getSortingCriterionValue();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
     * @return The sortingCriterion.
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute getSortingCriterion();

    /**
     * <code>bool sort_ascending = 3;</code>
     * @return The sortAscending.
     */
    boolean getSortAscending();

    /**
     * <code>int32 offset = 4;</code>
     * @return The offset.
     */
    int getOffset();

    /**
     * <code>int32 limit = 5;</code>
     * @return The limit.
     */
    int getLimit();

    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     * @return whether the startTimeFrom field is set
     */
    boolean hasStartTimeFrom();

    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     * @return the startTimeFrom
     */
    Timestamp getStartTimeFrom();

    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     */
    TimestampOrBuilder getStartTimeFromOrBuilder();

    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     * @return whether the startTimeTo field is set
     */
    boolean hasStartTimeTo();

    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     * @return the startTimeTo
     */
    Timestamp getStartTimeTo();

    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     */
    TimestampOrBuilder getStartTimeToOrBuilder();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
     * @return The enum numeric value on the wire for directionFilter.
     */
    int getDirectionFilterValue();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
     * @return The directionFilter.
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection getDirectionFilter();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     * @return whether the journalFilter field is set
     */
    boolean hasJournalFilter();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     * @return the journalFilter
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter getJournalFilter();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     */
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder getJournalFilterOrBuilder();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     * @return whether the groupId field is set
     */
    boolean hasGroupId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     * @return the groupId
     */
    GroupId getGroupId();

    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     */
    GroupIdOrBuilder getGroupIdOrBuilder();
  }

  /**
   * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery}
   */
  public static final class JournalQuery extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery)
      JournalQueryOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use JournalQuery.newBuilder() to construct.
    private JournalQuery(GeneratedMessage.Builder<?> builder) {
      // Only inherited state is copied here; buildPartial0 assigns the ten typed fields
      // afterwards.
      super(builder);
    }
    private JournalQuery() {
      // Both enum fields start at number 0, the same value the field initializers and
      // Builder.clear use.
      sortingCriterion_ = 0;
      directionFilter_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessage.UnusedPrivateParameter unused) {
      // Blank query for reflective creation: both enums at 0, scalars at 0 or false, all message
      // fields absent.
      return new JournalQuery();
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Index 2 of the file's message types.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the ten fields, named in the outer static block, to this class's getters and the
      // Builder's setters.
      return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              JournalQuery.class, Builder.class);
    }

    /**
     * Message-side mask for the five message-typed fields only: 0x1 userId, 0x2 startTimeFrom, 0x4
     * startTimeTo, 0x8 journalFilter, 0x10 groupId. The enums, sortAscending, offset and limit
     * have no presence and are judged by their values.
     */
    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private UserId userId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     * @return whether the userId field is set
     */
    @Override
    public boolean hasUserId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     * @return the userId
     */
    @Override
    public UserId getUserId() {
      // An unset user reads as UserId's default instance.
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
     */
    @Override
    public UserIdOrBuilder getUserIdOrBuilder() {
      return userId_ == null ? UserId.getDefaultInstance() : userId_;
    }

    public static final int SORTING_CRITERION_FIELD_NUMBER = 2;
    /**
     * Kept as the raw wire number and not as an enum constant, so numbers this class does not know
     * are kept and written back out unchanged.
     */
    private int sortingCriterion_ = 0;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
     * @return The enum numeric value on the wire for sortingCriterion.
     */
    @Override public int getSortingCriterionValue() {
      return sortingCriterion_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
     * @return The sortingCriterion.
     */
    @Override public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute getSortingCriterion() {
      // forNumber returns null for a number without a constant; that case is reported as
      // UNRECOGNIZED, while getSortingCriterionValue still gives the exact number.
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute result = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.forNumber(sortingCriterion_);
      return result == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.UNRECOGNIZED : result;
    }

    public static final int SORT_ASCENDING_FIELD_NUMBER = 3;
    /**
     * No presence bit: false and never set cannot be told apart, and false is not written to the
     * wire.
     */
    private boolean sortAscending_ = false;
    /**
     * <code>bool sort_ascending = 3;</code>
     * @return The sortAscending.
     */
    @Override
    public boolean getSortAscending() {
      return sortAscending_;
    }

    public static final int OFFSET_FIELD_NUMBER = 4;
    /**
     * A plain int32 with no range check: 0 reads the same as unset, and negative values are
     * accepted and kept.
     */
    private int offset_ = 0;
    /**
     * <code>int32 offset = 4;</code>
     * @return The offset.
     */
    @Override
    public int getOffset() {
      return offset_;
    }

    public static final int LIMIT_FIELD_NUMBER = 5;
    /**
     * Also without a presence bit, so a limit of 0 looks exactly like one that was never given.
     */
    private int limit_ = 0;
    /**
     * <code>int32 limit = 5;</code>
     * @return The limit.
     */
    @Override
    public int getLimit() {
      return limit_;
    }

    public static final int STARTTIMEFROM_FIELD_NUMBER = 6;
    private Timestamp startTimeFrom_;
    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     * @return whether the startTimeFrom field is set
     */
    @Override
    public boolean hasStartTimeFrom() {
      // Only bit 0x2 decides presence; a set Timestamp with zero seconds and nanos still counts as
      // present.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     * @return the startTimeFrom
     */
    @Override
    public Timestamp getStartTimeFrom() {
      // An unset start bound reads as Timestamp's default instance (zero seconds, zero nanos), so
      // check hasStartTimeFrom before treating it as a bound.
      return startTimeFrom_ == null ? Timestamp.getDefaultInstance() : startTimeFrom_;
    }
    /**
     * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
     */
    @Override
    public TimestampOrBuilder getStartTimeFromOrBuilder() {
      return startTimeFrom_ == null ? Timestamp.getDefaultInstance() : startTimeFrom_;
    }

    public static final int STARTTIMETO_FIELD_NUMBER = 7;
    private Timestamp startTimeTo_;
    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     * @return whether the startTimeTo field is set
     */
    @Override
    public boolean hasStartTimeTo() {
      // Bit 0x4 says whether an upper start-time bound was given; nothing here checks it against
      // startTimeFrom.
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     * @return the startTimeTo
     */
    @Override
    public Timestamp getStartTimeTo() {
      // An unset upper bound also reads as the zero Timestamp, which is only told apart from a
      // real one through hasStartTimeTo.
      return startTimeTo_ == null ? Timestamp.getDefaultInstance() : startTimeTo_;
    }
    /**
     * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
     */
    @Override
    public TimestampOrBuilder getStartTimeToOrBuilder() {
      return startTimeTo_ == null ? Timestamp.getDefaultInstance() : startTimeTo_;
    }

    public static final int DIRECTION_FILTER_FIELD_NUMBER = 8;
    /**
     * Raw wire number, so unknown directions are kept as they arrived.
     */
    private int directionFilter_ = 0;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
     * @return The enum numeric value on the wire for directionFilter.
     */
    @Override public int getDirectionFilterValue() {
      return directionFilter_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
     * @return The directionFilter.
     */
    @Override public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection getDirectionFilter() {
      // Numbers with no matching CallDirection constant are reported as UNRECOGNIZED.
      com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection result = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.forNumber(directionFilter_);
      return result == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.UNRECOGNIZED : result;
    }

    public static final int JOURNAL_FILTER_FIELD_NUMBER = 9;
    private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter journalFilter_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     * @return whether the journalFilter field is set
     */
    @Override
    public boolean hasJournalFilter() {
      // Presence bit 0x8; an empty JournalFilter that was set still counts as present and is
      // written as two bytes.
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     * @return the journalFilter
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter getJournalFilter() {
      // An unset filter reads as JournalFilter's default instance; hasJournalFilter tells that
      // apart from a set empty one.
      return journalFilter_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.getDefaultInstance() : journalFilter_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
     */
    @Override
    public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder getJournalFilterOrBuilder() {
      return journalFilter_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.getDefaultInstance() : journalFilter_;
    }

    /**
     * Field numbers go from 9 straight to 12, so this field is written with tag 98: (12 << 3) | 2.
     */
    public static final int GROUP_ID_FIELD_NUMBER = 12;
    private GroupId groupId_;
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     * @return whether the groupId field is set
     */
    @Override
    public boolean hasGroupId() {
      // Bit 0x10 in the message; in the builder the same field uses 0x200.
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     * @return the groupId
     */
    @Override
    public GroupId getGroupId() {
      // An unset group reads as GroupId's default instance.
      return groupId_ == null ? GroupId.getDefaultInstance() : groupId_;
    }
    /**
     * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
     */
    @Override
    public GroupIdOrBuilder getGroupIdOrBuilder() {
      return groupId_ == null ? GroupId.getDefaultInstance() : groupId_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // No required fields, so the first call stores 1 and every call returns true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Fields are written in ascending field-number order: message fields when their bit is set,
      // scalars and enums when they differ from their default.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getUserId());
      }
      // The criterion is compared with the UNSPECIFIED constant's number and left out when equal,
      // so a receiver reads that value back as its default.
      if (sortingCriterion_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.JOURNAL_ENTRY_ATTRIBUTE_UNSPECIFIED.getNumber()) {
        output.writeEnum(2, sortingCriterion_);
      }
      // false is the default and is not written; only true costs bytes (tag 24 and one byte).
      if (sortAscending_ != false) {
        output.writeBool(3, sortAscending_);
      }
      if (offset_ != 0) {
        // Written as a varint: for example, 300 takes 3 bytes in all (tag 32 plus two data bytes),
        // while any negative value takes 11 (the tag plus a 10-byte sign-extended varint).
        output.writeInt32(4, offset_);
      }
      if (limit_ != 0) {
        // A limit of 0 is not written, so the receiver cannot tell it from a missing one.
        output.writeInt32(5, limit_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeMessage(6, getStartTimeFrom());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeMessage(7, getStartTimeTo());
      }
      // Like the criterion, a direction equal to the UNSPECIFIED constant's number is left out.
      if (directionFilter_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.CALL_DIRECTION_UNSPECIFIED.getNumber()) {
        output.writeEnum(8, directionFilter_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeMessage(9, getJournalFilter());
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        // Field 12 is written last, after field 9, keeping numeric order.
        output.writeMessage(12, getGroupId());
      }
      // Unknown fields from parsing are appended, so they survive a round trip.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      // The message is immutable, so the first computed size is reused on every later call.
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream.computeMessageSize(1, getUserId());
      }
      if (sortingCriterion_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.JOURNAL_ENTRY_ATTRIBUTE_UNSPECIFIED.getNumber()) {
        // computeEnumSize counts the tag and the number as a varint; for example, a criterion with
        // number 3 adds 2 bytes.
        size += CodedOutputStream.computeEnumSize(2, sortingCriterion_);
      }
      if (sortAscending_ != false) {
        // A true flag adds exactly 2 bytes: one for tag 24 and one for the value.
        size += CodedOutputStream.computeBoolSize(3, sortAscending_);
      }
      if (offset_ != 0) {
        size += CodedOutputStream.computeInt32Size(4, offset_);
      }
      if (limit_ != 0) {
        // Must use the same skip rule as writeTo (non-zero only), or the cached size would not
        // match the bytes actually written.
        size += CodedOutputStream.computeInt32Size(5, limit_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Includes tag 50, the length prefix and the Timestamp body.
        size += CodedOutputStream.computeMessageSize(6, getStartTimeFrom());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream.computeMessageSize(7, getStartTimeTo());
      }
      if (directionFilter_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.CALL_DIRECTION_UNSPECIFIED.getNumber()) {
        size += CodedOutputStream.computeEnumSize(8, directionFilter_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += CodedOutputStream.computeMessageSize(9, getJournalFilter());
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        // The tag for field 12 still fits in one byte (98), so the overhead is the same as for the
        // lower fields.
        size += CodedOutputStream.computeMessageSize(12, getGroupId());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Other message types go to the base class equals, which compares reflectively and returns
      // false across different descriptors.
      if (!(obj instanceof JournalQuery)) {
        return super.equals(obj);
      }
      JournalQuery other = (JournalQuery) obj;

      if (hasUserId() != other.hasUserId()) return false;
      if (hasUserId()) {
        if (!getUserId()
            .equals(other.getUserId())) return false;
      }
      // Enums are compared by raw number, so two UNRECOGNIZED values with different numbers are
      // not equal.
      if (sortingCriterion_ != other.sortingCriterion_) return false;
      if (getSortAscending()
          != other.getSortAscending()) return false;
      if (getOffset()
          != other.getOffset()) return false;
      if (getLimit()
          != other.getLimit()) return false;
      // Presence must match before the timestamps are compared, so a set zero timestamp does not
      // equal an unset one.
      if (hasStartTimeFrom() != other.hasStartTimeFrom()) return false;
      if (hasStartTimeFrom()) {
        if (!getStartTimeFrom()
            .equals(other.getStartTimeFrom())) return false;
      }
      if (hasStartTimeTo() != other.hasStartTimeTo()) return false;
      if (hasStartTimeTo()) {
        if (!getStartTimeTo()
            .equals(other.getStartTimeTo())) return false;
      }
      if (directionFilter_ != other.directionFilter_) return false;
      if (hasJournalFilter() != other.hasJournalFilter()) return false;
      if (hasJournalFilter()) {
        if (!getJournalFilter()
            .equals(other.getJournalFilter())) return false;
      }
      if (hasGroupId() != other.hasGroupId()) return false;
      if (hasGroupId()) {
        if (!getGroupId()
            .equals(other.getGroupId())) return false;
      }
      // Unknown fields count too, which keeps equals in line with hashCode.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero means not yet computed, so a hash that really is 0 is recomputed each time, with the
      // same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasUserId()) {
        hash = (37 * hash) + USER_ID_FIELD_NUMBER;
        hash = (53 * hash) + getUserId().hashCode();
      }
      // Scalars and enums are always mixed in, whether set or not, in line with equals treating 0
      // and unset alike.
      hash = (37 * hash) + SORTING_CRITERION_FIELD_NUMBER;
      // The raw enum number is added directly, so unknown numbers still change the hash.
      hash = (53 * hash) + sortingCriterion_;
      hash = (37 * hash) + SORT_ASCENDING_FIELD_NUMBER;
      // hashBoolean gives 1231 for true and 1237 for false, the same values as Boolean.hashCode.
      hash = (53 * hash) + Internal.hashBoolean(
          getSortAscending());
      hash = (37 * hash) + OFFSET_FIELD_NUMBER;
      hash = (53 * hash) + getOffset();
      hash = (37 * hash) + LIMIT_FIELD_NUMBER;
      hash = (53 * hash) + getLimit();
      // Optional message fields add to the hash only when present, mirroring the presence checks
      // in equals.
      if (hasStartTimeFrom()) {
        hash = (37 * hash) + STARTTIMEFROM_FIELD_NUMBER;
        hash = (53 * hash) + getStartTimeFrom().hashCode();
      }
      if (hasStartTimeTo()) {
        hash = (37 * hash) + STARTTIMETO_FIELD_NUMBER;
        hash = (53 * hash) + getStartTimeTo().hashCode();
      }
      hash = (37 * hash) + DIRECTION_FILTER_FIELD_NUMBER;
      hash = (53 * hash) + directionFilter_;
      if (hasJournalFilter()) {
        hash = (37 * hash) + JOURNAL_FILTER_FIELD_NUMBER;
        hash = (53 * hash) + getJournalFilter().hashCode();
      }
      if (hasGroupId()) {
        hash = (37 * hash) + GROUP_ID_FIELD_NUMBER;
        hash = (53 * hash) + getGroupId().hashCode();
      }
      // Unknown fields are mixed in last with factor 29, after all known fields.
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static JournalQuery parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Parses one complete query from the buffer; enum numbers are accepted whether or not this
      // class knows them.
      return PARSER.parseFrom(data);
    }
    public static JournalQuery parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JournalQuery parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JournalQuery parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JournalQuery parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JournalQuery parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the whole stream as one query; I/O failures of the stream come back unwrapped as
     * IOException.
     */
    public static JournalQuery parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JournalQuery parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix, so several queries can share one stream; returns null if the
     * stream is already at its end.
     */
    public static JournalQuery parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static JournalQuery parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads until the coded stream's end or its current limit.
     */
    public static JournalQuery parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JournalQuery parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Goes through the default instance's toBuilder, which hands back a fresh empty Builder
      // without merging.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(JournalQuery prototype) {
      // Copies only the prototype's non-default scalars and enums and its present message fields,
      // so zero-valued fields come out as unset in the builder's own mask.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Non-default instances are copied field by field through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      // Changes in a builder made with a parent are passed up, so this query can be edited in
      // place while nested inside another builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery)
        JournalQueryOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor;
      }

      @Override
      protected GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                JournalQuery.class, Builder.class);
      }

      // Construct using com.bravaria.beampbxconnector.grpc.pbx.journal.v1.Journal.JournalQuery.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // All five message-typed fields get nested builders up front only when the class-wide flag
        // is set.
        if (JournalQuery.alwaysUseFieldBuilders) {
          getUserIdFieldBuilder();
          getStartTimeFromFieldBuilder();
          getStartTimeToFieldBuilder();
          getJournalFilterFieldBuilder();
          getGroupIdFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Base state, unknown fields included, is reset first; then every field returns to its
        // default and every nested builder is detached.
        super.clear();
        bitField0_ = 0;
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        // Numbers 0 for both enums match the field initializers, so a cleared builder builds the
        // same message as a new one.
        sortingCriterion_ = 0;
        sortAscending_ = false;
        offset_ = 0;
        limit_ = 0;
        startTimeFrom_ = null;
        if (startTimeFromBuilder_ != null) {
          startTimeFromBuilder_.dispose();
          startTimeFromBuilder_ = null;
        }
        startTimeTo_ = null;
        if (startTimeToBuilder_ != null) {
          startTimeToBuilder_.dispose();
          startTimeToBuilder_ = null;
        }
        directionFilter_ = 0;
        journalFilter_ = null;
        if (journalFilterBuilder_ != null) {
          journalFilterBuilder_.dispose();
          journalFilterBuilder_ = null;
        }
        groupId_ = null;
        if (groupIdBuilder_ != null) {
          groupIdBuilder_.dispose();
          groupIdBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Journal.internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor;
      }

      @Override
      public JournalQuery getDefaultInstanceForType() {
        return JournalQuery.getDefaultInstance();
      }

      @Override
      public JournalQuery build() {
        // No required fields, so build never throws for missing data.
        JournalQuery result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public JournalQuery buildPartial() {
        // When no builder bit is set, buildPartial0 is skipped and the result keeps its field
        // initializers: zeros, false and absent message fields.
        JournalQuery result = new JournalQuery(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * The builder has one bit per field (0x1 through 0x200), while the message keeps bits only
       * for the five message fields. For example, builder bits 0x20, 0x40, 0x100 and 0x200 become
       * message bits 0x2, 0x4, 0x8 and 0x10, so a builder mask of 0x3FF gives 0x1F.
       */
      private void buildPartial0(JournalQuery result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          // When a nested builder exists, the value has to come from its build, because userId_ is
          // null in that state.
          result.userId_ = userIdBuilder_ == null
              ? userId_
              : userIdBuilder_.build();
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          // Scalars and enums are copied only if their builder bit is set; otherwise the result
          // keeps its initializer default, which has the same value as an unset field.
          result.sortingCriterion_ = sortingCriterion_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.sortAscending_ = sortAscending_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.offset_ = offset_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.limit_ = limit_;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          // Takes the built Timestamp from the nested builder when one is active.
          result.startTimeFrom_ = startTimeFromBuilder_ == null
              ? startTimeFrom_
              : startTimeFromBuilder_.build();
          // Builder bit 0x20 becomes message bit 0x2, the startTimeFrom slot there.
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.startTimeTo_ = startTimeToBuilder_ == null
              ? startTimeTo_
              : startTimeToBuilder_.build();
          // Builder bit 0x40 becomes message bit 0x4.
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          // Raw number copy: an unknown direction number survives the build.
          result.directionFilter_ = directionFilter_;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.journalFilter_ = journalFilterBuilder_ == null
              ? journalFilter_
              : journalFilterBuilder_.build();
          // Builder bit 0x100 becomes message bit 0x8.
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000200) != 0)) {
          result.groupId_ = groupIdBuilder_ == null
              ? groupId_
              : groupIdBuilder_.build();
          // Builder bit 0x200 becomes message bit 0x10.
          to_bitField0_ |= 0x00000010;
        }
        // The result's mask is now complete; writeTo and the has-methods read only these five
        // bits.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type queries use the typed merge; other types go to the reflective base merge,
        // which throws unless the descriptors match.
        if (other instanceof JournalQuery) {
          return mergeFrom((JournalQuery)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(JournalQuery other) {
        // The shared empty query has nothing to merge, so the method returns at once.
        if (other == JournalQuery.getDefaultInstance()) return this;
        if (other.hasUserId()) {
          mergeUserId(other.getUserId());
        }
        // Reads the raw field, so a non-zero but unknown criterion number is copied as well.
        if (other.sortingCriterion_ != 0) {
          setSortingCriterionValue(other.getSortingCriterionValue());
        }
        // Zero and false values in other never overwrite: merging a query with offset 0 into a
        // builder holding offset 20 leaves 20, so a merge cannot reset scalars to their defaults.
        if (other.getSortAscending() != false) {
          setSortAscending(other.getSortAscending());
        }
        if (other.getOffset() != 0) {
          setOffset(other.getOffset());
        }
        if (other.getLimit() != 0) {
          setLimit(other.getLimit());
        }
        // Timestamps are merged field by field, not replaced; see mergeStartTimeFrom for how
        // seconds and nanos combine.
        if (other.hasStartTimeFrom()) {
          mergeStartTimeFrom(other.getStartTimeFrom());
        }
        if (other.hasStartTimeTo()) {
          mergeStartTimeTo(other.getStartTimeTo());
        }
        // Like the criterion, only a non-zero direction number replaces this builder's value.
        if (other.directionFilter_ != 0) {
          setDirectionFilterValue(other.getDirectionFilterValue());
        }
        // A present filter is merged into any filter this builder already holds.
        if (other.hasJournalFilter()) {
          mergeJournalFilter(other.getJournalFilter());
        }
        if (other.hasGroupId()) {
          mergeGroupId(other.getGroupId());
        }
        // Unknown fields from other are added to this builder's unknown-field set.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // With no required fields, the builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is refused before anything is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input or of the current limit, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 10: field 1, length-delimited, the UserId; repeated occurrences merge into
              // one.
              case 10: {
                input.readMessage(
                    getUserIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // Tag 16 is field 2 with wire type 0 (varint). readEnum stores the number as it is,
              // with no check against known constants.
              case 16: {
                sortingCriterion_ = input.readEnum();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              // Tag 24 is field 3 as a varint; any non-zero value reads as true.
              case 24: {
                sortAscending_ = input.readBool();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              // Tag 32 is field 4 as a varint; a later occurrence overwrites an earlier one.
              case 32: {
                offset_ = input.readInt32();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              // Tag 40 is field 5, limit, as a varint.
              case 40: {
                limit_ = input.readInt32();
                bitField0_ |= 0x00000010;
                break;
              } // case 40
              // Tag 50 is field 6, length-delimited: the start-time lower bound, merged into its
              // nested builder.
              case 50: {
                input.readMessage(
                    getStartTimeFromFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000020;
                break;
              } // case 50
              // Tag 58 is field 7, the upper bound, read the same way into its own nested builder.
              case 58: {
                input.readMessage(
                    getStartTimeToFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000040;
                break;
              } // case 58
              // Tag 64 is field 8 as a varint; the raw direction number is kept.
              case 64: {
                directionFilter_ = input.readEnum();
                bitField0_ |= 0x00000080;
                break;
              } // case 64
              // Tag 74 is field 9, length-delimited: the JournalFilter.
              case 74: {
                input.readMessage(
                    getJournalFilterFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000100;
                break;
              } // case 74
              // Tag 98 is field 12, length-delimited: the GroupId. Fields 10 and 11 have no case,
              // so they would land in the unknown-field branch.
              case 98: {
                input.readMessage(
                    getGroupIdFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000200;
                break;
              } // case 98
              default: {
                // Unknown tags are kept for re-serialization; false means an end-group tag, which
                // also ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // If the parse error wraps an IOException, that original exception is thrown instead.
          throw e.unwrapIOException();
        } finally {
          // Runs even after a failure, so a parent builder sees that fields may have been partly
          // filled.
          onChanged();
        } // finally
        return this;
      }
      /**
       * One bit per field in declaration order: 0x1 user, 0x2 criterion, 0x4 ascending, 0x8
       * offset, 0x10 limit, 0x20 from, 0x40 to, 0x80 direction, 0x100 filter, 0x200 group.
       */
      private int bitField0_;

      /**
       * Either this reference or userIdBuilder_ holds the user, never both.
       */
      private UserId userId_;
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder> userIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       * @return whether the userId field is set
       */
      public boolean hasUserId() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       * @return the userId
       */
      public UserId getUserId() {
        // Reads from the nested builder when present; otherwise a null reference reads as the
        // default UserId.
        if (userIdBuilder_ == null) {
          return userId_ == null ? UserId.getDefaultInstance() : userId_;
        } else {
          return userIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public Builder setUserId(UserId value) {
        if (userIdBuilder_ == null) {
          // Null is refused; use clearUserId to make the user absent.
          if (value == null) {
            throw new NullPointerException();
          }
          userId_ = value;
        } else {
          userIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public Builder setUserId(
          UserId.Builder builderForValue) {
        if (userIdBuilder_ == null) {
          // A built snapshot of builderForValue is stored, so later edits to it are not seen.
          userId_ = builderForValue.build();
        } else {
          userIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public Builder mergeUserId(UserId value) {
        // Only a stored non-default user is merged into; an unset or default user is replaced by
        // value.
        if (userIdBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0) &&
            userId_ != null &&
            userId_ != UserId.getDefaultInstance()) {
            getUserIdBuilder().mergeFrom(value);
          } else {
            userId_ = value;
          }
        } else {
          userIdBuilder_.mergeFrom(value);
        }
        if (userId_ != null) {
          bitField0_ |= 0x00000001;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public Builder clearUserId() {
        // Clears bit 0x1 and both storage slots, so the next build has no user.
        bitField0_ = (bitField0_ & ~0x00000001);
        userId_ = null;
        if (userIdBuilder_ != null) {
          userIdBuilder_.dispose();
          userIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public UserId.Builder getUserIdBuilder() {
        // Marks the user present as soon as the mutable nested builder is handed out.
        bitField0_ |= 0x00000001;
        onChanged();
        return getUserIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      public UserIdOrBuilder getUserIdOrBuilder() {
        // Returns the live nested builder when present, showing edits that have not yet been
        // built.
        if (userIdBuilder_ != null) {
          return userIdBuilder_.getMessageOrBuilder();
        } else {
          return userId_ == null ?
              UserId.getDefaultInstance() : userId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.UserId user_id = 1;</code>
       */
      private SingleFieldBuilderV3<
          UserId, UserId.Builder, UserIdOrBuilder>
          getUserIdFieldBuilder() {
        // Creates the nested builder from the current user, links it to this builder as its
        // parent, then nulls userId_.
        if (userIdBuilder_ == null) {
          userIdBuilder_ = new SingleFieldBuilderV3<
              UserId, UserId.Builder, UserIdOrBuilder>(
                  getUserId(),
                  getParentForChildren(),
                  isClean());
          userId_ = null;
        }
        return userIdBuilder_;
      }

      /**
       * Raw wire number of the criterion; a builder-side bit (0x2) records that it was set, even
       * if set to 0.
       */
      private int sortingCriterion_ = 0;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
       * @return The enum numeric value on the wire for sortingCriterion.
       */
      @Override public int getSortingCriterionValue() {
        return sortingCriterion_;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
       * @param value The enum numeric value on the wire for sortingCriterion to set.
       * @return This builder for chaining.
       */
      public Builder setSortingCriterionValue(int value) {
        // Accepts any int without checking it against known constants; unknown numbers read back
        // as UNRECOGNIZED but serialize as given.
        sortingCriterion_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
       * @return The sortingCriterion.
       */
      @Override
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute getSortingCriterion() {
        // Maps the raw number to a constant, with UNRECOGNIZED for numbers that have none.
        com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute result = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.forNumber(sortingCriterion_);
        return result == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute.UNRECOGNIZED : result;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
       * @param value The sortingCriterion to set.
       * @return This builder for chaining.
       */
      public Builder setSortingCriterion(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalEntryAttribute value) {
        // Null is refused; any constant's number is stored through getNumber.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sortingCriterion_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalEntryAttribute sorting_criterion = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearSortingCriterion() {
        // Back to 0 with the bit cleared, the same state as a new builder.
        bitField0_ = (bitField0_ & ~0x00000002);
        sortingCriterion_ = 0;
        onChanged();
        return this;
      }

      /**
       * Defaults to false; a builder-side bit (0x4) tracks whether it was set.
       */
      private boolean sortAscending_ ;
      /**
       * <code>bool sort_ascending = 3;</code>
       * @return The sortAscending.
       */
      @Override
      public boolean getSortAscending() {
        return sortAscending_;
      }
      /**
       * <code>bool sort_ascending = 3;</code>
       * @param value The sortAscending to set.
       * @return This builder for chaining.
       */
      public Builder setSortAscending(boolean value) {

        // Even setting false sets the bit, so buildPartial0 copies false explicitly; nothing
        // changes on the wire, since false is never written.
        sortAscending_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>bool sort_ascending = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearSortAscending() {
        // Resets to false and clears bit 0x4.
        bitField0_ = (bitField0_ & ~0x00000004);
        sortAscending_ = false;
        onChanged();
        return this;
      }

      /**
       * Defaults to 0 like the message field; bit 0x8 records a set call.
       */
      private int offset_ ;
      /**
       * <code>int32 offset = 4;</code>
       * @return The offset.
       */
      @Override
      public int getOffset() {
        return offset_;
      }
      /**
       * <code>int32 offset = 4;</code>
       * @param value The offset to set.
       * @return This builder for chaining.
       */
      public Builder setOffset(int value) {

        // No range check: negative offsets are stored and serialized as 10-byte varints.
        offset_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>int32 offset = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearOffset() {
        // Resets to 0; the built message then looks the same as one where offset was never set.
        bitField0_ = (bitField0_ & ~0x00000008);
        offset_ = 0;
        onChanged();
        return this;
      }

      /**
       * Defaults to 0, tracked by builder bit 0x10.
       */
      private int limit_ ;
      /**
       * <code>int32 limit = 5;</code>
       * @return The limit.
       */
      @Override
      public int getLimit() {
        return limit_;
      }
      /**
       * <code>int32 limit = 5;</code>
       * @param value The limit to set.
       * @return This builder for chaining.
       */
      public Builder setLimit(int value) {

        // No validation; 0 sets the bit here but is still left off the wire by writeTo.
        limit_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>int32 limit = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearLimit() {
        // Clears bit 0x10 and returns the limit to 0.
        bitField0_ = (bitField0_ & ~0x00000010);
        limit_ = 0;
        onChanged();
        return this;
      }

      /**
       * Either this reference or startTimeFromBuilder_ holds the lower start-time bound, never
       * both.
       */
      private Timestamp startTimeFrom_;
      private SingleFieldBuilderV3<
          Timestamp, Timestamp.Builder, TimestampOrBuilder> startTimeFromBuilder_;
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       * @return whether the startTimeFrom field is set
       */
      public boolean hasStartTimeFrom() {
        // Builder bit 0x20, which buildPartial0 maps to message bit 0x2.
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       * @return the startTimeFrom
       */
      public Timestamp getStartTimeFrom() {
        // The nested builder wins when present; otherwise an unset bound reads as the zero
        // Timestamp.
        if (startTimeFromBuilder_ == null) {
          return startTimeFrom_ == null ? Timestamp.getDefaultInstance() : startTimeFrom_;
        } else {
          return startTimeFromBuilder_.getMessage();
        }
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public Builder setStartTimeFrom(Timestamp value) {
        if (startTimeFromBuilder_ == null) {
          // Null is refused; absence is set with clearStartTimeFrom.
          if (value == null) {
            throw new NullPointerException();
          }
          startTimeFrom_ = value;
        } else {
          startTimeFromBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public Builder setStartTimeFrom(
          Timestamp.Builder builderForValue) {
        if (startTimeFromBuilder_ == null) {
          // Stores a built Timestamp, so later edits to builderForValue are not seen.
          startTimeFrom_ = builderForValue.build();
        } else {
          startTimeFromBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public Builder mergeStartTimeFrom(Timestamp value) {
        // An existing non-default bound is merged field by field: with a stored seconds=100,
        // nanos=5 and a merged value of seconds=200, nanos=0, the result is seconds=200, nanos=5,
        // since a zero field does not overwrite. An unset or default bound is simply replaced.
        if (startTimeFromBuilder_ == null) {
          if (((bitField0_ & 0x00000020) != 0) &&
            startTimeFrom_ != null &&
            startTimeFrom_ != Timestamp.getDefaultInstance()) {
            getStartTimeFromBuilder().mergeFrom(value);
          } else {
            startTimeFrom_ = value;
          }
        } else {
          startTimeFromBuilder_.mergeFrom(value);
        }
        if (startTimeFrom_ != null) {
          bitField0_ |= 0x00000020;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public Builder clearStartTimeFrom() {
        // Clears bit 0x20 and both slots, so the query has no lower bound.
        bitField0_ = (bitField0_ & ~0x00000020);
        startTimeFrom_ = null;
        if (startTimeFromBuilder_ != null) {
          startTimeFromBuilder_.dispose();
          startTimeFromBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public Timestamp.Builder getStartTimeFromBuilder() {
        // Marks the lower bound present on hand-out, so an untouched nested builder still yields a
        // zero Timestamp that counts as a bound.
        bitField0_ |= 0x00000020;
        onChanged();
        return getStartTimeFromFieldBuilder().getBuilder();
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      public TimestampOrBuilder getStartTimeFromOrBuilder() {
        // Returns the live nested builder when present, so reads show edits that have not yet been
        // built.
        if (startTimeFromBuilder_ != null) {
          return startTimeFromBuilder_.getMessageOrBuilder();
        } else {
          return startTimeFrom_ == null ?
              Timestamp.getDefaultInstance() : startTimeFrom_;
        }
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeFrom = 6;</code>
       */
      private SingleFieldBuilderV3<
          Timestamp, Timestamp.Builder, TimestampOrBuilder>
          getStartTimeFromFieldBuilder() {
        // Seeds the nested builder from the current bound (or the zero Timestamp) and nulls the
        // plain field.
        if (startTimeFromBuilder_ == null) {
          startTimeFromBuilder_ = new SingleFieldBuilderV3<
              Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                  getStartTimeFrom(),
                  getParentForChildren(),
                  isClean());
          startTimeFrom_ = null;
        }
        return startTimeFromBuilder_;
      }

      /**
       * Upper start-time bound; nothing in this builder checks it against startTimeFrom.
       */
      private Timestamp startTimeTo_;
      private SingleFieldBuilderV3<
          Timestamp, Timestamp.Builder, TimestampOrBuilder> startTimeToBuilder_;
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       * @return whether the startTimeTo field is set
       */
      public boolean hasStartTimeTo() {
        // Builder bit 0x40, mapped to message bit 0x4 on build.
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       * @return the startTimeTo
       */
      public Timestamp getStartTimeTo() {
        // An unset upper bound reads as the zero Timestamp unless a nested builder holds a value.
        if (startTimeToBuilder_ == null) {
          return startTimeTo_ == null ? Timestamp.getDefaultInstance() : startTimeTo_;
        } else {
          return startTimeToBuilder_.getMessage();
        }
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public Builder setStartTimeTo(Timestamp value) {
        if (startTimeToBuilder_ == null) {
          // Null is rejected; clearStartTimeTo removes the bound.
          if (value == null) {
            throw new NullPointerException();
          }
          startTimeTo_ = value;
        } else {
          startTimeToBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public Builder setStartTimeTo(
          Timestamp.Builder builderForValue) {
        if (startTimeToBuilder_ == null) {
          // Copies a built snapshot of the given builder.
          startTimeTo_ = builderForValue.build();
        } else {
          startTimeToBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public Builder mergeStartTimeTo(Timestamp value) {
        if (startTimeToBuilder_ == null) {
          // A stored non-default bound takes field-by-field merging; otherwise the value replaces
          // it.
          if (((bitField0_ & 0x00000040) != 0) &&
            startTimeTo_ != null &&
            startTimeTo_ != Timestamp.getDefaultInstance()) {
            getStartTimeToBuilder().mergeFrom(value);
          } else {
            startTimeTo_ = value;
          }
        } else {
          startTimeToBuilder_.mergeFrom(value);
        }
        if (startTimeTo_ != null) {
          bitField0_ |= 0x00000040;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public Builder clearStartTimeTo() {
        // Clears bit 0x40 and both storage slots.
        bitField0_ = (bitField0_ & ~0x00000040);
        startTimeTo_ = null;
        if (startTimeToBuilder_ != null) {
          startTimeToBuilder_.dispose();
          startTimeToBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public Timestamp.Builder getStartTimeToBuilder() {
        // Calling this marks the upper bound present even if it is never edited.
        bitField0_ |= 0x00000040;
        onChanged();
        return getStartTimeToFieldBuilder().getBuilder();
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      public TimestampOrBuilder getStartTimeToOrBuilder() {
        // Returns the live nested builder when present.
        if (startTimeToBuilder_ != null) {
          return startTimeToBuilder_.getMessageOrBuilder();
        } else {
          return startTimeTo_ == null ?
              Timestamp.getDefaultInstance() : startTimeTo_;
        }
      }
      /**
       * <code>.google.protobuf.Timestamp startTimeTo = 7;</code>
       */
      private SingleFieldBuilderV3<
          Timestamp, Timestamp.Builder, TimestampOrBuilder>
          getStartTimeToFieldBuilder() {
        // Creates the nested builder from the current value and nulls startTimeTo_.
        if (startTimeToBuilder_ == null) {
          startTimeToBuilder_ = new SingleFieldBuilderV3<
              Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                  getStartTimeTo(),
                  getParentForChildren(),
                  isClean());
          startTimeTo_ = null;
        }
        return startTimeToBuilder_;
      }

      /**
       * Raw wire number of the direction filter, with builder bit 0x80 recording a set call.
       */
      private int directionFilter_ = 0;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
       * @return The enum numeric value on the wire for directionFilter.
       */
      @Override public int getDirectionFilterValue() {
        return directionFilter_;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
       * @param value The enum numeric value on the wire for directionFilter to set.
       * @return This builder for chaining.
       */
      public Builder setDirectionFilterValue(int value) {
        // Any int is accepted unchecked; unknown numbers read back as UNRECOGNIZED.
        directionFilter_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
       * @return The directionFilter.
       */
      @Override
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection getDirectionFilter() {
        // Numbers without a constant are reported as UNRECOGNIZED; the raw value stays available
        // through getDirectionFilterValue.
        com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection result = com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.forNumber(directionFilter_);
        return result == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection.UNRECOGNIZED : result;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
       * @param value The directionFilter to set.
       * @return This builder for chaining.
       */
      public Builder setDirectionFilter(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.CallDirection value) {
        // Null is refused; the constant's number is what gets stored.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        directionFilter_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.CallDirection direction_filter = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearDirectionFilter() {
        // Back to number 0 with bit 0x80 cleared.
        bitField0_ = (bitField0_ & ~0x00000080);
        directionFilter_ = 0;
        onChanged();
        return this;
      }

      /**
       * Either this reference or journalFilterBuilder_ holds the filter, never both.
       */
      private com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter journalFilter_;
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder> journalFilterBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       * @return whether the journalFilter field is set
       */
      public boolean hasJournalFilter() {
        // Builder bit 0x100, mapped to message bit 0x8 on build.
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       * @return the journalFilter
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter getJournalFilter() {
        // The nested builder wins when present; otherwise an unset filter reads as JournalFilter's
        // default instance.
        if (journalFilterBuilder_ == null) {
          return journalFilter_ == null ? com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.getDefaultInstance() : journalFilter_;
        } else {
          return journalFilterBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public Builder setJournalFilter(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter value) {
        if (journalFilterBuilder_ == null) {
          // Null is rejected; clearJournalFilter is how the filter is removed.
          if (value == null) {
            throw new NullPointerException();
          }
          journalFilter_ = value;
        } else {
          journalFilterBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public Builder setJournalFilter(
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.Builder builderForValue) {
        if (journalFilterBuilder_ == null) {
          // Stores a built snapshot of the given filter builder.
          journalFilter_ = builderForValue.build();
        } else {
          journalFilterBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public Builder mergeJournalFilter(com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter value) {
        if (journalFilterBuilder_ == null) {
          // Merges into a stored non-default filter; an unset or default one is replaced by value.
          if (((bitField0_ & 0x00000100) != 0) &&
            journalFilter_ != null &&
            journalFilter_ != com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.getDefaultInstance()) {
            getJournalFilterBuilder().mergeFrom(value);
          } else {
            journalFilter_ = value;
          }
        } else {
          journalFilterBuilder_.mergeFrom(value);
        }
        if (journalFilter_ != null) {
          bitField0_ |= 0x00000100;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public Builder clearJournalFilter() {
        // Clears bit 0x100 and both slots, so field 9 is no longer written.
        bitField0_ = (bitField0_ & ~0x00000100);
        journalFilter_ = null;
        if (journalFilterBuilder_ != null) {
          journalFilterBuilder_.dispose();
          journalFilterBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.Builder getJournalFilterBuilder() {
        // Marks the filter present on hand-out, so even an untouched nested builder produces an
        // empty filter on the wire.
        bitField0_ |= 0x00000100;
        onChanged();
        return getJournalFilterFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      public com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder getJournalFilterOrBuilder() {
        // Returns the live nested builder when present.
        if (journalFilterBuilder_ != null) {
          return journalFilterBuilder_.getMessageOrBuilder();
        } else {
          return journalFilter_ == null ?
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.getDefaultInstance() : journalFilter_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.journal.v1.JournalFilter journal_filter = 9;</code>
       */
      private SingleFieldBuilderV3<
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder>
          getJournalFilterFieldBuilder() {
        // Creates the nested builder from the current filter and nulls journalFilter_.
        if (journalFilterBuilder_ == null) {
          journalFilterBuilder_ = new SingleFieldBuilderV3<
              com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilter.Builder, com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.JournalFilterOrBuilder>(
                  getJournalFilter(),
                  getParentForChildren(),
                  isClean());
          journalFilter_ = null;
        }
        return journalFilterBuilder_;
      }

      /**
       * Either this reference or groupIdBuilder_ holds the group, never both.
       */
      private GroupId groupId_;
      private SingleFieldBuilderV3<
          GroupId, GroupId.Builder, GroupIdOrBuilder> groupIdBuilder_;
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       * @return whether the groupId field is set
       */
      public boolean hasGroupId() {
        // Builder bit 0x200, the highest bit in use; buildPartial0 maps it to message bit 0x10.
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       * @return the groupId
       */
      public GroupId getGroupId() {
        // The nested builder wins when present; otherwise an unset group reads as GroupId's
        // default instance.
        if (groupIdBuilder_ == null) {
          return groupId_ == null ? GroupId.getDefaultInstance() : groupId_;
        } else {
          return groupIdBuilder_.getMessage();
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public Builder setGroupId(GroupId value) {
        if (groupIdBuilder_ == null) {
          // Null is refused; clearGroupId is how the group is removed.
          if (value == null) {
            throw new NullPointerException();
          }
          groupId_ = value;
        } else {
          groupIdBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000200;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public Builder setGroupId(
          GroupId.Builder builderForValue) {
        if (groupIdBuilder_ == null) {
          // Takes a built snapshot of the given group builder.
          groupId_ = builderForValue.build();
        } else {
          groupIdBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000200;
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public Builder mergeGroupId(GroupId value) {
        if (groupIdBuilder_ == null) {
          // Only a stored non-default group is merged into field by field; otherwise the value
          // replaces it.
          if (((bitField0_ & 0x00000200) != 0) &&
            groupId_ != null &&
            groupId_ != GroupId.getDefaultInstance()) {
            getGroupIdBuilder().mergeFrom(value);
          } else {
            groupId_ = value;
          }
        } else {
          groupIdBuilder_.mergeFrom(value);
        }
        if (groupId_ != null) {
          bitField0_ |= 0x00000200;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public Builder clearGroupId() {
        // Clears bit 0x200 and both slots, so field 12 is omitted.
        bitField0_ = (bitField0_ & ~0x00000200);
        groupId_ = null;
        if (groupIdBuilder_ != null) {
          groupIdBuilder_.dispose();
          groupIdBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public GroupId.Builder getGroupIdBuilder() {
        // Marks the group present as soon as its nested builder is handed out.
        bitField0_ |= 0x00000200;
        onChanged();
        return getGroupIdFieldBuilder().getBuilder();
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      public GroupIdOrBuilder getGroupIdOrBuilder() {
        // Returns the live nested builder when present.
        if (groupIdBuilder_ != null) {
          return groupIdBuilder_.getMessageOrBuilder();
        } else {
          return groupId_ == null ?
              GroupId.getDefaultInstance() : groupId_;
        }
      }
      /**
       * <code>.com.bravaria.beampbxconnector.grpc.common.users.v1.GroupId group_id = 12;</code>
       */
      private SingleFieldBuilderV3<
          GroupId, GroupId.Builder, GroupIdOrBuilder>
          getGroupIdFieldBuilder() {
        // Creates the nested builder from the current group and nulls groupId_.
        if (groupIdBuilder_ == null) {
          groupIdBuilder_ = new SingleFieldBuilderV3<
              GroupId, GroupId.Builder, GroupIdOrBuilder>(
                  getGroupId(),
                  getParentForChildren(),
                  isClean());
          groupId_ = null;
        }
        return groupIdBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery)
    }

    // @@protoc_insertion_point(class_scope:com.bravaria.beampbxconnector.grpc.pbx.journal.v1.JournalQuery)
    private static final JournalQuery DEFAULT_INSTANCE;
    static {
      // The one shared empty query: enum numbers 0, sortAscending false, offset and limit 0, all
      // message fields absent.
      DEFAULT_INSTANCE = new JournalQuery();
    }

    public static JournalQuery getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<JournalQuery>
        PARSER = new AbstractParser<JournalQuery>() {
      @Override
      public JournalQuery parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each parse gets its own builder, so repeated parses share no state.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Attaches the fields decoded before the error, for example the user and paging read
          // ahead of a truncated filter, to the exception.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Returned without an initialization check; this type has no required fields.
        return builder.buildPartial();
      }
    };

    public static Parser<JournalQuery> parser() {
      return PARSER;
    }

    @Override
    public Parser<JournalQuery> getParserForType() {
      // The same static parser, reached through an instance.
      return PARSER;
    }

    @Override
    public JournalQuery getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * These six statics are written once in the static block below and read by the messages'
   * getDescriptor and internalGetFieldAccessorTable methods.
   */
  private static final Descriptors.Descriptor
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor;
  private static final
    GeneratedMessage.FieldAccessorTable
      internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_fieldAccessorTable;

  /**
   * Exposes the file descriptor that the static block below builds; the message descriptors come
   * out of it.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, but assigned only once, in the static block below.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of this file's schema, split into string constants; it is parsed as data by
    // the call below and not read as text.
    String[] descriptorData = {
      "\n*beamconnector/pbx/journal/v1/journal.p" +
      "roto\0221com.bravaria.beampbxconnector.grpc" +
      ".pbx.journal.v1\032\033google/protobuf/empty.p" +
      "roto\032\037google/protobuf/timestamp.proto\032-be" +
      "amconnector/common/journal/v1/journal.pro" +
      "to\032)beamconnector/common/users/v1/users.p" +
      "roto\"\300\001\n\023JournalEntryRequest\022\\\n\016journalE" +
      "ntryId\030\001 \001(\0132D.com.bravaria.beampbxconne" +
      "ctor.grpc.common.journal.v1.JournalEntry" +
      "Id\022K\n\007user_id\030\002 \001(\0132:.com.bravaria.beamp" +
      "bxconnector.grpc.common.users.v1.UserId\"" +
      "\326\001\n\024UpdateCommentRequest\022\\\n\016journalEntry" +
      "Id\030\001 \001(\0132D.com.bravaria.beampbxconnector" +
      ".grpc.common.journal.v1.JournalEntryId\022\023" +
      "\n\013new_comment\030\002 \001(\t\022K\n\007user_id\030\003 \001(\0132:.c" +
      "om.bravaria.beampbxconnector.grpc.common." +
      "users.v1.UserId\"\201\005\n\014JournalQuery\022K\n\007user" +
      "_id\030\001 \001(\0132:.com.bravaria.beampbxconnecto" +
      "r.grpc.common.users.v1.UserId\022f\n\021sorting" +
      "_criterion\030\002 \001(\0162K.com.bravaria.beampbxco" +
      "nnector.grpc.common.journal.v1.JournalEnt" +
      "ryAttribute\022\026\n\016sort_ascending\030\003 \001(\010\022\016\n\006of" +
      "fset\030\004 \001(\005\022\r\n\005limit\030\005 \001(\005\0221\n\rstartTimeF" +
      "rom\030\006 \001(\0132\032.google.protobuf.Timestamp\022/\n" +
      "\013startTimeTo\030\007 \001(\0132\032.google.protobuf.Tim" +
      "estamp\022]\n\020direction_filter\030\010 \001(\0162C.com.br" +
      "avaria.beampbxconnector.grpc.common.journ" +
      "al.v1.CallDirection\022`\n\016journal_filter\030\t \001(" +
      "\0132C.com.bravaria.beampbxconnector.grpc.co" +
      "mmon.journal.v1.JournalFilterH\000\210\001\001\022M\n\010gro" +
      "up_id\030\014 \001(\0132;.com.bravaria.beampbxconnect" +
      "or.grpc.common.users.v1.GroupIdB\021\n\017_jour" +
      "nal_filter2\267\005\n\016JournalService\022\220\001\n\nGetJou" +
      "rnal\022?.com.bravaria.beampbxconnector.grpc" +
      ".pbx.journal.v1.JournalQuery\032A.com.bravar" +
      "ia.beampbxconnector.grpc.common.journal.v" +
      "1.JournalPage\022\261\001\n\031UpdateJournalEntryComm" +
      "ent\022G.com.bravaria.beampbxconnector.grpc." +
      "pbx.journal.v1.UpdateCommentRequest\032K.com" +
      ".bravaria.beampbxconnector.grpc.common.jo" +
      "urnal.v1.UpdateCommentResponse\022\256\001\n\022Delet" +
      "eJournalEntry\022F.com.bravaria.beampbxconne" +
      "ctor.grpc.pbx.journal.v1.JournalEntryRequ" +
      "est\032P.com.bravaria.beampbxconnector.grpc." +
      "common.journal.v1.DeleteJournalEntryRespo" +
      "nse\022\254\001\n\034SubscribeJournalNotification\022:.co" +
      "m.bravaria.beampbxconnector.grpc.common.u" +
      "sers.v1.UserId\032N.com.bravaria.beampbxconn" +
      "ector.grpc.common.journal.v1.JournalEntry" +
      "Notification0\001b\006proto3"
    };
    // Builds and links the file descriptor against the listed dependency descriptors, which must
    // correspond to the dependencies recorded in the data, or building fails.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          EmptyProto.getDescriptor(),
          TimestampProto.getDescriptor(),
          com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.getDescriptor(),
          Users.getDescriptor(),
        });
    // Message types are taken by index, so indices 0, 1 and 2 must follow the declaration order in
    // the data; a mismatch would give a class another message's descriptor.
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are camel-case field names, listed in field order, that the accessor table uses to
    // find methods such as getJournalEntryId and setUserId by reflection.
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalEntryRequest_descriptor,
        new String[] { "JournalEntryId", "UserId", });
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Three names here, one per UpdateCommentRequest field, in field order.
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_UpdateCommentRequest_descriptor,
        new String[] { "JournalEntryId", "NewComment", "UserId", });
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Ten names, one per JournalQuery field, in field order; the table uses them to find each
    // getter and setter by reflection.
    internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_com_bravaria_beampbxconnector_grpc_pbx_journal_v1_JournalQuery_descriptor,
        new String[] { "UserId", "SortingCriterion", "SortAscending", "Offset", "Limit", "StartTimeFrom", "StartTimeTo", "DirectionFilter", "JournalFilter", "GroupId", });
    // Calling each dependency's getDescriptor forces that class to load and finish its own static
    // setup before this file's descriptors are used.
    EmptyProto.getDescriptor();
    TimestampProto.getDescriptor();
    com.bravaria.beampbxconnector.grpc.common.journal.v1.Journal.getDescriptor();
    Users.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
