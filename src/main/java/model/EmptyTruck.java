/*
 * Read-only report with no setters or constructor, so its fields can only be filled by
 * deserialization; any field the reply lacks reads 0.
 */
package model;

/**
 * One empty-truck report of the driver, as listed by /logistics/truck/getemptytrucklist: route
 * city ids, the time the truck is empty from, the time of the report, and the price in fen.
 */
public class EmptyTruck {
    private long id;
    private int start;
    private int end;
    private long beginTime;
    private long createTime;
    /**
     * In fen, e.g. 150000 is 1500 yuan.
     */
    private long price;

    public long getId() {
        return id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPrice() {
        return price;
    }
}
