/*
 * Holds one plugin's configured description: identity, display text, install and download details,
 * launch targets and UI flags. It is a plain value holder with one all-field constructor and
 * getters and setters. Plugin reads its appId to find the cached state and its version to decide
 * whether that cache is out of date.
 */
package com.fentadex.lib.plugin.entity;

public class PluginConfig {
	private String appId;
	private String name;
	private String desc;
	private String installType;
	/**
	 * Stored as text, but Plugin parses it with Integer.parseInt and compares it with the stored
	 * integer version, so it has to hold a plain decimal integer.
	 */
	private String version;
	/**
	 * The only constructor always overwrites this initializer with its argument, so the default
	 * true has no effect on constructed objects.
	 */
	private boolean isVisual = true;
	private String iconURL;
	private String downloadUrl;
	private int displayNumber;
	private String componentName;
	private String className;
	private String relativeLaunchUrl;
	private String url;
	private boolean isShowRedDot;
	public PluginConfig(String appId, String name, String desc, String installType, String version, boolean isVisual,
			String iconURL, String downloadUrl, int displayNumber, String componentName, String className,
			String relativeLaunchUrl, String url, boolean isShowRedDot) {
		this.appId = appId;
		this.name = name;
		this.desc = desc;
		this.installType = installType;
		this.version = version;
		this.isVisual = isVisual;
		this.iconURL = iconURL;
		this.downloadUrl = downloadUrl;
		this.displayNumber = displayNumber;
		this.componentName = componentName;
		this.className = className;
		this.relativeLaunchUrl = relativeLaunchUrl;
		this.url = url;
		this.isShowRedDot = isShowRedDot;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getInstallType() {
		return installType;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isVisual() {
		return isVisual;
	}

	public void setVisual(boolean isVisual) {
		this.isVisual = isVisual;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(int displayNumber) {
		this.displayNumber = displayNumber;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getRelativeLaunchUrl() {
		return relativeLaunchUrl;
	}

	public void setRelativeLaunchUrl(String relativeLaunchUrl) {
		this.relativeLaunchUrl = relativeLaunchUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isShowRedDot() {
		return isShowRedDot;
	}

	public void setShowRedDot(boolean isShowRedDot) {
		this.isShowRedDot = isShowRedDot;
	}

	@Override
	public String toString() {
		// Only the name is printed, so Plugin.toString shows the config as just its name.
		return "[Name:" + name + "]";
	}

}
