/*
 * Holds one data object for a list item and binds it by passing it to the holder's bind method;
 * setData changes what later binds deliver.
 */
package app.recycler;

import app.holder2.CommonViewHolder;

/**
 * 可绑定数据的条目对象
 */
public abstract class DataItem<T, VH extends CommonViewHolder> extends LayoutInflatingItem<VH> implements BindableItem<T, VH> {

    protected T data;

    public DataItem(T data) {
        this.data = data;
    }

    @Override
    public void bind(VH viewHolder) {
        viewHolder.bind(data);
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
