package caldaren.vilo.core.pinyin;

/**
 * Codes of the characters '一' + 0 up to (not including) '一' + 7000, packed from PinyinTable.
 */
final class PinyinCodeBlock1 {
    static final byte[] highBitFlags;
    static final byte[] lowBytes;

    static {
        byte[][] packed = PinyinTable.pack(0, 7000);
        highBitFlags = packed[0];
        lowBytes = packed[1];
    }

    private PinyinCodeBlock1() {
    }
}
