/*
 * Supplies the busy-server text for a network error number and appends the number in brackets, so
 * errno 503 ends the message with （503）.
 */
package com.fentadex.logistics;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorMessages;

/**
 * 繁忙错误提示的处理
 */
class BusyErrorMessages implements ErrorMessages.MessageInterface {

    final LogisticsApplication application;

    BusyErrorMessages(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public String getMessage(int errno) {
        return String.format("当前使用的司机太多啦，请稍后再试~（%d）", Integer.valueOf(errno));
    }
}
