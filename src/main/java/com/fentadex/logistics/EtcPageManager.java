/*
 * Maps ETC page URLs to launchers. The numeric page query parameter of a PageRequest's URL selects
 * one of seven launchers in a shared registry, which openPage fills on first use. The chosen
 * launcher gets the request as its target, and the caller then launches it. An unknown page number
 * is reported, shown as a toast and answered with a launcher that does nothing, so callers never
 * receive null.
 */
package com.fentadex.logistics;

import android.content.Context;
import android.net.Uri;

import com.lorvonix.lib.util.UiTools;

import android.util.SparseArray;
import app.etc.AutoReadBlueToothLauncher;
import app.etc.EtcListLauncher;
import app.etc.EtcTransferLauncher;
import app.etc.NfcReadLauncher;
import app.etc.PendingListLauncher;
import app.etc.ReadBlueToothLauncher;
import app.etc.UsbReadLauncher;
import app.monitor.MonitorReporter;
import app.navigate.Launcher;

public class EtcPageManager {

    public static final int PAGE_BLUETOOTH_READ = 1;

    public static final int PAGE_TRANSFER = 2;

    public static final int PAGE_NFC_READ = 3;

    public static final int PAGE_PENDING_LIST = 4;

    public static final int PAGE_ETC_LIST = 5;

    public static final int PAGE_USB_READ = 6;

    public static final int PAGE_AUTO_BLUETOOTH_READ = 7;

    public static final String PAGE_PARAM_KEY = "page";

    /**
     * Shared by all callers, filled once by registerPages and keyed by the PAGE_ constants.
     */
    private static SparseArray<Launcher> pageRegistry = new SparseArray<>();

    public static synchronized void registerPages(Context appContext) {
        // The size check means registration happens only once, so every launcher keeps the context
        // from the first call.
        if (pageRegistry.size() == 0) {
            pageRegistry.put(PAGE_USB_READ, new UsbReadLauncher(appContext));
            pageRegistry.put(PAGE_BLUETOOTH_READ, new ReadBlueToothLauncher(appContext));
            pageRegistry.put(PAGE_TRANSFER, new EtcTransferLauncher(appContext));
            pageRegistry.put(PAGE_NFC_READ, new NfcReadLauncher(appContext));
            pageRegistry.put(PAGE_ETC_LIST, new EtcListLauncher(appContext));
            pageRegistry.put(PAGE_PENDING_LIST, new PendingListLauncher(appContext));
            pageRegistry.put(PAGE_AUTO_BLUETOOTH_READ, new AutoReadBlueToothLauncher(appContext));
        }
    }

    private EtcPageManager() {

    }

    private static int resolvePageType(PageRequest request) {
        Uri uri = Uri.parse(request.getUrl());
        // A missing or non-numeric parameter parses to 0, which has no registry entry; for
        // example, a URL ending in ?page=3 yields 3, the NFC reader page.
        return NumberUtils.parseInt(uri.getQueryParameter(PAGE_PARAM_KEY));
    }

    public static Launcher openPage(Context appContext, PageRequest request) {
        // 注册页面
        registerPages(appContext);
        int pageType = resolvePageType(request);
        Launcher launcher = pageRegistry.get(pageType);
        if (null != launcher) {
            launcher.setTarget(request);
        } else {
            // 要上报
            MonitorReporter.report("etc", "Jump to ETC", "没有对应页面:" + request.getUrl());
            UiTools.showToast(appContext, "不支持的页面,url=" + request.getUrl());
            // The do-nothing launcher keeps the return value non-null, so callers can call launch
            // without a check.
            launcher = new NoopPage();
        }

        return launcher;
    }

    private static class NoopPage implements Launcher {

        @Override
        public void launch() {
            // nothing to do.
        }

        @Override
        public void setTarget(PageRequest request) {
            // nothing to do
        }
    }
}
