/*
 * Toggles the common-lines text between one line and no limit on each tap. Example: at 1 it
 * unfolds to Integer.MAX_VALUE; any other value, including a limit set elsewhere, folds it back to
 * 1.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;

/** A tap on the common lines unfolds them all, or folds them back to the first. */
class CommonLinesClickListener implements View.OnClickListener {
    final ViewAuthStatusNewActivity owner;

    CommonLinesClickListener(ViewAuthStatusNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TextView linesText = (TextView) owner.findViewById(R.id.tv_common_lines);
        linesText.setMaxLines(linesText.getMaxLines() == 1 ? Integer.MAX_VALUE : 1);
    }
}
