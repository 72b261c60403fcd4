/*
 * Plain data for one row, holding an image resource id and a title; ListItemAdapter reads it.
 */
package com.selsafen.ui2;

public final class ListItem
{
    public int    imageRes;
    public String title;

    public ListItem()
    {
    	
    }
    
    public ListItem(int img, String name)
    {
    	imageRes= img;
    	title= name;
    }
}
