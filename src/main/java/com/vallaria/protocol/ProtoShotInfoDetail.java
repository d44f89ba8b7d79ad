/*
 * Holds six int measurements of a shot plus an optional nested ProtoLocation, each with a presence
 * flag at the index of its wire position (duration 0 through location 6). Setters store a value
 * and raise its flag, clear methods drop only the flag, and getters return 0 or null while a flag
 * is down. readFields and writeFields walk the seven fields in the same order. The ints follow an
 * int marker directly, while the location travels as a nested block through readNested and
 * writeNested. A negative marker just clears its field, so a reader accepts absent fields without
 * failing.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Details of one recorded shot (see ReShotInfoDetailClass). All fields are optional. location is a
 * nested block; getLocation returns null when it is absent.
 */
public class ProtoShotInfoDetail extends BaseStruct {
    private int duration = 0;
    private int shotTime = 0;
    private int power = 0;
    private int weather = 0;
    private int temperature = 0;
    private int speed = 0;
    /**
     * Held by reference: setLocation keeps the caller's object, so later changes to that object
     * show up in what writeFields sends.
     */
    private ProtoLocation location = null;

    public ProtoShotInfoDetail() {
        // Flags start at index 0, one per field in wire order.
        fields = new boolean[7];
        for (int i = 0; i < 7; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasDuration() {
        return fields[0];
    }

    /**
     * As with every int getter here, returns 0 while unset, so a real 0 and an absent value look
     * alike; only hasDuration tells them apart.
     */
    public int getDuration() {
        return fields[0] ? duration : 0;
    }

    public ProtoShotInfoDetail setDuration(int duration) {
        this.duration = duration;
        fields[0] = true;
        return this;
    }

    /**
     * Drops only the flag. The old duration stays in its field, but no getter returns it, and a
     * later setDuration overwrites it.
     */
    public ProtoShotInfoDetail clearDuration() {
        fields[0] = false;
        return this;
    }

    public boolean hasShotTime() {
        return fields[1];
    }

    public int getShotTime() {
        return fields[1] ? shotTime : 0;
    }

    public ProtoShotInfoDetail setShotTime(int shotTime) {
        this.shotTime = shotTime;
        fields[1] = true;
        return this;
    }

    public ProtoShotInfoDetail clearShotTime() {
        fields[1] = false;
        return this;
    }

    public boolean hasPower() {
        return fields[2];
    }

    public int getPower() {
        return fields[2] ? power : 0;
    }

    public ProtoShotInfoDetail setPower(int power) {
        this.power = power;
        fields[2] = true;
        return this;
    }

    public ProtoShotInfoDetail clearPower() {
        fields[2] = false;
        return this;
    }

    public boolean hasWeather() {
        return fields[3];
    }

    public int getWeather() {
        return fields[3] ? weather : 0;
    }

    public ProtoShotInfoDetail setWeather(int weather) {
        this.weather = weather;
        fields[3] = true;
        return this;
    }

    public ProtoShotInfoDetail clearWeather() {
        fields[3] = false;
        return this;
    }

    public boolean hasTemperature() {
        return fields[4];
    }

    public int getTemperature() {
        return fields[4] ? temperature : 0;
    }

    public ProtoShotInfoDetail setTemperature(int temperature) {
        this.temperature = temperature;
        fields[4] = true;
        return this;
    }

    public ProtoShotInfoDetail clearTemperature() {
        fields[4] = false;
        return this;
    }

    public boolean hasSpeed() {
        return fields[5];
    }

    public int getSpeed() {
        return fields[5] ? speed : 0;
    }

    public ProtoShotInfoDetail setSpeed(int speed) {
        this.speed = speed;
        fields[5] = true;
        return this;
    }

    public ProtoShotInfoDetail clearSpeed() {
        fields[5] = false;
        return this;
    }

    public boolean hasLocation() {
        return fields[6];
    }

    /**
     * Returns null while unset. A set location is the same object that was passed to setLocation
     * or decoded by readFields, not a copy.
     */
    public ProtoLocation getLocation() {
        return fields[6] ? location : null;
    }

    /**
     * A null argument is accepted and still marks the field present, so writeFields would then
     * pass null to writeNested.
     */
    public ProtoShotInfoDetail setLocation(ProtoLocation location) {
        this.location = location;
        fields[6] = true;
        return this;
    }

    public ProtoShotInfoDetail clearLocation() {
        fields[6] = false;
        return this;
    }

    /**
     * Each int field reads a marker and then, when the marker is 0 or more, a value. Example: 1
     * and 30 followed by -1 set duration to 30 and clear shotTime, and reading goes on with the
     * power marker.
     */
    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            clearDuration();
        } else {
            setDuration(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearShotTime();
        } else {
            setShotTime(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearPower();
        } else {
            setPower(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearWeather();
        } else {
            setWeather(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearTemperature();
        } else {
            setTemperature(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearSpeed();
        } else {
            setSpeed(readInt(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearLocation();
        } else {
            // A fresh ProtoLocation is given to readNested to fill, so no state from an earlier
            // read carries over. The cast is needed because readNested returns the base struct
            // type.
            setLocation((ProtoLocation)readNested(_bytes, new ProtoLocation()));
        }
    }

    /**
     * Mirrors readFields: a present field goes out as marker 1 and its value, and an absent one as
     * -1 alone, in the order duration, shotTime, power, weather, temperature, speed, location.
     */
    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasDuration()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getDuration());
        }
        if (!hasShotTime()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getShotTime());
        }
        if (!hasPower()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getPower());
        }
        if (!hasWeather()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getWeather());
        }
        if (!hasTemperature()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getTemperature());
        }
        if (!hasSpeed()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeInt(_bytes, getSpeed());
        }
        if (!hasLocation()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            // The location follows its marker as its own nested block, matching the readNested
            // call on the read side, so ProtoLocation's whole layout sits inside this struct's
            // bytes.
            writeNested(_bytes, getLocation());
        }
    }
}
