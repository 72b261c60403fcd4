/*
 * Caches one row's icon and title views; ListItemAdapter stores it in the row's tag.
 */
package com.selsafen.ui2;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    ImageView icon;
    TextView  title;

    ViewHolder()
    {    	
    }
}
