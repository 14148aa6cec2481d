package com.soldavan.cardsdk;

import android.util.Log;

import app.cardreader.CardReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class ByteBlock {

    /**
     * getData returns this array without copying, and default-built blocks point at the shared
     * DEFAULT_BYTES, so callers must not write into it.
     */
    protected byte[] data;

    protected ByteBlock() {
        this.data = DEFAULT_BYTES;
    }

    /**
     * A null array is replaced by DEFAULT_BYTES, so data is never null and later length checks
     * need no null test.
     */
    protected ByteBlock(byte[] data) {
        if (data == null)
            data = DEFAULT_BYTES;
        this.data = data;
    }

    public boolean matchesPrefix(byte[] pattern) {
        return matchesAt(pattern, 0);
    }

    /**
     * Tests whether this block's bytes appear in src from start on, e.g. tag {84} matches {6F, 84,
     * 01} at start 1; when fewer bytes remain than this block holds it returns false before
     * reading src.
     */
    public boolean matchesAt(byte[] src, int start) {
        if (data.length > src.length - start)
            return false;
        for (byte pattern : data)
            if (pattern != src[start++])
                return false;
        return true;
    }

    public boolean matchesByte(byte suffix) {
        return data.length == 1 && data[0] == suffix;
    }

    /**
     * Compares data[0] with the low byte and data[1] with the high byte, so 0x9000 matches {00,
     * 90}, while TagField(short) stores the high byte first.
     */
    public boolean matchesShort(short suffix) {
        return data.length == 2 &&
                data[0] == (byte) (0xFF & (suffix)) &&
                data[1] == (byte) (0xFF & (suffix >> 8));
    }

    public int getLength() {
        return data.length;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Read as a status word these two bytes give 0x6F02, the same value as
     * ResponseApdu.HEADER_6F02 and the fallback in getStatusWord.
     */
    public static final byte[] DEFAULT_BYTES = new byte[]{TagField.TAG_FCI, 2};

    /**
     * Status words as 16-bit values for ResponseApdu.matchesStatus; the cast keeps values above
     * 0x7FFF, such as 0x9000, as the same bit pattern in a negative short.
     */
    public final static short SW_6100 = (short) 0x6100;
    public final static short SW_6700 = (short) 0x6700;
    public final static short SW_6982 = (short) 0x6982;
    public final static short SW_6983 = (short) 0x6983;
    public final static short SW_6984 = (short) 0x6984;
    public final static short SW_6A80 = (short) 0x6A80;
    public final static short SW_6A81 = (short) 0x6A81;
    public final static short SW_6A82 = (short) 0x6A82;
    public final static short SW_6A83 = (short) 0x6A83;
    public static final short SW_6A84 = (short) 0x6A84;
    public final static short SW_6985 = (short) 0x6985;
    public final static short SW_6986 = (short) 0x6986;
    public static final short SW_6999 = (short) 0x6999;
    public final static short SW_6A86 = (short) 0x6A86;
    public final static short SW_6B00 = (short) 0x6B00;
    public final static short SW_6C00 = (short) 0x6C00;
    public final static short SW_6D00 = (short) 0x6D00;
    public final static short SW_6E00 = (short) 0x6E00;
    public final static short DEFAULT_DATA = (short) 0x9000;


    @Override
    public String toString() {
        return CardByteUtils.bytesToHexString(data, 0, data.length);
    }

    /**
     * Drops the last two bytes, the status word of a reply, so data must hold at least two bytes.
     */
    public String toStringWithoutStatus() {
        return CardByteUtils.bytesToHexString(data, 0, data.length - 2);
    }

    private static int instanceCount = 0;

    public static final class TagField extends ByteBlock {
        public TagField(byte oneByteTag) {
            this(new byte[]{oneByteTag});
        }

        /**
         * High byte first: 0x9F38 becomes {9F, 38}.
         */
        public TagField(short twoByteTag) {
            this(new byte[]{(byte) (0xFF & (twoByteTag >> 8)), (byte) (0xFF & twoByteTag)});
        }

        public TagField(byte[] data) {
            super(data);
        }

        /**
         * Bit 0x20 of the first tag byte marks a constructed tag whose value holds nested TLVs:
         * 0x6F has it, 0x84 does not; findByTag and findByIndex search only constructed entries.
         */
        public boolean isConstructed() {
            return (data[0] & 0x20) == 0x20;
        }

        public static TagField parse(byte[] src, int start) {
            return new TagField(Arrays.copyOfRange(src, start, start + getTagLength(src, start)));
        }

        /**
         * If the low five bits of the first byte are all ones, each following byte with bit 8 set
         * adds one more byte, and the first byte with bit 8 clear ends the tag: 84 gives 1, 9F 38
         * gives 2, 5F 80 01 gives 3. If no ending byte appears before the array ends, it throws
         * ArrayIndexOutOfBoundsException.
         */
        public static int getTagLength(byte[] src, int start) {
            if ((src[start] & 0x1f) != 0x1f) return 1;
            int tagLength = 1;
            while ((src[start + tagLength] & 0x80) == 0x80) {
                tagLength++;
            }
            return tagLength + 1;
        }

        public static final byte TAG_FCP = 0X62;
        /**
         * FMD文件
         * */
        public static final byte TAG_FMD = 0X64;
        /**
         * APDU命令返回的AppTag为6F的FCI数据
         * */
        public static final byte TAG_FCI = 0X6F;

        /**
         * Shared TagField instances that can be passed to RecordEntry.findByTag.
         */
        public static final ByteBlock.TagField TAG_PROPRIETARY = new ByteBlock.TagField(((byte) 0xA5));
        public static final ByteBlock.TagField TAG_SFI = new ByteBlock.TagField(((byte) 0x88));
        public static final ByteBlock.TagField TAG_DF_NAME = new ByteBlock.TagField(((byte) 0X84));
        public static final ByteBlock.TagField TAG_APP_TEMPLATE = new ByteBlock.TagField(((byte) 0X61));
        public static final ByteBlock.TagField TAG_AID = new ByteBlock.TagField(((byte) 0X4F));
    }

    public static final class LengthEncoded extends ByteBlock {
        private final int lengthValue;

        public LengthEncoded(byte[] data) {
            super(data);
            // Decoded once here from the first bytes of data.
            lengthValue = decodeLength(data, 0);
        }

        public int getLengthValue() {
            return lengthValue;
        }

        public static LengthEncoded parse(byte[] src, int start) {
            return new LengthEncoded(Arrays.copyOfRange(src, start,
                    start + lengthFieldSize(src, start)));
        }

        /**
         * A first byte with bit 8 set announces that many further length bytes, counting only its
         * low three bits, so 82 01 2C spans 3 bytes; otherwise the field is one byte.
         */
        public static int lengthFieldSize(byte[] src, int start) {
            return (src[start] & 0x80) == 0x80 ? (1 + (src[start] & 0x07)) : 1;
        }

        public static int decodeLength(byte[] src, int start) {
            // Short form: bit 8 is clear, so the signed byte is already 0..127.
            if ((src[start] & 0x80) != 0x80) return src[start];
            int lengthValue = 0;
            // Long form folds the following bytes big-endian: 82 01 2C gives 0x012C = 300.
            int end = start + (src[start] & 0x07);
            while (++start <= end) {
                lengthValue = (lengthValue << 8) | (src[start] & 0xFF);
            }
            return lengthValue;
        }
    }

    public static final class ValueBlock extends ByteBlock {
        public ValueBlock(byte[] data) {
            super(data);
        }

        /**
         * Arrays.copyOfRange pads with zero bytes when start + len passes the end of src, so a
         * declared length longer than the input still yields a block of len bytes.
         */
        public static ValueBlock slice(byte[] src, int start, int len) {
            return new ValueBlock(Arrays.copyOfRange(src, start, start + len));
        }
    }

    public static final class RecordEntry extends ByteBlock {
        public final ByteBlock.TagField tag;
        public final ByteBlock.LengthEncoded length;
        public final ByteBlock.ValueBlock value;

        /**
         * Entries built this way keep DEFAULT_BYTES as data from the implicit super() call; only
         * parseAt replaces it with the encoded span.
         */
        public RecordEntry(TagField tag,
                           LengthEncoded length,
                           ValueBlock value) {
            this.tag = tag;
            this.length = length;
            this.value = value;
        }

        /**
         * Size of the TLV at start without copying: tag bytes + length-field bytes + value length,
         * e.g. 84 02 A0 00 gives 1 + 1 + 2 = 4.
         */
        public static int totalLength(byte[] data, int start) {
            int tagLength = TagField.getTagLength(data, start);
            return tagLength +
                    LengthEncoded.lengthFieldSize(data,
                            start + tagLength) +
                    LengthEncoded.decodeLength(data, start + tagLength);
        }

        /**
         * Walks only the direct children of this value, skipping each by totalLength, and returns
         * the first whose leading bytes equal the given tag. For value 84 02 A0 00 A5 01 88,
         * TAG_PROPRIETARY skips 4 bytes and matches at offset 4; the constructed check uses this
         * entry's own tag, not the parameter.
         */
        public RecordEntry findByTag(ByteBlock.TagField tag) {
            if (!this.tag.isConstructed()) {
                return null;
            }
            byte[] data = value.getData();
            int start = 0;
            int end = data.length;
            while (start < end) {
                if (tag.matchesAt(data, start)) {
                    return parseAt(data, start);
                }
                start += totalLength(data, start);
            }
            return null;
        }

        /**
         * Counts direct children from zero in the same walk; a negative index or one past the last
         * child gives null.
         */
        public RecordEntry findByIndex(int index) {
            if (!this.tag.isConstructed()) {
                return null;
            }
            byte[] data = value.getData();
            int start = 0;
            int end = data.length;
            while (start < end) {
                if (index-- == 0) {
                    return parseAt(data, start);
                }
                start += totalLength(data, start);
            }
            return null;
        }

        /**
         * On a ResponseApdu getData holds the payload without the status word; on a failed reply
         * it is EMPTY_DATA, where reading the tag throws, so a successful reply is needed.
         */
        public static RecordEntry parse(ByteBlock block) {
            return parseAt(block.getData(), 0);
        }

        /**
         * Reads the tag, then the length right after it, then that many value bytes, and copies
         * start..pos as the entry's data. Example: 6F 04 84 02 A0 00 at 0 gives tag 6F, length 4,
         * value 84 02 A0 00 and a 6-byte entry.
         */
        public static RecordEntry parseAt(byte[] src, int start) {
            TagField tag = TagField.parse(src, start);
            int pos = start + tag.getLength();
            LengthEncoded length = LengthEncoded.parse(src, pos);
            pos += length.getLength();
            ValueBlock value = ValueBlock.slice(src, pos, length.getLengthValue());
            pos += value.getLength();
            RecordEntry entry = new RecordEntry(tag, length, value);
            entry.data = Arrays.copyOfRange(src, start, pos);
            return entry;
        }

        public static ArrayList<RecordEntry> parseAll(ByteBlock block) {
            return parseAll(block.getData());
        }

        /**
         * Parses top-level TLVs one after another, advancing by each entry's full length, and
         * starts one only while the offset is below src.length - 3. A 10-byte array therefore
         * allows starts at offsets 0..6 only.
         */
        public static ArrayList<RecordEntry> parseAll(byte[] src) {
            ArrayList<RecordEntry> entries = new ArrayList<>();
            int iStart = 0;
            int iEnd = src.length - 3;
            while (iStart < iEnd) {
                RecordEntry entry = RecordEntry.parseAt(src, iStart);
                entries.add(entry);
                iStart += entry.getLength();
            }
            return entries;
        }
    }

    public static final class RawData extends ByteBlock {
        public RawData(byte[] data) {
            super(data);
        }
    }

    /**
     * Commands go through transceive and come back as ResponseApdu; the CardReader given here is
     * used by every method, so it must not be null.
     */
    public static final class CommandBuilder {
        private CardReader reader = null;

        public CommandBuilder(CardReader reader) {
            this.reader = reader;
        }

        /**
         * Returns reader.getType(); no command is sent.
         */
        public int getStatus() {
            return reader.getType();
        }

        /**
         * VERIFY (INS 0x20) with P1 and P2 zero, Lc 6 and six fixed data bytes, no Le; the reply's
         * status word tells whether the card accepted them.
         */
        public ResponseApdu buildVerifyDefaultPin() {

            byte[] data = new byte[11];
            data[1] = 0x20;
            data[4] = 0x06;
            data[5] = 0x31;
            data[6] = 0x32;
            data[7] = 0x33;
            data[8] = 0x34;
            data[9] = 0x35;
            data[10] = 0x36;
            return new ResponseApdu(transceive(data));
        }

        /**
         * Same VERIFY header with Lc 3 and three fixed data bytes.
         */
        public ResponseApdu buildVerifyTestPin() {

            byte[] data = new byte[8];
            data[1] = 0x20;
            data[4] = 0x03;
            data[5] = 0x12;
            data[6] = 0x34;
            data[7] = 0x56;
            return new ResponseApdu(transceive(data));
        }

        /**
         * CLA 0x80, INS 0x50, P1 1, P2 2 when isHalfDuplex else 1, Lc 11 over bytes 5..15 (0x01,
         * four zero bytes, six fixed bytes), then Le 0x0F at byte 16.
         */
        public ResponseApdu buildInitCommand(boolean isHalfDuplex) {
            byte[] data = new byte[17];
            data[0] = (byte) (0x80);
            data[1] = 0x50;
            data[2] = 0x01;
            data[3] = (byte) (isHalfDuplex ? 0x02 : 0x01);
            data[4] = (byte) 0x0B;
            data[5] = 0x01;
            data[10] = 0x11;
            data[11] = 0x22;
            data[12] = 0x33;
            data[13] = 0x44;
            data[14] = 0x55;
            data[15] = 0x66;
            data[16] = 0x0F;
            return new ResponseApdu(transceive(data));
        }

        /**
         * Lc is fixed at 0x0B, so the two hex strings must total 20 digits (10 bytes) for 01 plus
         * the keys to fill the 11 data bytes; the trailing 10 is the last byte. Their length is
         * not checked here.
         */
        public ResponseApdu buildInitializeWithKeys(String tk3DESKey, String tmacKey) {
            String apdu = "805000020B";
            apdu += "01";
            apdu += tk3DESKey;
            apdu += tmacKey;
            apdu += "10";
            byte[] data = CardByteUtils.hexToBytes(apdu);
            return new ResponseApdu(transceive(data));
        }

        /**
         * With Lc fixed at 0x0B, the two key strings must total 22 hex digits (11 bytes); no Le
         * follows.
         */
        public ResponseApdu buildPutKey(String tk3DESKey, String tmacKey) {
            String apdu = "805200000B";
            apdu += tk3DESKey;
            apdu += tmacKey;
            byte[] data = CardByteUtils.hexToBytes(apdu);
            return new ResponseApdu(transceive(data));
        }

        public ResponseApdu buildIncrementCounter(int counter) {
            // 805A000202NNNN format
            String apdu = "805A0002";
            // Sends counter + 1 modulo 0xFFFF, so 9 goes out as 000A and 0xFFFE wraps to 0000;
            // counter must be non-negative to fit four hex digits.
            counter = (counter + 1) % 0xFFFF;
            String counterHex = String.format("%04X", counter);
            apdu += "02";
            apdu += counterHex;
            byte[] data = CardByteUtils.hexToBytes(apdu);
            return new ResponseApdu(transceive(data));
        }

        /**
         * CLA 0x80, INS 0x5C, P1 0, P2 2 when isDouble else 1, Le 4.
         */
        public ResponseApdu buildReadBalance(boolean isDouble) {
            byte[] data = new byte[5];
            data[0] = (byte) 0x80;
            data[1] = 0x5C;
            data[3] = (byte) (isDouble ? 0x02 : 0x01);
            data[4] = 0x04;
            return new ResponseApdu(transceive(data));
        }

        /**
         * READ RECORD: P1 is the record number and P2 holds sfi above the low bits 100, so sfi
         * 0x15 gives P2 0xAC. sfi must fit in five bits, since the byte cast drops the rest; Le 0.
         */
        public ResponseApdu buildReadRecord(int sfi, int recordNumber) {
            byte[] data = new byte[5];
            data[1] = (byte) 0xb2;
            data[2] = (byte) recordNumber;
            data[3] = (byte) ((sfi << (3)) | 4);
            return new ResponseApdu(transceive(data));
        }

        /**
         * Reads record 1 with low P2 bits 101 instead of 100: sfi 0x15 gives P2 0xAD.
         */
        public ResponseApdu buildSelectRecord(int sfi) {
            byte[] data = new byte[5];
            data[1] = (byte) 0xb2;
            data[2] = (byte) 1;
            data[3] = (byte) ((sfi << (3)) | 5);
            return new ResponseApdu(transceive(data));
        }

        public ResponseApdu buildReadBinary(int offsetP1P2) {
            byte[] data = new byte[5];
            data[1] = (byte) 0xb0;
            // Bit 8 of P1 set with the argument's low five bits below it, which ISO 7816-4 reads
            // as a short file identifier; P2 0 reads from offset 0. Example: 0x15 gives P1 0x95;
            // Le 0x2B asks for 43 bytes.
            data[2] = (byte) ((offsetP1P2 & 0x1f) | 0x80);
            data[4] = 0x2b;
            return new ResponseApdu(transceive(data));
        }

        public ResponseApdu buildGetData(int tag) {
            byte[] data = new byte[5];
            data[0] = (byte) 0x80;
            data[1] = (byte) 0xca;
            // Only the low five bits of tag are kept, so 0x25 and 0x05 send the same command.
            data[3] = (byte) (tag & 0x1f);
            return new ResponseApdu(transceive((data)));
        }

        /**
         * SELECT by file identifier (P1 0) with the path as data and no Le; the length is cast to
         * a byte, so path must be at most 255 bytes.
         */
        public ResponseApdu buildSelectFile(byte... path) {
            ByteBuffer apdu = ByteBuffer.allocate(path.length + 5);
            apdu.put((byte) 0x00);
            apdu.put((byte) 0xa4);
            apdu.put((byte) 0x00);
            apdu.put((byte) 0x00);
            apdu.put((byte) path.length);
            apdu.put(path);
            return new ResponseApdu(transceive((apdu.array())));
        }

        /**
         * SELECT by name (P1 4) with the AID as data; same layout and length limit as
         * buildSelectFile.
         */
        public ResponseApdu buildSelectByAid(byte... aid) {
            ByteBuffer apdu = ByteBuffer.allocate(aid.length + 5);
            apdu.put((byte) 0x00);
            apdu.put((byte) 0xa4);
            apdu.put((byte) 0x04);
            apdu.put((byte) 0x00);
            apdu.put((byte) aid.length);
            apdu.put(aid);
            return new ResponseApdu(transceive((apdu.array())));
        }

        /**
         * This and the accessors up to sendAscii forward to CardReader methods under other names
         * (getStatus, stopCardSearch, setMode, reset, isCardPresent, halt, getInsertPrompt,
         * getNoCardPrompt, getCardId, setConfig) and send no APDU.
         */
        public int getCardNumber() {
            return reader.getStatus();
        }

        public int getSerialNumber() {
            return reader.stopCardSearch();
        }

        public void setPowerLevel(int v) {
            reader.setMode(v);
        }

        public int getBalance() throws MyException {
            return reader.reset();
        }

        /**
         * Exceptions from isCardPresent are printed and reported as false, so false covers both no
         * card and a reader failure.
         */
        public boolean connect() {
            try {
                return reader.isCardPresent();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Exceptions from halt are swallowed, so this never throws.
         */
        public void disconnect() {
            try {
                reader.halt();
            } catch (Exception e) {
            }
        }

        public String getCardId() {
            return reader.getInsertPrompt();
        }

        public String getCityCode() {
            return reader.getNoCardPrompt();
        }

        public String getIssuer() {
            return reader.getCardId();
        }



        public int sendAscii(String code) {
            return reader.setConfig(code);
        }

        /**
         * Returns reader.encryptRequest(cmd, params); its MyException propagates.
         */
        public  String readString(byte cmd,String params) throws MyException{
            return reader.encryptRequest(cmd,params);
        };

        /**
         * Returns reader.decryptResponse(result, res); its MyException propagates.
         */
        public  String writeString (byte result,String res) throws MyException{
            return reader.decryptResponse(result,res);
        };

        /**
         * Logs the reply in hex, but of the command only its first four bytes and its length, so
         * PIN and key bytes stay out of the log. An exception yields the shared HEADER_6F01 array;
         * a null or short reply is returned unchanged, and ResponseApdu turns it into HEADER_6F01.
         */
        public byte[] transceive(byte[] data) {
            byte[] result;
            try {
                Log.e("Iso7816", ">>> " + (data == null ? "null"
                        : CardByteUtils.bytesToHex(Arrays.copyOf(data, Math.min(data.length, 4)))
                        + " (" + data.length + " bytes)"));
                result = reader.transceive(data);
                if (result == null || result.length < 2) {
                    Log.e("Iso7816", "<<< " + "null");
                } else {
                    Log.e("Iso7816", "<<< " + CardByteUtils.bytesToHex(result));
                }
            } catch (Exception e) {
                Log.e("Iso7816", "transceive exception:" + e.getMessage());
                e.printStackTrace();
                // The same shared array is returned on every failure and kept by ResponseApdu as
                // its data, so it must not be modified.
                result = ResponseApdu.HEADER_6F01;
            }
            return result;
        }

        public int doTransaction(int slot , CardResultHandler callback) {

            return reader.searchCard(slot,callback);
        }

    }

    public static final class ResponseApdu extends ByteBlock {
        public String statusMessage = "";

        /**
         * Null or replies shorter than two bytes become HEADER_6F01, so every instance has a
         * readable status word, 0x6F01 in that case.
         */
        public ResponseApdu(byte[] data) {
            super(
                    data == null || data.length < 2 ?
                            HEADER_6F01 : data);
        }

        public static final byte[] EMPTY_DATA = new byte[]{};
        public static final byte[] HEADER_6F01 = new byte[]{TagField.TAG_FCI, 1};
        public static final byte[] HEADER_6F02 = new byte[]{TagField.TAG_FCI, 2};
        public static final byte[] HEADER_6F03 = new byte[]{TagField.TAG_FCI, 3};
        public static final byte[] HEADER_6F05 = new byte[]{TagField.TAG_FCI, 5};
        public static final byte[] HEADER_6F06 = new byte[]{TagField.TAG_FCI, 6};
        public static final byte[] HEADER_6F07 = new byte[]{TagField.TAG_FCI, 7};
        public static final byte[] HEADER_6F08 = new byte[]{TagField.TAG_FCI, 8};
        public static final byte[] HEADER_6F09 = new byte[]{TagField.TAG_FCI, 9};
        public static final byte[] HEADER_6F10 = new byte[]{TagField.TAG_FCI, 0x10};
        public static final byte[] HEADER_6F11 = new byte[]{TagField.TAG_FCI, 0x11};
        public static final byte[] HEADER_6F12 = new byte[]{TagField.TAG_FCI, 0x12};
        public static final byte[] HEADER_6F13 = new byte[]{TagField.TAG_FCI, 0x13};
        /** Failure statuses of the reader transports (not card statuses): 6F20..6F24. */
        public static final byte[] HEADER_ERROR = new byte[]{TagField.TAG_FCI, 0x20};
        public static final byte[] INTERNAL_ERROR = new byte[]{TagField.TAG_FCI, 0x21};
        public static final byte[] INVALID_PARAM = new byte[]{TagField.TAG_FCI, 0x22};
        public static final byte[] TIMEOUT = new byte[]{TagField.TAG_FCI, 0x23};
        public static final byte[] CARD_NOT_FOUND = new byte[]{TagField.TAG_FCI, 0x24};

        public byte getSw1() {
            return data[data.length - 2];
        }

        public byte getSw2() {
            return data[data.length - 1];
        }

        public short getStatusWord() {
            if (data == null || data.length < 2) return 0x6F02;
            // SW2 is masked with 0xFF so its sign bit does not spill into SW1; 90 00 gives (short)
            // 0x9000, equal to DEFAULT_DATA.
            return (short) ((data[data.length - 2] << 8) | ((data[data.length - 1]) & 0xFF));
        }

        public String getStatusHex() {
            // Formatter prints a negative short as its unsigned 16-bit value, so 0x9000 shows as
            // 9000.
            return String.format("%02X", getStatusWord());
        }

        public boolean isSuccess() {
            return matchesStatus(ByteBlock.DEFAULT_DATA);
        }

        public boolean matchesStatus(short status) {
            return getStatusWord() == status;
        }

        @Override
        public int getLength() {
            // Payload length only: a 6-byte reply gives 4 and a bare status word gives 0; toString
            // and matchesAt still use the full array.
            return data.length - 2;
        }

        @Override
        public byte[] getData() {
            // Copies the payload only on status 0x9000, otherwise the shared EMPTY_DATA, so an
            // empty result does not distinguish an empty payload from a failure.
            return isSuccess() ? Arrays.copyOfRange(data, 0, getLength()) : EMPTY_DATA;
        }
    }
}
