/*
 * Fills each row of a list with an item's icon, title and description. Recycled row views are
 * reused through an ItemViewHolder stored in the row's tag.
 */
package com.mivator.gpscaralarmg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<ListItem> {
    Context context;

    public MenuListAdapter(Context context, int resourceId, List<ListItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        ListItem itemReference = getItem(position);
     LayoutInflater itemView = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled view is offered. Its child views are looked
        // up once and kept in the holder, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = itemView.inflate(R.layout.list_item, null);
            holder = new ItemViewHolder(this);
            holder.description = (TextView) convertView.findViewById(R.id.desc);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else 
            holder = (ItemViewHolder) convertView.getTag();
            // These three setters run for both new and recycled rows, since the else above covers
            // only the getTag line; they overwrite whatever a recycled row showed before.
            holder.description.setText(itemReference.getDescription());
            holder.title.setText(itemReference.getTitle());
            holder.icon.setImageResource(itemReference.getImageId());


        return convertView;
    }
}
