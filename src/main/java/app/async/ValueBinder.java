package app.async;

/**
 * 值绑定，将Data数据设置到Widget里面的方法
 */
public interface ValueBinder<Widget, Data> {

    /**
     * 绑定数据
     */
    void accept(Widget widget, Data data);
}
