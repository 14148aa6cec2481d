package com.fentadex.logistics.verify.data;

/**
 * Section of the truck info that copies its fields to and from a data object.
 */
public interface InfoSection<Data> {

    /**
     * Copy the section's fields to the data object.
     */
    void exportTo(final Data data);

    /**
     * Copy the section's fields from the data object.
     */
    void importFrom(final Data data);
}
