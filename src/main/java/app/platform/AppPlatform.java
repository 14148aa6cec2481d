/*
 * Fixed catalog of client platforms, each carrying a code, a log code, a group description and a
 * display name. getAppCode looks a platform up by log code and then by code. Declaration order
 * therefore decides which constant wins when values repeat, and a new constant placed earlier can
 * change existing lookups. The first two groups use digit log codes; the trade group uses text
 * ones.
 */
package app.platform;

public enum AppPlatform{
    //信息平台前
    INFO_IPHONE("com_lorvonix_iphone", "1", "信息平台分端前", "iPhone"),
    INFO_ANDROID("com_lorvonix_android", "2", "信息平台分端前", "android"),
    INFO_WEB("com_lorvonix_web", "3", "信息平台分端前", "web"),

    //信息平台后
    INFO_AM_ANDROID_CARGO("com_lorvonix_android_cargo","6","信息平台分端后","android货主"),
    INFO_AM_ANDROID_DRIVER("com_lorvonix_android_driver","7","信息平台分端后","android司机"),
    INFO_AM_IPHONE_CARGO("com_lorvonix_ios_cargo","8","信息平台分端后","iPhone货主"),
    INFO_AM_IPHONE_DRIVER("com_lorvonix_ios_driver","9","信息平台分端后","iPhone司机"),

    TRADE_AM_ANDROID_CARGO_VIP("com_yunma_android_cargo_vip", "yunma_cargo_android", "交易平台", "货主android_vip版"),
    TRADE_AM_IHPONE_CARGO_VIP("com_yunma_iphone_cargo_vip", "yunma_cargo_iphone", "交易平台", "货主iPhone_vip版"),
    TRADE_AM_IHPONE_CARGO_PRO("com_yunma_iphone_cargo_pro", "ymm_cargo_iphone", "交易平台", "示例物流货主专业版IOS"),
    TRADE__AM_ANDROID_CARGO_PRO("com_yunma_android_cargo_pro", "ymm_cargo_android", "交易平台", "示例物流货主专业版Androidd"),
    TRADE_AM_ANDROID_CARGO("com_yunma_android_cargo", "yunma_cargo_app_android", "交易平台", "样例物流货主android版"),
    TRADE_AM_IPHONE_CARGO("com_yunma_iphone_cargo", "yunma_cargo_app_iphone", "交易平台", "样例物流货主iphone版"),
    TRADE_AM_ANDROID_CRM("com_yunma_android_sales", "yunma_sales_android", "交易平台", "CRM_Android"),
    TRADE_AM_IOS_CRM("com_yunma_ios_sales", "yunma_sales_iphone", "交易平台", "CRM_IOS");
    
    /**
     * Parameters come as code, then log code, although the fields are assigned in the other order;
     * a new constant must follow the parameter order.
     */
    private AppPlatform(String code,String log_code,String desc,String name) {
    	this.log_code=log_code;
    	this.code = code;
    	this.desc = desc;
    	this.name = name;
    }
    
    private String log_code;
    private String code;
    private String desc;
    /**
     * getName returns this label, such as "android"; the enum's built-in name() still returns the
     * constant's identifier, such as INFO_ANDROID.
     */
    private String name;
    
    public String getLog_code() {
		return log_code;
	}
	public String getCode() {
		return code;
	}
	public String getDesc() {
		return desc;
	}
	public String getName() {
		return name;
	}

	/**
	 * Tries the log code against every constant first, then the code, ignoring case; the first
	 * match in declaration order wins. Example: ("2", "com_lorvonix_web") returns INFO_ANDROID. Returns
	 * null if neither matches, including for null arguments.
	 */
	public static AppPlatform getAppCode(String log_code,String code) {
    	
    	// equalsIgnoreCase on a null argument returns false, so a null log code simply falls
    	// through to the code search.
    	for(AppPlatform appPlatform : AppPlatform.values()){
    		if( appPlatform.getLog_code().equalsIgnoreCase( log_code ) ) {
    			return appPlatform;
    		}
    	}

        for(AppPlatform appPlatform : AppPlatform.values()){
            if( appPlatform.getCode().equalsIgnoreCase( code ) ) {
                return appPlatform;
            }
        }

    	return null;
    }
}
