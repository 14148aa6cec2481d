/*
 * Row model that the afinal ORM maps to the Events table. Each item holds an event string, a meta
 * string and an integer send flag.
 */
package com.fentadex.logistics.service.statistics.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Events")
public class EventLogItem {
    /**
     * Primary key. Neither constructor sets it, so it stays 0 until setId or the ORM assigns it.
     */
    @Id
    private int id;
    private String event;
    private String meta;
    /**
     * The Java field send_flag is stored in the column named flag, whose declared default is 0,
     * rather than in a column matching the field name.
     */
    @Property(column = "flag", defaultValue = "0")
    private int send_flag;
    
    public EventLogItem() {
    }
    
    public EventLogItem(String event, String meta, int send_flag) {
        this.event = event;
        this.meta = meta;
        this.send_flag = send_flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getSend_flag() {
        return send_flag;
    }

    public void setSend_flag(int send_flag) {
        this.send_flag = send_flag;
    }
}
