/*
 * Maps each report item type to the fetcher object that produces it, so a caller can ask for any
 * type and always get something to call. A static table is filled once, when the class loads. It
 * is built by reading each fetcher's @Fetcher class annotation and the @Fetch list on its
 * fetch(ReportItemType) method. Every new manager copies that table and may then add its own
 * fetchers without touching the shared one. Where two fetchers list the same type, the one
 * registered later wins.
 */
package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.fetcher.impl.AppEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.DeviceEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.ReportBaseFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.SystemEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.lang.reflect.Method;
import java.util.HashMap;

public class FetchersManager {
    /**
     * Shared by all managers and written only by the static block; instances copy it and never
     * write to it.
     */
    static private HashMap<ReportItemType,IReportItemFetcher> staticFetcherHashMap = new HashMap<>();
    private HashMap<ReportItemType,IReportItemFetcher> fetcherHashMap = new HashMap<>();

    public FetchersManager() {
        fetcherHashMap.putAll(staticFetcherHashMap);
    }

    public IReportItemFetcher getFetcher(ReportItemType reportItemType) {
        IReportItemFetcher result = fetcherHashMap.get(reportItemType);
        // A type with no registered fetcher, or a null type, gets a fetcher that returns "", so
        // callers never need a null check.
        if(result == null){
            result = new IReportItemFetcher() {
                @Override
                public String fetch(ReportItemType reportType) {
                    return "";
                }
            };
        }
        return result;
    }

    static {
        //初始化所有 fetcher
        IReportItemFetcher fetcher;
        fetcher = new ReportBaseFetcher();
        addFetcherToMap(fetcher,staticFetcherHashMap);
        fetcher = new DeviceEnvironmentFetcher();
        addFetcherToMap(fetcher,staticFetcherHashMap);
        fetcher = new  SystemEnvironmentFetcher();
        addFetcherToMap(fetcher,staticFetcherHashMap);
        // The app fetcher throws when Environment has not been set up yet. Environment must exist
        // before this class is first loaded, or the app items stay unregistered for the whole
        // process.
        try {
            fetcher = new AppEnvironmentFetcher();
            addFetcherToMap(fetcher,staticFetcherHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    static public void addFetcherToMap(IReportItemFetcher fetcher,HashMap<ReportItemType,IReportItemFetcher> map){
        if(map == null){
            return;
        }
        Fetcher fetcherAnnotation = fetcher.getClass().getAnnotation(Fetcher.class);
        // A fetcher class without @Fetcher is skipped silently and maps nothing.
        if(fetcherAnnotation != null){
            try {
                Method fetchMethod = fetcher.getClass().getMethod("fetch",ReportItemType.class);
                Fetch fetch = fetchMethod.getAnnotation(Fetch.class);
                ReportItemType[] fetchType = fetch.value();
                for (ReportItemType reportItemType :fetchType){
                    // put replaces any fetcher registered earlier for the same type.
                    map.put(reportItemType,fetcher);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void addFetcher(IReportItemFetcher fetcher){
        addFetcherToMap(fetcher,fetcherHashMap);
    }

}
