/*
 * Static help screen that shows the common-questions layout. The activity is its own click
 * listener, and only the title-bar back button acts, by finishing the screen.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class QuestionAnswerActivity extends CommonFragmentActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions_answers);
		
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.normal_question));
	}

	@Override
	public void onClick(View v)
	{
		// Any other view ID reaching this listener falls to default and does nothing.
		switch (v.getId())
		{
			case R.id.btn_title_left_img:
				finish();
				break;
	
			default:
				break;
		}
	}

}
