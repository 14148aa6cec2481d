/*
 * Plain entity that EventsDao maps to the Events table. Its four fields are in column order (id,
 * event, meta, flag), matching EventsDao.Properties and the constructor's parameter order.
 */
package com.fentadex.logistics.service.statistics.model;

/**
 * One row of table "Events": an event name, its meta data and a send flag (0 pending, 1 sent).
 */
public class Events {

    /**
     * Null until the row is inserted; EventsDao then sets it from the SQLite row id.
     */
    private Long id;
    private String event;
    private String meta;
    /**
     * A primitive, so it never reads as null; a new Events starts at 0.
     */
    private int flag;

    public Events() {
    }

    public Events(Long id, String event, String meta, int flag) {
        this.id = id;
        this.event = event;
        this.meta = meta;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
