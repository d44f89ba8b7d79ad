/*
 * Packet of type 91 carrying an optional int code and four growable lists: ints, items, records
 * and segments. Each list keeps a count of used slots and a capacity equal to its array length,
 * and each setter grows the array when an index falls past it. readFrom and writeTo use one fixed
 * order: code, then ints, items, records and segments. A marker or count precedes each part, and
 * -1 stands for an absent code or an empty list.
 */
package com.vallaria.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class CompositeListPacket extends Packet {

	private int code;
	private int ints[];
	private int intCount;
	private int intCapacity;
	private ProtoItem items[];
	private int itemCount;
	private int itemCapacity;
	private ProtoRecord records[];
	private int recordCount;
	private int recordCapacity;
	private ProtoSegment segments[];
	private int segmentCount;
	private int segmentCapacity;

	public CompositeListPacket () {
		code = 0;
		ints = new int[4];
		intCount = 0;
		intCapacity = 4;
		items = new ProtoItem[4];
		itemCount = 0;
		itemCapacity = 4;
		records = new ProtoRecord[4];
		recordCount = 0;
		recordCapacity = 4;
		segments = new ProtoSegment[4];
		segmentCount = 0;
		segmentCapacity = 4;

		// Nine flag slots are allocated and all start false; this class uses only index 4, for the
		// code.
		flags = new boolean[5+4];

		for (int i=0; i<(5+4); i++) flags[i] = false;

		setType(91);
	}

	public boolean isCode() {
		return flags[4];
	}

	public int getCode() {
		// Returns 0 when the code is unset, so isCode is the only way to tell an unset code from a
		// real 0.
		return flags[4] ? code : 0;
	}

	public CompositeListPacket setCode(int code) {
		this.code = code;
		flags[4] = true;
		return this;
	}

	public CompositeListPacket clearCode() {
		flags[4] = false;
		return this;
	}

	public boolean hasInts() {
		return intCount > 0;
	}

	public int getIntCount() {
		return intCount;
	}

	public int getInt(int index) {
		// Out-of-range indexes, whether negative or past the count, give 0 instead of throwing.
		if (index < 0 || index >= intCount) return 0;
		return ints[index];
	}

	/**
	 * Growth example: with capacity 4 and index 10, a new array of 22 slots is made and only the
	 * first intCount values are copied. Slots skipped between the old count and the index stay 0
	 * yet are counted, because the count jumps to index+1. A negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public CompositeListPacket setInt(int index, int value) {
		if (index >= intCapacity) {
			int newCapacity = (index+1)*2;
			int newArray[] = new int[newCapacity];
			for (int i=0; i<intCount; i++) newArray[i] = ints[i];
			ints = newArray;
			intCapacity = newCapacity;
		}
		ints[index] = value;
		if (intCount <= index) intCount = index+1;
		return this;
	}

	public CompositeListPacket clearInts() {
		// Values are zeroed before the count resets, and the capacity is kept.
		for (int i=0; i<intCount; i++) {
			ints[i] = 0;
		}
		intCount = 0;
		return this;
	}

	public boolean hasItems() {
		return itemCount > 0;
	}

	public int getItemCount() {
		return itemCount;
	}

	public ProtoItem getItem(int index) {
		// Returns null both for an index out of range and for a slot that holds null.
		if (index < 0 || index >= itemCount) return null;
		return items[index];
	}

	/**
	 * Follows the same growth rule as setInt; skipped slots stay null and a null value is stored
	 * as given.
	 */
	public CompositeListPacket setItem(int index, ProtoItem value) {
		if (index >= itemCapacity) {
			int newCapacity = (index+1)*2;
			ProtoItem newArray[] = new ProtoItem[newCapacity];
			for (int i=0; i<itemCount; i++) newArray[i] = items[i];
			items = newArray;
			itemCapacity = newCapacity;
		}
		items[index] = value;
		if (itemCount <= index) itemCount = index+1;
		return this;
	}

	public CompositeListPacket clearItems() {
		// Nulls the references so the removed items can be collected.
		for (int i=0; i<itemCount; i++) {
			items[i] = null;
		}
		itemCount = 0;
		return this;
	}

	public boolean hasRecords() {
		return recordCount > 0;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public ProtoRecord getRecord(int index) {
		if (index < 0 || index >= recordCount) return null;
		return records[index];
	}

	/**
	 * Grows the array by the same rule as setInt.
	 */
	public CompositeListPacket setRecord(int index, ProtoRecord value) {
		if (index >= recordCapacity) {
			int newCapacity = (index+1)*2;
			ProtoRecord newArray[] = new ProtoRecord[newCapacity];
			for (int i=0; i<recordCount; i++) newArray[i] = records[i];
			records = newArray;
			recordCapacity = newCapacity;
		}
		records[index] = value;
		if (recordCount <= index) recordCount = index+1;
		return this;
	}

	public CompositeListPacket clearRecords() {
		for (int i=0; i<recordCount; i++) {
			records[i] = null;
		}
		recordCount = 0;
		return this;
	}

	public boolean hasSegments() {
		return segmentCount > 0;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	public ProtoSegment getSegment(int index) {
		if (index < 0 || index >= segmentCount) return null;
		return segments[index];
	}

	/**
	 * Grows the array by the same rule as setInt.
	 */
	public CompositeListPacket setSegment(int index, ProtoSegment value) {
		if (index >= segmentCapacity) {
			int newCapacity = (index+1)*2;
			ProtoSegment newArray[] = new ProtoSegment[newCapacity];
			for (int i=0; i<segmentCount; i++) newArray[i] = segments[i];
			segments = newArray;
			segmentCapacity = newCapacity;
		}
		segments[index] = value;
		if (segmentCount <= index) segmentCount = index+1;
		return this;
	}

	public CompositeListPacket clearSegments() {
		for (int i=0; i<segmentCount; i++) {
			segments[i] = null;
		}
		segmentCount = 0;
		return this;
	}

	/**
	 * A non-negative count fills only indexes 0 to count-1 and never lowers a count already held,
	 * so any elements past it remain. A count of 0 changes nothing.
	 */
	@Override
	public void readFrom(ByteBuffer input) throws _Exception {
		super.readFrom(input);
		// a negative marker or count means the field is absent
		{
			// The marker is consumed first, and only a non-negative marker is followed by the code
			// value.
			if (readInt(input) < 0) clearCode();
			else setCode( readInt(input));
		}

		{
			// checkCount rejects a count larger than the bytes left before any element is read.
			// For example, a count of 1000000 with 40 bytes remaining throws
			// BufferUnderflowException.
			int count = checkCount(input, readInt(input));
			if (count <0) clearInts();
			else
				for (int i=0; i<count; i++) setInt(i, readInt(input));
		}

		{
			int count = checkCount(input, readInt(input));
			if (count <0) clearItems();
			else
				for (int i=0; i<count; i++) setItem(i, (ProtoItem) readPacket(input, new ProtoItem()));
		}

		{
			int count = checkCount(input, readInt(input));
			if (count <0) clearRecords();
			else
				for (int i=0; i<count; i++) setRecord(i, (ProtoRecord) readPacket(input, new ProtoRecord()));
		}

		{
			int count = checkCount(input, readInt(input));
			if (count <0) clearSegments();
			else
				for (int i=0; i<count; i++) setSegment(i, (ProtoSegment) readPacket(input, new ProtoSegment()));
		}
	}

	// every element takes at least one byte, so a count cannot exceed what is left
	private static int checkCount(ByteBuffer input, int count) {
		// Negative counts pass through unchanged so the caller can treat them as an empty list.
		if (count > input.remaining()) throw new BufferUnderflowException();
		return count;
	}

	/**
	 * Writes in the order readFrom reads. For code 7, ints 3 and 5 and no other elements, the
	 * sequence is marker 1, 7, count 2, 3, 5, then -1 each for items, records and segments. An
	 * empty list is written as -1 rather than 0.
	 */
	@Override
	public void writeTo(ByteBuffer output) throws _Exception {
		super.writeTo(output);

		if (!isCode()) {
			output.putInt(-1);
		}
		else {
			output.putInt(1);
			writeInt(output, getCode());
		}

		if (!hasInts()) {
			output.putInt(-1);
		}
		else {
			int count = getIntCount();
			output.putInt(count);
			for (int i=0; i<count; i++) {
				writeInt(output, getInt(i));
			}
		}

		if (!hasItems()) {
			output.putInt(-1);
		}
		else {
			int count = getItemCount();
			output.putInt(count);
			for (int i=0; i<count; i++) {
				writePacket(output, getItem(i));
			}
		}

		if (!hasRecords()) {
			output.putInt(-1);
		}
		else {
			int count = getRecordCount();
			output.putInt(count);
			for (int i=0; i<count; i++) {
				writePacket(output, getRecord(i));
			}
		}

		if (!hasSegments()) {
			output.putInt(-1);
		}
		else {
			int count = getSegmentCount();
			output.putInt(count);
			for (int i=0; i<count; i++) {
				writePacket(output, getSegment(i));
			}
		}
	}

}
