/*
 * Turns the carrier's common-lines string into rows of place names for ViewAuthStatusNewActivity.
 * Each '#' segment is split on '-', both codes are looked up through PlaceRepository, and the rows
 * are joined with newlines.
 */
package com.fentadex.logistics.common.ui;

import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.uis.widgets.citychooser.PlaceRepository;

/**
 * Shows a carrier's common lines ("start-end#start-end", place codes) by place name, one line a
 * row, folded to the first row until the lines are tapped.
 */
class CommonLinesRunnable implements Runnable {
    final ViewAuthStatusNewActivity owner;
    final String commonLines;

    CommonLinesRunnable(ViewAuthStatusNewActivity owner, String commonLines) {
        this.owner = owner;
        this.commonLines = commonLines;
    }

    @Override
    public void run() {
        PlaceRepository places = PlaceRepository.getInstance(owner);
        StringBuilder text = new StringBuilder();
        for (String line : commonLines.split("#")) {
            String[] ends = line.split("-");
            // A segment without exactly one '-', such as "" or "1-2-3", is skipped, so an empty
            // string gives empty text.
            if (ends.length != 2) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            // Example: "1-2#3-4" gives two rows, name of 1 — name of 2, then 3 — 4; a code that is
            // not an integer throws NumberFormatException.
            text.append(places.getPlaceName(Integer.parseInt(ends[0].trim())))
                    .append(" — ")
                    .append(places.getPlaceName(Integer.parseInt(ends[1].trim())));
        }
        TextView linesText = (TextView) owner.findViewById(R.id.tv_common_lines);
        // Folding to one line here lets CommonLinesClickListener's check for 1 unfold the text on
        // the first tap.
        linesText.setMaxLines(1);
        linesText.setText(text);
    }
}
