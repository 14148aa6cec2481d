/*
 * Shows the other party of one order and lets the user rate them. onCreate reads the order ID from
 * the intent. bindViews then fills the name, company or plate, date and avatar from the first
 * matching deal record, and attaches EvaluateCommitListener to the commit button. submitEvaluate
 * turns the star rating or the chosen flower level into score and starts EvaluateSubmitTask.
 * isShipper is fixed in bindViews from the app type, and it decides both which record columns are
 * read and which rating widget is shown.
 */
package com.fentadex.logistics.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import model.AppConfig;
import util.AvatarUrlBuilder;
import util.DateFormatter;
import util.ServiceCenterCaller;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EvaluateActivity extends CommonActivity
{
	@ViewInject(id=R.id.img_user_avatar)
	private UserAvatarImageView avatarImage; 
	
	@ViewInject(id=R.id.tv_name)
	private TextView nameText; 
	
	@ViewInject(id=R.id.tv_truck_number)
	private TextView truckNumberText;
	
	@ViewInject(id=R.id.tv_date)
	private TextView dateText;
	
	@ViewInject(id=R.id.rb_evaluate)
	private RatingBar ratingBar;
	
	@ViewInject(id=R.id.et_evalute)
	private EditText evaluateEdit;
	
	@ViewInject(id=R.id.btn_commit)
	private Button commitButton;
	
	@ViewInject(id=R.id.tv_title)
	private TextView titleText;
	
	@ViewInject(id=R.id.btn_title_left_img)
	private ImageView leftImage;
	
	@ViewInject(id=R.id.rg_evaluate_with_flower)
    private RadioGroup flowerGroup;
	
	// 当前评价的订单ID
	long orderId;
	
	/**
	 * Set in bindViews to true when the AppConfig app type is 1. It picks the queried columns, the
	 * visible rating widget, the hint text and whether empty text is accepted.
	 */
	boolean isShipper = false;
	
	// 评分分值
	int score = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		// Fills the @ViewInject fields from the layout set just above, so it must follow
		// setContentView and come before bindViews touches any view field.
		FinalActivity.initInjectedView(this);
		
		// A missing extra defaults to 0, which is treated as having no order to rate.
		orderId = getIntent().getLongExtra("order_id", 0);
		if (orderId == 0)
		{
			finish();
		}
		
		bindViews();
	}
	
	private void bindViews()
	{
		isShipper = (AppConfig.getAppType() == 1); 
		
		titleText.setText("评价");
		leftImage.setOnClickListener(new EvaluateBackListener(this));
		
		Cursor cursor;
		// The shipper side shows the cargo owner's picture, name and company name. The other
		// branch shows the driver's picture, name and truck number in the same views.
		if (isShipper)
		{
			cursor = getContentResolver().query(DealInfoItem.contentUri,
				new String[]{
						"_cargo_picture",
						"_cargo_name",
						"_cargo_company_name",
						"_update_time"},
					"_order_id=?",
					new String[]{""+orderId},
					null);
			try
			{
				if (cursor!=null && cursor.getCount()>0)
				{
				
					// Only the first row is used, even if several records share this order ID.
					if (cursor.moveToFirst())
					{
						String name=cursor.getString(
								cursor.getColumnIndex(
										"_cargo_name"));
						String carName=cursor.getString(
								cursor.getColumnIndex(
										"_cargo_company_name"));
						// _update_time is read as a long and passed to DateFormatter to produce
						// the shown date text.
						long date=cursor.getLong(
								cursor.getColumnIndex(
										"_update_time"));
						String urlString=cursor.getString(
								cursor.getColumnIndex(
										"_cargo_picture"));
						
						nameText.setText(name);
						truckNumberText.setText(carName);
						dateText.setText(
								DateFormatter.getInstance(EvaluateActivity.this).format(date));
						
					    // Nothing is loaded into the avatar view when the picture value is null or
					    // empty.
					    if (!TextUtils.isEmpty(urlString))
						{
							avatarImage.loadImage(AvatarUrlBuilder.build(urlString));
						}
					}
				}
			}catch(Exception e)
			{
				// Any exception while reading is only printed, and views not yet set keep their
				// layout contents.
				e.printStackTrace();
			}
			finally
			{
				// Runs on both the success and exception paths, so the cursor is always released.
				CleanUtils.closeCursor(cursor);
			}
			
		}
		else
		{
			cursor = getContentResolver().query(DealInfoItem.contentUri,
				new String[]{
					"_driver_pic",
					"_driver_name",
					"_driver_truck_number",
					"_update_time"},
				"_order_id=?",
				new String[]{""+orderId},
				null);
			try
			{
				if (cursor!=null && cursor.getCount()>0)
				{
				
					if (cursor.moveToFirst())
					{
						String name=cursor.getString(
								cursor.getColumnIndex(
										"_driver_name"));
						String carNumber=cursor.getString(
								cursor.getColumnIndex(
										"_driver_truck_number"));
						long date=cursor.getLong(
								cursor.getColumnIndex(
										"_update_time"));
						String urlString=cursor.getString(
								cursor.getColumnIndex(
										"_driver_pic"));
						
						nameText.setText(name);
						truckNumberText.setText(carNumber);
						dateText.setText(DateFormatter.getInstance(EvaluateActivity.this).format(date));
					    if (!TextUtils.isEmpty(urlString))
						{
							avatarImage.loadImage(AvatarUrlBuilder.build(urlString));
						}
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				CleanUtils.closeCursor(cursor);
			}
		}
		
		
		commitButton.setOnClickListener(new EvaluateCommitListener(this));
		
		// 星级评价与鲜花评价二选一
		if (isShipper)
		{
			findViewById(R.id.ll_evaluate_with_star).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_evaluate_with_flower).setVisibility(View.GONE);
			// Shippers may leave the text empty. The other hint says it must not be empty, which
			// submitEvaluate enforces.
			evaluateEdit.setHint("请在此输入您的评价（最多140字）");
		}
		else
		{
			findViewById(R.id.ll_evaluate_with_star).setVisibility(View.GONE);
			findViewById(R.id.ll_evaluate_with_flower).setVisibility(View.VISIBLE);
			evaluateEdit.setHint("请在此输入您的评价（不能为空，最多140字）");
		}
	}

	final void submitEvaluate()
	{
		String text = evaluateEdit.getText().toString();
        if (isShipper)
	    {
            // The rating is truncated to an int, so 3.5 stars gives a score of 3.
            score = (int) ratingBar.getRating();
		}
	    else
		{
            // 按所选鲜花档位换算分值
            switch (flowerGroup.getCheckedRadioButtonId())
			{
                // First flower maps to 5, second to 3, third to 1. If no button is checked, no
                // case matches and score keeps its previous value, which is 5 on the first submit.
                case R.id.rb_one:
                    score = 5;
                    break;
                case R.id.rb_two:
                    score = 3;
                    break;
                case R.id.rb_three:
                    score = 1;
                    break;
            }
            // The empty-text check applies only on the non-shipper path. It shows a toast and
            // returns without starting the task.
            if (TextUtils.isEmpty(text))
            {
            	ServiceCenterCaller.showToast("请填写评价内容！评价内容不能为空！", getBaseContext());
            	return;
            }
		}
        // score is already set in the field when the task starts. The task receives the activity
        // twice plus the entered text.
        new EvaluateSubmitTask(this, this, text).execute();
    }
}
