/*
 * An ordered, duplicate-free list of item types to collect, created only through create().
 * getTypeList returns a new ArrayList in append order, so changing that list leaves the form
 * untouched.
 */
package com.lorvonix.lib.crashhandler.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ReportForm {

    private Set<ReportItemType> items;


    private ReportForm() {
        items = new LinkedHashSet<>();
    }

    public static ReportForm create() {
        return new ReportForm();
    }

    /**
     * Appending a type that is already present changes nothing and keeps its first position.
     */
    public void append(ReportItemType item) {
        items.add(item);
    }

    public List<ReportItemType> getTypeList() {
        ArrayList<ReportItemType> types = new ArrayList<>();
        for (ReportItemType i : items) {
            types.add(i);
        }
        return types;
    }
}
