/*
 * Shared codes for the complaint client type and scene, plus string keys. ComplainUserActivity
 * reads its client type from activity meta-data under KEY_CLIENT_TYPE.
 */
package com.fentadex.commonbusiness.complain;

public interface ComplainConstants {
    //投诉类型常量，作为clientType的取值
    int CLIENT_TYPE_CONSIGNOR = 1; //业务类型: 1- 货主，2- 司机
    int CLIENT_TYPE_DRIVER = 2;

    /**
     * ComplainUserActivity always sends SCENE_CONSIGNOR, both for the choice lookup and as
     * complSource.
     */
    int SCENE_CONSIGNOR = 1;    //投诉的时候，所在交易的业务场景,1-货主侧,2-司机侧,3.其他
    int SCENE_DRIVER = 2;
    int SCENE_OTHER = 3;

    String KEY_CLIENT_TYPE = "clientType";
    String KEY_SCENE = "scene";
    String KEY_RELATED_ID = "relatedId";
    String KEY_RESPOND_ID = "respondId";

    String KEY_START = "start";
    String KEY_END = "end";
    String KEY_FREIGHT = "freight";

    String KEY_DRIVER_NAME = "driverName";
    String KEY_CAR_NUMBER = "carNumber";
    String KEY_CONSIGNOR_NAME = "consignorName";
    String KEY_COMPANY_NAME = "companyName";
}
