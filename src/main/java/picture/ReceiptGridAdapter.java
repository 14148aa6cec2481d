package picture;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.order.orderlist.ShowReceiptActivity;
import com.fentadex.logistics.order.waybill.ReceiptBean;
import com.lorvonix.lib.loader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 图片列表适配器
 */
public class ReceiptGridAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ADD = 2;

    private List<ReceiptBean> receipts;
    protected LayoutInflater inflater;
    Context context;
    private View addView;
    /**
     * While there are fewer than maxCount receipts and addView exists, one extra trailing cell
     * holds the add button.
     */
    private int maxCount;

    public ReceiptGridAdapter(Context context, List<ReceiptBean> receiptInfos, int maxNum) {
        if (receiptInfos == null || context == null) {
            throw new RuntimeException("parampter can not be null");
        }
        this.context = context;
        this.receipts = receiptInfos;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView = createAddView();
        this.maxCount = maxNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The shared addView becomes the add cell's holder; if it is null, a receipt cell is
        // inflated instead.
        if (viewType == TYPE_ADD) {
            if (addView != null) {
                return new ReceiptViewHolder(addView);
            }
        }
        View view = inflater.inflate(R.layout.item_show_receipt, parent, false);
        ReceiptViewHolder holder = new ReceiptViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only receipt cells are bound; the add cell keeps the click listener set in
        // createAddView.
        if (getItemViewType(position) == TYPE_ITEM) {
            ReceiptViewHolder receiptViewHolder = (ReceiptViewHolder) holder;
            ReceiptBean receipt = receipts.get(position);
            // When loading is off, pictures keep whatever image they showed before.
            if (loadImages) {
                Uri uri = Uri.parse(receipt.url);
                ImageLoader.with(context).load(uri).into(receiptViewHolder.picture);
            }
            receiptViewHolder.picture.setOnClickListener(new ReceiptItemClickListener(this, position));
            // Normal hides the marker, selecting shows the unselected shape and delete-select the
            // checked icon; other values leave the icon as it was.
            if (receipt.getStatus() == ShowReceiptActivity.STATE_NORMAL) {
                receiptViewHolder.selectIcon.setVisibility(View.GONE);
            } else if (receipt.getStatus() == ShowReceiptActivity.STATE_SELECTING) {
                receiptViewHolder.selectIcon.setImageResource(R.drawable.shape_gray_solid_white_stroke);
                receiptViewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else if (receipt.getStatus() == ShowReceiptActivity.STATE_DELETE_SELECT) {
                receiptViewHolder.selectIcon.setImageResource(R.drawable.btn_gouxuan);
                receiptViewHolder.selectIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean loadImages = true;

    /**
     * Rebinds every cell so the new setting applies at once.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
        notifyDataSetChanged();
    }

    private class ReceiptViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView selectIcon;

        ReceiptViewHolder(View itemView) {
            super(itemView);
            // The add view has no picture or select icon, so both stay null for that holder.
            if (itemView == addView) {
                return;
            }
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    @Override
    public int getItemCount() {
        // With maxCount 5, three receipts give 4 cells (3 while the add button is hidden) and five
        // receipts give 5.
        int count = receipts.size();
        if (count < maxCount && addView != null) {
            count = count + 1;//+1用于放 添加 按钮
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // The add cell is the last position, and only while the list is below maxCount and addView
        // exists.
        if (addView != null && receipts.size() < maxCount && position == getItemCount() - 1) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    ReceiptActionListener listener;

    public void setListener(ReceiptActionListener listener) {
        this.listener = listener;
    }

    /**
     * Recreates addView if it was dropped and notifies its insert after the receipts, only while
     * the item count is below maxCount.
     */
    public void showAddButton() {
        int count = getItemCount();
        if (count < maxCount) {
            if (addView == null) {
                addView = createAddView();
                notifyItemInserted(count);
            }
        }
    }

    /**
     * Drops addView and notifies a removal at the last index only while the receipts are below
     * maxCount.
     */
    public void hideAddButton() {
        int count = getItemCount();
        if (receipts.size() < maxCount) {
            addView = null;
            notifyItemRemoved(count - 1);
        }
    }

    private View createAddView() {
        View addView = inflater.inflate(R.layout.item_receipt_add, null, false);
        addView.setOnClickListener(new ReceiptAddClickListener(this));
        return addView;
    }

    public interface ReceiptActionListener {
        void onPicturesSelected(int requestCode, List<? extends File> list);

        void onItemClick(View view, int position);
    }

}
