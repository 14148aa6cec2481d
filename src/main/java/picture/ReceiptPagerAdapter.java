/*
 * Page adapter for full-size receipt views: bindImage hands the receipt's url string straight to
 * the image loader, and the base class builds and rebinds the pages.
 */
package picture;

import android.content.Context;
import android.widget.ImageView;

import com.fentadex.logistics.order.waybill.ReceiptBean;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.List;

/**
 * 详图适配器
 */
public class ReceiptPagerAdapter extends PicturePagerAdapter<ReceiptBean> {

    public ReceiptPagerAdapter(Context context, List<ReceiptBean> receiptInfos) {
        super(context, receiptInfos);
    }

    @Override
    protected void bindImage(ImageView iv, int position) {
        ReceiptBean receiptInfo = items.get(position);
        ImageLoader.with(context).load(receiptInfo.url).into(iv);

    }
}
