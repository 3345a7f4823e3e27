/*
 * Shows the pictures in a ViewPager backed by AlbumAdapter, with a "current/total" counter that a
 * page listener updates on every page change.
 */
package com.selmebex.app.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selmebex.app.R;
import com.selmebex.app.adapters.AlbumAdapter;
import com.selmebex.app.bean.PicInfo;
import com.raldevan.base.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures from the "url_list" extra (ArrayList of PicInfo); a long press saves one
 * to the album (AlbumAdapter).
 */
public class PicturePreviewActivityActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView indexTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.view_pager);
        indexTv = findViewById(R.id.tv_index);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing key leave list null; null is handed to AlbumAdapter as it
        // is, and the count becomes 0.
        List<PicInfo> list = bundle == null ? null : (ArrayList<PicInfo>) bundle.getSerializable("url_list");
        int count = list == null ? 0 : list.size();
        viewPager.setAdapter(new AlbumAdapter(this, list));
        // An empty list shows no counter; otherwise the pager opens on page 0, so five pictures
        // start at "1/5".
        indexTv.setText(count == 0 ? "" : "1/" + count);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from zero, so index 2 of 5 shows "3/5".
                indexTv.setText((position + 1) + "/" + count);
            }
        });
    }
}
