/*
 * Represents a truck length in meters with a display label, offering preset lengths in VALUES plus
 * the ALL and OTHER markers. A length built from meters alone gets a label made from the number
 * and a unit suffix, and LABEL_FUNCTION exposes that label as a Converter. Equality and hashing
 * compare only the meter value.
 */
package com.fentadex.logistics.verify.data;

import app.async.Converter;

/**
 * 车长
 */
public class TruckLength {

    public static final TruckLength ALL = new TruckLength(-1, "全部");
    public static final TruckLength OTHER = new TruckLength(0, "其他");

    /**
     * VALUES ends with OTHER (0 meters) and leaves out ALL.
     */
    public static final TruckLength[] VALUES = {
            fromMeters(4.2),
            fromMeters(5),
            fromMeters(6.2),
            fromMeters(6.8),
            fromMeters(7.2),
            fromMeters(7.7),
            fromMeters(7.8),
            fromMeters(8.2),
            fromMeters(8.7),
            fromMeters(9.6),
            fromMeters(12.5),
            fromMeters(13),
            fromMeters(16),
            fromMeters(17.5),
            OTHER,
    };

    public static TruckLength fromMeters(double length) {
        return new TruckLength(length);
    }

    public static final Converter<TruckLength, String> LABEL_FUNCTION = new TruckLengthLabeler();

    private double meters;
    String label;

    public TruckLength(double meters) {
        this.meters = meters;
        // String.valueOf on a double always shows a decimal part, so 5 becomes "5.0" followed by
        // the suffix.
        this.label = String.valueOf(meters) + "米";
    }

    public TruckLength(double meters, final String label) {
        this.meters = meters;
        this.label = label;
    }

    public double getMeters() {
        return meters;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o instanceof TruckLength && ((TruckLength) o).meters == meters;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(meters).hashCode();
    }
}
