/*
 * Holds a longitude, a latitude and three text parts of an address, and each has a presence flag
 * at the index of its wire position. Setters store the value and raise the flag. Clear methods
 * only drop the flag, so getters fall back to 0.0 or null while the old value stays in its field.
 * writeFields and readFields walk the five fields in one fixed order, so a new field must go into
 * both at the same position for the bytes to stay readable.
 */
package com.vallaria.protocol;

import java.nio.ByteBuffer;

/**
 * Place of a recorded shot, nested in ProtoShotInfoDetail. All five fields are optional; an absent
 * one is sent as marker -1 and read back as cleared.
 */
public class ProtoLocation extends BaseStruct {
    /**
     * The values are kept apart from their flags, and clearing a flag never resets the value
     * stored here.
     */
    private double lng = 0.0;
    private double lat = 0.0;
    private String province = null;
    private String city = null;
    private String street = null;

    public ProtoLocation() {
        // Flags start at index 0, one per field in wire order.
        fields = new boolean[5];
        for (int i = 0; i < 5; ++i) {
            fields[i] = false;
        }
    }

    public boolean hasLng() {
        return fields[0];
    }

    /**
     * Returns 0.0 when unset, and 0.0 is also a valid longitude; only hasLng tells the two apart.
     */
    public double getLng() {
        return fields[0] ? lng : 0.0;
    }

    public ProtoLocation setLng(double lng) {
        this.lng = lng;
        fields[0] = true;
        return this;
    }

    /**
     * Drops only the flag. The stored value is kept but no getter returns it, and a later setLng
     * overwrites it.
     */
    public ProtoLocation clearLng() {
        fields[0] = false;
        return this;
    }

    public boolean hasLat() {
        return fields[1];
    }

    public double getLat() {
        return fields[1] ? lat : 0.0;
    }

    public ProtoLocation setLat(double lat) {
        this.lat = lat;
        fields[1] = true;
        return this;
    }

    public ProtoLocation clearLat() {
        fields[1] = false;
        return this;
    }

    public boolean hasProvince() {
        return fields[2];
    }

    public String getProvince() {
        return fields[2] ? province : null;
    }

    /**
     * A null argument is accepted and still marks the field present, so writeFields then passes
     * null to writeString.
     */
    public ProtoLocation setProvince(String province) {
        this.province = province;
        fields[2] = true;
        return this;
    }

    public ProtoLocation clearProvince() {
        fields[2] = false;
        return this;
    }

    public boolean hasCity() {
        return fields[3];
    }

    public String getCity() {
        return fields[3] ? city : null;
    }

    public ProtoLocation setCity(String city) {
        this.city = city;
        fields[3] = true;
        return this;
    }

    public ProtoLocation clearCity() {
        fields[3] = false;
        return this;
    }

    public boolean hasStreet() {
        return fields[4];
    }

    public String getStreet() {
        return fields[4] ? street : null;
    }

    public ProtoLocation setStreet(String street) {
        this.street = street;
        fields[4] = true;
        return this;
    }

    public ProtoLocation clearStreet() {
        fields[4] = false;
        return this;
    }

    /**
     * A negative marker clears the field and no value follows it; any other marker is followed by
     * the value. Example: a marker -1, then a marker 1 and the double 39.9, leave lng cleared and
     * set lat to 39.9 before the province marker is read.
     */
    @Override
    public void readFields(ByteBuffer _bytes) throws _Exception {
        super.readFields(_bytes);
        if (readInt(_bytes) < 0) {
            clearLng();
        } else {
            setLng(readDouble(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearLat();
        } else {
            setLat(readDouble(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearProvince();
        } else {
            setProvince(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearCity();
        } else {
            setCity(readString(_bytes));
        }
        if (readInt(_bytes) < 0) {
            clearStreet();
        } else {
            setStreet(readString(_bytes));
        }
    }

    /**
     * An absent field costs only the marker -1, and a present one costs marker 1 and its value. So
     * a location with only city set writes -1, -1, -1, then 1 and the city string, then -1.
     */
    @Override
    public void writeFields(ByteBuffer _bytes) throws _Exception {
        super.writeFields(_bytes);
        if (!hasLng()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeDouble(_bytes, getLng());
        }
        if (!hasLat()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeDouble(_bytes, getLat());
        }
        if (!hasProvince()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getProvince());
        }
        if (!hasCity()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getCity());
        }
        if (!hasStreet()) {
            _bytes.putInt(-1);
        } else {
            _bytes.putInt(1);
            writeString(_bytes, getStreet());
        }
    }
}
