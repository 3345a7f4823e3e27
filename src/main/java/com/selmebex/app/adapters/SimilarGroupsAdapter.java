/*
 * Backs an animated expandable list of Classification groups, each holding a list of ChildBean
 * entries. Group rows show the group's code and name plus how many of its children are flagged as
 * selected, and switch colours, background, arrow and spacer between expanded and collapsed. Child
 * rows show the child's code and name and mirror its selection flag on an image. The adapter keeps
 * the list passed to its constructor rather than a copy, so flags changed on those beans elsewhere
 * show up, group counts included, once the list redraws its rows.
 */
package com.selmebex.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmebex.app.R;
import com.selmebex.app.bean.ChildBean;
import com.selmebex.app.bean.Classification;
import com.selmebex.app.view.AnimatedExpandableListView;

import java.util.List;

public class SimilarGroupsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Must be non-null for every method except getGroupCount, which returns 0 when it is null.
     */
    private final List<Classification> groups;
    private final Context context;

    public SimilarGroupsAdapter(Context context, List<Classification> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A null child list counts as 0 children.
        return groups.get(groupPosition).getChildList() != null ?
                groups.get(groupPosition).getChildList().size() : 0;

    }

    @Override
    public Classification getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }


    @Override
    public ChildBean getChild(int groupPosition, int childPosition) {
        // Expects the group to have a non-null child list and childPosition to be in range; no
        // checks are made here.
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are positions: a group's id is its index, and a child's id is its index within its own
     * group, so the same child id recurs in every group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates zw_list_parent only when there is no view to reuse and caches its views in a
     * GroupViewHolder tag; a reused view still shows the old group, which the code below
     * overwrites field by field.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zw_list_parent, parent, false);
            holder = new GroupViewHolder();
            holder.intClass = convertView.findViewById(R.id.int_cls_tv);
            holder.intClassName = convertView.findViewById(R.id.int_cls_name_tv);
            holder.parent_image = convertView.findViewById(R.id.parent_image);
            holder.parent_item_layout = convertView.findViewById(R.id.parent_item_layout);
            holder.space_x = convertView.findViewById(R.id.space_x);
            holder.select_tv = convertView.findViewById(R.id.select_tv);
            holder.select_num_tv = convertView.findViewById(R.id.select_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A group code is padded to two digits, so "3" shows as "03-" and "12" as "12-". A code
        // that does not parse is shown as it is.
        try {
            int code = Integer.parseInt(groups.get(groupPosition).getCode());
            if (code < 10) {
                holder.intClass.setText("0" + code + "-");
            } else {
                holder.intClass.setText(code + "-");
            }
        } catch (Exception e) {
            holder.intClass.setText(groups.get(groupPosition).getCode() + "-");
        }
        holder.intClassName.setText(groups.get(groupPosition).getName());
        // Recomputed from the children's flags on every call; for example, 2 of 5 children
        // selected shows 2 inside the parentheses.
        holder.select_num_tv.setText(" (" + getSelectedCount(groups.get(groupPosition).getChildList()) + "）" + "");
        // Both branches set the same views (spacer, four text colours, arrow and background), so a
        // recycled row switches fully between the expanded and collapsed styles.
        if(isExpanded){
            holder.space_x.setVisibility(View.GONE);
            holder.parent_item_layout.setBackgroundResource(R.drawable.shape_similar_group_back);
            holder.intClass.setTextColor(Color.WHITE);
            holder.intClassName.setTextColor(Color.WHITE);
            holder.select_num_tv.setTextColor(Color.WHITE);
            holder.select_tv.setTextColor(Color.WHITE);
            holder.parent_image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.arrow_down_white));
        }else {
            holder.space_x.setVisibility(View.VISIBLE);
            holder.intClass.setTextColor(context.getColor(R.color.gray2));
            holder.intClassName.setTextColor(context.getColor(R.color.gray2));
            holder.select_num_tv.setTextColor(context.getColor(R.color.gray2));
            holder.select_tv.setTextColor(context.getColor(R.color.gray2));
            holder.parent_image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.arrow_right_gray));
            holder.parent_item_layout.setBackgroundResource(R.drawable.zw_list_parent_border_shape1);
        }


        return convertView;
    }

    /**
     * Same reuse pattern as getGroupView, using zw_list_child and a ChildViewHolder.
     */
    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zw_list_child, parent, false);
            holder = new ChildViewHolder();
            holder.child_item_layout = convertView.findViewById(R.id.child_item_layout);
            holder.small_group_layout = convertView.findViewById(R.id.small_group_layout);
            holder.codeTv = convertView.findViewById(R.id.code_tv);
            holder.nameTv = convertView.findViewById(R.id.child_name_tv);
            holder.space_x = convertView.findViewById(R.id.space_x);
            holder.image =  convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        ChildBean childMsg = groups.get(groupPosition).getChildList().get(childPosition);
        // The code is wrapped in 【】 and followed by a dash, so code 0301 shows as 【0301】 - .
        holder.codeTv.setText("【" + childMsg.getCode() + "】" + " - ");
        holder.nameTv.setText(childMsg.getName());
        // The image's selected state follows the child's isSelect flag and changes only when this
        // row is redrawn.
        holder.image.setSelected( childMsg.isSelect());
        // The last child of a group gets the bottom spacer and a bordered background; other
        // children get a plain white background with the spacer hidden.
        if(isLastChild){
            holder.space_x.setVisibility(View.VISIBLE);
            holder.child_item_layout.setBackgroundResource(R.drawable.zw_child_item_border_shape2);
        }else {
            holder.space_x.setVisibility(View.GONE);
            holder.child_item_layout.setBackgroundColor(context.getColor(R.color.white));
        }
        return convertView;
    }

    private int getSelectedCount(List<ChildBean> childBeans) {
        // Null or empty lists give 0; otherwise the result is the number of children whose
        // isSelect is true.
        if (childBeans != null && !childBeans.isEmpty()) {
            int count = 0;
            for (ChildBean bean : childBeans) {
                if (bean.isSelect()) count++;
            }
            return count;
        }
        return 0;
    }

    /**
     * Reports ids as stable; the ids given above are plain positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row is reported as selectable, so child rows are enabled for clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of one group row, found once at inflation and reused through the row's tag.
     */
    static class GroupViewHolder {
        TextView intClass;
        TextView intClassName;
        ImageView parent_image;
        TextView select_num_tv;
        TextView select_tv;
        LinearLayout parent_item_layout;
        View space_x;
    }

    /**
     * Views of one child row, cached the same way as GroupViewHolder.
     */
    static class ChildViewHolder {
        LinearLayout child_item_layout;
        LinearLayout small_group_layout;
        TextView codeTv;
        TextView nameTv;
        View space_x;
        ImageView image;
    }


}
