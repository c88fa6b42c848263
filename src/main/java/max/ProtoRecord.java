/*
 * A protobuf-lite message with five optional fields (numbers 1 to 5) and two repeated fields (6
 * and 7) that hold further ProtoRecord messages, so records nest into trees. Presence of each
 * optional field is tracked in bitField0; the streaming constructor reads tagged wire data into a
 * new instance, and writeTo and getSerializedSize emit only fields whose bit is set, followed by
 * unknown bytes kept from parsing. Builder collects values, merges other records or streams into
 * them, and buildPartial or build hands them to a new record. PARSER and DEFAULT_INSTANCE are
 * created once in the static block.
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
import kotlin.reflect.jvm.internal.impl.protobuf.Internal;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.Parser;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type;

public final class ProtoRecord extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Used for top-level parsing and for the nested records in fields 6 and 7, each of which runs
     * the streaming constructor recursively.
     */
    public static Parser<ProtoRecord> PARSER;

    /**
     * Shared empty record; mergeFromMessage skips it by identity, and both the message and the
     * builder return it from getDefaultInstanceForType.
     */
    public static final ProtoRecord DEFAULT_INSTANCE;

    /**
     * -1 means not yet checked, 0 means a nested message failed the check, 1 means it passed;
     * isInitialized stores the answer so later calls return at once.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until getSerializedSize first runs; the computed size is then reused, so fields
     * must not change after the first size call.
     */
    public int memoizedSerializedSize;
    public List<ProtoRecord> constraintsList;
    public List<ProtoRecord> itemsList;
    /**
     * Presence bits: 0x1 startOffset, 0x2 endOffset, 0x4 ctype, 0x8 typeValue, 0x10 flags. A field
     * whose bit is clear is not written, even if its value is nonzero.
     */
    public int bitField0;
    public int startOffset;
    public int endOffset;
    public ProtoTriState ctype;
    public Type typeValue;
    public int flags;
    /**
     * Bytes of fields this class does not recognise, plus enum values outside ProtoTriState;
     * writeTo appends them unchanged.
     */
    public final ByteString unknownFields;

    public ProtoRecord(GeneratedMessageLite.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte)-1;
        this.memoizedSerializedSize = -1;
        // Takes the builder's unknown bytes; field values and presence bits are assigned
        // afterwards by buildPartial.
        this.unknownFields = builder.getUnknownFields();
    }

    public ProtoRecord() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Leaves the fields at Java defaults; the static block calls initFields on
        // DEFAULT_INSTANCE to give them the message defaults.
        this.unknownFields = ByteString.EMPTY;
    }

    static {
        PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ProtoRecord(input, extensionRegistry);
            }
        };
        (DEFAULT_INSTANCE = new ProtoRecord()).initFields();
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    public MessageLite.Builder toBuilder() {
        final Builder builder = new Builder();
        // The new builder starts from this record's set fields, its lists and its unknown bytes.
        builder.mergeFromMessage(this);
        return builder;
    }

    @Override
    public ProtoRecord getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public ProtoRecord(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults first, so fields absent from the input keep initFields values and absent lists
        // stay empty.
        this.initFields();
        // Bits 0x20 and 0x40 mark that constraintsList or itemsList was replaced by a mutable
        // ArrayList during this parse, and the finally block freezes only those.
        int mutable_bitField0_ = 0;
        final ByteString.Output unknownFieldsBuilder = ByteString.newOutput();
        // Unrecognised fields are re-encoded into this stream and end up in unknownFields; the
        // second argument is the stream's buffer size.
        final CodedOutputStream safeStream = CodedOutputStream.newInstance(unknownFieldsBuilder, 1);
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type, so 8 is
                // field 1 as a varint, 34 is field 4 length-delimited (4*8+2) and 58 is field 7
                // length-delimited (7*8+2). Tag 0 marks the end of input.
                final int number = input.readTag();
                if (number != 0) {
                    if (number == 8) {
                        this.bitField0 |= 0x1;
                        this.startOffset = input.readInt32();
                    }
                    else if (number == 16) {
                        this.bitField0 |= 0x2;
                        this.endOffset = input.readInt32();
                    }
                    else if (number == 24) {
                        // Example: raw value 1 maps to FALSE and sets bit 0x4; raw value 5 has no
                        // constant, so ctype keeps its default and tag 24 followed by 5 goes to
                        // the unknown bytes.
                        final int rawValue = input.readInt32();
                        final ProtoTriState value = ProtoTriState.valueOf(rawValue);
                        if (value == null) {
                            // Unrecognised enum values are kept as unknown fields
                            safeStream.writeRawVarint32(number);
                            safeStream.writeRawVarint32(rawValue);
                        }
                        else {
                            this.bitField0 |= 0x4;
                            this.ctype = value;
                        }
                    }
                    else if (number == 34) {
                        Type.Builder subBuilder = null;
                        // A repeated occurrence of field 4 does not replace the earlier value: the
                        // earlier value is loaded into a builder and the new one merged into it.
                        if ((this.bitField0 & 0x8) == 0x8) {
                            subBuilder = Type.newBuilder(this.typeValue);
                        }
                        this.typeValue = input.readMessage(Type.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.typeValue);
                            this.typeValue = subBuilder.buildPartial();
                        }
                        this.bitField0 |= 0x8;
                    }
                    else if (number == 40) {
                        this.bitField0 |= 0x10;
                        this.flags = input.readInt32();
                    }
                    else if (number == 50) {
                        // The first element of field 6 swaps the shared empty list for a fresh
                        // ArrayList; later elements append in input order and duplicates are kept.
                        if ((mutable_bitField0_ & 0x20) != 0x20) {
                            this.constraintsList = new ArrayList<ProtoRecord>();
                            mutable_bitField0_ |= 0x20;
                        }
                        this.constraintsList.add(input.readMessage(ProtoRecord.PARSER, extensionRegistry));
                    }
                    else if (number == 58) {
                        if ((mutable_bitField0_ & 0x40) != 0x40) {
                            this.itemsList = new ArrayList<ProtoRecord>();
                            mutable_bitField0_ |= 0x40;
                        }
                        this.itemsList.add(input.readMessage(ProtoRecord.PARSER, extensionRegistry));
                    }
                    else if (!input.skipField(number, safeStream)) {
                        done = true;
                    }
                }
                else {
                    done = true;
                }
            }
        }
        catch (InvalidProtocolBufferException e2) {
            // The partly filled record travels with the exception so callers such as
            // Builder.mergeFrom can still merge what was read.
            e2.setUnfinishedMessage(this);
            throw e2;
        }
        catch (IOException e) {
            // Other I/O errors are rethrown as InvalidProtocolBufferException with the same
            // message and the partial record attached.
            final InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
            wrapped.setUnfinishedMessage(this);
            throw wrapped;
        }
        finally {
            // Runs on success and failure alike, so even a partial record never exposes a
            // modifiable list.
            if ((mutable_bitField0_ & 0x20) == 0x20) {
                this.constraintsList = Collections.unmodifiableList((List<? extends ProtoRecord>)this.constraintsList);
            }
            if ((mutable_bitField0_ & 0x40) == 0x40) {
                this.itemsList = Collections.unmodifiableList((List<? extends ProtoRecord>)this.itemsList);
            }
            try {
                safeStream.flush();
            }
            catch (IOException ex) {}
            finally {
                // The inner finally assigns unknownFields even if flush throws; the flush error
                // itself is dropped.
                this.unknownFields = unknownFieldsBuilder.toByteString();
            }
        }
    }

    public final void initFields() {
        this.startOffset = 0;
        this.endOffset = 0;
        // TRUE is the enum constant numbered 0.
        this.ctype = ProtoTriState.TRUE;
        this.typeValue = Type.getDefaultInstance();
        this.flags = 0;
        this.constraintsList = Collections.emptyList();
        this.itemsList = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // typeValue is checked only when present; an absent default Type is not examined.
        if (((this.bitField0 & 0x8) == 0x8 && !this.typeValue.isInitialized())) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // Each nested record is checked recursively and caches its own answer; the first failure
        // stores 0 here.
        for (int i = 0; i < this.constraintsList.size(); ++i) {
            if (!this.constraintsList.get(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        for (int i = 0; i < this.itemsList.size(); ++i) {
            if (!this.itemsList.get(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(final CodedOutputStream output) throws IOException {
        // Fills this record's size cache before writing; the field output below does not use the
        // returned value.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.startOffset);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeInt32(2, this.endOffset);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            // Writes the enum's wire number, for example 2 for NULL.
            output.writeEnum(3, this.ctype.number);
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            output.writeMessage(4, this.typeValue);
        }
        if ((this.bitField0 & 0x10) == 0x10) {
            output.writeInt32(5, this.flags);
        }
        // Each element becomes a separate field-6 entry in list order; an empty list writes
        // nothing.
        for (int i = 0; i < this.constraintsList.size(); ++i) {
            output.writeMessage(6, this.constraintsList.get(i));
        }
        for (int i = 0; i < this.itemsList.size(); ++i) {
            output.writeMessage(7, this.itemsList.get(i));
        }
        // Unknown bytes go last, after all known fields, whatever their position in the parsed
        // input.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        final int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int memoizedSerializedSize = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            memoizedSerializedSize += CodedOutputStream.computeInt32Size(1, this.startOffset);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            memoizedSerializedSize += CodedOutputStream.computeInt32Size(2, this.endOffset);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            memoizedSerializedSize += CodedOutputStream.computeEnumSize(3, this.ctype.number);
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            memoizedSerializedSize += CodedOutputStream.computeMessageSize(4, this.typeValue);
        }
        if ((this.bitField0 & 0x10) == 0x10) {
            memoizedSerializedSize += CodedOutputStream.computeInt32Size(5, this.flags);
        }
        for (int i = 0; i < this.constraintsList.size(); ++i) {
            memoizedSerializedSize += CodedOutputStream.computeMessageSize(6, this.constraintsList.get(i));
        }
        for (int i = 0; i < this.itemsList.size(); ++i) {
            memoizedSerializedSize += CodedOutputStream.computeMessageSize(7, this.itemsList.get(i));
        }
        // Example: startOffset 5 alone costs one tag byte and one value byte, so with no unknown
        // bytes the cached size is 2.
        return this.memoizedSerializedSize = memoizedSerializedSize + this.unknownFields.size();
    }

    /**
     * The builder's bitField0 uses the same 0x1 to 0x10 presence bits, plus 0x20 and 0x40 meaning
     * it owns a private mutable constraintsList or itemsList it may append to.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public int bitField0;
        public int startOffset;
        public int endOffset;
        public ProtoTriState ctype = ProtoTriState.TRUE;
        public Type typeValue = Type.getDefaultInstance();
        public int flags;
        public List<ProtoRecord> constraintsList = Collections.emptyList();
        public List<ProtoRecord> itemsList = Collections.emptyList();

        @Override
        public Builder clone() {
            final Builder builder = new Builder();
            // buildPartial freezes any owned list and clears the ownership bits, so the original
            // and the clone share lists until either merges more elements and copies first.
            builder.mergeFromMessage(this.buildPartial());
            return builder;
        }

        @Override
        public ProtoRecord getDefaultInstanceForType() {
            return ProtoRecord.DEFAULT_INSTANCE;
        }

        @Override
        public final boolean isInitialized() {
            // Same rule as the message: field 4 when set, and every element of both lists.
            if ((this.bitField0 & 0x8) == 0x8 && !this.typeValue.isInitialized()) {
                return false;
            }
            for (final ProtoRecord item : this.constraintsList) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            for (final ProtoRecord item : this.itemsList) {
                if (!item.isInitialized()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public MessageLite build() {
            final ProtoRecord result = this.buildPartial();
            if (!result.isInitialized()) {
                // Thrown when a present typeValue or any nested record fails isInitialized;
                // buildPartial remains available for such partial results.
                throw new UninitializedMessageException(result);
            }
            return result;
        }

        public ProtoRecord buildPartial() {
            final ProtoRecord result = new ProtoRecord(this);
            int from_bitField0_ = this.bitField0;
            int to_bitField0_ = 0;
            // Only presence bits are conditional; values are copied regardless, so an unset field
            // carries whatever value the builder holds, normally its default.
            if ((from_bitField0_ & 0x1) == 0x1) {
                to_bitField0_ |= 0x1;
            }
            result.startOffset = this.startOffset;
            if ((from_bitField0_ & 0x2) == 0x2) {
                to_bitField0_ |= 0x2;
            }
            result.endOffset = this.endOffset;
            if ((from_bitField0_ & 0x4) == 0x4) {
                to_bitField0_ |= 0x4;
            }
            result.ctype = this.ctype;
            if ((from_bitField0_ & 0x8) == 0x8) {
                to_bitField0_ |= 0x8;
            }
            result.typeValue = this.typeValue;
            if ((from_bitField0_ & 0x10) == 0x10) {
                to_bitField0_ |= 0x10;
            }
            result.flags = this.flags;
            if ((this.bitField0 & 0x20) == 0x20) {
                // Wraps the owned list as unmodifiable and drops ownership, so the built record
                // and the builder share it and a later merge copies before appending.
                this.constraintsList = Collections.unmodifiableList((List<? extends ProtoRecord>)this.constraintsList);
                this.bitField0 &= 0xFFFFFFDF;
            }
            result.constraintsList = this.constraintsList;
            if ((this.bitField0 & 0x40) == 0x40) {
                this.itemsList = Collections.unmodifiableList((List<? extends ProtoRecord>)this.itemsList);
                this.bitField0 &= 0xFFFFFFBF;
            }
            result.itemsList = this.itemsList;
            result.bitField0 = to_bitField0_;
            return result;
        }

        @Override
        public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
            this.mergeFromMessage((ProtoRecord)other);
            return this;
        }

        public Builder mergeFromMessage(final ProtoRecord other) {
            // Identity check only; an equal but distinct empty record is merged field by field
            // with the same outcome.
            if (other == ProtoRecord.DEFAULT_INSTANCE) {
                return this;
            }
            if ((other.bitField0 & 0x1) == 0x1) {
                this.bitField0 |= 0x1;
                this.startOffset = other.startOffset;
            }
            if ((other.bitField0 & 0x2) == 0x2) {
                this.bitField0 |= 0x2;
                this.endOffset = other.endOffset;
            }
            if ((other.bitField0 & 0x4) == 0x4) {
                this.bitField0 |= 0x4;
                this.ctype = other.ctype;
            }
            if ((other.bitField0 & 0x8) == 0x8) {
                final Type value = other.typeValue;
                // When both sides have a non-default Type the two are merged; otherwise the other
                // record's value replaces this one.
                if ((this.bitField0 & 0x8) == 0x8 && this.typeValue != Type.getDefaultInstance()) {
                    this.typeValue = Type.newBuilder(this.typeValue).mergeFrom(value).buildPartial();
                }
                else {
                    this.typeValue = value;
                }
                this.bitField0 |= 0x8;
            }
            if ((other.bitField0 & 0x10) == 0x10) {
                this.bitField0 |= 0x10;
                this.flags = other.flags;
            }
            if (!other.constraintsList.isEmpty()) {
                // An empty target shares the other list without copying and clears the ownership
                // bit, so the next append copies it. Example: this [a] and other [b, c] give [a,
                // b, c] through the copy-and-addAll path.
                if (this.constraintsList.isEmpty()) {
                    this.constraintsList = other.constraintsList;
                    this.bitField0 &= 0xFFFFFFDF;
                }
                else {
                    if ((this.bitField0 & 0x20) != 0x20) {
                        this.constraintsList = new ArrayList<ProtoRecord>(this.constraintsList);
                        this.bitField0 |= 0x20;
                    }
                    this.constraintsList.addAll(other.constraintsList);
                }
            }
            if (!other.itemsList.isEmpty()) {
                if (this.itemsList.isEmpty()) {
                    this.itemsList = other.itemsList;
                    this.bitField0 &= 0xFFFFFFBF;
                }
                else {
                    if ((this.bitField0 & 0x40) != 0x40) {
                        this.itemsList = new ArrayList<ProtoRecord>(this.itemsList);
                        this.bitField0 |= 0x40;
                    }
                    this.itemsList.addAll(other.itemsList);
                }
            }
            // Unknown bytes accumulate: this builder's bytes followed by the other record's.
            this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
            return this;
        }

        @Override
        public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ProtoRecord parsedMessage = null;
            try {
                parsedMessage = (ProtoRecord)ProtoRecord.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch (InvalidProtocolBufferException e) {
                // The message parsed before the error is merged in the finally block, then the
                // exception propagates.
                parsedMessage = (ProtoRecord)e.getUnfinishedMessage();
                throw e;
            }
            finally {
                if (parsedMessage != null) {
                    this.mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }
    }

    public enum ProtoTriState implements Internal.EnumLite
    {
        TRUE(0),
        FALSE(1),
        NULL(2);

        public final int number;

        ProtoTriState(final int number) {
            this.number = number;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }

        /**
         * Numbers 0 to 2 are the wire values; any other number gives null, which the parser stores
         * as unknown bytes.
         */
        public static ProtoTriState valueOf(final int value) {
            switch (value) {
                case 0: {
                    return ProtoTriState.TRUE;
                }
                case 1: {
                    return ProtoTriState.FALSE;
                }
                case 2: {
                    return ProtoTriState.NULL;
                }
                default: {
                    return null;
                }
            }
        }
    }
}
