/*
 * Fills a Report by fetching each type in the form, in form order, from the fetcher that
 * FetchersManager returns for it. When a CrashScene is present, a CrashInfoFetcher wrapping it is
 * added to the manager before any lookup.
 */
package com.lorvonix.lib.crashhandler.generate.impl;

import com.lorvonix.lib.crashhandler.fetcher.FetchersManager;
import com.lorvonix.lib.crashhandler.fetcher.impl.CrashInfoFetcher;
import com.lorvonix.lib.crashhandler.generate.IReportGenerator;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

public class ReportGenerator implements IReportGenerator {

    private CrashScene scene;


    public ReportGenerator(CrashScene scene) {
        this.scene = scene;
    }

    @Override
    public Report generate(ReportForm form) {
        Report report = new Report();
        FetchersManager fm = new FetchersManager();
        if (scene != null) {
            fm.addFetcher(new CrashInfoFetcher(scene));
        }
        //do generate
        for (ReportItemType t : form.getTypeList()) {
            // Each fetched value is stored exactly as returned, null included.
            report.putItem(t, fm.getFetcher(t).fetch(t));
        }
        return report;
    }

}
