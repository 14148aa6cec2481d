package app.async;

/**
 * 转换器，将类型 D 转换为类型 T
 *
 * @param <D> 输入参数类型
 * @param <T> 结果类型
 */
public interface Converter<D, T> {

    /**
     * BaseRequest passes its raw return straight in and returns this result unchanged.
     */
    T convert(D data);
}
