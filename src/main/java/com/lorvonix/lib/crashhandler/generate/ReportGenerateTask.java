/*
 * Generates one crash report and writes its JSON to a file. run picks the FULL form when no
 * CrashScene was given and the ABUNDANT form otherwise, then hands the scene to ReportGenerator.
 * store names the file after the report's REPORT_ID inside Environment's crash log directory.
 */
package com.lorvonix.lib.crashhandler.generate;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.ReportFormPolicy;
import com.lorvonix.lib.crashhandler.generate.impl.ReportGenerator;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportForm;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.storage.file.FileStorage;

import java.io.File;

/**
 * 异常信息收集，转储任务
 */
public class ReportGenerateTask {

    private CrashScene scene;

    public ReportGenerateTask(CrashScene scene) {
        this.scene = scene;
    }

    public void run() {
        //生成报表
        ReportForm form = scene == null ? ReportFormFactory.getReportFor(ReportFormPolicy.FULL) : ReportFormFactory.getReportFor(ReportFormPolicy.ABUNDANT);
        IReportGenerator generator = new ReportGenerator(scene);
        Report report = generator.generate(form);
        //存储
        store(report);
    }

    /**
     * 存储到文件
     */
    private void store(Report report) {
        // REPORT_ID must be present as a String and Environment.get() must be set. With a store
        // path of "/data/crash" and an id of "r1", the file is "/data/crash/r1".
        String reportID = (String) report.getItem(ReportItemType.REPORT_ID);
        String json = report.toJson();

        String savePath = Environment.get().getCrashLogStorePath();
        FileStorage fs = new FileStorage(Environment.get().getCtx());
        fs.writeString(new File(String.format("%s" + File.separator + "%s", savePath,
                reportID)), json);

    }
}
