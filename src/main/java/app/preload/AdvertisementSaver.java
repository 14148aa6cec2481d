/*
 * Stores a successful advertisement reply. For each ad it preloads the picture into the image disk
 * cache, and it starts a cached web app download when a welcome-page ad names one not yet stored.
 * It then inserts the ad into the content provider under Advertisement.CONTENT_URI. One change
 * notification follows the whole list.
 */
package app.preload;

import android.content.Context;

import com.fentadex.lib.plugin.entity.Plugin;
import app.util4.ServerUrls;
import common.callback.ResultCallback;
import com.fentadex.logistics.model.Advertisement;
import com.fentadex.logistics.model.InnerAppRecord;
import com.fentadex.logistics.service.WebCacheAppDlService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;

import org.json.JSONObject;

final class AdvertisementSaver implements ResultCallback<AdvertisementApi.AdvertisementResponse> {

    @Override
    public void accept(AdvertisementApi.AdvertisementResponse response) {
        if (response.isSuccess()) {
            Context context = ContextUtil.get();

            if (response.getList() != null) {
                for (Advertisement ad : response.getList()) {
                    // loadBitmapSync blocks until the image is loaded. Through AdvertisementApi
                    // this listener runs on BackgroundCallback's single worker thread, so pictures
                    // load one after another.
                    ImageLoader.with(context)
                            .load(ServerUrls.toFileUrl(ad.getPictures()))
                            .diskCacheStrategy(ImageRequest.DiskCacheStrategy.ALL)
                            .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .loadBitmapSync();

                    JSONObject object = ad.getEntryJson();
                    if (object != null
                            && ad.getPositionCode() == Advertisement.AdPosition.WELCOME_LOADING_PAGE.getCode()) {
                        InnerAppRecord appRecord = new InnerAppRecord(object, "");
                        Plugin plugin = new Plugin(appRecord.toPluginConfig());
                        // Downloads only when the plugin's install type is cached_web_app and
                        // getStored() is null; an entry already stored is left alone.
                        if ("cached_web_app".equals(plugin.getConfig().getInstallType()) && plugin.getStored() == null) {
                            LogUtil.i(Advertisement.class.getSimpleName(), "start download " + ad.getAdvertiser());
                            WebCacheAppDlService.startDownload(context, appRecord);
                        }
                    }

                    context.getContentResolver().insert(Advertisement.CONTENT_URI, ad.getContentValues());
                }

                // Sent once after all inserts rather than per row; a null list skips both the
                // inserts and this notification.
                context.getContentResolver().notifyChange(Advertisement.CONTENT_URI, null);
            }
        }
    }
}
