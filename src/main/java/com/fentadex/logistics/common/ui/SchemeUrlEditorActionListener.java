/*
 * Checks a scheme URL typed on the test screen when the keyboard's Go action fires, and opens the
 * config screen with it if the router can resolve it. The text is trimmed first. Empty input, a
 * missing required query parameter, or an unroutable URI each show a long toast instead. The
 * Intent from the router is used only as a check; the raw text is passed on as the schemeUrl
 * extra.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvonix.lib.scheme.Router;

class SchemeUrlEditorActionListener implements TextView.OnEditorActionListener {
    final SchemeUrlTestActivity activity;

    SchemeUrlEditorActionListener(SchemeUrlTestActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only IME_ACTION_GO is handled; any other action id falls through to return false.
        switch (actionId){
            case EditorInfo.IME_ACTION_GO:

                String content = activity.inputSchemeUrl.getText().toString().trim();

                if(TextUtils.isEmpty(content)){
                    Toast.makeText(activity.getBaseContext(), "请输入或选择跳转URL", Toast.LENGTH_LONG).show();
                }else{
                    Uri uri = Uri.parse(content);
                    if(uri == null){
                        Toast.makeText(activity.getBaseContext(), "请输入正确的URL", Toast.LENGTH_LONG).show();
                    }else{

                        if(content.contains("/cargoes?")){
                            if(TextUtils.isEmpty(uri.getQueryParameter("start")) || TextUtils.isEmpty(uri.getQueryParameter("end"))){
                                Toast.makeText(activity.getBaseContext(), "请输入地区ID（start，end参数）", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                        // /cargoes? does not contain /cargo?, because an e follows cargo there. A
                        // cargo list URL is never checked for an id.
                        if(content.contains("/cargo?")){
                            if(TextUtils.isEmpty(uri.getQueryParameter("id"))){
                                Toast.makeText(activity.getBaseContext(), "请输入货源ID", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                        if(content.contains("/consignor?")){
                            if(TextUtils.isEmpty(uri.getQueryParameter("id"))){
                                Toast.makeText(activity.getBaseContext(), "请输入货主ID", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }


                        // Router.route returning null is the only sign that the URL cannot be
                        // handled.
                        Intent schemeIntent = Router.route(activity.getBaseContext(), uri);
                        if (schemeIntent != null) {
                            Intent intent = new Intent(activity.getBaseContext(), ConfigChangeActivity.class);
                            // setFlags replaces any flags already set with SINGLE_TOP and
                            // NEW_TASK. SINGLE_TOP reuses a config screen already on top instead
                            // of stacking another.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("schemeUrl", content);
                            activity.startActivity(intent);
                        }else{
                            Toast.makeText(activity.getBaseContext(), "无法识别此跳转URL，请重新选择输入", Toast.LENGTH_LONG).show();
                        }
                    }

                }

                break;
        }
        // Every path returns false, so the event is reported as not consumed and the editor's
        // default action handling still runs.
        return false;
    }
}
