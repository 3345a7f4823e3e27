/*
 * A ViewPager adapter that shows each PicInfo's file path as a zoomable PhotoView loaded through
 * Glide. A long press on a picture starts the save path: checkPermission asks for storage read and
 * write, Glide downloads the file into its cache, saveToAlbum copies that file into a folder on
 * external storage with copyNio, and a media-scanner broadcast makes it visible to the gallery.
 * Toasts report denial and failed or successful saves.
 */
package com.selmebex.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.selmebex.app.R;
import com.selmebex.app.bean.PicInfo;
import com.raldevan.base.app.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AlbumAdapter extends PagerAdapter {

    /**
     * The constructor replaces this initial list, so the field can become null; getCount handles
     * that case.
     */
    private List<PicInfo> picInfos = new ArrayList<>();
    private Activity context;

    public AlbumAdapter(Activity context, List<PicInfo> picInfos) {
        this.context = context;
        this.picInfos = picInfos;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty pager instead of throwing.
        return picInfos != null ? picInfos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull @NotNull View view, @NonNull @NotNull Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // A new PhotoView is created for every page the pager instantiates; views are not reused,
        // and destroyItem detaches them.
        PhotoView view = new PhotoView(container.getContext());
        Glide.with(context)
                .load(picInfos.get(position).getFilePath())
                .placeholder(R.drawable.shape_round_conner_black)
                .error(R.drawable.default_error)
                .into(view);
        // The view must be added to the container before it is returned, or the pager shows
        // nothing for this page.
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any exception from starting the permission request is only printed; the long
                // press is still consumed.
                try {
                    checkPermission(context,picInfos.get(position).getFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so no other click handling follows it.
                return true;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void checkPermission(Context context,String filePath) {
        XXPermissions.with(context)
                // 申请读写存储权限
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // If only some of the permissions are granted, nothing happens and no
                        // message is shown.
                        if (all) {
                            Glide.with(context)       //活动实例
                                    .downloadOnly()  //设置下载方法
                                    .load(filePath)  //图片下载地址
                                    .listener(new RequestListener<File>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {//监听图片是否下载失败
                                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                            // Returning false lets Glide go on and notify its
                                            // target as usual after the toast.
                                            return false;
                                        }
                                        @Override
                                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {//监听图片是否下载成功
                                            // The resource is Glide's cached copy of the download;
                                            // it is copied out rather than moved.
                                            saveToAlbum(context,resource.getAbsolutePath()); //图片下载成功后保存到相册
                                            return false;
                                        }
                                    })
                                    .preload(); //预先下载；
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Called for any denial, whether it is temporary or permanent.
                        ToastUtil.toastShort("读写文件权限被禁止，请去应用设置打开权限");
                    }
                });
    }

    //图片保存相册
    private void saveToAlbum(Context context, String srcPath) {
        // For example, parent becomes the external storage root followed by /mzw.
        String parent = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mzw";
        // appDir is a nested mzw folder inside parent; mkdirs creates both levels, and the picture
        // is written to parent.
        File appDir = new File(parent, "mzw");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Naming the file by the current milliseconds gives each save a new name such as
        // pic_<millis>.jpg.
        File tmp_file = new File(parent, "pic_" + System.currentTimeMillis() + ".jpg");
        // If the copy fails, the user gets a failure toast and no scan broadcast is sent.
        if (!copyNio(srcPath,tmp_file.getAbsolutePath())) {
            ToastUtil.toastShort("图片保存到相册失败");
            return;
        }
        //发广播通知系统更新相册
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + tmp_file.getAbsolutePath())));
        ToastUtil.toastShort("图片保存到相册成功");
    }

    // 使用 NIO 通道复制文件；复制失败时返回 false
    public static boolean copyNio(String oldFilePath, String newFilePath) {
        // Both channels start as null so the finally block closes only the channels that were
        // actually opened.
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(new File(oldFilePath)).getChannel();
            // FileOutputStream creates the target file, or truncates it if it already exists.
            out = new FileOutputStream(new File(newFilePath)).getChannel();
            // A single transferFrom call copies from position 0 up to the source size; a failure
            // is logged and reported to the caller.
            out.transferFrom(in, 0, in.size());
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so a channel that was already opened
            // is still closed.
            return false;
        } finally{
            // Errors while closing are only printed and do not change the result of a copy that
            // succeeded.
            try{
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch(IOException ioe){
                ioe.printStackTrace();
            }
        }
        return true;
    }
}
