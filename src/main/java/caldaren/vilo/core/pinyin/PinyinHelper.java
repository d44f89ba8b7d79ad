/*
 * Converts one character to a pinyin string. Characters from '一' to '龥' go through one of three
 * code blocks of 7000 characters each, which gives an index into PinyinTable.pinyinNames; '〇' maps
 * to "LING", and any other character comes back unchanged.
 */
package caldaren.vilo.core.pinyin;

public final class PinyinHelper {

    public static String toPinyin(char c) {
        if (isChinese(c)) {
            if ('〇' == c)   return "LING";
            int idx = getPinyinIndex(c);
            return PinyinTable.pinyinNames[idx];
        }
        return String.valueOf(c);
    }

    public static boolean isChinese(char c) {
        // Index 0 counts as no entry, so a character in range whose lookup gives 0 is not Chinese
        // here and toPinyin returns it unchanged.
        return (('一' <= c && c <= '龥' && getPinyinIndex(c) > 0) || '〇' == c);
    }

    // 低8位取自codes，第9位由raw中对应的标志位决定
    private static short lookupCode(byte[] raw, byte[] codes, int idx) {
        // raw holds one flag bit per character; for example, index 13 reads raw[1] with
        // bitMasks[5].
        int i = idx / 8;
        int j = idx % 8;

        short result = (short) (codes[idx] & 0xff);
        if ((raw[i] & PinyinTable.bitMasks[j]) != 0) {
            result |= 1 << 8;
        }
        return result;
    }

    private static int getPinyinIndex(char c) {
        // The offset from '一' picks the block: offset 7005 reads block 2 at index 5, and offsets
        // of 14000 and above go to block 3.
        int code = c - '一';

        if (code >= 0 && code < 7000)
            return lookupCode(PinyinCodeBlock1.highBitFlags, PinyinCodeBlock1.lowBytes, code);
        else if (7000 <= code && code < 14000)
            return lookupCode(PinyinCodeBlock2.highBitFlags, PinyinCodeBlock2.lowBytes, code - 7000);
        else
            return lookupCode(PinyinCodeBlock3.highBitFlags, PinyinCodeBlock3.lowBytes, code - 14000);
    }
}
