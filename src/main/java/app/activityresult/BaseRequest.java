/*
 * Holds a request object and an optional converter, and hands result conversion to that converter.
 */
package app.activityresult;

import app.async.Converter;

public class BaseRequest<Request, Return, Result> implements RequestSpec<Request, Return, Result> {

    private Request request;
    private Converter<Return, Result> converter;

    public BaseRequest(Request request, Converter<Return, Result> converter) {
        this.request = request;
        this.converter = converter;
    }

    /**
     * 获取请求对象
     */
    @Override
    public Request getRequest() {
        return request;
    }

    /**
     * 转换获取到的结果，无转换器时返回 null
     */
    @Override
    public Result convert(Return aReturn) {
        // With no converter this yields null, so subclasses that pass null, like the Uri requests,
        // must override convert.
        return converter == null ? null : converter.convert(aReturn);
    }
}
