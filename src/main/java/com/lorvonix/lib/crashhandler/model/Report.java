/*
 * Holds report values keyed by ReportItemType in insertion order and writes them out as a JSON
 * object string built by hand, with each type's getName as the key. The JSONObject constructor
 * rebuilds a report from parsed JSON, keeping only keys that match a known item name.
 */
package com.lorvonix.lib.crashhandler.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Report {

    private Map<ReportItemType, Object> maps;

    public Report() {
        maps = new LinkedHashMap<>();
    }

    /**
     * Values are kept as org.json returns them from opt, so nested objects stay JSONObject or
     * JSONArray and toJson writes them unquoted again.
     */
    public Report(JSONObject json) {
        maps = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            ReportItemType item = ReportItemType.getByName(key);
            if (item != null) {
                maps.put(item, json.opt(key));
            }
        }

    }

    /**
     * Putting an existing type replaces its value but keeps its original position in the output.
     */
    public void putItem(ReportItemType t, Object obj) {
        maps.put(t, obj);
    }

    public Object getItem(ReportItemType t) {
        return maps.get(t);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Each entry becomes "name":value followed by a comma. Strings get newline, tab and carriage
     * return escaped, then their unescaped double quotes escaped. JSONObject and JSONArray values
     * are inserted raw. Anything else, including null, is quoted via its String form, so null
     * gives "" and 5 gives "5".
     */
    public String toJson() {
        StringBuilder json = new StringBuilder();
        for (ReportItemType key : maps.keySet()) {
            if (maps.get(key) instanceof String) {
                String temp = (String)maps.get(key);
                temp = temp.replace("\n", "\\n").replace("\t", "\\t").replace("\r", "\\r");
                json.append(String.format("\"%s\":\"%s\",", key.getName(), maps.get(key) == null? "": jsonStringCheck(temp)));
            } else if (maps.get(key) instanceof JSONObject || maps.get(key) instanceof JSONArray) {
                json.append(String.format("\"%s\":%s,", key.getName(), maps.get(key) == null ? "" : maps.get(key)));
            } else {
                json.append(String.format("\"%s\":\"%s\",", key.getName(), maps.get(key) == null ? "" : maps.get(key)));
            }
        }
        // Drops the trailing comma; an empty report serializes as {}.
        return json.length() > 0 ? String.format("{%s}", json.substring(0, json.length() - 1)) : "{}";
    }

    /**
     * Example: a"b becomes a\"b, while a\"b is kept as is because its quote already has one
     * backslash before it.
     */
    private String jsonStringCheck(String content){
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<content.length();i++){
            char ch = content.charAt(i);
            if(ch != '"'){
                sb.append(ch);
                continue;
            }else{
                // an odd number of preceding backslashes means the quote is already escaped
                int num = getFrontSplitLineNumber(content,i);
                if(num%2==1){
                    sb.append("\"");
                }else{
                    sb.append("\\\"");
                }
                continue;
            }

        }
        return sb.toString();
    }

    /**
     * Counts the consecutive backslashes directly before index, stopping at the first other
     * character, at the string start or after 20 backslashes; index 0 gives 0.
     */
    private int getFrontSplitLineNumber(String content,int index){
        int result = 0;
        int i = index - 1;
        int maxTryCount = 20;
        if(index >0 ) {
            while (i >= 0 && maxTryCount > 0) {
                char temp = content.charAt(i);
                if (temp != '\\') {
                    break;
                } else {
                    maxTryCount --;
                    i --;
                    result ++;
                }
            }
        }
        return result;
    }
}
