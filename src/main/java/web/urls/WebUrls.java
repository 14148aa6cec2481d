/*
 * Collects web page addresses used by the app. Most are built on each call: static pages through
 * ImageUrlUtils.buildStaticUrl with a path, and service pages by appending a path to
 * ServerUrls.getRestBaseUrl(). The log address comes from the current ServerEnvironment, so an
 * environment switch is picked up by the next call. One address is a fixed absolute string.
 */
package web.urls;

import com.fentadex.logistics.config.ServerEnvironment;

import common.util.ImageUrlUtils;

import app.util4.ServerUrls;

public class WebUrls {

    /**
     * Reads the current environment on every call rather than keeping a value.
     */
    public static String currentLogUrl() {
        return ServerEnvironment.getCurrent().getLogUrl();
    }

    public static String questionAnswerUrl() {
        return ImageUrlUtils.buildStaticUrl("/ymm-common/common/questionAnswer/index_driver.html");
    }

    public static String addTransportRecordsUrl() {
        return ServerUrls.getRestBaseUrl() + "/ymm-map-web/mileage/addtransportrecords";
    }

    public static String newOrderDetailUrl() {
        return ServerUrls.getRestBaseUrl() + "/ymm-cargoorder-app/order/newOrderDetailDriver";
    }

    public static String newOrderHintUrl() {
        return ServerUrls.getRestBaseUrl() + "/ymm-cargoorder-app/order/neworderhint";
    }

    public static String electronTransportationRuleUrl() {
        return ImageUrlUtils.buildStaticUrl("/ymm-common/common/electron-transportation-rule/index.html");
    }

    public static String commonProblemUrl() {
        return ImageUrlUtils.buildStaticUrl("/common-problem/index.html");
    }

    public static String loginProblemUrl() {
        // The problem-list pages share one base path; the fragment's typeCode, plus fileId for the
        // usage page, selects which list is shown.
        return ImageUrlUtils.buildStaticUrl("/common-problem/#!/answer-list?typeCode=denglu");
    }

    public static String registerProblemUrl() {
        return ImageUrlUtils.buildStaticUrl("/common-problem/#!/answer-list?typeCode=zhuce");
    }

    public static String useProblemUrl() {
        return ImageUrlUtils.buildStaticUrl("/common-problem/#!/answer-list?fileId=shiyong-02&typeCode=shiyong");
    }

    public static String dealWaybillUrl() {
        return ImageUrlUtils.buildStaticUrl("/dealWaybill/index.html");
    }

    /**
     * Unlike the other addresses, this one does not depend on the server environment or base URL
     * helpers.
     */
    public static String aboutUsUrl() {
        return "http://static.app.example/ymm-common/common/about-us/index.html";
    }

    /** The red packet's result page: the packet id is appended, e.g. base + "42". */
    public static String getShakeResultUrl() {
        return ServerUrls.getRestBaseUrl() + "/logistics/shake/result?packetId=";
    }
}
