/*
 * Shows one recommended route and opens it on tap. setData casts the item to DispatchRequest and
 * binds it. The title becomes the start city, an arrow icon and the end city, and the extra
 * message fills the second line. A click first reports through an attached ItemReporter if one is
 * set, then starts the intent Router builds from the route's action URI.
 */
package com.fentadex.logistics.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompatUtils;
import com.lorvonix.lib.scheme.Router;

import app.model.DispatchRequest;

import java.lang.ref.WeakReference;

/**
 * 推荐的 route
 * @see DispatchRequest
 */
public class RecommendedRouteHolder extends RecyclerViewHolder implements View.OnClickListener {

    /**
     * Placeholder text that the image span draws over, so the two characters show as the arrow
     * icon.
     */
    private static final String SEPARATOR = "--";

    private TextView titleView;
    private TextView extraView;
    private DispatchRequest route;

    private WeakReference<ItemReporter> reporterRef;

    @Override
    public Object getData() {
        return getRoute();
    }

    @Override
    public void setData(Object data) {
        bind((DispatchRequest) data);
    }


    public RecommendedRouteHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommends_data, parent,false));
    }

    public RecommendedRouteHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        extraView = (TextView) itemView.findViewById(R.id.extra);
        // The holder itself handles clicks, and uses whatever route was bound last.
        itemView.setOnClickListener(this);
    }

    /**
     * route must be non-null; its start and end cities and extra message are read with no null
     * check.
     */
    public void bind(DispatchRequest route) {
        this.route = route;
        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(route.getStartCity())
                .append(" ");

        Drawable d = CompatUtils.getDrawable(getViewContext(), R.drawable.ic_go);
        // Bounds are set to the intrinsic size so the image span has a size to draw at.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(SEPARATOR);
        spannableString.setSpan(new VerticalImageSpan(d), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.append(spannableString);

        title.append(" ")
                .append(route.getEndCity());
        titleView.setText(title);
        extraView.setText(route.getExtraMsg());
    }

    public DispatchRequest getRoute() {
        return route;
    }

    private Context getViewContext() {
        return itemView.getContext();
    }

    public void setReporter(ItemReporter reporter) {
        // Weak, so the holder does not keep the reporter alive; a collected reporter simply skips
        // the click report.
        this.reporterRef = new WeakReference<>(reporter);
    }

    @Override
    public void onClick(View v) {
        // A click before any bind is ignored.
        if (route == null) {
            return;
        }

        if (reporterRef != null && reporterRef.get() != null) {
            reporterRef.get().reportItemClickEvent(this, "recommendation");
        }
        Intent intent = Router.route(v.getContext(), Uri.parse(route.getAction()));
        // When Router yields no intent, nothing is started.
        if (intent != null) {
            v.getContext().startActivity(intent);
        }
    }
}
