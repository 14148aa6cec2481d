/*
 * Read-only view of a cargo's loading time, truck needs, weight, volume, freight, cargo and
 * payment details, remark, route city ids and update time.
 */
package com.fentadex.logistics.cargo;

/**
 * Cargo info interface
 */
public interface CargoInfo {
    String getLoadTime();

    String getTruckLengths();

    int getTruckType();

    double getWeight();

    double getCapacity();

    long getFreight();

    String getCargoName();

    int getCargoType();

    String getLoadType();

    String getPayMethod();

    String getRemark();

    int getStart();

    int getEnd();

    long getUpdateTime();
}
