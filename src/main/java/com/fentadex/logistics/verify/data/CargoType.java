/*
 * Defines a fixed set of truck type constants, each pairing an integer code with a display label,
 * and maps codes back to those constants. fromCode checks the constants one after another, and
 * LABEL_FUNCTION turns any TruckTypeItem into its label for callers that expect a Converter.
 * Equality and hashing look only at the code, so a separately built instance with the same code
 * equals the constant.
 */
package com.fentadex.logistics.verify.data;

import app.async.Converter;

/**
 * 车型
 */
public class CargoType implements TruckTypeItem {

    public static final CargoType ANY = new CargoType(-1, "不限");
    public static final CargoType OTHER = new CargoType(0, "其他");

    public static final CargoType FLAT_BOARD = new CargoType(1, "平板");
    public static final CargoType HIGH_FENCE = new CargoType(2, "高栏");
    public static final CargoType BOX = new CargoType(3, "厢式");
    public static final CargoType HIGH_LOW_BOARD = new CargoType(12, "高低板");

    public static final CargoType INSULATED_COLD = new CargoType(9, "保温冷藏");
    public static final CargoType DANGEROUS = new CargoType(7, "危险品");

    /**
     * VALUES holds only the concrete types: ANY (-1) and OTHER (0) are left out, so a loop over
     * VALUES never offers them.
     */
    public static final CargoType[] VALUES = {
           FLAT_BOARD,
            HIGH_FENCE,
            BOX,
            HIGH_LOW_BOARD,
            INSULATED_COLD,
            DANGEROUS
    };

    public static CargoType fromCode(int code) {
        // A code that matches no constant falls through every comparison and yields null, e.g.
        // fromCode(5) returns null, so callers must handle a null result.
        return code == ANY.code ? ANY :
                code == OTHER.code ? OTHER :
                        code == FLAT_BOARD.code ? FLAT_BOARD :
                                code == HIGH_FENCE.code ? HIGH_FENCE :
                                        code == BOX.code ? BOX :
                                                code == HIGH_LOW_BOARD.code ? HIGH_LOW_BOARD :
                                                        code == INSULATED_COLD.code ? INSULATED_COLD :
                                                                code == DANGEROUS.code ? DANGEROUS :
                                                                        null;
    }

    public static final Converter<TruckTypeItem, String> LABEL_FUNCTION = new CargoTypeLabeler();

    private int code;
    String label;

    protected CargoType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o instanceof CargoType && ((CargoType) o).code == code;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(code).hashCode();
    }
}
