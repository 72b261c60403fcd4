/*
 * Adapter that shows an array of ListItem, each in a row inflated from listview_item_row with an
 * icon and a title. Recycled rows are reused through a ViewHolder stored in the row's tag, so the
 * views are found only once per row.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.besto.app.dialer.R;

public final class ListItemAdapter extends ArrayAdapter
{
  ListItem[] items;
  Context    context;
  int        rowLayout;

  public ListItemAdapter(Context context, ListItem[] items)
  {
    super(context, R.layout.listview_item_row, items);
    this.items = null;
    this.rowLayout = R.layout.listview_item_row;

    this.context = context;
    this.items = items;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    View rowView = convertView;
    
    if (convertView == null)
    {
      // The context must be an Activity because its inflater is taken by a cast; any other Context
      // throws ClassCastException here.
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      rowView = inflater.inflate(this.rowLayout, parent, false);
      holder = new ViewHolder();
      holder.icon = rowView.findViewById(R.id.imgIcon);
      
      holder.title = rowView.findViewById(R.id.txtTitle);
      rowView.setTag(holder);
    }
    else
    {
      // A recycled row already carries its holder, so no findViewById calls are repeated.
      holder = (ViewHolder) rowView.getTag();
    }
    // Row data comes from the array passed to the constructor, indexed by position.
    ListItem item = this.items[position];
    holder.title.setText(item.title);
    holder.icon.setImageResource(item.imageRes);
    return rowView;
  }
}
