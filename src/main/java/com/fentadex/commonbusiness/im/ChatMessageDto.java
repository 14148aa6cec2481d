/*
 * A read-only holder: Gson fills the fields, and only getters expose them. A field missing from
 * the JSON keeps its Java default, null for strings and 0 for numbers, so a location of 0,0 cannot
 * be told apart from a missing one.
 */
package com.fentadex.commonbusiness.im;

/**
 * One message of the server's chat history, as Gson reads it. type is "txt", "img", "audio" or
 * "loc"; is_goods_message "1" marks a text that carries a route and goods.
 */
public class ChatMessageDto {
    private String from;
    private String to;
    private String type;
    private String msgId;
    private String msgContent;
    private long timestamp;
    /**
     * Held as a String, so it must be compared with "1" as text, not as a number.
     */
    private String is_goods_message;
    private String route;
    private String goods;
    private String url;
    private String filename;
    private int length;
    private double lat;
    private double lng;
    private String addr;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getIs_goods_message() {
        return is_goods_message;
    }

    public String getRoute() {
        return route;
    }

    public String getGoods() {
        return goods;
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public int getLength() {
        return length;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }
}
