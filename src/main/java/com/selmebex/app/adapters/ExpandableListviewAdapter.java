/*
 * Backs an expandable list in which each group row shows a similar-group code and a name, and each
 * group has exactly one child row. The child row shows an explanation and a remark taken from a
 * second list at the same index as the group. Taps on the child's scan and collapse controls are
 * passed to an OnClickAction set by the caller. Views are inflated once and reused through holders
 * kept in each view's tag.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmebex.app.R;
import com.selmebex.app.bean.SimilarGroupBean;

import java.util.List;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter {
    /**
     * Groups are indexed by group position and also supply the header text for each row.
     */
    private List<SimilarGroupBean> groups;
    /**
     * Read by group position in getChildView, so this list needs an entry for every index in
     * groups.
     */
    private List<SimilarGroupBean> childs;
    private Context context;

    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnClickAction action;

    public void setAction(OnClickAction action) {
        this.action = action;
    }

    public ExpandableListviewAdapter(Context context, List<SimilarGroupBean> group, List<SimilarGroupBean> child) {
        this.context = context;
        this.groups = group;
        this.childs = child;
    }

    @Override
    public int getGroupCount() {
        // A null groups list reports no groups, so the list asks for no rows and the methods that
        // read groups are not reached.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group always has exactly one child, whatever the data holds.
        return 1;
    }

    @Override
    public SimilarGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SimilarGroupBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group's position is used as its id, so ids follow order and not content.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The view-holder pattern: a new view is inflated and its child views are looked up only
        // once, then cached in the tag so recycled views skip the lookups.
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_parent_expandable_layout, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.similarGroup = convertView.findViewById(R.id.similar_group_tv);
            groupHolder.name = convertView.findViewById(R.id.name);
            groupHolder.parent_image = convertView.findViewById(R.id.parent_image);
            groupHolder.parent_item_layout = convertView.findViewById(R.id.parent_item_layout);
            groupHolder.space = convertView.findViewById(R.id.space);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.similarGroup.setText(groups.get(groupPosition).getSimilarGroup());
        groupHolder.name.setText(groups.get(groupPosition).getName());
        // The expanded state swaps the arrow to point up and hides the spacer view; collapsed rows
        // show the down arrow and the spacer.
        if (isExpanded) {
            groupHolder.parent_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up));
            groupHolder.parent_item_layout.setBackgroundResource(R.drawable.bg);
            groupHolder.space.setVisibility(View.GONE);
        } else {
            groupHolder.parent_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down));
            groupHolder.parent_item_layout.setBackgroundResource(R.drawable.bg);
            groupHolder.space.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_expandable_layout, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.child_item_layout = convertView.findViewById(R.id.child_item_layout);
            childHolder.notes = convertView.findViewById(R.id.notes);
            childHolder.remark = convertView.findViewById(R.id.remark);
            childHolder.collapse_tv = convertView.findViewById(R.id.collapse_tv);
            childHolder.scan = convertView.findViewById(R.id.scan);
            childHolder.collapse_ll = convertView.findViewById(R.id.collapse_ll);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // The child's text comes from childs at the group's index, not from the groups list.
        childHolder.notes.setText(childs.get(groupPosition).getExplain());
        childHolder.remark.setText(childs.get(groupPosition).getRemark());

        // New listeners are set on every bind so they capture this group's position rather than
        // one left on a recycled view.
        childHolder.scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.scan(childs.get(groupPosition));
                }
            }
        });

        childHolder.collapse_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    // Only the group position is passed on; this adapter changes no expand state
                    // itself, so the receiver decides what to do.
                    action.collapse(groupPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the group row's views found at inflation, so a reused view needs no further lookups.
     */
    static class GroupViewHolder {
        TextView similarGroup;
        TextView name;
        ImageView parent_image;
        LinearLayout parent_item_layout;
        View space;
    }

    /**
     * Holds the child row's views found at inflation; the scan and collapse layouts get new
     * listeners on each bind.
     */
    static class ChildViewHolder {
        LinearLayout child_item_layout;
        TextView notes;
        TextView remark;
        LinearLayout scan;
        TextView collapse_tv;
        LinearLayout collapse_ll;
    }

    /**
     * scan receives the child's bean from childs; collapse receives only the group position.
     */
    public interface OnClickAction {
        void scan(SimilarGroupBean bean);

        void collapse(int position);
    }
}
