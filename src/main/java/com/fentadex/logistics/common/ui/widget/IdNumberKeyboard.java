/*
 * Bottom-anchored popup keyboard for entering an ID number. It inflates a key layout and routes
 * each clickable key through one onClick, which dispatches by the key's String tag to an
 * IdNumberKeyCallback. The keys sit in a focusable PopupWindow that closes on outside touches or
 * on MENU. The key listener and the dismiss relay reach this object's package-private popup and
 * dismissListener fields.
 */
package com.fentadex.logistics.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentadex.logistics.R;

public class IdNumberKeyboard implements View.OnClickListener {

  /**
   * Receives key presses; which method fires depends on the tag of the tapped view, as mapped in
   * onClick.
   */
  public interface IdNumberKeyCallback {

    void onKeyInput(String number);

    void onConfirm();

    void onDelete();

    void onClear();
  }

  @Override
  public void onClick(View v) {
    if(v != null) {
      Object tag = v.getTag();
      if (tag != null && tag instanceof String) {
        String t = (String) tag;
        // "DEL" calls onDelete, "OK" closes the popup and calls onConfirm, and "CLR" calls
        // onClear. Any other String tag goes to onKeyInput unchanged, so a key tagged "5" inputs
        // "5". Views without a String tag do nothing.
        switch (t) {
          case cancelTag:
            if (listener != null) {
              listener.onDelete();
            }
            break;
          case okTag:
            if(popup.isShowing()) {
              popup.dismiss();
            }
            if (listener != null) {
              listener.onConfirm();
            }
            break;
          case delTag:
            if (listener != null) {
              listener.onClear();
            }
            break;
          default:
            if (listener != null) {
              listener.onKeyInput(t);
            }
            break;
        }
      }
    }
  }

  private Context context;
  private IdNumberKeyCallback listener;
  private ViewGroup keyboardView;
  private View anchor;
  /**
   * Package-private so IdNumberDismissListener can read it when the popup closes; may be null.
   */
  PopupWindow.OnDismissListener dismissListener;

  public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  PopupWindow popup;

  public IdNumberKeyboard(Context context, View anchor, IdNumberKeyCallback listener) {

    this.context = context;
    this.listener = listener;
    this.anchor = anchor;
    initPopup();
  }

  private void initPopup() {

    keyboardView =
            (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_input_id_number_new, null);
    // The true flag makes the window focusable, so it can take key events.
    popup = new PopupWindow(keyboardView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popup.setTouchable(true);
    popup.setOutsideTouchable(true);
    // 点击空白处时，隐藏掉pop窗口
    popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    bindClickListeners(keyboardView);
    // Also registers each direct child of the root as a click target when any of its own children
    // is clickable. The cast requires every direct child to be a ViewGroup.
    for (int i = 0; i < keyboardView.getChildCount(); i++) {
      ViewGroup childView = (ViewGroup) keyboardView.getChildAt(i);
      if (childView != null) {
        for (int j = 0; j < childView.getChildCount(); j++) {
          View temp = childView.getChildAt(j);
          if (temp != null && temp.isClickable()) {
            childView.setOnClickListener(this);
          }
        }
      }
    }

    popup.setAnimationStyle(R.style.anim_menu_bottombar);
    // A focusable content view is what lets the key listener below receive the MENU key.
    popup.getContentView().setFocusableInTouchMode(true);
    popup.getContentView().setFocusable(true);
    popup.getContentView().setOnKeyListener(new IdNumberKeyListener(this));
    popup.setOnDismissListener(new IdNumberDismissListener(this));
  }

  private static final String delTag = "CLR", cancelTag = "DEL", okTag = "OK";

  /**
   * Depth-first walk that makes this object the click listener of every view already marked
   * clickable; other views are left alone.
   */
  private void bindClickListeners(View view) {

    if(view != null) {
      if (view.isClickable()) {
        view.setOnClickListener(this);
      }
      if (view instanceof ViewGroup) {
        ViewGroup vg = (ViewGroup) view;
        for (int i = 0; i < vg.getChildCount(); i++) {
          bindClickListeners(vg.getChildAt(i));
        }
      }
    }
  }

  public void show() {
    if(popup != null && !popup.isShowing()) {
      // Shown full width at the bottom of the anchor's window; calling show while it is already
      // showing does nothing.
      popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
  }

  public void dismiss() {
    if(popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }
}
