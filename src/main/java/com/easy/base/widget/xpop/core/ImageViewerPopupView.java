/*
 * Full-screen dialog with a ViewPager of images. Tapping any image closes it, and an "n/total"
 * text tracks the current page. The image list is copied, so deletions here don't touch the
 * caller's list. Infinite mode fakes endless paging with a huge page count and maps each page to
 * an image by modulo. The optional save button downloads the current image on a background thread
 * and adds it to the gallery. The optional delete button removes the current image, tells the
 * listener, and rebuilds the pages.
 */
package com.easy.base.widget.xpop.core;

import android.app.Dialog;
import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.easy.base.R;
import com.easy.base.widget.xpop.interfaces.OnImageDeleteListener;
import com.easy.base.widget.xpop.interfaces.OnSrcViewUpdateListener;
import com.easy.base.widget.xpop.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏大图浏览：左右翻页，点击图片关闭，可选保存到相册、删除当前图片
 */
public class ImageViewerPopupView {

    private final Dialog mDialog;
    private final List<Object> mUrls;
    private final ViewPager mPager;
    private final TextView mIndicator;

    public ImageViewerPopupView(Context context, boolean dismissOnBackPressed, int position, List<?> urls,
                                boolean isInfinite, boolean isShowSaveBtn, OnSrcViewUpdateListener srcViewUpdateListener,
                                XPopupImageLoader imageLoader, OnImageDeleteListener deleteListener) {
        mUrls = new ArrayList<>(urls);
        mDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(R.layout.xpop_image_viewer);
        // The back key closes the dialog only when dismissOnBackPressed is true.
        mDialog.setCancelable(dismissOnBackPressed);
        mPager = mDialog.findViewById(R.id.xpop_pager);
        mIndicator = mDialog.findViewById(R.id.xpop_indicator);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // In infinite mode, pages far beyond the list map back through real(). For
                // example, page 3005 with 3 images shows image 2.
                return isInfinite ? Integer.MAX_VALUE / 2 : mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Pages are built on demand from the current list, so pages built after a delete
                // use the new order.
                imageLoader.loadImage(real(position), mUrls.get(real(position)), imageView);
                imageView.setOnClickListener(v -> mDialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which a
                // delete needs because indexes shift.
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (srcViewUpdateListener != null) {
                    // Gets the raw pager position, which in infinite mode is not the image index.
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
        // Infinite mode starts at size × 1000 + position, leaving pages to swipe back to on the
        // left while still mapping to the same image. For example, with 3 images, position 1 gives
        // page 3001, which is image 1.
        mPager.setCurrentItem(isInfinite ? mUrls.size() * 1000 + position : position, false);
        showIndicator(mPager.getCurrentItem());
        if (isShowSaveBtn) {
            View save = mDialog.findViewById(R.id.xpop_save);
            save.setVisibility(View.VISIBLE);
            // The image is looked up at click time, so it is the page shown at that moment.
            save.setOnClickListener(v -> save(context, imageLoader, mUrls.get(real(mPager.getCurrentItem()))));
        }
        if (deleteListener != null) {
            View delete = mDialog.findViewById(R.id.xpop_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> {
                int index = real(mPager.getCurrentItem());
                // Removes the item from the copy and passes its index and the removed item to the
                // listener.
                deleteListener.onDelete(index, mUrls.remove(index));
                if (mUrls.isEmpty()) {
                    mDialog.dismiss();
                } else {
                    // The pager keeps its raw position. In infinite mode that position maps to a
                    // different image once the list is smaller.
                    mPager.getAdapter().notifyDataSetChanged();
                    showIndicator(mPager.getCurrentItem());
                }
            });
        }
    }

    private int real(int position) {
        // Maps a pager position to a list index. Non-infinite positions map to themselves.
        return position % mUrls.size();
    }

    private void showIndicator(int position) {
        // Shows a one-based index over the total, so index 0 of 4 shows as 1/4.
        mIndicator.setText((real(position) + 1) + "/" + mUrls.size());
    }

    private void save(Context context, XPopupImageLoader imageLoader, Object url) {
        // Downloading and adding to the gallery run on a new thread because getImageFile blocks.
        new Thread(() -> {
            String uri = null;
            try {
                File file = imageLoader.getImageFile(context, url);
                // A null file from the loader ends up in the catch, and the toast then reports
                // failure.
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = uri == null ? "保存失败" : "已保存到相册";
            // The toast is posted back to the main thread through the pager.
            mPager.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }

    /**
     * 翻页后的来源图片；没有打开/关闭的缩放动画，不需要记录
     */
    public void updateSrcView(ImageView srcView) {
    }

    public void show() {
        mDialog.show();
    }
}
