/*
 * Packet of type 96 with two optional ints, first and second, whose presence is kept in flags
 * slots 4 and 5. Unlike the request packets, absence is normal here. writeTo emits -1 for an unset
 * field and readFrom clears the flag when it sees a negative marker, so an unset field survives a
 * round trip as unset.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class OptionalIntPacket extends Packet {

	private int first;
	private int second;

	public OptionalIntPacket () {
		first = 0;
		second = 0;

		flags = new boolean[4+2];

		for (int i=0; i<(4+2); i++) flags[i] = false;

		setType(96);
	}

	public boolean isFirst() {
		return flags[4];
	}

	public int getFirst() {
		// Returns 0 while first is unset; isFirst tells that apart from a stored 0.
		return flags[4] ? first : 0;
	}

	public OptionalIntPacket setFirst(int first) {
		this.first = first;
		flags[4] = true;
		return this;
	}

	/**
	 * Only drops the flag; the old value stays in the field, but getFirst hides it behind 0.
	 */
	public OptionalIntPacket clearFirst() {
		flags[4] = false;
		return this;
	}

	public boolean isSecond() {
		return flags[5];
	}

	public int getSecond() {
		return flags[5] ? second : 0;
	}

	public OptionalIntPacket setSecond(int second) {
		this.second = second;
		flags[5] = true;
		return this;
	}

	public OptionalIntPacket clearSecond() {
		flags[5] = false;
		return this;
	}

	@Override
	public void readFrom(ByteBuffer input) throws _Exception {
		super.readFrom(input);
		// each field is preceded by a marker, negative when the field is absent
		{
			// Only a non-negative marker is followed by a value.
			if (readInt(input) < 0) clearFirst();
			else setFirst( readInt(input));
		}
		{
			if (readInt(input) < 0) clearSecond();
			else setSecond( readInt(input));
		}
	}

	@Override
	public void writeTo(ByteBuffer output) throws _Exception {
		super.writeTo(output);

		if (!isFirst()) {
			output.putInt(-1);
		}
		else {
			// A present field gets marker 1 before its value.
			output.putInt(1);
			writeInt(output, getFirst());
		}

		if (!isSecond()) {
			output.putInt(-1);
		}
		else {
			output.putInt(1);
			writeInt(output, getSecond());
		}
	}

}
