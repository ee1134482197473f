/*
 * Keeps its items in a list of its own and inflates a new TextView from tag_item for each one. The
 * text comes from label(), which subclasses override to show only part of an item.
 */
package rennevia.flowTaglayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorralia.gmyshop.R;

import java.util.ArrayList;
import java.util.List;

/** The tags of a FlowTagLayout: one selectable label per item. */
public class TagForXianAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> dataList = new ArrayList<T>();

    public TagForXianAdapter(Context context) {
        this.context = context;
    }

    /** Appends the items and redraws the tags. */
    public void onlyAddAll(List<T> data) {
        // Appends without clearing, so calling this twice with the same list shows each item
        // twice. The notification makes an attached FlowTagLayout rebuild all of its tags.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached to it. convertView is
        // ignored, and the root of tag_item must be a TextView for the cast to work.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_item, parent, false);
        tag.setText(label(dataList.get(position)));
        return tag;
    }

    /** The text that the tag shows for an item. */
    protected String label(T item) {
        return String.valueOf(item);
    }
}
