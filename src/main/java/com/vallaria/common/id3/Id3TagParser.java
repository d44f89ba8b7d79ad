/*
 * Reads a 10-byte ID3v2 header and returns the whole tag size in bytes, or 0 when the bytes do not
 * start with "ID3".
 */
package com.vallaria.common.id3;

/**
 * ID3 Tag 解析器。
 */
public final class Id3TagParser {
	private static String[] encodings = new String[]{"GBK", "UTF-16", "UTF-16BE", "UTF-8"};

	private int version;
	private int extendedHeader;
	private boolean hasFooter;

	/**
	 * 读取和解析ID3 Tag头部。
	 * @return 解析出来的tag的整体大小。
	 */
	public int parseHeader(byte[] bytes, int offset) {
		int id3Size = 0;
	    if (bytes.length - offset >= 10 && bytes[offset] == 'I' && bytes[offset + 1] == 'D' && bytes[offset + 2] == '3') {
	    	version = bytes[offset + 3] & 0xFF;
	    	// Flag bit 0x40 marks an extended header, and only versions above 2 treat it that way.
	    	if (version > 2 && (bytes[offset + 5] & 0x40) != 0) {
	        	extendedHeader = 1;
	        }
	    	hasFooter = (bytes[offset + 5] & 0x10) != 0;
	    	// The stored size leaves out the 10-byte header, so 10 is added here, plus 10 more
	    	// when a footer is present.
	    	id3Size = readSynchsafeInt(bytes, offset + 6) + 10;
	    	if (hasFooter) {
	    		id3Size += 10;
	    	}
	    }	    
	    
	    return id3Size;
	}

	/**
	 * Each of the four bytes carries 7 bits, giving a 28-bit value; bytes 00 00 02 01 give 2*128+1
	 * = 257.
	 */
	private int readSynchsafeInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0x7F) << 21) |
	           ((bytes[offset + 1] & 0x7F) << 14) |
	           ((bytes[offset + 2] & 0x7F) << 7) |
	           (bytes[offset + 3] & 0x7F);
	}	
}
