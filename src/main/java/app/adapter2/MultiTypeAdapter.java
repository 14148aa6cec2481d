/*
 * Adapter whose rows are ItemFactory objects that each supply their own view type, holder and
 * binding. For each view type it records the first item seen as the factory that creates holders
 * of that type. Registration happens during setItems and again lazily in getItemViewType, so rows
 * added later through insert or append still get a factory before onCreateViewHolder asks for one.
 * Binding runs the bindItem hook and then, for BindableItem rows, the row's own bind.
 */
package app.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import app.holder2.CommonViewHolder;
import app.recycler.BindableItem;
import app.recycler.ItemFactory;
import util.SparseItems;

/**
 * 多类型适配器。 绑定数据到{@link CommonViewHolder}
 */
public class MultiTypeAdapter extends BaseListAdapter {
    /**
     * False by default, so inserts send a full data-set refresh instead of item-level
     * notifications.
     */
    private boolean notifyOnChange = false;
    private SparseItems<ItemFactory> factories = new SparseItems<>();
    private SparseItems<Class<ItemFactory>> viewTypeClasses = new SparseItems<>();

    public MultiTypeAdapter() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void setItems(List items) {
        // Unlike the base class, null keeps the current rows and registrations.
        if (items == null) return;
        factories.clear();
        viewTypeClasses.clear();
        for (int i = 0; i < items.size(); i++) {
            // Every row must be an ItemFactory, or this cast throws ClassCastException.
            ItemFactory data = (ItemFactory) items.get(i);
            int viewType = viewTypeOf(data);
            if (viewTypeClasses.get(viewType) == null) {
                registerType(viewType, data);
            }
        }
        super.setItems(items);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the factory registered for this type, which is the first item of that type seen,
        // not the row about to be bound.
        return factories.get(viewType).newHolder(parent);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        ItemFactory dataItem = (ItemFactory) items.get(position);
        bindItem(holder, dataItem, position);
        if (dataItem instanceof BindableItem) {
            ((BindableItem) dataItem).bind(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemFactory factory = (ItemFactory) items.get(position);
        int viewType = viewTypeOf(factory);
        if (viewTypeClasses.get(viewType) == null) {
            registerType(viewType, factory);
        }
        return viewType;
    }

    // Hook for subclasses; does nothing by default.
    public void bindItem(CommonViewHolder holder, ItemFactory itemFactory, int position) {
    }

    @Override
    protected boolean isNotifyOnChange() {
        return notifyOnChange;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    private void registerType(final int viewType, ItemFactory factory) {
        Class<ItemFactory> cls = (Class<ItemFactory>) factory.getClass();
        viewTypeClasses.put(viewType, cls);
        factories.put(viewType, factory);
    }

    private int viewTypeOf(ItemFactory dataItem) {
        return dataItem.getViewType();
    }
}
