package com.fentadex.logistics.lbs;

/**
 * 定位模式
 */

public class LocationMode {

   /**
    * These int values are passed to FentaDexLocOptions.setLocationMode, as the FentaDexLocator factories
    * do.
    */
   public static final int Hight_Accuracy = 0;//高精度
   public static final int Battery_Saving = 1;//低功耗
   public static final int Device_Sensors = 2;//仅用设备定位
}
