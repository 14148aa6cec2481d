/*
 * Reports the tapped picture's bound position to the EditablePictureAdapter's
 * OnPictureRemoveListener and does nothing when none is set; the list itself is left unchanged.
 */
package picture;

import android.view.View;

class PictureRemoveClickListener implements View.OnClickListener {
    final EditablePictureAdapter adapter;
    final int position;

    PictureRemoveClickListener(final EditablePictureAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onRemove(position);
        }
    }

}
