/*
 * Shows the ID, driving licence and company authentication state of the user whose id arrives as
 * the userId extra. onCreate injects the annotated views and reads the extras. A negative or
 * missing id closes the screen, and any other id starts AuthInfoLoadTask. onCreate then starts a
 * CursorLoader over CarrierProfile.CONTENT_URI for that id. bindAuthStatus binds each cursor the
 * loader delivers: it picks which blocks to show from the carrier type and status fields, and
 * fills in the texts, avatar, rating and click listeners.
 */
package com.fentadex.logistics.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import binder.AddressViewBinder;
import data.CarrierProfile;
import util.AvatarUrlBuilder;

public class ViewAuthStatusActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    @ViewInject(id = R.id.tv_order_count)
    private TextView orderCountText;
    @ViewInject(id = R.id.rb_total_rating)
    private RatingBar ratingBar;
    @ViewInject(id = R.id.layout_rating)
    private ViewGroup ratingLayout;
    @ViewInject(id = R.id.tv_company_name)
    private TextView companyNameText;
    @ViewInject(id = R.id.tv_company_address)
    private TextView companyAddressText;
    @ViewInject(id = R.id.img_tag_line_1)
    private ImageView tagLine1Image;
    @ViewInject(id = R.id.img_tag_line_2)
    private ImageView tagLine2Image;
    @ViewInject(id = R.id.img_tag_line_0)
    private ImageView tagLine0Image;
    @ViewInject(id = R.id.layout_company_name)
    private ViewGroup companyNameLayout;
    @ViewInject(id = R.id.layout_company_address)
    private ViewGroup companyAddressLayout;
    @ViewInject(id = R.id.tv_truck_number)
    private TextView truckNumberText;
    /**
     * Injected from the same ids as companyNameText and companyAddressText, so each pair refers to
     * the same view.
     */
    @ViewInject(id = R.id.tv_company_name)
    private TextView companyNameHeader;
    @ViewInject(id = R.id.tv_company_address)
    private TextView companyAddressHeader;
    @ViewInject(id = R.id.user_avatar)
    private UserAvatarImageView avatarView;
    @ViewInject(id = R.id.tv_name)
    private TextView nameText;
    @ViewInject(id = R.id.tv_id_number)
    private TextView idNumberText;
    /**
     * -1 means no user. readIntentExtras replaces it before the loader is created.
     */
    long userId = -1;
    boolean isCarrier = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_auth_status);
        FinalActivity.initInjectedView(this);
        // Must run before initLoader, because onCreateLoader builds its selection from userId.
        readIntentExtras();
        setupTitleBar();
        // The activity's hashCode is used as the loader id.
        getSupportLoaderManager().initLoader(hashCode(), null, this);
    }

    private void setupTitleBar() {
        findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.authen_status2);
    }

    private void readIntentExtras() {
        userId = getIntent().getLongExtra("userId", -1);
        isCarrier = getIntent().getBooleanExtra("is_carrier", true);
        // Zero is accepted. A missing extra gives -1, which closes the screen.
        if (userId >= 0) {
            loadAuthInfo();
        } else {
            finish();
        }
    }

    private void loadAuthInfo() {
        new AuthInfoLoadTask(this, this, R.string.loading, 0, false, true, false).execute(new Void[0]);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the row whose _id equals userId as text, so 57 becomes "57".
        return new CursorLoader(this, CarrierProfile.CONTENT_URI, null, "_id=?", new String[]{userId + ""}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindAuthStatus(data);
    }

    private void bindAuthStatus(Cursor data) {
        // Only the first row is used. A null or empty cursor leaves every view as it was.
        if (data != null && data.moveToFirst()) {
            CarrierProfile profile = new CarrierProfile(data);
            // An ID status of 1 shows the ID block. Carrier type 1 then hides the company, rating
            // and tag-line views, and any other type shows them.
            if (profile.getIdAuthStatus() == 1) {
                findViewById(R.id.ll_id_auth).setVisibility(View.VISIBLE);
                if (profile.getCarrierType() == 1) {
                    tagLine1Image.setVisibility(View.GONE);
                    tagLine2Image.setVisibility(View.GONE);
                    companyAddressLayout.setVisibility(View.GONE);
                    companyNameLayout.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.GONE);
                    tagLine0Image.setVisibility(View.GONE);
                } else {
                    tagLine1Image.setVisibility(View.VISIBLE);
                    tagLine2Image.setVisibility(View.VISIBLE);
                    companyAddressLayout.setVisibility(View.VISIBLE);
                    companyNameLayout.setVisibility(View.VISIBLE);
                    ratingLayout.setVisibility(View.VISIBLE);
                    tagLine0Image.setVisibility(View.VISIBLE);
                }
            }
            // The driving licence block appears only for carrier type 1 with licence status 1.
            if (profile.getDrivingLicenseStatus() == 1) {
                if (profile.getCarrierType() == 1) {
                    findViewById(R.id.ll_driving_license_auth).setVisibility(View.VISIBLE);
                }
            }

            // The not-authenticated block appears when neither of the type's two statuses is 1:
            // licence and ID for type 1, company and ID for other types. For example, type 2 with
            // company 0 and ID 0 shows it.
            if (profile.getCarrierType() == 1){
                if (profile.getDrivingLicenseStatus() != 1 && profile.getIdAuthStatus() != 1){
                    findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
                }
            }else{
                if (profile.getCompanyAuthStatus() != 1 && profile.getIdAuthStatus() != 1){
                    findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
                }
            }



            nameText.setText(profile.getName());
            truckNumberText.setText(profile.getTruckNumber());
            companyNameHeader.setText(profile.getCompanyName());
            companyAddressHeader.setText(profile.getCompanyAddress());
            if (!TextUtils.isEmpty(profile.getAvatarPath())) {
                avatarView.loadImage(AvatarUrlBuilder.build(profile.getAvatarPath()));
            }
            nameText.setText(profile.getName());
            idNumberText.setText(profile.getIdNumber());
            orderCountText.setText(getString(R.string.hitstory_order_format, profile.getOrderCount()));
            // Only types 1 and 2 set the rating, and other types keep the bar's current value.
            if (profile.getCarrierType() == 1) {
                ratingBar.setRating((float) profile.getRating());
            } else if (profile.getCarrierType() == 2) {
                ratingBar.setRating((float) profile.getRating());
            }
            companyNameText.setText(profile.getCompanyName());
            companyAddressText.setText(profile.getCompanyAddress());
            ratingLayout.setOnClickListener(new AuthRatingClickListener(this, profile));
            // Runs after nameText's text is set, so anything it writes to that view comes last.
            AddressViewBinder.bind(nameText, profile.getAddressKey());
            nameText.setOnClickListener(new AuthNameClickListener(this, profile));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // bindAuthStatus ignores null, so a reset leaves the last bound values on screen.
        bindAuthStatus(null);
    }
}
