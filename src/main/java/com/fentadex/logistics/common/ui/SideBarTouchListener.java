/*
 * Drives the side index bar of the contacts screen. Each touch's y position picks one of 27
 * sections, and the list jumps to that section's first row through the indexer. An overlay shows
 * the section character while the finger is down or moving. Any other action restores the bar
 * background and hides the overlay.
 */
package com.fentadex.logistics.common.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fentadex.logistics.R;

class SideBarTouchListener implements View.OnTouchListener {
    final ContactsActivity activity;

    SideBarTouchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float totalHeight = activity.alphabetBar.getHeight();
        float yf = event.getY();
        // Dividing by 0.037037037, about 1/27, splits the bar into 27 equal bands. Example: a bar
        // 540 px tall touched at y=110 gives 110/540*27 ≈ 5.5, truncated to section 5. Touches
        // above or below the bar are clamped to 0 or 26.
        int position = (int) (yf / totalHeight / 0.037037037f);
        if (position < 0) {
            position = 0;
        } else if (position > 26) {
            position = 26;
        }

        // alphabet needs at least 27 characters, since position can reach 26.
        final String ch = String.valueOf(activity.alphabet.charAt(position));
        final int pos = activity.indexer.getPositionForSection(position);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.alphabetBar.setBackgroundResource(R.drawable.img_a_z_click);
                activity.sectionOverlay.setVisibility(View.VISIBLE);
                activity.sectionOverlayText.setText(ch);
                activity.contactsListView.setSelection(pos);
                break;

            case MotionEvent.ACTION_MOVE:
                activity.sectionOverlayText.setText(ch);
                activity.contactsListView.setSelection(pos);
                break;

            default:
                activity.alphabetBar.setBackgroundResource(R.drawable.img_a_z);
                activity.sectionOverlay.setVisibility(View.GONE);
                break;
        }

        // Returning true consumes every event, so the bar keeps receiving the move and up events
        // of the gesture.
        return true;
    }
}
