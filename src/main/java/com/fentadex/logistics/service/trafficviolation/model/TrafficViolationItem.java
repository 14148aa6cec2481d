/*
 * Read-only record with getters only. price and score are ints that read 0 when the JSON leaves
 * them out, and time, content and address are kept as the strings received.
 */
package com.fentadex.logistics.service.trafficviolation.model;

/**
 * One traffic violation of a truck: fine (yuan), penalty points, when, what and where. Filled from
 * the violation query's JSON by name.
 */
public class TrafficViolationItem {
    private int price;
    private int score;
    private String time;
    private String content;
    private String address;

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }
}
