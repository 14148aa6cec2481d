/*
 * Page adapter for full-size views of local image files: the base class builds each page and calls
 * bindImage, which loads the file at that position through a file Uri.
 */
package picture;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.lorvonix.lib.loader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 详图适配器
 */
public class FilePagerAdapter extends PicturePagerAdapter<File> {

    public FilePagerAdapter(Context context, List<File> data) {
        super(context, data);
    }

    @Override
    protected void bindImage(ImageView iv, int position) {
        File file = items.get(position);
        ImageLoader.with(context).load(Uri.fromFile(file)).into(iv);
    }
}
