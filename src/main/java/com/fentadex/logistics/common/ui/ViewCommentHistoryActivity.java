/*
 * Lists one user's past deals as rated comment rows. The activity hosts CommentHistoryFragment,
 * whose CursorLoader queries CarrierDeal rows for a carrier id, newest first; DealRecordReader
 * turns the rows into the list's items. The activity copies the userId and is_carrier extras into
 * static fields that the fragment reads when it builds its query and each row. The fragment starts
 * its loader in onStart, which follows the activity's onCreate, so the statics are set by then.
 * isCarrier decides whether a score shows as a text label or as a RatingBar value.
 */
package com.fentadex.logistics.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.BaseListFragment;

import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.model.CarrierDeal;

import app.place.PlaceManager;
import parser.DealRecordReader;
import util.DateFormatter;
import util.LoaderIds;

public class ViewCommentHistoryActivity extends CommonFragmentActivity {

	/**
	 * Static, so every instance of this screen shares it and it holds the value from the most
	 * recently created one; it defaults to 0 when the extra is missing.
	 */
	static long currentUserId;
	/**
	 * Static like currentUserId and read by every row bind; it defaults to true when the extra is
	 * absent.
	 */
	private static boolean isCarrier = true;	//是否是车主的评价记录
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_deal_history);

        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the existing one, and adding again would stack a second list.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, new CommentHistoryFragment()).
                    commit();
        }
        ((TextView)findViewById(R.id.tv_title)).setText("历史评价");
		findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        
        // Read after the transaction is scheduled, but commit() runs later, so the fragment has
        // not started yet.
        currentUserId = getIntent().getLongExtra("userId", 0);
        isCarrier = getIntent().getBooleanExtra("is_carrier", true);
    }


    public static class CommentHistoryFragment extends BaseListFragment
            implements LoaderManager.LoaderCallbacks<Cursor> {

    	/**
    	 * Taken from LoaderIds.next() once per fragment instance and reused for both initLoader
    	 * and destroyLoader.
    	 */
    	private int loaderId = LoaderIds.next();

        /**
         * Forwards to onItemBound, which only returns, so row clicks have no visible effect.
         */
        @Override
        protected void onItemClicked(Object item, View contentView) {
            onItemBound((CarrierDeal) item, contentView);
        }

        @Override
        protected View bindItemView(Object item, View contentView) {
            return getCommentItemView((CarrierDeal) item, contentView);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Paired with destroyLoader in onStop, so every return to the screen creates a fresh
            // loader and runs the query again.
            getLoaderManager().initLoader(loaderId, null, this);
        }
        
        @Override
        public void onResume() {
        	super.onResume();
        	   
        	// Also runs CommentsLoadTask on every resume, alongside the loader started in onStart.
        	reloadComments();
        }

	    private void reloadComments(){
	        new CommentsLoadTask(this, getActivity()).execute();
	    }
	    

        @Override
        public View getEmptyView() {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_image_view, null);
            ((ImageView)v.findViewById(R.id.img_empty)).setImageResource(R.drawable.img_no_record);
            return v;
        }

        /**
         * Kept in each row's tag so that recycled rows skip the findViewById lookups.
         */
        class CommentRowHolder{
        	TextView nameText;
        	TextView startText;
        	TextView endText;
        	TextView timeText;	
        	RatingBar ratingBar;
        	TextView lengthText;
        	TextView loadText;
        	TextView commentText;
        	TextView evaluateText;
        }
        

        protected View getCommentItemView(final CarrierDeal record, View contentView) {
        	
        	final CommentRowHolder holder;
        	
            // A null contentView means there is no recycled row: inflate it and attach a new
            // holder; otherwise reuse the holder stored in its tag.
            if(contentView == null){
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_carrier_deal_log
                        , null);
                holder = new CommentRowHolder();
                holder.nameText = ((TextView) contentView.findViewById(R.id.tv_name));
                holder.startText = ((TextView) contentView.findViewById(R.id.tv_start));
                holder.endText = ((TextView) contentView.findViewById(R.id.tv_end));
                holder.timeText = ((TextView) contentView.findViewById(R.id.tv_time));
                holder.ratingBar = ((RatingBar) contentView.findViewById(R.id.rb_evaluate));
                holder.lengthText = ((TextView) contentView.findViewById(R.id.tv_truck_length));
                holder.loadText = ((TextView) contentView.findViewById(R.id.tv_truck_load));
                holder.commentText = ((TextView) contentView.findViewById(R.id.tv_comment));
                holder.evaluateText = ((TextView) contentView.findViewById(R.id.tv_evaluate));
                
                contentView.setTag(holder);
            }else{
            	holder = (CommentRowHolder) contentView.getTag();
            }

            PlaceManager regionLookup = PlaceManager.getInstance(getActivity());
            holder.nameText.setText(record.getCargoName());
            // Start and end codes are resolved to place names through PlaceManager.
            holder.startText.setText(regionLookup.getPlace(record.getStart()).getName());
            holder.endText.setText(regionLookup.getPlace(record.getEnd()).getName());
            holder.timeText.setText(DateFormatter.getInstance(getActivity()).format(record.getUpdateTime()));

            holder.commentText.setText(record.getComment());
            if(TextUtils.isEmpty(record.getComment())){
                holder.commentText.setVisibility(View.GONE);
            }else{
                holder.commentText.setVisibility(View.VISIBLE);
            }

            double load = record.getCargoWeight();
            // An exact 0 weight or length shows the unknown text; any other value, such as 12.5,
            // is formatted through NumberUtils.formatDouble into weight_format or length_format.
            if(load == 0){
            	holder.loadText.setText(getString(R.string.unknow));
            }else{
                holder.loadText.setVisibility(View.VISIBLE);
            	holder.loadText.setText(getString(R.string.weight_format,
                        NumberUtils.formatDouble(load)));
            }
            double length = record.getCargoLength();
            if(length == 0){
            	holder.lengthText.setText(getString(R.string.unknow));
            }else{
                holder.lengthText.setVisibility(View.VISIBLE);
            	holder.lengthText.setText(getString(R.string.length_format,
                        NumberUtils.formatDouble(length)));
            }
            
            // Carrier rows map the score to a label with the same ranges as the profile screen:
            // 0–1 bad, 2–4 neutral, 5 good. Other rows show the RatingBar with the raw score as
            // its rating, for example 4.
            if(isCarrier){
            	holder.evaluateText.setVisibility(View.VISIBLE);
	            switch(record.getScore()){
	                case 0:
	                case 1:
	                	holder.evaluateText.setCompoundDrawablesWithIntrinsicBounds(
	                            getResources().getDrawable(R.drawable.ic_evaluate_bad),
	                            null,
	                            null,
	                            null
	                    );
	                	holder.evaluateText.setText("差评");
	                    break;
	                case 2:
	                case 3:
	                case 4:
	                	holder.evaluateText.setCompoundDrawablesWithIntrinsicBounds(
	                            getResources().getDrawable(R.drawable.ic_evaluate_normal),
	                            null,
	                            null,
	                            null
	                    );
	                	holder.evaluateText.setText("中评");
	                    break;
	                case 5:
	                	holder.evaluateText.setCompoundDrawablesWithIntrinsicBounds(
	                            getResources().getDrawable(R.drawable.ic_evaluate_good),
	                            null,
	                            null,
	                            null
	                    );
	                	holder.evaluateText.setText("好评");
	                    break;
	            }
            }else{
            	holder.ratingBar.setVisibility(View.VISIBLE);
            	holder.ratingBar.setRating(record.getScore());
            }

            return contentView;
        }

        protected void onItemBound(CarrierDeal deal, View contentView) {
            return;
        }

        @Override
        public void onStop() {
            super.onStop();
            getLoaderManager().destroyLoader(loaderId);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Selects this user's deals by _carrier_id, newest first by _update_time;
            // currentUserId is the static set by the activity.
            return new CursorLoader(getActivity(), CarrierDeal.CONTENT_URI,
                    null,
                    "_carrier_id=?", new String[]{currentUserId + ""}, "_update_time DESC");
        }

        /** 加载成交记录 **/

        @Override
        public void onLoadFinished(Loader<Cursor> cursorQ, Cursor data) {
            bindCursor(data);
        }

        private void bindCursor(Cursor c){
            // Converts the cursor into CarrierDeal items and hands them to the list; onLoaderReset
            // passes null here.
            setItems(DealRecordReader.getInstance().read(c));
        }

        @Override
        public void onLoaderReset(Loader<Cursor> cursorQ) {
            bindCursor(null);
        }

    }

}
