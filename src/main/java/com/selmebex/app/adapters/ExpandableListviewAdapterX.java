/*
 * Backs an expandable list of numbered classes, where each group is a class heading and its
 * children come from a per-group list of SimilarGroupBean entries. The first child shows a class
 * note and later children show a similar-group code and name. Only the last child shows the bottom
 * area with the collapse control. Names, explanations and remarks are rendered as HTML. Collapse
 * taps are passed to an OnClickAction with the group position.
 */
package com.selmebex.app.adapters;

import android.content.Context;
import android.text.Html;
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
import com.raldevan.base.app.utils.AppUtil;

import java.util.List;

public class ExpandableListviewAdapterX extends BaseExpandableListAdapter {
    private List<SimilarGroupBean> groups;
    /**
     * One inner list per group, at the same index as in groups; its size is the group's child
     * count.
     */
    private List<List<SimilarGroupBean>> childs;
    private Context context;

    private OnClickAction action;

    public void setAction(OnClickAction action) {
        this.action = action;
    }

    public ExpandableListviewAdapterX(Context context, List<SimilarGroupBean> group, List<List<SimilarGroupBean>> child) {
        this.context = context;
        this.groups = group;
        this.childs = child;
    }

    @Override
    public int getGroupCount() {
        // A null groups list reports no groups, so no group or child views are requested.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null outer list gives no children; otherwise childs needs an inner list for every
        // group index.
        return childs != null ? childs.get(groupPosition).size() : 0;
    }

    @Override
    public SimilarGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SimilarGroupBean getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so children of different groups can share an
        // id.
        return childPosition;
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

        // Inflates and caches the views in a holder on first use; recycled views reuse the holder
        // from their tag.
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_parent_expandable_layout_X, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.intClass = convertView.findViewById(R.id.intClass);
            groupHolder.intClassName = convertView.findViewById(R.id.intClassName);
            groupHolder.parent_image = convertView.findViewById(R.id.parent_image);
            groupHolder.parent_item_layout = convertView.findViewById(R.id.parent_item_layout);
            groupHolder.space = convertView.findViewById(R.id.space);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // Class numbers under 10 get a leading zero, so 7 shows as 第07类 and 12 as 第12类.
        if (groups.get(groupPosition).getIntClass() < 10) {
            groupHolder.intClass.setText("第0" + AppUtil.isNullString(groups.get(groupPosition).getIntClass() + "") + "类");
        } else {
            groupHolder.intClass.setText("第" + AppUtil.isNullString(groups.get(groupPosition).getIntClass() + "") + "类");
        }

        String intClassName = groups.get(groupPosition).getIntClassName();
        // The class name is parsed as HTML, so markup inside it is rendered rather than shown as
        // text.
        groupHolder.intClassName.setText(Html.fromHtml(intClassName));
        // Expanded groups get the up arrow and hide the spacer view; collapsed ones get the down
        // arrow and show it.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_expandable_layout_X, parent, false);
            childHolder = new ChildViewHolder();
            childHolder.child_item_layout = convertView.findViewById(R.id.child_item_layout);

            childHolder.small_group_layout = convertView.findViewById(R.id.small_group_layout);
            childHolder.similarGroup = convertView.findViewById(R.id.similar_group_tv);
            childHolder.name = convertView.findViewById(R.id.name);

            childHolder.notes = convertView.findViewById(R.id.notes);
            childHolder.remark_title = convertView.findViewById(R.id.remark_title);
            childHolder.remark = convertView.findViewById(R.id.remark);

            childHolder.bottom_layout = convertView.findViewById(R.id.bottom_layout);
            childHolder.collapse_tv = convertView.findViewById(R.id.collapse_tv);
            childHolder.collapse_ll = convertView.findViewById(R.id.collapse_ll);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // The first child of a group hides the similar-group line and uses one remark heading;
        // later children show that line and use the other heading. Both branches set the heading
        // because views are recycled.
        if (childPosition == 0) {
            childHolder.small_group_layout.setVisibility(View.GONE);
            childHolder.remark_title.setText("【注释】");

        } else {
            childHolder.small_group_layout.setVisibility(View.VISIBLE);
            childHolder.remark_title.setText("【备注】");
        }
        // Every text view is reset on each bind, so a reused view shows only this child's data.
        childHolder.similarGroup.setText(childs.get(groupPosition).get(childPosition).getSimilarGroup());
        childHolder.name.setText(Html.fromHtml(childs.get(groupPosition).get(childPosition).getName()));

        String explain = childs.get(groupPosition).get(childPosition).getExplain();
        childHolder.notes.setText(Html.fromHtml(explain));

        String remark = childs.get(groupPosition).get(childPosition).getRemark();
        childHolder.remark.setText(Html.fromHtml(remark));


        // Only the last child of a group shows the bottom area, so each expanded group has one
        // collapse control, at its end.
        if (isLastChild) {
            childHolder.bottom_layout.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottom_layout.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it captures this group's position; the adapter
        // changes no expand state itself.
        childHolder.collapse_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.collapse(groupPosition);
                }
            }
        });

        return convertView;
    }

    static class GroupViewHolder {
        TextView intClass;
        TextView intClassName;
        ImageView parent_image;
        LinearLayout parent_item_layout;
        View space;
    }

    /**
     * The child row's views are found once at inflation and reused after that; small_group_layout
     * and bottom_layout are shown or hidden per position.
     */
    static class ChildViewHolder {
        LinearLayout child_item_layout;

        LinearLayout small_group_layout;
        TextView similarGroup;
        TextView name;

        TextView notes;
        TextView remark_title;
        TextView remark;

        LinearLayout bottom_layout;
        TextView collapse_tv;
        LinearLayout collapse_ll;
    }


    /**
     * The only callback; it receives the position of the group whose collapse control was tapped.
     */
    public interface OnClickAction {
        void collapse(int position);
    }
}
