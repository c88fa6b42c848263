/*
 * A protobuf-lite message holding a repeated list of nested Type messages (field 1) and an
 * optional int32 vehicleAge_ (field 2), plus any unrecognized bytes kept as read. PageListParser
 * hands each stream to the stream constructor, which reads tags until the input ends; writeTo and
 * getSerializedSize emit and measure the same fields in the same order. The nested Builder gathers
 * fields from messages or streams through mergeFromMessage and turns them into messages with
 * buildPartial or build. The message records vehicleAge_ presence in bit 0 of bitField, but the
 * Builder uses bit 1 for it and keeps bit 0 to mark that its list is its own mutable copy.
 */
package max;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type;

public final class PageList extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Shared empty message with an empty item list and vehicleAge_ of -1; Builder.mergeFromMessage
     * recognizes it by identity and skips it.
     */
    public static final PageList DEFAULT_INSTANCE;
    public static Parser<PageList> PARSER = new PageListParser();
    /**
     * Bit 0 set means vehicleAge_ was present, and only then is field 2 written or counted in the
     * size.
     */
    public int bitField;
    public List<Type> items_;
    /**
     * Cached isInitialized result: -1 not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized;
    /**
     * Cached byte size, -1 until getSerializedSize first runs; nothing resets it, so later field
     * changes would not show in it.
     */
    public int memoizedSerializedSize;
    public final ByteString unknownFields;
    public int vehicleAge_;

    /**
     * Parser stored in PARSER; each call builds a fresh message directly from the stream.
     */
    static final class PageListParser extends AbstractParser {
        @Override
        public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            return new PageList(codedInputStream, extensionRegistryLite, null);
        }
    }

    static {
        PageList defaultInstance = new PageList();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.items_ = Collections.emptyList();
        defaultInstance.vehicleAge_ = -1;
    }

    public PageList() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.EMPTY;
    }

    /**
     * Returns a Builder pre-filled by merging the given message into an empty builder.
     */
    public static PageList.Builder newBuilder(PageList message) {
        PageList.Builder builder = new PageList.Builder();
        builder.mergeFromMessage(message);
        return builder;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T is erased, so checked exceptions pass through callers that do not declare
        // them; the return type only lets callers write throw rethrow(...).
        throw (T) th;
    }

    /**
     * Used by Builder.buildPartial, which sets items_, vehicleAge_ and bitField right after this;
     * the unknown bytes come from the builder.
     */
    public PageList(GeneratedMessageLite.Builder builder, DefaultConstructorMarker marker) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    public PageList(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DefaultConstructorMarker marker) {
        try {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.items_ = Collections.emptyList();
            this.vehicleAge_ = -1;
            // skipField copies unrecognized fields into this buffer, and they become unknownFields
            // so they survive a round trip.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
            // Bit 0 records that items_ was replaced by a fresh ArrayList, so the list is created
            // once, on the first item, and frozen in the finally block.
            int mutableBits = 0;
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    // A tag of 0 means the input has ended.
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2): each
                        // occurrence adds one nested Type message, kept in stream order.
                        if ((mutableBits & 1) != 1) {
                            this.items_ = new ArrayList<>();
                            mutableBits |= 1;
                        }
                        this.items_.add(input.readMessage(Type.PARSER, extensionRegistry));
                    } else if (tag == 16) {
                        // Tag 16 is field 2 as a varint (2 << 3 | 0); a repeated occurrence
                        // overwrites the earlier value.
                        this.bitField |= 1;
                        this.vehicleAge_ = input.readInt32();
                    } else if (!input.skipField(tag, unknownFieldsStream)) {
                        // skipField returns false when the tag ends the message, and that stops
                        // the loop.
                        done = true;
                    }
                }
            } catch (Throwable th) {
                // Parse errors keep the partly read message; other I/O errors are wrapped into one
                if (th instanceof InvalidProtocolBufferException) {
                    ((InvalidProtocolBufferException) th).setUnfinishedMessage(this);
                } else if (th instanceof IOException) {
                    // Other I/O errors become an InvalidProtocolBufferException that carries this
                    // partial message; any other throwable is rethrown unchanged.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(th.getMessage());
                    invalidProtocolBufferException.setUnfinishedMessage(this);
                    throw invalidProtocolBufferException;
                }
                throw th;
            } finally {
                // Runs even on failure, so a partial message attached to an exception still has a
                // read-only list and its unknown bytes.
                if ((mutableBits & 1) == 1) {
                    this.items_ = Collections.unmodifiableList(this.items_);
                }
                try {
                    unknownFieldsStream.flush();
                } catch (Throwable th) {
                    // A failed flush is ignored
                    if (!(th instanceof IOException)) {
                        throw th;
                    }
                } finally {
                    // Placed in a nested finally so the final field is assigned whether or not the
                    // flush succeeds.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
            }
        } catch (Throwable thrown) {
            // Lets the constructor pass any throwable on without declaring checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public PageList getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public PageList.Builder copyBuilder() {
        return newBuilder(this);
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return new PageList.Builder();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills the memoized size before writing; fields go out in field-number order, then the
        // unknown bytes, which matches the order used when the size is computed.
        getSerializedSize();
        for (int i = 0; i < this.items_.size(); i++) {
            codedOutputStream.writeMessage(1, this.items_.get(i));
        }
        if ((this.bitField & 1) == 1) {
            codedOutputStream.writeInt32(2, this.vehicleAge_);
        }
        codedOutputStream.writeRawBytes(this.unknownFields);
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public int getSerializedSize() {
        int withFields;
        // Example: two items of 3 bytes each cost 2 × (1 tag + 1 length + 3) = 10, a vehicleAge_
        // of 5 adds 2, and 4 unknown bytes bring the total to 16.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int dataSize = 0;
        for (int i = 0; i < this.items_.size(); i++) {
            dataSize += CodedOutputStream.computeMessageSize(1, this.items_.get(i));
        }
        if ((this.bitField & 1) == 1) {
            withFields = dataSize + CodedOutputStream.computeInt32Size(2, this.vehicleAge_);
        } else {
            withFields = dataSize;
        }
        int size = this.unknownFields.size() + withFields;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        byte memoized = this.memoizedIsInitialized;
        if (memoized == 1) {
            return true;
        }
        if (memoized == 0) {
            return false;
        }
        // Only the nested items are checked; vehicleAge_ plays no part in initialization.
        for (int i = 0; i < this.items_.size(); i++) {
            if (!this.items_.get(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        /**
         * Bit 0 means items_ is this builder's own mutable ArrayList; bit 1 means vehicleAge_ was
         * set.
         */
        public int bitField;
        public List<Type> items_ = Collections.emptyList();
        public int vehicleAge_ = -1;

        @Override
        public MessageLite build() {
            // Fails with UninitializedMessageException when any item is uninitialized;
            // buildPartial skips that check.
            PageList buildPartial = buildPartial();
            if (buildPartial.isInitialized()) {
                return buildPartial;
            }
            throw new UninitializedMessageException(buildPartial);
        }

        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            parsePartialFrom(codedInputStream, extensionRegistry);
            return this;
        }

        @Override
        public Builder clone() {
            PageList.Builder builder = new PageList.Builder();
            builder.mergeFromMessage(buildPartial());
            return builder;
        }

        public Builder cloneBuilder() {
            PageList.Builder builder = new PageList.Builder();
            builder.mergeFromMessage(buildPartial());
            return builder;
        }

        @Override
        public Builder mergeFrom(GeneratedMessageLite abstractMessage) {
            mergeFromMessage((PageList) abstractMessage);
            return this;
        }

        @Override
        public PageList getDefaultInstanceForType() {
            return PageList.DEFAULT_INSTANCE;
        }

        @Override
        public final boolean isInitialized() {
            // As for the message: every nested page must be initialized.
            for (Type item : this.items_) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        public PageList buildPartial() {
            PageList result = new PageList(this, null);
            int fromBits = this.bitField;
            if ((fromBits & 1) == 1) {
                // Freezing the list and clearing bit 0 lets the message and the builder share it;
                // a later merge into this builder copies it before adding.
                this.items_ = Collections.unmodifiableList(this.items_);
                this.bitField &= -2;
            }
            result.items_ = this.items_;
            // Moves builder bit 1 (vehicleAge_ set) to message bit 0: a builder bitField of 3
            // gives a message bitField of 1, while 1 gives 0.
            int toBits = 1;
            if ((fromBits & 2) != 2) {
                toBits = 0;
            }
            result.vehicleAge_ = this.vehicleAge_;
            result.bitField = toBits;
            return result;
        }

        public PageList.Builder parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            PageList parsed;
            try {
                // Parses a whole message with the shared parser, then merges it below.
                parsed = (PageList) ((PageListParser) PageList.PARSER).parsePartialFrom(codedInputStream, extensionRegistry);
            } catch (Throwable th) {
                // Keep whatever was read before the failure
                if (th instanceof InvalidProtocolBufferException) {
                    // On a parse error, whatever was read before the failure is merged into this
                    // builder before the exception propagates.
                    PageList unfinished = (PageList) ((InvalidProtocolBufferException) th).getUnfinishedMessage();
                    if (unfinished != null) {
                        mergeFromMessage(unfinished);
                    }
                }
                throw th;
            }
            if (parsed != null) {
                mergeFromMessage(parsed);
            }
            return this;
        }

        public PageList.Builder mergeFromMessage(PageList message) {
            // The shared empty message adds nothing, so it is skipped.
            if (message == PageList.DEFAULT_INSTANCE) {
                return this;
            }
            if (!message.items_.isEmpty()) {
                // An empty builder list simply adopts the message's list; clearing bit 0 marks it
                // as not owned, so the next merge copies it before appending.
                if (this.items_.isEmpty()) {
                    this.items_ = message.items_;
                    this.bitField &= -2;
                } else {
                    if ((this.bitField & 1) != 1) {
                        this.items_ = new ArrayList<>(this.items_);
                        this.bitField |= 1;
                    }
                    this.items_.addAll(message.items_);
                }
            }
            // vehicleAge_ is copied only when the message had it, and it overwrites any earlier
            // value.
            if ((message.bitField & 1) == 1) {
                int value = message.vehicleAge_;
                this.bitField |= 2;
                this.vehicleAge_ = value;
            }
            // The message's unknown bytes are appended after the ones already held.
            this.setUnknownFields(this.getUnknownFields().concat(message.unknownFields));
            return this;
        }

        public MessageLite.Builder mergeFromInput(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Same path as mergeFrom: parse the stream, then merge the result.
            parsePartialFrom(codedInputStream, extensionRegistry);
            return this;
        }

        public Builder() {
        }
    }
}
