/*
 * Base activity that shows one fragment, supplied by the subclass's createFragment, in
 * fl_fragment_container.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentadex.logistics.R;

public abstract class SingleFragmentActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        Fragment fragment = createFragment();
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not duplicated. A null fragment leaves the container empty.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).show(fragment).commit();
        }
    }
    public abstract Fragment createFragment();
}
