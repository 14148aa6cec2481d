/*
 * A dialog anchored to the bottom of the screen at full width, offering three choices: take a
 * photo, pick from the album, or cancel. The dialog is the click listener for all three buttons
 * and forwards each tap to a single ChooseListener. It passes itself along so the receiver can
 * dismiss it. Without a listener, taps do nothing, and the dialog never dismisses itself.
 */
package com.fentadex.logistics.pic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class ChooseDialog extends Dialog implements View.OnClickListener {
    private ChooseListener listener;

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    public ChooseDialog(Context context) {
        super(context, R.style.NoAnimDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo);
        TextView btnTakePhoto = (TextView) this.findViewById(R.id.btn_take_photo);
        TextView btnFromAlbum = (TextView) this.findViewById(R.id.btn_choose_from_album);
        TextView btnCancel = (TextView) this.findViewById(R.id.btn_cancel);
        btnTakePhoto.setOnClickListener(this);
        btnFromAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Gravity and size are applied after the content is set. MATCH_PARENT width with
        // WRAP_CONTENT height gives a full-width sheet that sits at the bottom edge.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
    }

    /**
     * Changes only the window animation; the rest of the NoAnimDialog theme from the constructor
     * stays in effect.
     */
    public void setWindowAnimation(@StyleRes int animStyleId) {
        this.getWindow().setWindowAnimations(animStyleId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are checked one after another, and a tapped view matches at most one of them.
        if (listener != null) {
            if (id == R.id.btn_take_photo) {
                listener.onTakePhoto(this);
            }
            if (id == R.id.btn_choose_from_album) {
                listener.onChooseAlbum(this);
            }
            if (id == R.id.btn_cancel) {
                listener.onChooseCancel(this);
            }
        }
    }

    public interface ChooseListener {
        void onTakePhoto(Dialog dialog);

        void onChooseAlbum(Dialog dialog);

        void onChooseCancel(Dialog dialog);
    }
}
