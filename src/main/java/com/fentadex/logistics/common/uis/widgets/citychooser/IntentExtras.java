package com.fentadex.logistics.common.uis.widgets.citychooser;

/**
 * 页面间传输数据K-V
 */
public interface IntentExtras {
    /**地点类型(PlaceType)key**/
    String PLACE_TYPE_KEY = "place_type";
    /**地点编号(PlaceCode)key**/
    String PLACE_CODE_KEY = "place_code";
    /**要过滤的车型编号value**/
    String TRUCK_TYPE_CODES_ARG = "arg_truck_type_codes";
    /**车型key*/
    String TRUCK_TYPE_KEY = "data_truck_type";
    /**要过滤的车长长度value**/
    String TRUCK_LENGTHS_ARG = "arg_truck_lengths";
    /**车长key**/
    String TRUCK_LENGTHS_KEY = "data_truck_lengths";
    /**返回的车型编号key**/
    String TRUCK_TYPE_CODE_KEY = "data_truck_type_code";
    /**地点对象返回data**/
    String PLACE_DATA_KEY = "data_place";
    /**地点编号-2 无效地址**/
    String INVALID_CODE = "-2";

    /**最多可选车长数量key**/
    String MAX_TRUCK_LENGTH_COUNT_ARG = "arg_max_truck_length_count";
    /**最多可选车型数量key**/
    String MAX_TRUCK_TYPE_COUNT_ARG = "arg_max_truck_type_count";

    /**是否需要刷新上一页数据**/
    String NEED_REFRESH_KEY = "is_need_refresh";
}
