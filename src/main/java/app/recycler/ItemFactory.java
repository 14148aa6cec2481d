package app.recycler;

import android.view.ViewGroup;

import app.holder2.CommonViewHolder;

public interface ItemFactory<VH extends CommonViewHolder> {

    /**
     * Items returning the same value must create interchangeable view holders.
     */
    int getViewType();

    /**
     * 创建RecyclerView中的界面条目
     *
     * @param container 父容器
     * @return 新建RecyclerView条目
     */
    VH newHolder(ViewGroup container);

}
