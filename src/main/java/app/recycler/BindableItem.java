package app.recycler;

import app.holder2.CommonViewHolder;

/**
 * 可进行数据绑定的对象工厂
 */
public interface BindableItem<T, VH extends CommonViewHolder> extends ItemFactory<VH> {

    /**
     * 数据绑定
     */
    void bind(VH viewHolder);

    /**
     * 获取要绑定的数据
     *
     * @return 数据
     */
    T getData();

}
