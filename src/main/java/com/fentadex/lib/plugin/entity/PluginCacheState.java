/*
 * A mutable record of one unpacked plugin, with a no-argument constructor and setters for the
 * persistence layer and a full constructor for building new rows.
 */
package com.fentadex.lib.plugin.entity;

/** A plugin unpacked on this device (greenDAO entity): id, name, entry page, version and folder. */
public class PluginCacheState {

    private String appId;
    private String name;
    private String entry;
    /**
     * A boxed Integer, so it can be null. Unboxing it into an int on a row without a version
     * throws.
     */
    private Integer version;
    private String rootPath;

    public PluginCacheState() {
    }

    public PluginCacheState(String appId, String name, String entry, Integer version, String rootPath) {
        this.appId = appId;
        this.name = name;
        this.entry = entry;
        this.version = version;
        this.rootPath = rootPath;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
