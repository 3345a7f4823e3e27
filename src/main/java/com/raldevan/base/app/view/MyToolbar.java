/*
 * Turns an AppCompat Toolbar into a bar with a back area, a title and a right-hand text, all
 * inflated from one layout. The initial title comes from the titleText styled attribute. A back
 * click with no listener finishes the host Activity with a slide animation. With a listener set,
 * the Activity is finished only while isHandle is false, and backOnClick is then called.
 * Right-text clicks pass through OnMultiClickListener and reach only the listener.
 */
package com.raldevan.base.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.raldevan.base.app.R;
import com.raldevan.base.app.listener.OnMultiClickListener;

/**
 * 自定义ToolBar
 *
 */

public class MyToolbar extends Toolbar {

    //左箭头
    ImageView backImage;

    //标题栏文字
    public TextView titleTextView;

    //标题栏文字
    private String titleText;

    /**
     * Defaults to false; it only matters once a listener is set, and true keeps the host Activity
     * open on back clicks.
     */
    private boolean isHandle;
    //右部文字
    public TextView rightTv;
    //右部文字
    private String rightText;

    //左部显示
    public LinearLayout backLayout;

    //ToolBar监听事件
    ToolBarOnClick toolBarOnClick;

    public interface ToolBarOnClick {
        void backOnClick();
        void rightOnClick();
    }

    public MyToolbar(Context context) {
        super(context);
        // With a null attribute set, no titleText is read, so the title starts empty.
        init(context, null);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Passing true attaches the layout to this toolbar, so the findViewById calls below search
        // its children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.base_toolbar_layout, this, true);
        this.backImage = view.findViewById(R.id.back_image);
        this.titleTextView = view.findViewById(R.id.toolbar_title);
        this.backLayout = view.findViewById(R.id.back_layout);
        this.rightTv = view.findViewById(R.id.right_text);
        //去除toolBar默认的左边距
        this.setContentInsetsRelative(0, 0);
        // Must be recycled after reading, which the code does right after setting the title.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyToolbar, 0, 0);
        titleText = a.getString(R.styleable.MyToolbar_titleText);
        titleTextView.setText(titleText);
        a.recycle();

        //左边区域的返回监听事件
        if (this.backLayout != null) {
            this.backLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after construction still
                    // takes effect.
                    if (toolBarOnClick == null) {
                        // A context that is not an Activity, such as a wrapper, makes the back
                        // click do nothing here.
                        if (getContext() instanceof Activity){
                            ((Activity) getContext()).finish();

                            //普通activity跳转动画, 侧滑返回
                            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    } else {
                        // When a listener is set and isHandle is false, the host Activity is
                        // finished and the listener still runs afterwards; set handle to true to
                        // keep the host open and let backOnClick decide.
                        if (isHandle == false && getContext() instanceof Activity){
                            ((Activity) getContext()).finish();
                            //普通activity跳转动画, 侧滑返回
                            ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                        toolBarOnClick.backOnClick();
                    }
                }
            });
        }

        // 右侧的点击事件监听
        if (this.rightTv != null) {
            this.rightTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                    // With no listener, right-text clicks are ignored.
                    if (toolBarOnClick != null){
                        toolBarOnClick.rightOnClick();
                    }
                }
            });
        }


    }

    //设置标题栏文字
    public void setTitle(String titleStr) {
        // Changes only the shown text; getTitleText keeps returning the attribute value or the
        // last setTitleText value.
        if (titleTextView != null) {
            titleTextView.setText(titleStr);
        }
    }

    //通过资源id设置标题栏文字
    public void setTitleByResourceId(int rid) {
        if (titleTextView != null) {
            titleTextView.setText(rid);
        }
    }

    /**
     * Returns an empty string rather than null when neither the attribute nor setTitleText
     * supplied a value.
     */
    public String getTitleText() {
        return this.titleText == null ? "" : this.titleText;
    }

    /**
     * Stores the value without updating titleTextView.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Returns what setRightText stored, or an empty string; this code never writes it into
     * rightTv.
     */
    public String getRightText() {
        return this.rightText == null ? "" : this.rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setHandle(boolean handle) {
        isHandle = handle;
    }

    /**
     * Passing null restores the default back behaviour and silences right-text clicks.
     */
    public void setToolBarOnClick(ToolBarOnClick toolBarOnClick) {
        this.toolBarOnClick = toolBarOnClick;
    }
}
