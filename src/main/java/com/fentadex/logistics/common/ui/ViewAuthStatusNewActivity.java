/*
 * Shows one user's profile screen. onCreate reads the intent extras, starts a background load task
 * and registers a CursorLoader. When the cursor arrives, bindUserCursor fills the header,
 * verification badges, rating counts and contact fields, and passes the truck fields to
 * bindAuthDetails. loadDeals queries CarrierDeal rows on the calling thread and appends rows
 * through bindDealList and addDealItem. Its "more" decision compares against dealTotal, which only
 * bindUserCursor sets. The isRegister flag is read once from the intent and decides which views
 * readIntentExtras and bindUserCursor reveal or hide.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.common.uis.widgets.citychooser.PlaceRepository;
import com.fentadex.logistics.model.AuthenticateInfo;
import com.fentadex.logistics.model.CarrierDeal;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import parser.DealRecordReader;
import truck.CarTypes;
import util.AvatarUrlBuilder;
import util.DateFormatter;

/**
 * Shows a carrier's profile, truck details, ratings and up to dealLimit recent deals. The profile
 * is read through a CursorLoader on AuthenticateInfo.CONTENT_URI, keyed by the userId extra.
 */
public class ViewAuthStatusNewActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @ViewInject(id = R.id.tv_phone)
    private TextView    phoneText;
    @ViewInject(id = R.id.tv_truck_type)
    private TextView    truckTypeText;
    @ViewInject(id = R.id.tv_truck_load)
    private TextView    truckLoadText;
    @ViewInject(id = R.id.tv_common_lines)
    private TextView    commonLinesText;
    @ViewInject(id = R.id.ll_common_lines)
    private LinearLayout commonLinesLayout;
    @ViewInject(id = R.id.img_auth_flag)
    private ImageView   authFlagImage;
    @ViewInject(id = R.id.img_id_authenticated)
    private ImageView   idAuthenticatedImage;
    @ViewInject(id = R.id.img_car_authenticated)
    private ImageView   carAuthenticatedImage;
    @ViewInject(id = R.id.tv_deal_count)
    private TextView    dealCountText;
    @ViewInject(id = R.id.ll_deal_item)
    private LinearLayout dealItemContainer;
    @ViewInject(id = R.id.ll_deal_more)
    private RelativeLayout dealMoreLayout;
    @ViewInject(id = R.id.ll_auth_info)
    private RelativeLayout authInfoLayout;
    @ViewInject(id = R.id.tv_person_info_tag)
    private TextView 	   personInfoTagText;

    @ViewInject(id = R.id.img_user_avatar)
    private UserAvatarImageView userAvatar;

    @ViewInject(id = R.id.tv_good_comment_count)
    private TextView goodCommentCountText;
    @ViewInject(id = R.id.tv_normal_comment_count)
    private TextView normalCommentCountText;
    @ViewInject(id = R.id.tv_bad_comment_count)
    private TextView badCommentCountText;

    @ViewInject(id = R.id.tv_deal_info_string)
    private TextView dealInfoText;

    /**
     * Passed to DealRecordReader.read as the row cap in loadDeals; bindDealList then compares the
     * returned count with dealTotal to decide whether the more row stays.
     */
    private final int  dealLimit = 3;	// 只显示3条
    /**
     * Display names indexed by the profile's truck type code; bindAuthDetails indexes into it only
     * after CarTypes.isValid accepts the code.
     */
    private String[] truckTypes;
    /**
     * Order count from the last bound profile. It stays 0 until bindUserCursor runs, so before
     * that a non-empty deal list never matches it and the more row stays visible.
     */
    private int dealTotal;

    @ViewInject(id=R.id.ll_check_ok_not_authen)
    private ViewGroup 		checkOkNotAuthenLayout;
    @ViewInject(id=R.id.sv)
    private ScrollView 		scrollView;

    @ViewInject(id = R.id.tv_name)
    private TextView nameText;
    @ViewInject(id = R.id.id_number)
    private TextView idNumberText;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;
    @ViewInject(id = R.id.tv_truck_age)
    private TextView truckAgeText;
    @ViewInject(id = R.id.tv_truck_length)
    private TextView truckLengthText;

    /**
     * The -1 default also marks a missing extra. It is turned into the selection argument for both
     * the profile and deal queries via userId+"".
     */
    long userId = -1;
    /**
     * Defaults to true when the extra is absent, so only an explicit false takes the unregistered
     * path.
     */
    private boolean isRegister;
    private boolean fromTruckInfo;	//是否从查看车源信息界面跳转(如果是,则标题为查看车源信息.)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_auth_status_new);
        // Must follow setContentView so the @ViewInject fields resolve against the inflated
        // layout, and must precede readIntentExtras, which already touches personInfoTagText and
        // authInfoLayout.
        FinalActivity.initInjectedView(this);

        // Runs before initTitleBar because the title depends on fromTruckInfo.
        readIntentExtras();
        initTitleBar();

        // Uses this activity's hashCode as the loader id; onCreateLoader reads userId, so this
        // call has to come after readIntentExtras.
        getSupportLoaderManager().initLoader(hashCode(), null, this);
    }

    private void initTitleBar(){
    	findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    	// The truck-info entry point gets its own title; every other caller gets the
    	// authentication status title.
    	if(!fromTruckInfo){
    		((TextView)findViewById(R.id.tv_title)).setText(R.string.authen_status2);
    	}else{
    		((TextView)findViewById(R.id.tv_title)).setText("查看车源信息");
    	}
    }

    private void readIntentExtras(){
        userId = getIntent().getLongExtra("userId", -1);
        isRegister = getIntent().getBooleanExtra("isRegister", true);
        fromTruckInfo = getIntent().getBooleanExtra("is_from_truck_info", false);
        // Three cases: an unregistered user hides the personal info block up front and loads auth
        // info; a registered user with userId >= 0 loads user info; a registered user without a
        // userId extra closes the screen. finish() does not return early, so truckTypes is still
        // loaded in every case.
        if(!isRegister){
        	personInfoTagText.setVisibility(View.GONE);
        	authInfoLayout.setVisibility(View.GONE);
        	loadAuthInfo();	
        }else if(userId >= 0){
            loadUserInfo();
        }else{
            finish();
        }
        
       truckTypes = getResources().getStringArray(R.array.trucks_type_old);
    }

    private void loadUserInfo() {
        new UserInfoLoadTask(this, this, R.string.loading, 0, false, true, false).execute();
    }

    final void loadAuthInfo() {
        new AuthInfoLoadTask(this, this).execute();
   }



    ////////////////////////////////////////// autenticated

    private void hideAuthFlags(){
    	authFlagImage.setVisibility(View.GONE);
        idAuthenticatedImage.setVisibility(View.GONE);
    }

    /**
     * The general and ID badges always toggle together; the car badge has its own switch in
     * showCarAuthenticated.
     */
    private void showAuthFlags(){
    	authFlagImage.setVisibility(View.VISIBLE);
    	idAuthenticatedImage.setVisibility(View.VISIBLE);
    }

    private void showCarAuthenticated(){
        carAuthenticatedImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /// 资料

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the single AuthenticateInfo row whose _id equals userId; the null projection
        // returns every column.
        return new CursorLoader(ViewAuthStatusNewActivity.this, AuthenticateInfo.CONTENT_URI,
                null,
                "_id=?", new String[]{userId+""}, null);
    }

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		bindUserCursor(c);
	}

    private void bindUserCursor(Cursor c) {
        // A null cursor, as passed by onLoaderReset, or an empty result leaves every view
        // unchanged.
        if (c == null || !c.moveToFirst())
            return;

        // Only the first row is read, even if the query matched more.
        AuthenticateInfo profile = new AuthenticateInfo(c);

        // 判断审批信息显示

        boolean oldPersonVerified = false;	// 是否认证
        boolean idVerified = false;
        boolean carVerified = false;

        // Each flag is true only when its field equals exactly 1; any other value is treated as
        // unverified.
        if(isRegister){
            oldPersonVerified = (profile.getAvatarAuth() == 1);
            idVerified = (profile.getIdAuth() == 1);
            carVerified = (profile.getDrivingLicenseAuth() == 1);

            scrollView.setVisibility(View.VISIBLE);

            if (!oldPersonVerified) {		// 个人信息未认证
                personInfoTagText.setVisibility(View.GONE);
                authInfoLayout.setVisibility(View.GONE);
            } else {						// 已认证
            	 personInfoTagText.setVisibility(View.VISIBLE);
            	 authInfoLayout.setVisibility(View.VISIBLE);
            }

            if (!idVerified) {			// 未认证
                hideAuthFlags();
            } else {						// 已认证
                showAuthFlags();
            }

            if (carVerified) {		// 车源已认证
                showCarAuthenticated();
            }

            goodCommentCountText.setText(profile.getGoodCommentCount()+"");
            normalCommentCountText.setText(profile.getNormalCommentCount()+"");
            badCommentCountText.setText(profile.getBadCommentCount()+"");

            // An empty order summary hides both the summary and its divider line; otherwise both
            // are shown and the digit runs in the text are highlighted.
            if(TextUtils.isEmpty(profile.getOrderString())){
                dealInfoText.setVisibility(View.GONE);
                findViewById(R.id.line_evaluate_top).setVisibility(View.GONE);
            }else{
                dealInfoText.setVisibility(View.VISIBLE);
                findViewById(R.id.line_evaluate_top).setVisibility(View.VISIBLE);
                highlightDigits(dealInfoText, profile.getOrderString());
            }
        }else{
            // Unregistered users get no check panel. Calling showCarAuthenticated and then setting
            // GONE leaves the car badge hidden.
            checkOkNotAuthenLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            showCarAuthenticated();
            carAuthenticatedImage.setVisibility(View.GONE);
        }

        nameText.setText(profile.getUserName());
        // An empty plate number falls back to the unknown string.
        truckNumberText.setText(TextUtils.isEmpty(profile.getTruckNumber()) ? getString(R.string.unknow) :
        	profile.getTruckNumber());

        idNumberText.setText(profile.getIdNumber());
        phoneText.setText(profile.getTelephone());

        // Truck type, length, load and age are filled from the same profile.
        bindAuthDetails(profile);

        // 显示用户头像
        if(!TextUtils.isEmpty(profile.getAvatarUrl())){
            userAvatar.loadImage(AvatarUrlBuilder.build(profile.getAvatarUrl()));
        }

        nameText.setText(profile.getUserName());
        // Kept for bindDealList, which hides the more row when the listed deals equal this total.
        dealTotal = profile.getOrderCount();
        dealCountText.setText(profile.getOrderCount()+"");

        String commonLines = profile.getCommonLines();
        if(!TextUtils.isEmpty(commonLines)){
            commonLinesText.setVisibility(View.VISIBLE);
            commonLinesLayout.setVisibility(View.VISIBLE);
            // Skips posting when the activity is already finishing. The no-argument Handler posts
            // to the current thread's looper, so the common lines are rendered after this bind
            // returns.
            if(!isFinishing()){
                new Handler().post(new CommonLinesRunnable(this, commonLines));
            }
            commonLinesLayout.setOnClickListener(new CommonLinesClickListener(this));
        }
    }

    /**
     * Finds maximal runs of ASCII digits and gives each a colour span and a 24 dip size span over
     * the half-open range [start, end). For "ab12c5" the loop opens a range at 2 and closes it at
     * 4 on 'c', then opens one at 5 that only the check after the loop closes, as (5, 6).
     */
    private void highlightDigits(TextView textView, String text){
        char[] array = text.toCharArray();

        ArrayList<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>();
        int currentRangeStart = 0;
        boolean inRange = false;
        for(int i=0;i<array.length;i++){
            char c = array[i];
            if(c >= '0' && c <= '9'){
                if(!inRange){
                    inRange = true;
                    currentRangeStart = i;
                }
            }else{
                if(inRange){
                    inRange = false;
                    ranges.add(new Pair<Integer, Integer>(currentRangeStart, i));
                }
            }
        }
        // A run that reaches the end of the text never meets a non-digit inside the loop, so it is
        // closed here.
        if(inRange){
            ranges.add(new Pair<Integer, Integer>(currentRangeStart, array.length));
        }

        SpannableString s = new SpannableString(text);
        for(Pair<Integer, Integer> r : ranges){
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#5fb081")),
                    r.first, r.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(24, true), r.first, r.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

    /**
     * Queries this user's deals newest first on the calling thread and appends them to the
     * container. Each call adds views without clearing dealItemContainer first.
     */
    final void loadDeals(){
        Cursor c = getContentResolver().query(CarrierDeal.CONTENT_URI, null,
                "_carrier_id=?", new String[]{userId+""}, "_update_time DESC");
        List<CarrierDeal> deals = DealRecordReader.getInstance().read(c, dealLimit);
        bindDealList(deals);
    }

    private void bindDealList(List<CarrierDeal> deals){

        // A null or empty list hides the more row. A non-empty list hides it only when its size
        // equals dealTotal: 3 rows of a total of 3 hide it, while 3 rows of a total of 7 keep it.
        if(deals == null || deals.size() == 0){
            dealMoreLayout.setVisibility(View.GONE);
        }else{
            if(deals.size() == dealTotal){  // 数量相等, 去掉更多
                dealMoreLayout.setVisibility(View.GONE);
            }

            for(int i=0;i<deals.size();i++){
                addDealItem(deals.get(i));
            }
        }
    }

    /**
     * Inflates one compact row with no parent, fills it from the deal and appends it to
     * dealItemContainer; start and end codes become place names via PlaceRepository.
     */
    private void addDealItem(CarrierDeal deal){
        PlaceRepository cm = PlaceRepository.getInstance(ViewAuthStatusNewActivity.this);
        View v = LayoutInflater.from(ViewAuthStatusNewActivity.this).inflate(R.layout.list_item_carrier_deal_log_simple,
                null);

        TextView nameText = (TextView) v.findViewById(R.id.tv_name);
        TextView startText = (TextView) v.findViewById(R.id.tv_start);
        TextView endText = (TextView) v.findViewById(R.id.tv_end);
        TextView timeText = (TextView) v.findViewById(R.id.tv_time);
        TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
        TextView evaluateText = (TextView) v.findViewById(R.id.tv_evaluate);

        nameText.setText(deal.getCargoName());
        startText.setText(cm.getPlaceName(deal.getStart()));
        endText.setText(cm.getPlaceName(deal.getEnd()));
        timeText.setText(DateFormatter.getInstance(ViewAuthStatusNewActivity.this).format(deal.getUpdateTime()));
        commentText.setText(deal.getComment());
        // Empty comments are hidden so the row does not keep a blank line.
        if(TextUtils.isEmpty(deal.getComment())){
            commentText.setVisibility(View.GONE);
        }else{
            commentText.setVisibility(View.VISIBLE);
        }
        // Scores 0–1 read as bad, 2–4 as neutral and 5 as good. Any other score leaves the label
        // and icon as inflated.
        switch(deal.getScore()){
            case 0:
            case 1:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_bad),
                        null,
                        null,
                        null
                );
                evaluateText.setText("差评");
                break;
            case 2:
            case 3:
            case 4:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_normal),
                        null,
                        null,
                        null
                );
                evaluateText.setText("中评");
                break;
            case 5:
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.ic_evaluate_good),
                        null,
                        null,
                        null
                );
                evaluateText.setText("好评");
                break;
        }

        dealItemContainer.addView(v);
    }

    private void bindAuthDetails(AuthenticateInfo profile){

    	// 车源类型
    	int typeIndex = profile.getTruckType();
    	// Unknown type codes show the unknown text instead of indexing truckTypes.
    	if(!CarTypes.isValid(typeIndex)){
    		truckTypeText.setText(R.string.car_type_unknown);
    	}else{
    		truckTypeText.setText(truckTypes[typeIndex]);
    	}
    	// 车长
    	String length = profile.getTruckLength();
    	// An empty or non-positive length shows the unknown format; a value such as "4.2" is
    	// passed through NumberUtils.formatDouble into car_length_format2.
    	if(TextUtils.isEmpty(length) || Double.valueOf(length) <= 0){
    		truckLengthText.setVisibility(View.VISIBLE);
    		truckLengthText.setText(getString(R.string.car_length_format_unknown));
    	}else{
    		truckLengthText.setVisibility(View.VISIBLE);
    		truckLengthText.setText(getString(R.string.car_length_format2,
                    NumberUtils.formatDouble(Double.valueOf(length))));
    	}

    	// 载重
    	double weight = profile.getTruckLoad();
    	// Only an exact 0 selects the unknown load text; any other value is formatted.
    	if(weight == 0){
    		truckLoadText.setVisibility(View.VISIBLE);
    		truckLoadText.setText(getString(R.string.load_number_format_unknown));
    	}else{
    		truckLoadText.setVisibility(View.VISIBLE);
    		truckLoadText.setText(getString(R.string.load_number_format2, NumberUtils.formatDouble
                    (profile.getTruckLoad())));
    	}

    	// 车龄
    	int ageFrom = profile.getTruckBirth();
    	// Counts the registration year itself as year one: with current year Y and a stored year
    	// of Y-4, age is 5. Ages outside 1..25 show unknown, including a stored year of 0, which
    	// gives Y+1.
    	int age = Calendar.getInstance().get(Calendar.YEAR) - ageFrom+1;
    	if(age < 1 || age > 25){
    		truckAgeText.setText(getString(R.string.unknow));
    	}else{
    		truckAgeText.setText(getString(R.string.age_format, age));
    	}
    }


    /**
     * Opens the comment history for the same userId. That screen defaults is_carrier to true, so
     * it shows score labels.
     */
    public void onMoreClick(View v){
		Intent intent = new Intent(getBaseContext(), ViewCommentHistoryActivity.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorQ) {
        // Passing null makes bindUserCursor return at once, so the views keep their last bound
        // values.
        bindUserCursor(null);
    }
}
