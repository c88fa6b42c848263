/*
 * A protobuf-lite extendable message with four int fields and two Page submessages, each tracked
 * by a presence bit in bitField. Bytes are parsed by the private stream constructor, which PARSER
 * invokes. SettingsMessageBuilder accumulates fields, and buildPartial copies them into a new
 * message. b writes only the present fields in field-number order, then the unknown bytes;
 * getSerializedSize memoizes the matching byte count. isInitialized requires secondValue and valid
 * present Pages.
 */
package max;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.Objects;

public final class SettingsMessage extends GeneratedMessageLite.d<SettingsMessage> {
    /**
     * A shared empty message built in the static block. mergeFrom(SettingsMessage) returns early
     * when handed this exact instance.
     */
    public static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Each parse builds a fresh SettingsMessage through the stream constructor; the builder's
     * stream merge goes through this parser too.
     */
    public static ParserInterface<SettingsMessage> PARSER = new AbstractParser() {
        @Override
        public Object a(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            return new SettingsMessage(codedInputStream, extensionRegistryLite, null);
        }
    };
    /**
     * The presence bits are 1 firstValue, 2 secondValue, 4 firstMessage, 8 thirdValue, 16
     * secondMessage and 32 fourthValue, which is not field-number order. For example, a message
     * holding only fields 2 and 5 has bitField 2|8 = 10.
     */
    public int bitField;
    public int firstValue;
    public Page firstMessage;
    public int fourthValue;
    /**
     * The cached isInitialized verdict: -1 means not yet computed, 0 false, 1 true.
     */
    public byte memoizedIsInitialized;
    /**
     * Stays -1 until getSerializedSize first runs; later calls return the stored value.
     */
    public int memoizedSerializedSize;
    public int secondValue;
    public Page secondMessage;
    public int thirdValue;
    /**
     * Unrecognized tags kept during parsing, written last by b and counted in the serialized size.
     */
    public final ByteString unknownFields;

    /**
     * A mutable accumulator whose builderBitField uses the same bit layout as bitField.
     */
    public static final class SettingsMessageBuilder extends GeneratedMessageLite.c {
        public int builderBitField;
        public int firstValue;
        public Page firstMessage;
        public int fourthValue;
        public int secondValue;
        public Page secondMessage;
        public int thirdValue;

        public SettingsMessageBuilder() {
            // Both Page slots start at the shared default rather than null, so mergeFrom can treat
            // the default as unset and merge into it safely.
            Page page = Page.DEFAULT_INSTANCE;
            this.firstMessage = page;
            this.secondMessage = page;
        }

        @Override
        public Message2 build() {
            // Throws UninitializedMessageException when the result fails isInitialized, for
            // example when secondValue was never set.
            SettingsMessage message = buildPartial();
            if (message.isInitialized()) {
                return message;
            }
            throw new UninitializedMessageException();
        }

        @Override
        public AbstractMessageLite.a c_4(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            mergeFrom(codedInputStream, extensionRegistryLite);
            return this;
        }

        @Override
        public Object clone() {
            // Copies through buildPartial and mergeFrom, so only fields whose bits are set reach
            // the new builder.
            SettingsMessageBuilder builder = new SettingsMessageBuilder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public GeneratedMessageLite.b d_4() {
            SettingsMessageBuilder builder = new SettingsMessageBuilder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public GeneratedMessageLite.b f(GeneratedMessageLite nano) {
            // Accepts only SettingsMessage; any other message type fails the cast.
            mergeFrom((SettingsMessage) nano);
            return this;
        }

        public SettingsMessage buildPartial() {
            // Copies every value regardless of presence, but the message's bitField keeps only the
            // builder's set bits. For example, builderBitField 0b100010 yields bitField 34, with
            // all six values copied.
            SettingsMessage settingsMessage = new SettingsMessage(this, null);
            int i = this.builderBitField;
            // Starts at 1 and is zeroed when bit 1 is absent, so the first check both seeds and
            // masks the result.
            int i2 = 1;
            if ((i & 1) != 1) {
                i2 = 0;
            }
            settingsMessage.firstValue = this.firstValue;
            if ((i & 2) == 2) {
                i2 |= 2;
            }
            settingsMessage.secondValue = this.secondValue;
            if ((i & 4) == 4) {
                i2 |= 4;
            }
            settingsMessage.firstMessage = this.firstMessage;
            if ((i & 8) == 8) {
                i2 |= 8;
            }
            settingsMessage.thirdValue = this.thirdValue;
            if ((i & 16) == 16) {
                i2 |= 16;
            }
            settingsMessage.secondMessage = this.secondMessage;
            if ((i & 32) == 32) {
                i2 |= 32;
            }
            settingsMessage.fourthValue = this.fourthValue;
            settingsMessage.bitField = i2;
            return settingsMessage;
        }

        public SettingsMessageBuilder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            SettingsMessage settingsMessage = null;
            SettingsMessage settingsMessage2;
            try {
                try {
                    // The parsing constructor stores its partly filled self on an
                    // InvalidProtocolBufferException. That partial message is merged before
                    // rethrowing, so fields read before the error stay in this builder.
                    settingsMessage2 = (SettingsMessage) ((AbstractParser) SettingsMessage.PARSER).a(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    settingsMessage = (SettingsMessage) e.l;
                    throw e;
                }
            } catch (Throwable th) {
                // For other Throwables settingsMessage is still null, so nothing is merged before
                // the rethrow.
                if (settingsMessage != null) {
                    mergeFrom(settingsMessage);
                }
                throw th;
            }
            if (settingsMessage2 != null) {
                mergeFrom(settingsMessage2);
            }
            return this;
        }

        public SettingsMessageBuilder mergeFrom(SettingsMessage settingsMessage) {
            Page page;
            Page page4;
            // Merging the shared default changes nothing and skips all field work by identity.
            if (settingsMessage == SettingsMessage.DEFAULT_INSTANCE) {
                return this;
            }
            if ((settingsMessage.bitField & 1) == 1) {
                int i2 = settingsMessage.firstValue;
                this.builderBitField = 1 | this.builderBitField;
                this.firstValue = i2;
            }
            if ((settingsMessage.bitField & 2) == 2) {
                int i3 = settingsMessage.secondValue;
                this.builderBitField |= 2;
                this.secondValue = i3;
            }
            if (settingsMessage.hasFirstMessage()) {
                Page page2 = settingsMessage.firstMessage;
                // If the builder has no firstMessage yet, or holds the default Page, the incoming
                // Page replaces it; otherwise ConfigMerger.merge combines the existing Page with
                // the incoming one, in that order.
                if ((this.builderBitField & 4) != 4 || (page = this.firstMessage) == Page.DEFAULT_INSTANCE) {
                    this.firstMessage = page2;
                } else {
                    this.firstMessage = ConfigMerger.merge(page, page2);
                }
                this.builderBitField |= 4;
            }
            if ((settingsMessage.bitField & 8) == 8) {
                int i4 = settingsMessage.thirdValue;
                this.builderBitField |= 8;
                this.thirdValue = i4;
            }
            if (settingsMessage.hasSecondMessage()) {
                Page page3 = settingsMessage.secondMessage;
                // Same rule as firstMessage, using bit 16 for secondMessage.
                if ((this.builderBitField & 16) != 16 || (page4 = this.secondMessage) == Page.DEFAULT_INSTANCE) {
                    this.secondMessage = page3;
                } else {
                    this.secondMessage = ConfigMerger.merge(page4, page3);
                }
                this.builderBitField |= 16;
            }
            if ((settingsMessage.bitField & 32) == 32) {
                int i5 = settingsMessage.fourthValue;
                this.builderBitField |= 32;
                this.fourthValue = i5;
            }
            g(settingsMessage);
            this.l = this.l.c(settingsMessage.unknownFields);
            return this;
        }

        @Override
        public Message2.a p(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            mergeFrom(codedInputStream, extensionRegistryLite);
            return this;
        }
    }

    static {
        // All values are zero and both Pages are default while bitField stays 0, so this instance
        // fails isInitialized for lack of secondValue.
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        settingsMessage.firstValue = 0;
        settingsMessage.secondValue = 0;
        settingsMessage.firstMessage = Page.DEFAULT_INSTANCE;
        settingsMessage.thirdValue = 0;
        settingsMessage.secondMessage = Page.DEFAULT_INSTANCE;
        settingsMessage.fourthValue = 0;
    }

    public SettingsMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteString.l;
    }

    /**
     * Reads tags until tag 0, or until k returns false for an unhandled tag. A tag is the field
     * number shifted left by 3, plus the wire type: 8 = (1<<3)|0 is varint field 1, and 26 =
     * (3<<3)|2 is length-delimited field 3.
     */
    public SettingsMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, vs0 marker) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.firstValue = 0;
        this.secondValue = 0;
        this.firstMessage = Page.DEFAULT_INSTANCE;
        this.thirdValue = 0;
        this.secondMessage = Page.DEFAULT_INSTANCE;
        this.fourthValue = 0;
        ByteString.b unknownFieldsOutput = ByteString.l();
        CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.k(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = codedInputStream.o();
                    if (tag != 0) {
                        if (tag == 8) {
                            this.bitField |= 1;
                            this.firstValue = codedInputStream.l();
                        } else if (tag == 16) {
                            this.bitField |= 2;
                            this.secondValue = codedInputStream.l();
                        } else if (tag == 26) {
                            Page.Builder cVar = null;
                            // When field 3 appears again, the new Page is merged into the earlier
                            // one through a builder seeded with it, rather than replacing it.
                            if ((this.bitField & 4) == 4) {
                                Page page = this.firstMessage;
                                Objects.requireNonNull(page);
                                cVar = Page.newBuilder(page);
                            }
                            Page page2 = (Page) codedInputStream.h(Page.PARSER, extensionRegistryLite);
                            this.firstMessage = page2;
                            if (cVar != null) {
                                cVar.f(page2);
                                this.firstMessage = cVar.buildPartial();
                            }
                            this.bitField |= 4;
                        } else if (tag == 34) {
                            Page.Builder cVar2 = null;
                            if ((this.bitField & 16) == 16) {
                                Page page3 = this.secondMessage;
                                Objects.requireNonNull(page3);
                                cVar2 = Page.newBuilder(page3);
                            }
                            Page page4 = (Page) codedInputStream.h(Page.PARSER, extensionRegistryLite);
                            this.secondMessage = page4;
                            if (cVar2 != null) {
                                cVar2.f(page4);
                                this.secondMessage = cVar2.buildPartial();
                            }
                            this.bitField |= 16;
                        } else if (tag == 40) {
                            this.bitField |= 8;
                            this.thirdValue = codedInputStream.l();
                        } else if (tag != 48) {
                            if (!k(codedInputStream, unknownFieldsCodedOutput, extensionRegistryLite, tag)) {
                                done = true;
                            }
                        } else {
                            this.bitField |= 32;
                            this.fourthValue = codedInputStream.l();
                        }
                    } else {
                        done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches this partly filled message to the exception so a builder can keep
                    // what was read; plain IOExceptions are wrapped and tagged the same way.
                    e.l = this;
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.l = this;
                    throw invalidProtocolBufferException;
                }
            }
        } finally {
            // Collected unknown bytes are captured into unknownFields even when parsing throws,
            // and an IOException from the j call is ignored.
            try {
                unknownFieldsCodedOutput.j();
            } catch (IOException e3) {
            } finally {
                this.unknownFields = unknownFieldsOutput.h();
            }
            this.l.i();
        }
    }

    public SettingsMessage(GeneratedMessageLite.c cVar, vs0 marker) {
        super(cVar);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Takes the builder's unknown bytes; buildPartial fills in the field values after
        // construction.
        this.unknownFields = cVar.l;
    }

    @Override
    public void b(CodedOutputStream output) throws IOException {
        // Computes sizes first so the memoized values exist before writing. Fields go out in
        // number order 1 to 6, which is why bit 16 (field 4) is checked before bit 8 (field 5).
        getSerializedSize();
        GeneratedMessageLite.d<SettingsMessage>.a writer = j();
        if ((this.bitField & 1) == 1) {
            output.p(1, this.firstValue);
        }
        if ((this.bitField & 2) == 2) {
            output.p(2, this.secondValue);
        }
        if ((this.bitField & 4) == 4) {
            output.r(3, this.firstMessage);
        }
        if ((this.bitField & 16) == 16) {
            output.r(4, this.secondMessage);
        }
        if ((this.bitField & 8) == 8) {
            output.p(5, this.thirdValue);
        }
        if ((this.bitField & 32) == 32) {
            output.p(6, this.fourthValue);
        }
        writer.a(200, output);
        output.u(this.unknownFields);
    }

    @Override
    public Message2 getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getSerializedSize() {
        int i2 = this.memoizedSerializedSize;
        // Returns the cached total on every call after the first.
        if (i2 != -1) {
            return i2;
        }
        int i3 = 0;
        // Sums only fields whose presence bits are set, in the same order b writes them; e() and
        // the unknown bytes are added before caching.
        if ((this.bitField & 1) == 1) {
            i3 = 0 + CodedOutputStream.c(1, this.firstValue);
        }
        if ((this.bitField & 2) == 2) {
            i3 += CodedOutputStream.c(2, this.secondValue);
        }
        if ((this.bitField & 4) == 4) {
            i3 += CodedOutputStream.e(3, this.firstMessage);
        }
        if ((this.bitField & 16) == 16) {
            i3 += CodedOutputStream.e(4, this.secondMessage);
        }
        if ((this.bitField & 8) == 8) {
            i3 += CodedOutputStream.c(5, this.thirdValue);
        }
        if ((this.bitField & 32) == 32) {
            i3 += CodedOutputStream.c(6, this.fourthValue);
        }
        int e = e() + i3;
        this.memoizedSerializedSize = this.unknownFields.size() + e;
        return this.memoizedSerializedSize;
    }

    public final boolean hasFirstMessage() {
        return (this.bitField & 4) == 4;
    }

    public final boolean hasSecondMessage() {
        return (this.bitField & 16) == 16;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        // A cached 1 returns at once and a cached 0 returns false without rechecking.
        if (b != 1) {
            if (b == 0) {
                return false;
            }
            // secondValue is the one required scalar; a message carrying only firstValue fails
            // here and caches 0.
            if (!((this.bitField & 2) == 2)) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (hasFirstMessage() && !this.firstMessage.isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (hasSecondMessage() && !this.secondMessage.isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (d()) {
                this.memoizedIsInitialized = 1;
                return true;
            } else {
                this.memoizedIsInitialized = 0;
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public Message2.a newBuilderForType() {
        return new SettingsMessageBuilder();
    }

    @Override
    public Message2.a toBuilder() {
        // Produces a builder holding exactly this message's set fields; for DEFAULT_INSTANCE the
        // builder stays empty.
        SettingsMessageBuilder builder = new SettingsMessageBuilder();
        builder.mergeFrom(this);
        return builder;
    }
}
