/*
 * Feeds a list of contacts grouped under sort-key headers, optionally with checkboxes. Rows reuse
 * inflated layouts through a ViewHolder stored in the view tag. In selectable mode the checkbox
 * mirrors each item's checked state, and in read-only mode it is hidden. setSectionIndexer must be
 * called before rows are drawn, because getView uses the indexer to show a header only on the
 * first row of each section.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表Adapter
 */
public class ContactsAdapter extends BaseAdapter {
    public static final String LIST_TYPE_KEY = "list_type";
    private Context context;

    private int layoutResId;

    private List<ContactItem> contacts;
    private SectionIndexer sectionIndexer;
    /**
     * MODE_SELECTABLE or MODE_READONLY; any other value takes the read-only branch in getView.
     */
    private int mode;

    public static final int MODE_SELECTABLE = 0;
    public static final int MODE_READONLY = 1;

    public ContactsAdapter(Context context, int resID, List<ContactItem> contacts, int mode) {
        this.context = context;
        this.layoutResId = resID;
        this.contacts = contacts;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null here rather than throwing.
        return contacts == null || contacts.get(position) == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ContactItem itemData = contacts.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the row's root view must be a LinearLayout, and it keeps
            // its ViewHolder as its tag.
            LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(context).inflate(layoutResId, null);
            holder.nameView = (TextView) layout.findViewById(R.id.name);
            holder.phoneView = (TextView) layout.findViewById(R.id.phone_number);
            holder.sortKeyLayout = (LinearLayout) layout.findViewById(R.id.sort_key_layout);
            holder.sortKeyView = (TextView) layout.findViewById(R.id.sort_key);
            holder.checkBox=(CheckBox) layout.findViewById(R.id.contacts_checkbox);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(itemData.getName());
        holder.phoneView.setText(itemData.getNumber());
        // The mode never changes after construction, so a recycled row hidden in read-only mode
        // never needs its checkbox shown again.
        if (mode == MODE_SELECTABLE) {
            holder.checkBox.setChecked(itemData.isChecked());
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        //处理A~Z的排序显示
        int section = sectionIndexer.getSectionForPosition(position);
        // If section B starts at position 5, row 5 shows the B header while rows 6 and 7 of that
        // section hide it.
        if (position == sectionIndexer.getPositionForSection(section)) {
            holder.sortKeyView.setText(itemData.getSortKey());
            holder.sortKeyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sortKeyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }


    private static class ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private LinearLayout sortKeyLayout;
        private TextView sortKeyView;
        private CheckBox checkBox;
    }

    public void setSectionIndexer(SectionIndexer indexer) {
        this.sectionIndexer = indexer;
    }

    public void setContacts(ArrayList<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<ContactItem> getContacts() {
        // The cast requires the stored list to be an ArrayList, which setContacts always gives but
        // the constructor accepts any List.
        return (ArrayList<ContactItem>) contacts;
    }
}
