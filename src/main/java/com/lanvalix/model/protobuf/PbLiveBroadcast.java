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
            // The default instance is shared by every builder and parse call, so it is registered
            // here before anything can reach it.
            GeneratedMessageLite.registerDefaultInstance(LivePlainText.class, DEFAULT_INSTANCE);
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
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    // Field names in declaration order, each with the presence bit of that order:
                    // text 1, isSensitive 2, isWelcomeMsg 4, toUid 8, originText 16, forceShow 32.
                    Object[] objects = new Object[] {
                            "bitField0_", "text_", "isSensitive_", "isWelcomeMsg_", "toUid_", "originText_", "forceShow_",
                    };
                    String info = "\u0001\u0006\u0000\u0001\u0001\u0007\u0006\u0000\u0000\u0000\u0001\u1008\u0000\u0002"
                            + "\u1007\u0001\u0003\u1007\u0002\u0004\u1002\u0003\u0006\u1008\u0004\u0007\u1007\u0005";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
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
                // This message makes no checks, so it is always initialized.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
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

        /**
         * Only fields present in prototype are copied in. Fields it lacks stay absent in the new
         * builder.
         */
        public static Builder newBuilder(LivePlainText prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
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
                this.instance.setText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                this.instance.clearText();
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
                this.instance.setTextBytes(value);
                return this;
            }

            @Override
            public boolean hasText() {
                return this.instance.hasText();
            }

            public Builder setIsSensitive(boolean value) {
                copyOnWrite();
                this.instance.setIsSensitive(value);
                return this;
            }

            public Builder clearIsSensitive() {
                copyOnWrite();
                this.instance.clearIsSensitive();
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
                this.instance.setIsWelcomeMsg(value);
                return this;
            }

            public Builder clearIsWelcomeMsg() {
                copyOnWrite();
                this.instance.clearIsWelcomeMsg();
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
                this.instance.setToUid(value);
                return this;
            }

            public Builder clearToUid() {
                copyOnWrite();
                this.instance.clearToUid();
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
                this.instance.setOriginText(value);
                return this;
            }

            public Builder clearOriginText() {
                copyOnWrite();
                this.instance.clearOriginText();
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
                this.instance.setOriginTextBytes(value);
                return this;
            }

            @Override
            public boolean hasOriginText() {
                return this.instance.hasOriginText();
            }

            public Builder setForceShow(boolean value) {
                copyOnWrite();
                this.instance.setForceShow(value);
                return this;
            }

            public Builder clearForceShow() {
                copyOnWrite();
                this.instance.clearForceShow();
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
