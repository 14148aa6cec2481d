package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for the classes protoc generated from the OBU's BLE (WeChat AirSync style) .proto file,
 * which is not in the tree: plain classes with the members BleProtocol uses, encoding and decoding
 * the real protobuf wire format through protobuf-java's coded streams.
 * basePush{}, dataPush{1 basePush, 2 bytes data, 3 dataType type}, result{1 int32 errCode,
 * 2 string errMsg}, ini_res/auth_req (requests, only parsed), ini_rsp{1 result baseResponse,
 * 2 uint32 userIdHigh, 3 uint32 userIdLow, 4 uint32 challengeAnswer}, auth_rsp{1 result
 * baseResponse, 2 bytes sessionKey}, androidData{1 basePush, 2 bytes data, 3 dataType type}.
 */
public final class BleProto {
    private BleProto() {}

    public enum dataType {
        EDDT_manufatureSvr(0), EDDT_wxWristBand(1), EDDT_wxDeviceHtmlChatView(10001);

        private final int number;

        dataType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public static dataType valueOf(int number) {
            for (dataType t : values()) if (t.number == number) return t;
            return null;
        }
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] encode(Writer w) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            w.write(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Skips every field of a message that is only checked for being well formed. */
    private static void skipAll(byte[] data) throws InvalidProtocolBufferException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag; (tag = in.readTag()) != 0; ) in.skipField(tag);
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
    }

    public static final class basePush {
        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return new byte[0];
        }

        public static final class Builder {
            public basePush build() {
                return new basePush();
            }
        }
    }

    public static final class dataPush {
        private ByteString data = ByteString.EMPTY;
        private dataType type;

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return encode(out -> {
                out.writeBytes(1, ByteString.EMPTY);
                out.writeBytes(2, data);
                if (type != null) out.writeEnum(3, type.getNumber());
            });
        }

        public static final class Builder {
            private final dataPush msg = new dataPush();

            /**
             * The given basePush builder is dropped, unlike generated protobuf code, which keeps
             * it as field 1; toByteArray always writes field 1 as an empty byte string instead.
             */
            public Builder setBasePush(basePush.Builder b) {
                return this;
            }

            public Builder setData(ByteString data) {
                msg.data = data;
                return this;
            }

            public Builder setType(dataType type) {
                msg.type = type;
                return this;
            }

            /**
             * build() returns the builder's own message object, so setter calls made after it
             * still change that message; this holds for every builder here, unlike protobuf-java,
             * where build() gives a separate immutable message.
             */
            public dataPush build() {
                return msg;
            }
        }
    }

    public static final class result {
        private int errCode;
        private String errMsg = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return encode(out -> {
                out.writeInt32(1, errCode);
                out.writeString(2, errMsg);
            });
        }

        public static final class Builder {
            private final result msg = new result();

            public Builder setErrCode(int v) {
                msg.errCode = v;
                return this;
            }

            public Builder setErrMsg(String v) {
                msg.errMsg = v;
                return this;
            }

            public result build() {
                return msg;
            }
        }
    }

    public static final class ini_res {
        public static ini_res parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // The fields are only checked for being well formed and then skipped, so nothing
            // parsed is kept, unlike a generated parser, which stores each field it reads.
            skipAll(data);
            return new ini_res();
        }
    }

    public static final class auth_req {
        public static auth_req parseFrom(byte[] data) throws InvalidProtocolBufferException {
            skipAll(data);
            return new auth_req();
        }
    }

    public static final class ini_rsp {
        private result baseResponse = new result();
        private int userIdHigh, userIdLow, challengeAnswer;

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return encode(out -> {
                out.writeBytes(1, ByteString.copyFrom(baseResponse.toByteArray()));
                out.writeUInt32(2, userIdHigh);
                out.writeUInt32(3, userIdLow);
                out.writeUInt32(4, challengeAnswer);
            });
        }

        public static final class Builder {
            private final ini_rsp msg = new ini_rsp();

            public Builder setBaseResponse(result.Builder b) {
                msg.baseResponse = b.build();
                return this;
            }

            public Builder setUserIdHigh(int v) {
                msg.userIdHigh = v;
                return this;
            }

            public Builder setUserIdLow(int v) {
                msg.userIdLow = v;
                return this;
            }

            public Builder setChallengeAnswer(int v) {
                msg.challengeAnswer = v;
                return this;
            }

            public ini_rsp build() {
                return msg;
            }
        }
    }

    public static final class auth_rsp {
        private result baseResponse = new result();
        private ByteString sessionKey = ByteString.EMPTY;

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return encode(out -> {
                out.writeBytes(1, ByteString.copyFrom(baseResponse.toByteArray()));
                out.writeBytes(2, sessionKey);
            });
        }

        public static final class Builder {
            private final auth_rsp msg = new auth_rsp();

            public Builder setBaseResponse(result.Builder b) {
                msg.baseResponse = b.build();
                return this;
            }

            public Builder setSessionKey(ByteString v) {
                msg.sessionKey = v;
                return this;
            }

            public auth_rsp build() {
                return msg;
            }
        }
    }

    public static final class androidData {
        private ByteString data = ByteString.EMPTY;
        private dataType type;
        private boolean hasType;

        public static androidData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            androidData m = new androidData();
            try {
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag) {
                        case (2 << 3) | 2:
                            m.data = in.readBytes();
                            break;
                        case 3 << 3:
                            m.type = dataType.valueOf(in.readEnum());
                            m.hasType = m.type != null;
                            break;
                        default:
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return m;
        }

        public boolean hasType() {
            return hasType;
        }

        public dataType getType() {
            return type;
        }

        public ByteString getData() {
            return data;
        }
    }
}
