/*
 * Closes the activity it was built with, calling finish on it when any view wired to this listener
 * is clicked.
 */
package com.garvimex.mobile.baseactivity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    	
    	final ParentActivity activity;
    	
    	FinishClickListener(ParentActivity activity) {
            this.activity = activity;
        }
    	
		@Override
		public void onClick(View arg0) {
			activity.finish();
		}
    }
