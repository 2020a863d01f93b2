/*
 * Feeds an expandable list whose group rows are title strings and whose child rows are the strings
 * stored under each title in a map. Every child lookup goes through the title at the group
 * position, so each title in the list must be a key of the map, or getChild and getChildrenCount
 * fail on a null map value. Group rows use a bold font and an arrow that follows the expanded
 * state, and child rows use a regular font. Both fonts are loaded once in the constructor and
 * reused for every row.
 */
package com.ixnelin.switchmobile.adapters.history;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixnelin.switchmobile.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HistoryTypeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> groupTitles;
    /**
     * Keyed by group title, not by position; the map keeps insertion order, but group positions
     * come only from groupTitles.
     */
    private LinkedHashMap<String, ArrayList<String>> childItems;
    Typeface regularFont,boldFont;

    public HistoryTypeAdapter(Context context, ArrayList<String> titleList,
                                 LinkedHashMap<String, ArrayList<String>> childItems) {
        this.context = context;
        this.groupTitles = titleList;
        this.childItems = childItems;
        this.regularFont = ResourcesCompat.getFont(context, R.font.avenir_roman);
        this.boldFont = ResourcesCompat.getFont(context, R.font.avenir_next);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Title first, then child list: group 2, child 0 reads groupTitles at index 2, looks up
        // that title's list and returns its first string.
        return this.childItems.get(this.groupTitles.get(groupPosition)).get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String expandedListText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as it is and only a missing row is inflated; the font and text
        // below are set in both cases.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.history_subtype_items, null);
        }


        TextView expandedListTextView = convertView.findViewById(R.id.expandedListItem);
        expandedListTextView.setTypeface(regularFont);

        expandedListTextView.setText(expandedListText);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childItems.get(this.groupTitles.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String listTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.history_type_items, null);
        }

        TextView listTitleTextView = convertView.findViewById(R.id.listTitle);
        ImageView arrowImage=convertView.findViewById(R.id.arrow);
        // Set on every call, because a recycled row may still show the arrow of a group in the
        // other state.
        if(isExpanded)
            arrowImage.setImageResource(R.drawable.ic_arrow_up_new);
        else
            arrowImage.setImageResource(R.drawable.ic_arrow_spinner_new);


        listTitleTextView.setTypeface(boldFont);
        listTitleTextView.setText(listTitle);




        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift when the lists change and are not declared
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
