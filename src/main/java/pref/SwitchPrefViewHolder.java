/*
 * Row view holder that shows a label and a toggle for one preference switch. The generator
 * inflates it from the switch layout, and the setters and isChecked read and write those two views
 * directly.
 */
package pref;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.IGenerator;
import com.lorvonix.lib.viewholder.ViewHolder;

import app.R;

public class SwitchPrefViewHolder extends ViewHolder {

    public static final IGenerator<SwitchPrefViewHolder> GENERATOR =
            new Generator.RFL<>(SwitchPrefViewHolder.class, R.layout.layout_switch_pref);

    private TextView nameView;
    private ToggleButton switchView;

    protected SwitchPrefViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both views are looked up once here, so the layout must contain these ids or later calls
        // on them fail.
        nameView = (TextView) findViewById(R.id.vh_name);
        switchView = (ToggleButton) findViewById(R.id.vh_sw);
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }
}
