package caldaren.vilo.core.pinyin;

/**
 * Codes of the characters '一' + 14000 up to '龥', packed from PinyinTable.
 */
final class PinyinCodeBlock3 {
    static final byte[] highBitFlags;
    static final byte[] lowBytes;

    static {
        byte[][] packed = PinyinTable.pack(14000, 21000);
        highBitFlags = packed[0];
        lowBytes = packed[1];
    }

    private PinyinCodeBlock3() {
    }
}
