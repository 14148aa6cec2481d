/*
 * Lays out truck lengths as text cells sized so four fit across the screen, inside the dialog this
 * holder builds. setOptions rebuilds the cells in option order, reusing weakly cached TextViews by
 * position and tagging each cell with its TruckLength. A change of the chosen value comes in
 * through onChosenChanged, which restyles the old and new cells it finds by tag. Cell size is
 * worked out once in the constructor, so paddings or spacing changed later do not resize the
 * cells.
 */
package app.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.verify.data.TruckLength;
import com.fentadex.logistics.verify.widget.RowLayout;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.chooser.DialogChooserHolder;

import java.lang.ref.WeakReference;

import app.dialog.DialogKit;

/**
 * 车长选择对话框，点击选项后选中并关闭
 **/
public class TruckLengthChooserHolder extends DialogChooserHolder<TruckLength> {

    public static final IGenerator<TruckLengthChooserHolder> generator =
            new Generator.RFL<>(TruckLengthChooserHolder.class, R.layout.layout_choose_track_length);

    /**
     * Serves as both the divisor and the count of gaps in the width formula.
     */
    private static final int COLUMN_COUNT = 4;

    private RowLayout rowLayout;
    /**
     * Cells by option position, held weakly so cells left over from a longer list can be collected
     * once detached.
     */
    private SparseArray<WeakReference<TextView>> viewCache = new SparseArray<>();
    private View.OnClickListener clickListener = new TruckLengthClickListener(this);
    /**
     * One LayoutParams object is passed to every addView, so editing it would resize all cells.
     */
    private ViewGroup.LayoutParams cellParams;

    /**
     * Routed through updateSelection, which calls super.onChosenChanged. Overrides of
     * updateSelection must keep that call.
     */
    @Override
    protected void onChosenChanged(TruckLength newValue, TruckLength oldValue) {
        updateSelection(newValue, oldValue);
    }

    protected TruckLengthChooserHolder(View view) {
        super(view);

        // Throws ClassCastException unless the inflated root is a RowLayout.
        rowLayout = (RowLayout) view;
        Resources resources = getContext().getResources();
        // Four getVerticalSpace gaps come off the full screen width. Example: (1080 - 30 - 30 - 4
        // × 20) / 4 = 235 px.
        int cellWidth = (resources.getDisplayMetrics().widthPixels
                - rowLayout.getPaddingLeft()
                - rowLayout.getPaddingRight()
                - rowLayout.getVerticalSpace() * COLUMN_COUNT
        ) / COLUMN_COUNT;
        // Fixed cell height of 38dp in pixels.
        int cellHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
                        resources.getDisplayMetrics());
        cellParams = new ViewGroup.LayoutParams(cellWidth, cellHeight);
    }


    public void setOptions(TruckLength... options) {
        // Clears old cells first so cached cells have no parent when re-added. Adding a view that
        // already has a parent throws.
        rowLayout.removeAllViews();
        // A null or empty list leaves no cells.
        int count = options == null ? 0 : options.length;
        for (int i = 0; i < count; i++) {
            // Cells are added in option order, so cache slot i always matches options[i].
            rowLayout.addView(bindCell(options[i], i), cellParams);
        }
    }

    protected void updateSelection(TruckLength newValue, TruckLength oldValue) {
        super.onChosenChanged(newValue, oldValue);
        // findViewWithTag matches with equals. setCellSelected skips a null view, so an old value
        // with no cell is ignored.
        setCellSelected((TextView) (rowLayout.findViewWithTag(oldValue)), false);
        setCellSelected((TextView) (rowLayout.findViewWithTag(newValue)), true);
    }


    @Override
    protected Dialog onCreateDialog(Context context) {
        // No buttons. The choice is made by tapping a cell.
        Dialog dialog = ((DialogKit.DialogBuilder) new DialogKit.DialogBuilder(context)
                .setView(getView()))
                .title("请选择车长")
                .build();
        return dialog;
    }

    private TextView bindCell(TruckLength tag, int index) {
        TextView cell = null;
        // A cached cell is reused only if it has not been collected. Otherwise a new one is made.
        if (viewCache.indexOfKey(index) >= 0) {
            // A key whose referent was collected yields null here, which falls through to
            // createCell.
            cell = viewCache.get(index).get();
        }
        if (cell == null) {
            cell = createCell();
        }

        // A null option throws here, so options must not contain null.
        cell.setText(tag.getLabel());
        cell.setTag(tag);
        // The first highlight needs the same instance as the chosen value, not just an equal one.
        boolean selected = (tag == getChosen());
        setCellSelected(cell, selected);
        // A fresh WeakReference is stored even for a reused cell, replacing whatever the slot
        // held.
        viewCache.put(index, new WeakReference<>(cell));
        return cell;
    }

    private TextView createCell() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getContext().getResources().getColor(R.color.text_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundResource(R.drawable.bg_btn_choose);
        textView.setGravity(Gravity.CENTER);
        // All cells share one listener, which reads the cell's tag.
        textView.setOnClickListener(clickListener);
        return textView;
    }

    private void setCellSelected(TextView view, boolean selected) {
        if (view != null) {
            // The selected flag and the text color always change together, so a cell never shows
            // one without the other.
            view.setSelected(selected);
            view.setTextColor(getContext().getResources().getColor(
                    selected ? com.lorvonix.lib.inbox.R.color.text_fa871e
                            : R.color.text_333333));
        }
    }
}
