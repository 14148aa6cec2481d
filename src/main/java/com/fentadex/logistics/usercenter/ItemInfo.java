/*
 * Mutable model for a user center grid entry holding an id, a name and an int count.
 */
package com.fentadex.logistics.usercenter;

public class ItemInfo {
    private int id;
    private String name;
    private int count;

    public ItemInfo(int id, String name, int iconResourceId) {
        this.id = id;
        this.name = name;
        // The third argument is stored as count, which the adapter uses as the left image
        // resource, with -1 meaning no image.
        this.count = iconResourceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
