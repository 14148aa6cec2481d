/*
 * Shows a payment result. The activity copies the "reason" and "result" extras into a fragment's
 * arguments and adds the fragment. The fragment then shows either the success layout or the fail
 * layout with the reason text. The title bar's back image and the complete button both get
 * listeners built around the fragment.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class PayResultActivity extends CommonFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        String reason = getIntent().getStringExtra("reason");
        boolean result = getIntent().getBooleanExtra("result", false);
        PayResultFragment payResultFragment = new PayResultFragment();

        Bundle args = new Bundle();
        args.putString("reason", reason);
        args.putBoolean("result", result);
        payResultFragment.setArguments(args);

        // The fragment is added only on a fresh start. After recreation, the framework restores
        // the earlier fragment with its saved arguments, and the new instance built above is left
        // unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, payResultFragment).commit();
        }
    }


    /**
     * A nested fragment must be public and static so the framework can recreate it through its
     * no-argument constructor.
     */
    public static class PayResultFragment extends Fragment {
        private View successView;
        private View failView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_pay_result, container, false);

            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText("充值提示");

            rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(new PayResultCloseListener(this));

            successView = rootView.findViewById(R.id.layout_pay_success);
            failView = rootView.findViewById(R.id.layout_pay_fail);

            Bundle args = getArguments();
            // A missing result argument reads as false, which shows the fail view; an empty or
            // missing reason leaves the layout's default text in place.
            boolean result = args.getBoolean("result");
            if (result) {
                successView.setVisibility(View.VISIBLE);
            } else {
                String reason = args.getString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ((TextView) failView.findViewById(R.id.tv_reason)).setText(reason);
                }
                failView.setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.btn_complete).setOnClickListener(new PayResultDoneListener(this));
            return rootView;
        }

    }

}
