/*
 * Base for item factories, giving them a helper that inflates a layout with the parent's context;
 * passing false lets RecyclerView attach the view itself while parent layout params still apply.
 */
package app.recycler;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.holder2.CommonViewHolder;

/**
 * 根据layout文件生成视图
 */
public abstract class LayoutInflatingItem<VH extends CommonViewHolder> implements ItemFactory<VH> {

    protected View inflate(ViewGroup viewGroup, @LayoutRes int layoutResId) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return layoutInflater.inflate(layoutResId, viewGroup, false);
    }

}
