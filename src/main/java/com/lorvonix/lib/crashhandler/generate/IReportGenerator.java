/*
 * Builds a Report from a ReportForm that says which items it needs.
 */
package com.lorvonix.lib.crashhandler.generate;

import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportForm;

/** Fills in a report with the items the form asks for. */
public interface IReportGenerator {
    Report generate(ReportForm form);
}
