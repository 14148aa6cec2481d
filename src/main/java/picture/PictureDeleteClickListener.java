/*
 * Removes the picture at the bound position, rebinds all cells so later positions shift down, then
 * lets updateAddButton restore the add cell once below the limit.
 */
package picture;

import android.view.View;

class PictureDeleteClickListener implements View.OnClickListener {
    final EditablePictureAdapter adapter;
    final int position;

    PictureDeleteClickListener(final EditablePictureAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.pictures.remove(position);
        adapter.notifyDataSetChanged();
        adapter.updateAddButton();
    }

}
