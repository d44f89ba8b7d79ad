package caldaren.vilo.core.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.TreeSet;

/**
 * The syllable table that PinyinHelper's codes point into, built when the class loads from the
 * pinyin4j dictionary (com.belerweb:pinyin4j): the first reading of every character from '一' to
 * '龥', in upper case, without tone and with V for ü. pinyinNames[0] is "" (no reading); the other
 * syllables follow in alphabetical order, so a code fits in 9 bits. codes holds each character's
 * index into pinyinNames, by its offset from '一'; PinyinCodeBlock1-3 split it into the packed form
 * PinyinHelper reads.
 */
final class PinyinTable {
    static final byte[] bitMasks = {1, 2, 4, 8, 16, 32, 64, (byte) 128};

    static final int CHAR_COUNT = '龥' - '一' + 1;

    static final String[] pinyinNames;

    static final short[] codes = new short[CHAR_COUNT];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String[] firstReadings = new String[CHAR_COUNT];
        TreeSet<String> syllables = new TreeSet<>();
        for (int i = 0; i < CHAR_COUNT; i++) {
            try {
                String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray((char) ('一' + i), format);
                if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                    firstReadings[i] = readings[0];
                    syllables.add(readings[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        pinyinNames = new String[syllables.size() + 1];
        pinyinNames[0] = "";
        int index = 1;
        for (String syllable : syllables) {
            pinyinNames[index++] = syllable;
        }
        for (int i = 0; i < CHAR_COUNT; i++) {
            codes[i] = firstReadings[i] == null ? 0 : (short) java.util.Arrays.binarySearch(pinyinNames, 1, pinyinNames.length, firstReadings[i]);
        }
    }

    private PinyinTable() {
    }

    /**
     * Packs codes[from, to) as PinyinHelper.lookupCode reads them: the low 8 bits of each code in
     * lowBytes, and its 9th bit as bit (i % 8) of highBitFlags[i / 8].
     */
    static byte[][] pack(int from, int to) {
        int length = Math.max(0, Math.min(to, CHAR_COUNT) - from);
        byte[] lowBytes = new byte[length];
        byte[] highBitFlags = new byte[(length + 7) / 8];
        for (int i = 0; i < length; i++) {
            short code = codes[from + i];
            lowBytes[i] = (byte) (code & 0xff);
            if ((code & 0x100) != 0) {
                highBitFlags[i / 8] |= bitMasks[i % 8];
            }
        }
        return new byte[][]{highBitFlags, lowBytes};
    }
}
