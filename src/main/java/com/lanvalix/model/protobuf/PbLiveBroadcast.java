package com.lanvalix.model.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class PbLiveBroadcast {
    /**
     * This class is only a holder for the nested message types and is never instantiated.
     */
    private PbLiveBroadcast() {
    }

    /**
     * This file declares no extensions, so there is nothing to register.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * This message is for a live-room text line. Every field is optional and tracked by a presence
     * bit, so has* tells an unset field from one set to its default.
     */
    public static final class LivePlainText extends GeneratedMessageLite<LivePlainText, LivePlainText.Builder> implements LivePlainTextOrBuilder {
        private static final LivePlainText DEFAULT_INSTANCE = new LivePlainText();
        public static final int FORCE_SHOW_FIELD_NUMBER = 7;
        public static final int IS_SENSITIVE_FIELD_NUMBER = 2;
        public static final int IS_WELCOME_MSG_FIELD_NUMBER = 3;
        public static final int ORIGIN_TEXT_FIELD_NUMBER = 6;
        private static volatile Parser<LivePlainText> PARSER = null;
        public static final int TEXT_FIELD_NUMBER = 1;
        public static final int TO_UID_FIELD_NUMBER = 4;
        /**
         * Presence bits follow declaration order, not field number: text 1, isSensitive 2,
         * isWelcomeMsg 4, toUid 8, originText 16, forceShow 32. originText is field 6 but uses bit
         * 16, and forceShow is field 7 but uses bit 32, so check the mask rather than deriving it
         * from the field number.
         */
        private int bitField0_;
        private boolean forceShow_;
        private boolean isSensitive_;
        private boolean isWelcomeMsg_;
        private String originText_ = "";
        private String text_ = "";
        private long toUid_;

        static {
            // The default instance is shared by every builder and parse call, so it is frozen here
            // before anything can reach it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private LivePlainText() {
        }

        private void clearForceShow() {
            // -33 is ~32, which clears only the forceShow bit. The other clear methods use the
            // same pattern: -3 is ~2, -5 is ~4, -17 is ~16, -2 is ~1 and -9 is ~8.
            this.bitField0_ &= -33;
            this.forceShow_ = false;
        }

        private void clearIsSensitive() {
            this.bitField0_ &= -3;
            this.isSensitive_ = false;
        }

        private void clearIsWelcomeMsg() {
            this.bitField0_ &= -5;
            this.isWelcomeMsg_ = false;
        }

        private void clearOriginText() {
            this.bitField0_ &= -17;
            // Clearing restores the default instance's value and drops the presence bit, so
            // hasOriginText becomes false even though the getter still returns a string.
            this.originText_ = getDefaultInstance().getOriginText();
        }

        private void clearText() {
            this.bitField0_ &= -2;
            this.text_ = getDefaultInstance().getText();
        }

        private void clearToUid() {
            this.bitField0_ &= -9;
            this.toUid_ = 0;
        }

        public static LivePlainText getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            // Builders start from the frozen default instance. copyOnWrite makes a private copy
            // before the first change.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static LivePlainText parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static LivePlainText parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<LivePlainText> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setForceShow(boolean value) {
            this.bitField0_ |= 32;
            this.forceShow_ = value;
        }

        private void setIsSensitive(boolean value) {
            this.bitField0_ |= 2;
            this.isSensitive_ = value;
        }

        private void setIsWelcomeMsg(boolean value) {
            this.bitField0_ |= 4;
            this.isWelcomeMsg_ = value;
        }

        private void setOriginText(String value) {
            // A null value throws before the presence bit is touched, so a failed set leaves the
            // message unchanged. The same holds for the other string setters.
            if (value != null) {
                this.bitField0_ |= 16;
                this.originText_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setOriginTextBytes(ByteString value) {
            if (value != null) {
                this.bitField0_ |= 16;
                // Bytes are decoded once at set time and the String is stored, so
                // getOriginTextBytes re-encodes them rather than returning this ByteString.
                this.originText_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setText(String value) {
            if (value != null) {
                this.bitField0_ |= 1;
                this.text_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setTextBytes(ByteString value) {
            if (value != null) {
                this.bitField0_ |= 1;
                this.text_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setToUid(long value) {
            this.bitField0_ |= 8;
            this.toUid_ = value;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new LivePlainText();
                // Any non-null result reports the message as initialized, and this message makes
                // no checks, so it always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // All fields are scalars or strings, so there is nothing further to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    LivePlainText other = (LivePlainText) arg1;
                    this.text_ = visitor.visitString(hasText(), this.text_, other.hasText(), other.text_);
                    this.isSensitive_ = visitor.visitBoolean(hasIsSensitive(), this.isSensitive_, other.hasIsSensitive(), other.isSensitive_);
                    this.isWelcomeMsg_ = visitor.visitBoolean(hasIsWelcomeMsg(), this.isWelcomeMsg_, other.hasIsWelcomeMsg(), other.isWelcomeMsg_);
                    this.toUid_ = visitor.visitLong(hasToUid(), this.toUid_, other.hasToUid(), other.toUid_);
                    this.originText_ = visitor.visitString(hasOriginText(), this.originText_, other.hasOriginText(), other.originText_);
                    this.forceShow_ = visitor.visitBoolean(hasForceShow(), this.forceShow_, other.hasForceShow(), other.forceShow_);
                    // Presence bits of other are OR-ed in only for the merge visitor, so after a
                    // merge every field set in either message reports as present. Other visitors
                    // read the bits but leave them unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.u();
                            if (tag != 0) {
                                // Tag values follow the protobuf wire format, field number shifted
                                // left by three plus the wire type. For example 10 is field 1 as a
                                // length-delimited string, 32 is field 4 as a varint, and 50 is
                                // field 6 as a string. Field 5 has no case, so its tags go to
                                // parseUnknownField like any other unknown tag.
                                if (tag == 10) {
                                    String s = input.s();
                                    this.bitField0_ |= 1;
                                    // If a field appears more than once in the stream, each later
                                    // occurrence overwrites the earlier value, so the last one
                                    // wins.
                                    this.text_ = s;
                                } else if (tag == 16) {
                                    this.bitField0_ |= 2;
                                    this.isSensitive_ = input.c();
                                } else if (tag == 24) {
                                    this.bitField0_ |= 4;
                                    this.isWelcomeMsg_ = input.c();
                                } else if (tag == 32) {
                                    this.bitField0_ |= 8;
                                    this.toUid_ = input.w();
                                } else if (tag == 50) {
                                    String s2 = input.s();
                                    this.bitField0_ |= 16;
                                    this.originText_ = s2;
                                } else if (tag == 56) {
                                    this.bitField0_ |= 32;
                                    this.forceShow_ = input.c();
                                } else if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    // This falls through to the shared return below, which hands out
                    // DEFAULT_INSTANCE, as the stream merge does after its loop.
                    break;
                case GET_PARSER:
                    // This is double-checked creation on the volatile PARSER. The second null
                    // check inside the lock stops two threads that both saw null from building two
                    // parsers.
                    if (PARSER == null) {
                        synchronized (LivePlainText.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public boolean getForceShow() {
            return this.forceShow_;
        }

        @Override
        public boolean getIsSensitive() {
            return this.isSensitive_;
        }

        @Override
        public boolean getIsWelcomeMsg() {
            return this.isWelcomeMsg_;
        }

        @Override
        public String getOriginText() {
            return this.originText_;
        }

        @Override
        public ByteString getOriginTextBytes() {
            // Each call encodes a new ByteString from the stored String, so repeated calls repeat
            // the UTF-8 encoding.
            return ByteString.copyFromUtf8(this.originText_);
        }

        @Override
        public int getSerializedSize() {
            // The size is cached after the first call, and -1 means it has not been computed yet.
            // The bits checked here must match writeTo exactly, or a length prefix written from
            // this size will disagree with the bytes actually written.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = CodedOutputStream.computeStringSize(1, getText());
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBoolSize(2, this.isSensitive_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBoolSize(3, this.isWelcomeMsg_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.f(4, this.toUid_);
            }
            if ((this.bitField0_ & 16) == 16) {
                size2 += CodedOutputStream.computeStringSize(6, getOriginText());
            }
            if ((this.bitField0_ & 32) == 32) {
                size2 += CodedOutputStream.computeBoolSize(7, this.forceShow_);
            }
            size = size2 + this.unknownFields.b();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public String getText() {
            return this.text_;
        }

        @Override
        public ByteString getTextBytes() {
            return ByteString.copyFromUtf8(this.text_);
        }

        @Override
        public long getToUid() {
            return this.toUid_;
        }

        @Override
        public boolean hasForceShow() {
            return (this.bitField0_ & 32) == 32;
        }

        @Override
        public boolean hasIsSensitive() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public boolean hasIsWelcomeMsg() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public boolean hasOriginText() {
            return (this.bitField0_ & 16) == 16;
        }

        @Override
        public boolean hasText() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public boolean hasToUid() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Only fields whose presence bit is set are written, so a field explicitly set to
            // false, 0 or its default is still sent, while an untouched field is not.
            if ((this.bitField0_ & 1) == 1) {
                output.writeString(1, getText());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBool(2, this.isSensitive_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBool(3, this.isWelcomeMsg_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.c(4, this.toUid_);
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeString(6, getOriginText());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeBool(7, this.forceShow_);
            }
            this.unknownFields.a(output);
        }

        /**
         * Only fields present in prototype are copied in. Fields it lacks stay absent in the new
         * builder.
         */
        public static Builder newBuilder(LivePlainText prototype) {
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        public static LivePlainText parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LivePlainText parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LivePlainText parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static LivePlainText parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static LivePlainText parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LivePlainText parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static LivePlainText parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static LivePlainText parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<LivePlainText, Builder> implements LivePlainTextOrBuilder {
            private Builder() {
                super(LivePlainText.DEFAULT_INSTANCE);
            }

            public Builder setText(String value) {
                // copyOnWrite runs before every change so that the default instance, or a message
                // already built from this builder, is never mutated in place.
                copyOnWrite();
                ((LivePlainText) this.instance).setText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearText();
                return this;
            }

            @Override
            public String getText() {
                return this.instance.getText();
            }

            @Override
            public ByteString getTextBytes() {
                return this.instance.getTextBytes();
            }

            public Builder setTextBytes(ByteString value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setTextBytes(value);
                return this;
            }

            @Override
            public boolean hasText() {
                return this.instance.hasText();
            }

            public Builder setIsSensitive(boolean value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setIsSensitive(value);
                return this;
            }

            public Builder clearIsSensitive() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearIsSensitive();
                return this;
            }

            @Override
            public boolean getIsSensitive() {
                return this.instance.getIsSensitive();
            }

            @Override
            public boolean hasIsSensitive() {
                return this.instance.hasIsSensitive();
            }

            public Builder setIsWelcomeMsg(boolean value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setIsWelcomeMsg(value);
                return this;
            }

            public Builder clearIsWelcomeMsg() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearIsWelcomeMsg();
                return this;
            }

            @Override
            public boolean getIsWelcomeMsg() {
                return this.instance.getIsWelcomeMsg();
            }

            @Override
            public boolean hasIsWelcomeMsg() {
                return this.instance.hasIsWelcomeMsg();
            }

            public Builder setToUid(long value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setToUid(value);
                return this;
            }

            public Builder clearToUid() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearToUid();
                return this;
            }

            @Override
            public long getToUid() {
                return this.instance.getToUid();
            }

            @Override
            public boolean hasToUid() {
                return this.instance.hasToUid();
            }

            public Builder setOriginText(String value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setOriginText(value);
                return this;
            }

            public Builder clearOriginText() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearOriginText();
                return this;
            }

            @Override
            public String getOriginText() {
                return this.instance.getOriginText();
            }

            @Override
            public ByteString getOriginTextBytes() {
                return this.instance.getOriginTextBytes();
            }

            public Builder setOriginTextBytes(ByteString value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setOriginTextBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginText() {
                return this.instance.hasOriginText();
            }

            public Builder setForceShow(boolean value) {
                copyOnWrite();
                ((LivePlainText) this.instance).setForceShow(value);
                return this;
            }

            public Builder clearForceShow() {
                copyOnWrite();
                ((LivePlainText) this.instance).clearForceShow();
                return this;
            }

            @Override
            public boolean getForceShow() {
                return this.instance.getForceShow();
            }

            @Override
            public boolean hasForceShow() {
                return this.instance.hasForceShow();
            }
        }
    }

    public interface LivePlainTextOrBuilder extends MessageLiteOrBuilder {
        boolean getForceShow();

        boolean getIsSensitive();

        boolean getIsWelcomeMsg();

        String getOriginText();

        ByteString getOriginTextBytes();

        String getText();

        ByteString getTextBytes();

        long getToUid();

        boolean hasForceShow();

        boolean hasIsSensitive();

        boolean hasIsWelcomeMsg();

        boolean hasOriginText();

        boolean hasText();

        boolean hasToUid();
    }
}
