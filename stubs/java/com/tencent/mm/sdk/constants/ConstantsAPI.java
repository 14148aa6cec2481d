// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: command types only.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_UNKNOWN = 0;
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
