/*
 * Passes WebView page UI requests (title, buttons, closing, picture picking and base64 picture
 * retrieval) straight to the JsCallbacks.WebUi given at construction, reporting an OK statistics
 * event for each. Callback names and handler ids from the page are forwarded unchanged.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.webkit.JavascriptInterface;

import com.fentadex.logisitcs.lib.websdk.InterfaceVersion;
import com.fentadex.logisitcs.lib.websdk.Checks;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;

import jscallback.JsCallbacks;

public class UiSupport{

    /**
     * Required: every method dereferences it, so a null passed to the constructor makes each call
     * throw.
     */
    private JsCallbacks.WebUi webUi;

    public UiSupport(JsCallbacks.WebUi impl){
        webUi = impl;
    }

    @JavascriptInterface
    @InterfaceVersion(value = 1)
    public void setTitle(String title){
        // Events are reported before the WebUi call, so an exception there still leaves an OK
        // event recorded.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("setTitle")
                .withParams(title));
        webUi.showTitle(title);
    }
    @JavascriptInterface
    public void setRightButton(String btnName,String btnCallback){
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("setRightButton")
                .withCallback(btnCallback)
                .withParams(btnName));
        webUi.setButton(btnName, btnCallback);
    }
    @JavascriptInterface
    public void setLeftButtonCallback(String btnCallback){
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("setLeftButtonCallback")
                .withCallback(btnCallback));
        webUi.setBackButtonCallback(btnCallback);
    }

    @JavascriptInterface
    public void closeWindow(){
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("closeWindow"));
        webUi.hide();
    }

    @JavascriptInterface
    public void getPicture(int type,int mode,String handlerId){
        // The params text carries type and mode under the labels size and topSizeInByte, e.g.
        // "size=1,topSizeInByte=2"; pickPicture receives them in the same order.
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("getPicture")
                .withParams("size=" + type + ",topSizeInByte=" + mode)
                .withCallback(handlerId));
        webUi.pickPicture(type, mode, handlerId);
    }

    @JavascriptInterface
    public void selectPictures(int number,int fromCamera,boolean edit,int format,String handlerId){
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("selectPictures")
                .withParams("size=" + number + ",topSizeInByte=" + fromCamera + ",isCrop=" + edit + ",count=" + format)
                .withCallback(handlerId));
        webUi.pickPictures(number, fromCamera, edit, format, handlerId);
    }

    @JavascriptInterface
    public String fetchPicBase64(){
        // The image is fetched before reporting; the event carries no response or check, so it is
        // OK whatever WebUi returns.
        String result = webUi.getSelectedImage();
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("fetchPicBase64"));
        return result;
    }

    @JavascriptInterface
    public String getBase64Picture(String filePath){
        // The file path is not included in the event.
        String result = webUi.getBase64Picture(filePath);
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(Checks.RESULT_OK)
                .withScenario("h5_call_native")
                .withMethod("getBase64Picture"));
        return result;
    }
}
