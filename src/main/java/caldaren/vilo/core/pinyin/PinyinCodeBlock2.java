package caldaren.vilo.core.pinyin;

/**
 * Codes of the characters '一' + 7000 up to (not including) '一' + 14000, packed from PinyinTable.
 */
final class PinyinCodeBlock2 {
    static final byte[] highBitFlags;
    static final byte[] lowBytes;

    static {
        byte[][] packed = PinyinTable.pack(7000, 14000);
        highBitFlags = packed[0];
        lowBytes = packed[1];
    }

    private PinyinCodeBlock2() {
    }
}
