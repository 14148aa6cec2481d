/*
 * Builds the ReportForm of item types to collect for a policy, scanning ReportItemType.values() in
 * declaration order. FULL takes every type, and ABUNDANT takes every type whose own policy is not
 * FULL. Any other policy, such as BASIC, takes only the types tagged exactly with it.
 */
package com.lorvonix.lib.crashhandler.generate;

import com.lorvonix.lib.crashhandler.ReportFormPolicy;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

public class ReportFormFactory {
    public static ReportForm getReportFor(ReportFormPolicy policy) {
        ReportForm reportForm = ReportForm.create();
        if (policy == ReportFormPolicy.FULL) {
            for (ReportItemType item : ReportItemType.values()) {
                reportForm.append(item);
            }
        } else if (policy == ReportFormPolicy.ABUNDANT) {
            for (ReportItemType item : ReportItemType.values()) {
                if ( item.getPolicy() != ReportFormPolicy.FULL)  {
                    reportForm.append(item);
                }
            }
        } else {
            for (ReportItemType item : ReportItemType.values()) {
                if (item.getPolicy() == policy) {
                    reportForm.append(item);
                }
            }
        }
        return reportForm;
    }
}
