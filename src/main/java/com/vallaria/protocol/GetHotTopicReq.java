/*
 * Request packet of type 67 with three required fields: start, end and a nested CheckSumInfo.
 * Their presence is tracked in flags slots 4, 5 and 6. There are no clear methods, so a field
 * stays present once set. readFrom and writeTo both handle the fields in that order and call
 * missingField for any field that is absent, meaning a negative marker on input or an unset flag
 * on output.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class GetHotTopicReq extends Packet {

	private int start;
	private int end;
	private CheckSumInfo checksum;

	public GetHotTopicReq () {
		start = 0;
		end = 0;
		checksum = null;

		flags = new boolean[4+3];

		for (int i=0; i<(4+3); i++) flags[i] = false;

		setType(67);
	}

	public boolean isStart() {
		return flags[4];
	}

	public int getStart() {
		// Returns 0 while start is unset; use isStart to tell that apart from a real 0.
		return flags[4] ? start : 0;
	}

	public GetHotTopicReq setStart(int start) {
		this.start = start;
		flags[4] = true;
		return this;
	}

	public boolean isEnd() {
		return flags[5];
	}

	public int getEnd() {
		return flags[5] ? end : 0;
	}

	public GetHotTopicReq setEnd(int end) {
		this.end = end;
		flags[5] = true;
		return this;
	}

	public boolean isChecksum() {
		return flags[6];
	}

	public CheckSumInfo getChecksum() {
		// Returns null both when the checksum is unset and when null was set.
		return flags[6] ? checksum : null;
	}

	public GetHotTopicReq setChecksum(CheckSumInfo checksum) {
		this.checksum = checksum;
		flags[6] = true;
		return this;
	}

	@Override
	public void readFrom(ByteBuffer input) throws _Exception {
		super.readFrom(input);
		// each field is preceded by a marker, negative when the field is absent
		{
			// The marker is read first, and the value follows only when the marker is
			// non-negative.
			if (readInt(input) < 0) missingField("GetHotTopicReq.readBytes()", "start");
			else setStart( readInt(input));
		}
		{
			if (readInt(input) < 0) missingField("GetHotTopicReq.readBytes()", "end");
			else setEnd( readInt(input));
		}
		{
			if (readInt(input) < 0) missingField("GetHotTopicReq.readBytes()", "checksum");
			else setChecksum( (CheckSumInfo) readPacket(input, new CheckSumInfo() ));
		}
	}

	@Override
	public void writeTo(ByteBuffer output) throws _Exception {
		super.writeTo(output);

		if (!isStart()) {
			missingField("GetHotTopicReq.writeBytes()", "start");
		}
		else {
			// A present field is always written with marker 1 ahead of its value.
			output.putInt(1);
			writeInt(output, getStart());
		}

		if (!isEnd()) {
			missingField("GetHotTopicReq.writeBytes()", "end");
		}
		else {
			output.putInt(1);
			writeInt(output, getEnd());
		}

		if (!isChecksum()) {
			missingField("GetHotTopicReq.writeBytes()", "checksum");
		}
		else {
			output.putInt(1);
			writePacket(output, getChecksum());
		}
	}

}
