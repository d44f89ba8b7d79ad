/*
 * Request packet of type 59 holding start, end and a nested CheckSumInfo, each marked present in
 * flags slots 4, 5 and 6 once its setter runs. All three are required: readFrom and writeTo go
 * through them in that fixed order and call missingField when a marker read is negative or a flag
 * is unset. The layout matches GetHotTopicReq field for field; only the type differs.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

public class GetHotVideoReq extends Packet {

	private int start;
	private int end;
	private CheckSumInfo checksum;

	public GetHotVideoReq () {
		start = 0;
		end = 0;
		checksum = null;

		// Seven flag slots all start false; this class uses slots 4 to 6.
		flags = new boolean[4+3];

		for (int i=0; i<(4+3); i++) flags[i] = false;

		setType(59);
	}

	public boolean isStart() {
		return flags[4];
	}

	public int getStart() {
		// Gives 0 for an unset start, so isStart is needed to tell it apart from a stored 0.
		return flags[4] ? start : 0;
	}

	public GetHotVideoReq setStart(int start) {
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

	public GetHotVideoReq setEnd(int end) {
		this.end = end;
		flags[5] = true;
		return this;
	}

	public boolean isChecksum() {
		return flags[6];
	}

	public CheckSumInfo getChecksum() {
		return flags[6] ? checksum : null;
	}

	public GetHotVideoReq setChecksum(CheckSumInfo checksum) {
		this.checksum = checksum;
		flags[6] = true;
		return this;
	}

	@Override
	public void readFrom(ByteBuffer input) throws _Exception {
		super.readFrom(input);
		// each field is preceded by a marker, negative when the field is absent
		{
			// A negative marker means no value was written, so no value is read for this field.
			if (readInt(input) < 0) missingField("GetHotVideoReq.readBytes()", "start");
			else setStart( readInt(input));
		}
		{
			if (readInt(input) < 0) missingField("GetHotVideoReq.readBytes()", "end");
			else setEnd( readInt(input));
		}
		{
			if (readInt(input) < 0) missingField("GetHotVideoReq.readBytes()", "checksum");
			else setChecksum( (CheckSumInfo) readPacket(input, new CheckSumInfo() ));
		}
	}

	@Override
	public void writeTo(ByteBuffer output) throws _Exception {
		super.writeTo(output);

		if (!isStart()) {
			missingField("GetHotVideoReq.writeBytes()", "start");
		}
		else {
			// Marker 1 precedes a present value, which matches the non-negative check in readFrom.
			output.putInt(1);
			writeInt(output, getStart());
		}

		if (!isEnd()) {
			missingField("GetHotVideoReq.writeBytes()", "end");
		}
		else {
			output.putInt(1);
			writeInt(output, getEnd());
		}

		if (!isChecksum()) {
			missingField("GetHotVideoReq.writeBytes()", "checksum");
		}
		else {
			output.putInt(1);
			writePacket(output, getChecksum());
		}
	}

}
