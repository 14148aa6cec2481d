/*
 * Pairs something to send with a way to convert what comes back.
 */
package app.activityresult;

public interface RequestSpec<Request, Return, Result> {
    /**
     * 获取请求对象
     */
    Request getRequest();

    /**
     * 转换获取到的结果
     */
    Result convert(Return aReturn);
}
