/*
 * Removes the route tagged on the clicked delete button from its RoutineLineAdapter and then
 * notifies the adapter's listener. Every entry equal to that route is dropped, the rest are
 * rejoined with '#', and both routes and items are rebuilt so they stay consistent.
 */
package ui.list;

import android.text.TextUtils;
import android.view.View;

class RoutineRemoveListener implements View.OnClickListener {
    final RoutineLineAdapter adapter;

    RoutineRemoveListener(RoutineLineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String route = (String) v.getTag();
        if (adapter.routes.contains(route)) {
            String[] routes = adapter.routes.split("#");
            for (int i = 0; i < routes.length; i++) {
                if (routes[i].equals(route)) {
                    routes[i] = "";
                }
            }
            StringBuilder sb = new StringBuilder();
            for (String r : routes) {
                if(!TextUtils.isEmpty(r)){
                    sb.append(r).append("#");
                }
            }
            // Removing "A-B" from "A-B#C-D" builds "C-D#", which is trimmed to "C-D". Removing the
            // last route leaves an empty string and empty items.
            if (sb.length() == 0) {
                adapter.routes = "";
                adapter.items = new String[]{};
            } else {
                adapter.routes = sb.substring(0, sb.length() - 1);
                adapter.items = adapter.routes.split("#");
            }
            adapter.notifyDataSetChanged();
            if(adapter.listener!=null){
                adapter.listener.onRoutinesChanged();
            }
        }
    }
}
