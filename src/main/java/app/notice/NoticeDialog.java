/*
 * Modal dialog that shows one NoticeData as a text or picture popup. onCreate picks one of six
 * layouts based on which of text, title, image URL and button text are non-empty, then looks up
 * the views that layout holds. bindNotice then fills whichever views exist, starts the image load
 * and reports a view event. Tapping the image or the button reports a click, opens the notice link
 * through the router when one is set, and dismisses the dialog; the exit view only dismisses it.
 */
package app.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.scheme.Router;

import java.util.Map;

import res.AppResources;
import app.util.ParamMap;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private static final String cacheTag = "notice_layer";

    private NoticeData notice;
    private TextView titleView, textView, buttonView;
    ImageView imageView;

    /**
     * Uses the no-background dialog style, drops the title bar and turns off outside-touch
     * dismissal, so taps outside the dialog do not close it.
     */
    public NoticeDialog(Activity activity, NoticeData data) {
        super(activity, AppResources.AnimIds.NobackDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);
        setCanceledOnTouchOutside(false);
        notice = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null notice has nothing to show, so the dialog closes before any layout is set.
        if (notice == null) {
            dismiss();
            return;
        }

        // Text wins over the image when choosing a layout. For example, text "a" with no title and
        // button "OK" selects the text-with-button layout even if an image URL is also present.
        if (!TextUtils.isEmpty(notice.getText())) {
            // 文本弹框
            if (!TextUtils.isEmpty(notice.getTitle())) {
                // 有标题
                if (!TextUtils.isEmpty(notice.getButtonText())) {
                    // 有按钮
                    setContentView(AppResources.LayoutIds.dialog_quincy_titled_text_button);
                } else {
                    // 无按钮
                    setContentView(AppResources.LayoutIds.dialog_quincy_titled_text);

                }
            } else {
                // 无标题
                if (!TextUtils.isEmpty(notice.getButtonText())) {
                    // 有按钮
                    setContentView(AppResources.LayoutIds.dialog_quincy_text_button);
                } else {
                    // 无按钮
                    setContentView(AppResources.LayoutIds.dialog_quincy_text);
                }
            }
        } else if (!TextUtils.isEmpty(notice.getImageUrl())) {
            // 图片弹框
            if (!TextUtils.isEmpty(notice.getButtonText())) {
                // 有按钮
                setContentView(AppResources.LayoutIds.dialog_quincy_pic_button);
            } else {
                // 无按钮
                setContentView(AppResources.LayoutIds.dialog_quincy_pic);
            }
        } else {
            // Neither text nor image: there is no layout to show, so close the dialog.
            dismiss();
            return;
        }

        // Each layout holds only some of these views, so any of these fields may be null, and
        // bindNotice checks each one before use.
        titleView = (TextView) findViewById(AppResources.IdIds.title);
        textView = (TextView) findViewById(AppResources.IdIds.text);
        imageView = (ImageView) findViewById(AppResources.IdIds.image);
        buttonView = (TextView) findViewById(AppResources.IdIds.button);
        View exitButton = findViewById(AppResources.IdIds.exit);
        bindNotice(notice);

        // Every layout chosen above must contain an exit view, because the listener is set without
        // a null check.
        exitButton.setOnClickListener(new DismissListener(this));
    }

    /**
     * data is checked for null, but the values come from the notice field; onCreate passes that
     * same field, so both refer to one object.
     */
    private void bindNotice(NoticeData data) {
        if (data != null) {
            if (titleView != null) {
                titleView.setText(notice.getTitle());
            }
            if (textView != null) {
                textView.setText(notice.getText());
            }
            // The downloaded image is cached on disk as the source and decoded at ARGB_8888.
            // NoticeImageTarget sets it on imageView when it loads, and a tap on the image acts
            // like a tap on the button.
            if (imageView != null) {
                ImageLoader.with(getContext())
                        .load(notice.getImageUrl())
                        .diskCacheStrategy(ImageRequest.DiskCacheStrategy.SOURCE)
                        .bitmapConfig(BitmapConfig.Config.ARGB_8888)
                        .into(new NoticeImageTarget(this, imageView));
                imageView.setOnClickListener(this);
            }
            if (buttonView != null) {
                buttonView.setText(notice.getButtonText());
                buttonView.setOnClickListener(this);
            }
            // Reports a pageview under the notice_layer tag, with the notice's ruleId, each time
            // the content is bound.
            Map<String, String> map = new ParamMap<>();
            map.put("ruleId", data.getRuleId());
            ReporterAdapter.report(cacheTag, "view", "pageview", map);
        }
    }


    private void showPlaceholder() {
        if (titleView != null) {
            titleView.setText("标题");
        }
        if (textView != null) {
            textView.setText("这是一个测试文本，用于调试对话框展示效果。");
        }
        if (imageView != null) {
        }
        if (buttonView != null) {
            buttonView.setText("点我是猪");
            buttonView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported before navigation; with an empty or missing link, the tap only
        // reports and then closes the dialog.
        ReporterAdapter.report(cacheTag, "tap", "click");
        if (notice != null && !TextUtils.isEmpty(notice.getLinkUrl())) {
            // When the router yields no intent for the URI, nothing is started, but the dialog
            // still closes below.
            Intent intent = Router.route(v.getContext(), Uri.parse(notice.getLinkUrl()));
            if (intent != null) {
                v.getContext().startActivity(intent);
            }
        }
        dismiss();
    }

}
