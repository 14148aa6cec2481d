/*
 * Shows routes stored as one string, where '#' separates routes and '-' separates a start and end
 * place code, as in "A-B#C-D". Each row resolves both codes to short city names through
 * PlaceManager and, when deletable, shows a delete button tagged with its route text.
 * RoutineRemoveListener edits routes and items directly and notifies the listener, while setRoutes
 * replaces both fields and refreshes the list.
 */
package ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.AddTruckRoutineFragment;

import app.model.City;
import app.place.PlaceManager;

/**
 * 常跑路线列表视图Adapter
 */
public class RoutineLineAdapter extends BaseAdapter {
    private Context context;
    String routes;
    /**
     * Starts empty so that items is never null when routes is null.
     */
    String[] items = new String[]{};
    private PlaceManager stationLookup;
    AddTruckRoutineFragment.RoutinesChangeListener listener;
    private boolean deletable=true;

    public RoutineLineAdapter(String routes, Context context, AddTruckRoutineFragment.RoutinesChangeListener listener,boolean deletable) {
        if (routes != null) {
            this.routes = routes;
            items = routes.split("#");
        }
        this.context = context;
        this.stationLookup = PlaceManager.getInstance(context);
        this.listener = listener;
        this.deletable=deletable;
    }

    @Override
    public int getCount() {
        // Emptiness is judged from routes, not items, so the two fields must be kept in step.
        return TextUtils.isEmpty(routes) ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Position is wrapped by the count; for example, position 5 with three routes reads item
        // 2.
        int realPosition = position % getCount();
        return items[realPosition];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String route = (String) getItem(position);
        String[] stations = route.split("-");
        // Entries that do not split into exactly two parts, such as "A-B-C" or "A", are drawn as a
        // blank placeholder view.
        if (stations.length != 2 || stations[0] == null || stations[1] == null) {
            return new View(context);
        }

        // A new row is inflated on every call; convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_routine_line, null);
        TextView tv_start = (TextView) convertView.findViewById(com.lorvonix.lib.inbox.R.id.tv_start);
        TextView tv_end = (TextView) convertView.findViewById(com.lorvonix.lib.inbox.R.id.tv_end);
        ImageView btn_del = (ImageView) convertView.findViewById(R.id.btn_del);
        if (deletable) {
            btn_del.setVisibility(View.VISIBLE);
        } else {
            btn_del.setVisibility(View.GONE);
        }

        City startCity = stationLookup.getPlaceByCode(stations[0]);
        City endCity = stationLookup.getPlaceByCode(stations[1]);

        // A code with no matching place leaves the layout's default text in place.
        if (startCity!=null){
            tv_start.setText(startCity.getShortName());
        }
        if (endCity!=null){
            tv_end.setText(endCity.getShortName());
        }

        // The tag carries the exact route text that RoutineRemoveListener removes.
        btn_del.setTag(route);
        btn_del.setOnClickListener(new RoutineRemoveListener(this));
        return convertView;
    }

    public String getRoutes() {
        return routes;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
        if (!TextUtils.isEmpty(routes))
            this.items = routes.split("#");
        else
            items = new String[]{};
        notifyDataSetChanged();
    }

}
