/*
 * Holds a protobuf message whose only known field is a repeated list of ItemMessage values under
 * field number 1; any other fields are kept as unknown bytes. The stream constructor parses the
 * wire format directly, and PARSER wraps it. The Builder collects items from parsed or existing
 * messages and produces new instances through buildPartial. Sizes and the initialized check are
 * memoized in each instance. Item lists held by a finished message are unmodifiable, so builders
 * and messages can share them without copying.
 */
package max;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemListMessage extends AbstractMessage implements MessageOrBuilder {
    /**
     * Used by Builder.mergeFrom; each call builds a fresh message from the stream through the
     * parsing constructor.
     */
    public static ParserInterface<ItemListMessage> PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            return new ItemListMessage(codedInputStream, extensionRegistryLite, null);
        }
    };

    /**
     * Shared empty message that mergeFromItems treats as a no-op. Its list is set in the static
     * block because the no-argument constructor leaves items null.
     */
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    /**
     * -1 means not yet checked; isInitialized stores 1 once checked.
     */
    public byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed; getSerializedSize fills it on first use, and nothing here clears
     * it.
     */
    public int memoizedSerializedSize = -1;
    public final UnknownFieldSet unknownFields;
    public List<ItemMessage> items;

    static {
        DEFAULT_INSTANCE.items = Collections.emptyList();
    }

    /**
     * Used by buildPartial, which assigns items after this constructor copies the builder's
     * unknown fields.
     */
    public ItemListMessage(AbstractMessage.Builder abstractBuilder, AccessorMarker marker) {
        super(abstractBuilder);
        this.unknownFields = abstractBuilder.unknownFields;
    }

    public static Builder newBuilder(ItemListMessage itemListMessage) {
        Builder newBuilder = new Builder();
        newBuilder.mergeFromItems(itemListMessage);
        return newBuilder;
    }

    public ItemListMessage() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public ItemListMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, AccessorMarker marker) {
        try {
            this.items = Collections.emptyList();
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            // Unknown fields are re-encoded into this buffer so that a later writeTo can emit them
            // again.
            CodedOutputStream newInstance = CodedOutputStream.newInstance(newBuilder, 1);
            int done = 0;
            int mutableBitField0 = 0;
            while (done == 0) {
                try {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) |
                            // 2); each such tag adds one parsed ItemMessage.
                            if (readTag == 10) {
                                // Bit 1 records that items has been replaced by a fresh ArrayList,
                                // so the shared empty list is never mutated and the list is
                                // allocated only once.
                                if ((mutableBitField0 & 1) != 1) {
                                    this.items = new ArrayList<>();
                                    mutableBitField0 |= 1;
                                }
                                this.items.add(codedInputStream.readMessage(ItemMessage.PARSER, extensionRegistryLite));
                                continue;
                            }
                            // Any other tag is copied into the unknown-field set. skipField
                            // returns false on an end-group tag, which ends the loop just as tag 0
                            // (end of input) does.
                            if (codedInputStream.skipField(readTag, newInstance)) {
                                continue;
                            }
                        }
                        done = 1;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaching the partly filled message lets Builder.mergeFrom keep the
                        // fields read before the failure.
                        e.unfinishedMessage = this;
                        throw e;
                    } catch (IOException e) {
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                        wrapped.unfinishedMessage = this;
                        throw wrapped;
                    }
                } catch (Throwable th) {
                    // On failure the list is frozen and the unknown fields are built just as on
                    // success, so the unfinished message stays consistent.
                    if ((mutableBitField0 & 1) == 1) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        newInstance.flush();
                    } catch (IOException unused) {
                    } finally {
                        this.unknownFields = newBuilder.build();
                    }
                    throw th;
                }
            }
            if ((mutableBitField0 & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                newInstance.flush();
            } catch (IOException unused2) {
            } finally {
                this.unknownFields = newBuilder.build();
            }
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, including checked ones, without declaring
            // them.
            throw rethrowUnchecked(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == (byte) 1) {
            return true;
        }
        if (b == (byte) 0) {
            return false;
        }
        // No required fields are checked, so the result is cached as 1 and true is returned;
        // nothing in this class stores 0.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) {
        // Called for its side effect of caching the size before any bytes are written.
        getSerializedSize();
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.writeMessage(1, this.items.get(i));
        }
        codedOutputStream.writeUnknownFields(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        // Each item costs its tag, a length prefix and its body: an item with a 3-byte body adds 1
        // + 1 + 3 = 5 bytes.
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            i += CodedOutputStream.computeMessageSize(1, this.items.get(i2));
        }
        i += this.unknownFields.size();
        this.memoizedSerializedSize = i;
        return i;
    }

    public Builder newBuilderForThis() {
        return newBuilder(this);
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return new Builder();
    }

    public static final class Builder extends AbstractMessage.Builder implements MessageOrBuilder {
        /**
         * Bit 1 means items is a mutable ArrayList owned by this builder. When the bit is clear,
         * items may be a list shared with a message and must be copied before anything is added.
         */
        public int bitField0;
        public List<ItemMessage> items = Collections.emptyList();

        @Override
        public MessageLite build() {
            ItemListMessage message = buildPartial();
            if (!message.isInitialized()) {
                throw new UninitializedMessageException();
            }
            return message;
        }

        @Override
        public AbstractMessageLite.Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            mergeFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public Object clone() {
            Builder builder = new Builder();
            // buildPartial also freezes this builder's own list, so afterwards both builders copy
            // their list before the next addition.
            builder.mergeFromItems(buildPartial());
            return builder;
        }

        @Override
        public AbstractMessage.Builder cloneBuilder() {
            Builder builder = new Builder();
            builder.mergeFromItems(buildPartial());
            return builder;
        }

        @Override
        public AbstractMessage.Builder mergeFromMessage(AbstractMessage message) {
            mergeFromItems((ItemListMessage) message);
            return this;
        }

        /**
         * Freezes the builder's list before handing it to the message and clears bit 1, so a later
         * merge copies the list instead of changing the built message.
         */
        public ItemListMessage buildPartial() {
            ItemListMessage message = new ItemListMessage(this, null);
            if ((bitField0 & 1) == 1) {
                items = Collections.unmodifiableList(items);
                bitField0 &= ~1;
            }
            message.items = items;
            return message;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ItemListMessage unfinished = null;
            ItemListMessage parsed;
            try {
                try {
                    if (false) {
                        throw (InvalidProtocolBufferException) null;
                    }
                    parsed = (ItemListMessage) ((AbstractParser) PARSER).parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The parser attaches the partly read message to the exception; it is merged
                    // below before rethrowing, so fields read before the error are kept.
                    unfinished = (ItemListMessage) e.unfinishedMessage;
                    throw e;
                }
            } catch (Throwable e) {
                if (unfinished != null) {
                    mergeFromItems(unfinished);
                }
                throw e;
            }
            if (parsed != null) {
                mergeFromItems(parsed);
            }
            return this;
        }

        public Builder mergeFromItems(ItemListMessage message) {
            // Merging the shared default instance would add nothing, so it is skipped, unknown
            // fields included.
            if (message == DEFAULT_INSTANCE) {
                return this;
            }
            if (!message.items.isEmpty()) {
                // An empty builder adopts the message's list without copying, and clearing bit 1
                // marks that list as shared. For example, merging a 2-item message and then a
                // 3-item message leaves 5 items in a new ArrayList with bit 1 set.
                if (items.isEmpty()) {
                    items = message.items;
                    bitField0 &= ~1;
                } else {
                    if ((bitField0 & 1) != 1) {
                        items = new ArrayList<>(items);
                        bitField0 |= 1;
                    }
                    items.addAll(message.items);
                }
            }
            unknownFields = unknownFields.concat(message.unknownFields);
            return this;
        }

        @Override
        public MessageLite.Builder mergeFromInput(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            mergeFrom(input, extensionRegistry);
            return this;
        }
    }
}
