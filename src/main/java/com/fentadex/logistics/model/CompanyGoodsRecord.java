/*
 * Holds one goods posting (company and contact, route at three region levels, cargo, truck needs,
 * price and times) taken from a JSON object and turned into Android content values for the table
 * reached through contentUri. The JSON constructor fills every field and marks the record unread,
 * and setters may adjust fields afterwards. toContentValues or toContentValuesFrom then yields one
 * value per table column, keyed by the same column constants that build createTableSql. The
 * message id doubles as the row's _id and the table's sole primary key, so it decides which row a
 * record's values belong to.
 */
package com.fentadex.logistics.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has one constructor, from JSON, and no public getter except getMessageId, so a record's data
 * leaves an instance only as content values.
 */
public class CompanyGoodsRecord {
	 /**
	  * The same name forms both the table in createTableSql and the path of contentUri, so
	  * changing it moves the table and the URI together.
	  */
	 public static final String tableName="CompanyGoods"; 
	 public static final String idColumn="_id";
	 public static final String companyNameColumn="_companyName";
	 public static final String companyTelColumn="_companyTel";
	 public static final String companyContactColumn="_companyContact";
	 public static final String startColumn="_start";
	 public static final String endColumn="_end";
	 public static final String goodsNameColumn="_goodsName";
	 public static final String goodsWeightColumn="_goodsWeight";
	 public static final String goodsCapacityColumn="_goodsCapacity";
	 public static final String truckTypeColumn="_truckType";
	 public static final String createTimeColumn="_createTime";
	 public static final String truckLengthColumn="_truckLength";
	 public static final String packTypeColumn="_packType";
	 public static final String loadTimeColumn="_loadTime";
	 public static final String quotedPriceColumn="_quotedPrice";
	 public static final String isReadColumn="_isRead";
	 public static final String updateTimeColumn="_updateTime";
	 /**
	  * The column names from here down are private, so code outside this class can name only the
	  * public ones above in projections or selections. All of them still appear in createTableSql
	  * and in both content-value maps.
	  */
	 private static final String startFatherColumn="_startFather";
	 private static final String startGrandColumn="_startGrand";
	 private static final String endFatherColumn="_endFather";
	 private static final String endGrandColumn="_endGrand";
	 private static final String truckCountColumn="_truckCount";
	 private static final String loadTypeColumn="_loadType";
	 private static final String serviceIdColumn="_serviceId";
	 private static final String serviceNumberColumn="_serviceNumber";
	 private static final String descriptionColumn="_description";
	 private static final String stepColumn="_step";
	 private static final String typeColumn="_type";
	 private static final String loadAddressColumn="_loadAddress ";
	 private static final String companyIdColumn="_companyId";
	 private static final String latColumn="_lat";
	 private static final String lonColumn="_lon";
	 /**
	  * Ids, region codes, counts, price, type codes and times are INTEGER, while coordinates,
	  * weight, volume and truck length are REAL. _id alone is the primary key, so two records with
	  * the same messageId map to the same row key however their other fields differ.
	  */
	 public static final String createTableSql="CREATE TABLE  IF NOT EXISTS "+tableName+"( "+
		       idColumn+" INTEGER,"+loadAddressColumn+" TEXT,"+
	            companyIdColumn+" INTEGER,"+
		       latColumn+" REAL,"+lonColumn+" REAL,"+endColumn+" INTEGER, "+
		       typeColumn+" INTEGER, "+companyContactColumn+" TEXT,"+companyTelColumn+" TEXT, "+startColumn+" INTEGER,"+
		       startFatherColumn+" INTEGER,"+startGrandColumn+" INTEGER,"+endFatherColumn+" INTEGER,"+endGrandColumn+" INTEGER,"+
		       companyNameColumn+" TEXT,"+
	           updateTimeColumn+" INTEGER,"+
		       serviceIdColumn+" INTEGER,"+serviceNumberColumn+" TEXT,"+
		       descriptionColumn+" TEXT,"+stepColumn+" INTEGER,"+
		       goodsWeightColumn+" REAL,"+goodsCapacityColumn+" REAL,"+
		       loadTypeColumn+" INTEGER,"+
		       quotedPriceColumn+" INTEGER,"+
		       truckTypeColumn+" INTEGER,"+
		       packTypeColumn+" INTEGER,"+
		       loadTimeColumn+" INTEGER,"+
		       isReadColumn+" INTEGER,"+truckCountColumn+" INTEGER,"+
		       truckLengthColumn+" REAL,"+
		       createTimeColumn+" INTEGER,"+
		       goodsNameColumn+" TEXT"+
		       ", PRIMARY KEY("+idColumn+"))";
	 /**
	  * Rows are addressed under this table's path. The MIME types use the class name as subtype,
	  * e.g. vnd.android.cursor.dir/com.fentadex.logistics.model.CompanyGoodsRecord for the list form.
	  */
	 public static final Uri contentUri=  Uri.parse("content://com.fentadex.logistics/"+tableName);
	 public static final String contentTypeDir = ContentResolver.CURSOR_DIR_BASE_TYPE + "/"+ CompanyGoodsRecord.class.getName();
	 public static final String contentTypeItem = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/"
		      + CompanyGoodsRecord.class.getName();
	   
	        
	    		 //messageId
		        private Long messageId;
	    		 // company id
			     private Long companyId=0L; 
	     		 //service id
	    	     private Long serviceId=0L;
	    		 //组织联系人电话
	    	     private Long companyTel=0L;
	    		 // 更新时间
	    	     private Long updateTime=0L;
	    		 //发布时间
	    	     private Long createTime=0L;
	    	     //要求装车时间
	    	     private Long loadTime=0L;
	    	     //组织名
	    	     private String companyName="";
	    	     //组织联系人
	    	     private String companyContact="";
	    	     //装货地
	    	     private String loadAddress="";
	    	     //货物名称
	    	     private String goodsName="";
	    	     //service number
	    	     private String serviceNumber;
	    	     //description
	    	  	 private String description="";
	    	  	 //装货点纬度
	    	     private double loadLat=0;
	    	     //装货点经度
	    	     private double loadLon=0;
	    	     //货物重量
	    	     private double goodsWeight=0;
	    	     //货物体积
	    	     private double goodsCapacity=0;
	    	     //车长
	    	     private double truckLength=0;
	    	     //始发地
	    	     private int start=0;
	    	     //始发地父级
	    	     private int startFather=0;
	    	     //始发地祖父级
	    	     private int startGrand=0;
	    	     //目的地
	    	     private int end=0;
	    	     //目的地父级
	    	     private int endFather=0;
	    	     //目的地祖父级
	    	     private int endGrand=0;
	    	     // 车型
	    	     private int truckType=0;
	    	     //需车数量
	    	     private int truckCount=0;
	    	     // 包装类型
	    	     private int packType=0;
	    	     //装货类型
	    	     private int loadType=0;
	    	     //运费
	    	     private int quotedPrice=0;
	    	     //type
	    	     private int type=0;
	    	     //step
	    	     private int step=0;
	    	      //是否读取
	    	     private int isRead=0;
	    	   
	    	    
	    	     /**
	    	      * Every field is read with org.json's strict getters, so a missing key, or a
	    	      * value that can't be coerced to the type asked for, throws JSONException and no
	    	      * record is built. For example, a "start" sent as the string "12" still yields
	    	      * 12, but an absent "step" fails.
	    	      */
	    	     public CompanyGoodsRecord(JSONObject data) throws JSONException
	    	     {
	    	    	 // Each end of the route is read at three levels, the code itself plus the
	    	    	 // parent and grandparent levels named in the field comments, each from its
	    	    	 // own key with nothing tying them together.
	    	    	 start=data.getInt("start");
	    	    	 startFather=data.getInt("startFather");
	    	    	 startGrand=data.getInt("startGrand");
	    	    	 end=data.getInt("end");
	    	    	 endFather=data.getInt("endFather");
	    	    	 endGrand=data.getInt("endGrand");
	    	    	 truckType=data.getInt("truckType");
	    	    	 truckCount=data.getInt("truckCount");
	    	    	 packType=data.getInt("packType");
	    	    	 loadType=data.getInt("loadType");
	    	    	 // quotedPrice is an int, so a fractional price in the JSON is cut down by
	    	    	 // getInt; for example, 150.8 becomes 150.
	    	    	 quotedPrice=data.getInt("quotedPrice");
	    	    	 type=data.getInt("type");
	    	    	 step=data.getInt("step");
	    	    	 // These five values are doubles and go into REAL columns, so fractions
	    	    	 // survive, unlike the int fields above.
	    	    	 loadLat=data.getDouble("loadLat");
	    	    	 loadLon=data.getDouble("loadLon");
	    	    	 goodsWeight=data.getDouble("goodsWeight");
	    	    	 goodsCapacity=data.getDouble("goodsCapacity");
	    	    	 truckLength=data.getDouble("truckLength");
	    	    	 // getString also accepts numbers and booleans and stores their text form, so
	    	    	 // a numeric description still parses.
	    	    	 description=data.getString("description");
	    	    	 companyName=data.getString("companyName");
	    	    	 companyContact=data.getString("companyContact");
	    	    	 loadAddress=data.getString("loadAddress");
	    	    	 goodsName=data.getString("goodsName");
	    	    	 serviceNumber=data.getString("serviceNumber");
	    	    	 // messageId is the only Long field with no initializer, so it stays null
	    	    	 // until this line sets it. Its value later becomes _id.
	    	    	 messageId=data.getLong("messageId");
	    	    	 companyId=data.getLong("companyId");
	    	    	 serviceId=data.getLong("serviceId");
	    	    	 // The telephone is read from the key companyTelephone and held as a Long. A
	    	    	 // text value is parsed as a number, so one containing dashes or spaces throws
	    	    	 // JSONException.
	    	    	 companyTel=data.getLong("companyTelephone");
	    	    	 updateTime=data.getLong("updateTime");
	    	    	 createTime=data.getLong("createTime");
	    	    	 loadTime=data.getLong("loadTime");
	    	    	 // isRead is never taken from JSON: every record built here starts at 0 until
	    	    	 // setIsRead changes it.
	    	    	 isRead=0;
	    	     }
	    	     
	    	 	/**
	    	 	 * This and every other getter except getMessageId is private. They serve
	    	 	 * toContentValuesFrom, which can call them on another instance because Java access
	    	 	 * checks are per class, not per object.
	    	 	 */
	    	 	private int getIsRead() {
	    			return isRead;
	    		}


	    		/**
	    		 * A value set here is written under _isRead by either content-value method, so it
	    		 * must be set before the map is built.
	    		 */
	    		public void setIsRead(int isRead) {
	    			this.isRead = isRead;
	    		}


	    		/**
	    		 * The returned id is what both content-value methods put under _id, the table's
	    		 * only key.
	    		 */
	    		public Long getMessageId() {
	    			return messageId;
	    		}


	    		public void setMessageId(Long messageId) {
	    			this.messageId = messageId;
	    		}


	    		private Long getCompanyId() {
	    			return companyId;
	    		}


	    		/**
	    		 * Setters change only this object; nothing reaches the table until a content-value
	    		 * map is built from it and written by the caller.
	    		 */
	    		public void setCompanyId(Long companyId) {
	    			this.companyId = companyId;
	    		}


	    		private Long getServiceId() {
	    			return serviceId;
	    		}


	    		public void setServiceId(Long serviceId) {
	    			this.serviceId = serviceId;
	    		}


	    		private Long getCompanyTel() {
	    			return companyTel;
	    		}


	    		public void setCompanyTel(Long companyTel) {
	    			this.companyTel = companyTel;
	    		}


	    		private Long getUpdateTime() {
	    			return updateTime;
	    		}


	    		public void setUpdateTime(Long updateTime) {
	    			this.updateTime = updateTime;
	    		}


	    		private Long getCreateTime() {
	    			return createTime;
	    		}


	    		public void setCreateTime(Long createTime) {
	    			this.createTime = createTime;
	    		}


	    		private Long getLoadTime() {
	    			return loadTime;
	    		}


	    		public void setLoadTime(Long loadTime) {
	    			this.loadTime = loadTime;
	    		}


	    		private String getCompanyName() {
	    			return companyName;
	    		}


	    		public void setCompanyName(String companyName) {
	    			this.companyName = companyName;
	    		}


	    		private String getCompanyContact() {
	    			return companyContact;
	    		}


	    		public void setCompanyContact(String companyContact) {
	    			this.companyContact = companyContact;
	    		}


	    		private String getLoadAddress() {
	    			return loadAddress;
	    		}


	    		public void setLoadAddress(String loadAddress) {
	    			this.loadAddress = loadAddress;
	    		}


	    		private String getGoodsName() {
	    			return goodsName;
	    		}


	    		public void setGoodsName(String goodsName) {
	    			this.goodsName = goodsName;
	    		}


	    		private String getServiceNumber() {
	    			return serviceNumber;
	    		}


	    		public void setServiceNumber(String serviceNumber) {
	    			this.serviceNumber = serviceNumber;
	    		}


	    		private String getDescription() {
	    			return description;
	    		}


	    		public void setDescription(String description) {
	    			this.description = description;
	    		}


	    		private double getLoadLat() {
	    			return loadLat;
	    		}


	    		public void setLoadLat(double loadLat) {
	    			this.loadLat = loadLat;
	    		}


	    		private double getLoadLon() {
	    			return loadLon;
	    		}


	    		public void setLoadLon(double loadLon) {
	    			this.loadLon = loadLon;
	    		}


	    		private double getGoodsWeight() {
	    			return goodsWeight;
	    		}


	    		public void setGoodsWeight(double goodsWeight) {
	    			this.goodsWeight = goodsWeight;
	    		}


	    		private double getGoodsCapacity() {
	    			return goodsCapacity;
	    		}


	    		public void setGoodsCapacity(double goodsCapacity) {
	    			this.goodsCapacity = goodsCapacity;
	    		}


	    		private double getTruckLength() {
	    			return truckLength;
	    		}


	    		public void setTruckLength(double truckLength) {
	    			this.truckLength = truckLength;
	    		}


	    		private int getStart() {
	    			return start;
	    		}


	    		public void setStart(int start) {
	    			this.start = start;
	    		}


	    		private int getStartFather() {
	    			return startFather;
	    		}


	    		public void setStartFather(int startFather) {
	    			this.startFather = startFather;
	    		}


	    		private int getStartGrand() {
	    			return startGrand;
	    		}


	    		public void setStartGrand(int startGrand) {
	    			this.startGrand = startGrand;
	    		}


	    		private int getEnd() {
	    			return end;
	    		}


	    		public void setEnd(int end) {
	    			this.end = end;
	    		}


	    		private int getEndFather() {
	    			return endFather;
	    		}


	    		public void setEndFather(int endFather) {
	    			this.endFather = endFather;
	    		}


	    		private int getEndGrand() {
	    			return endGrand;
	    		}


	    		public void setEndGrand(int endGrand) {
	    			this.endGrand = endGrand;
	    		}


	    		private int getTruckType() {
	    			return truckType;
	    		}


	    		public void setTruckType(int truckType) {
	    			this.truckType = truckType;
	    		}


	    		private int getTruckCount() {
	    			return truckCount;
	    		}


	    		public void setTruckCount(int truckCount) {
	    			this.truckCount = truckCount;
	    		}


	    		private int getPackType() {
	    			return packType;
	    		}


	    		public void setPackType(int packType) {
	    			this.packType = packType;
	    		}


	    		private int getLoadType() {
	    			return loadType;
	    		}


	    		public void setLoadType(int loadType) {
	    			this.loadType = loadType;
	    		}


	    		private int getQuotedPrice() {
	    			return quotedPrice;
	    		}


	    		public void setQuotedPrice(int quotedPrice) {
	    			this.quotedPrice = quotedPrice;
	    		}


	    		private int getType() {
	    			return type;
	    		}


	    		public void setType(int type) {
	    			this.type = type;
	    		}


	    		private int getStep() {
	    			return step;
	    		}


	    		public void setStep(int step) {
	    			this.step = step;
	    		}
	    		/**
	    		 * Puts one value per column of createTableSql, 32 in all, read straight from this
	    		 * object's fields. The insertion order has no effect on the map.
	    		 */
	    		public ContentValues toContentValues() {
	    			ContentValues values = new ContentValues();
	    			// messageId goes under _id, making the id read from JSON the row's primary
	    			// key.
	    			values.put(idColumn, messageId);
	    			values.put(CompanyGoodsRecord.companyIdColumn, companyId);
	    			values.put(CompanyGoodsRecord.companyNameColumn, companyName);
	    			values.put(CompanyGoodsRecord.companyTelColumn, companyTel);
	    			values.put(CompanyGoodsRecord.companyContactColumn, companyContact);
	    			values.put(CompanyGoodsRecord.loadAddressColumn, loadAddress);
	    			// The coordinates go under _lat and _lon, names that differ from the loadLat
	    			// and loadLon fields.
	    			values.put(CompanyGoodsRecord.latColumn,loadLat);
	    			values.put(CompanyGoodsRecord.lonColumn,loadLon);
	    			values.put(CompanyGoodsRecord.startColumn, start);
	    			values.put(CompanyGoodsRecord.startFatherColumn, startFather);
	    			values.put(CompanyGoodsRecord.startGrandColumn, startGrand);
	    			values.put(CompanyGoodsRecord.endColumn, end);
	    			values.put(CompanyGoodsRecord.endGrandColumn, endGrand);
	    			values.put(CompanyGoodsRecord.endFatherColumn, endFather);
	    			values.put(CompanyGoodsRecord.goodsNameColumn, goodsName);
	    			values.put(CompanyGoodsRecord.goodsWeightColumn, goodsWeight);
	    			values.put(CompanyGoodsRecord.goodsCapacityColumn, goodsCapacity);
	    			values.put(CompanyGoodsRecord.truckTypeColumn, truckType);
	    			values.put(CompanyGoodsRecord.truckLengthColumn, truckLength);
	    			values.put(CompanyGoodsRecord.truckCountColumn, truckCount);
	    			values.put(CompanyGoodsRecord.packTypeColumn, packType);
	    			values.put(CompanyGoodsRecord.loadTimeColumn, loadTime);
	    			values.put(CompanyGoodsRecord.loadTypeColumn, loadType);
	    			values.put(CompanyGoodsRecord.quotedPriceColumn, quotedPrice);
	    			values.put(CompanyGoodsRecord.serviceIdColumn, serviceId);
	    			values.put(CompanyGoodsRecord.serviceNumberColumn, serviceNumber);
	    			values.put(CompanyGoodsRecord.descriptionColumn, description);
	    			values.put(CompanyGoodsRecord.typeColumn, type);
	    			values.put(CompanyGoodsRecord.stepColumn, step);
	    			values.put(CompanyGoodsRecord.updateTimeColumn, updateTime);
	    			values.put(CompanyGoodsRecord.createTimeColumn, createTime);
	    			// isRead is part of the map too, so a map from a freshly parsed record carries
	    			// _isRead 0. Writing it over an existing row sets that flag back to 0 unless
	    			// setIsRead ran first.
	    			values.put(CompanyGoodsRecord.isReadColumn, isRead);
	    			
	    			return values;
	    		}

	    		/**
	    		 * Builds the same map as toContentValues, but from the given record's fields
	    		 * through its getters, ignoring this instance's own state; the result equals
	    		 * goodsRecord.toContentValues(). A null argument throws NullPointerException at
	    		 * the first getter call.
	    		 */
	    		public ContentValues toContentValuesFrom(
	    				CompanyGoodsRecord goodsRecord) {
	    			ContentValues values = new ContentValues();
	    			// getMessageId returns a boxed Long that is put as is, so a null set through
	    			// setMessageId ends up as a null _id value in the map.
	    			values.put(idColumn, goodsRecord.getMessageId());
	    			values.put(CompanyGoodsRecord.companyIdColumn, goodsRecord.getCompanyId());
	    			values.put(CompanyGoodsRecord.companyNameColumn, goodsRecord.getCompanyName());
	    			values.put(CompanyGoodsRecord.companyTelColumn, goodsRecord.getCompanyTel());
	    			values.put(CompanyGoodsRecord.companyContactColumn, goodsRecord.getCompanyContact());
	    			values.put(CompanyGoodsRecord.loadAddressColumn, goodsRecord.getLoadAddress());
	    			values.put(CompanyGoodsRecord.latColumn,goodsRecord.getLoadLat());
	    			values.put(CompanyGoodsRecord.lonColumn,goodsRecord.getLoadLon());
	    			values.put(CompanyGoodsRecord.startColumn, goodsRecord.getStart());
	    			values.put(CompanyGoodsRecord.startFatherColumn, goodsRecord.getStartFather());
	    			values.put(CompanyGoodsRecord.startGrandColumn, goodsRecord.getStartGrand());
	    			values.put(CompanyGoodsRecord.endColumn, goodsRecord.getEnd());
	    			values.put(CompanyGoodsRecord.endGrandColumn, goodsRecord.getEndGrand());
	    			values.put(CompanyGoodsRecord.endFatherColumn, goodsRecord.getEndFather());
	    			values.put(CompanyGoodsRecord.goodsNameColumn, goodsRecord.getGoodsName());
	    			values.put(CompanyGoodsRecord.goodsWeightColumn, goodsRecord.getGoodsWeight());
	    			values.put(CompanyGoodsRecord.goodsCapacityColumn, goodsRecord.getGoodsCapacity());
	    			values.put(CompanyGoodsRecord.truckTypeColumn, goodsRecord.getTruckType());
	    			values.put(CompanyGoodsRecord.truckLengthColumn, goodsRecord.getTruckLength());
	    			values.put(CompanyGoodsRecord.truckCountColumn, goodsRecord.getTruckCount());
	    			values.put(CompanyGoodsRecord.packTypeColumn, goodsRecord.getPackType());
	    			values.put(CompanyGoodsRecord.loadTimeColumn, goodsRecord.getLoadTime());
	    			values.put(CompanyGoodsRecord.loadTypeColumn, goodsRecord.getLoadType());
	    			values.put(CompanyGoodsRecord.quotedPriceColumn, goodsRecord.getQuotedPrice());
	    			values.put(CompanyGoodsRecord.serviceIdColumn, goodsRecord.getServiceId());
	    			values.put(CompanyGoodsRecord.serviceNumberColumn, goodsRecord.getServiceNumber());
	    			values.put(CompanyGoodsRecord.descriptionColumn, goodsRecord.getDescription());
	    			values.put(CompanyGoodsRecord.typeColumn, goodsRecord.getType());
	    			values.put(CompanyGoodsRecord.stepColumn, goodsRecord.getStep());
	    			values.put(CompanyGoodsRecord.updateTimeColumn, goodsRecord.getUpdateTime());
	    			values.put(CompanyGoodsRecord.createTimeColumn, goodsRecord.getCreateTime());
	    			values.put(CompanyGoodsRecord.isReadColumn, goodsRecord.getIsRead());
	    			return values;
	    		}
}
