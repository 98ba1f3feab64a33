/*
 * Shows a grid of image strings. Each string is either a numeric drawable resource id or a path or
 * URL, and each cell has an optional video badge and a delete button. The three constructors set
 * the image height in different ways. The first splits the screen width minus 70 dp by a given
 * column count, the second splits it minus 32 dp by three, and the third takes a pixel width
 * directly. The first two set alter to 2 when no delete listener is passed, which hides delete
 * buttons. Delete taps reach OnClickDeleteListener with the position captured at bind time.
 */
package com.easy.wood.component.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.socks.library.KLog;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The value 2 hides the delete button on string images; any other value shows it.
     */
    int alter;
    OnClickDeleteListener listener;

    public int getAlter() {
        return alter;
    }

    public void setAlter(int alter) {
        this.alter = alter;
    }

    int width;

    /**
     * number is the column count; zero would throw an ArithmeticException from the integer
     * division.
     */
    public ImageAdapter(Context context, List<String> data, int number, OnClickDeleteListener listener) {
        super(R.layout.item_image_framelayout, data);
        mContext = context;
        this.listener = listener;
        if (listener == null) {
            alter = 2;
        }
        KLog.e(ScreenUtil.getScreenWidthPix(mContext));
        KLog.e(ScreenUtil.dip2px(mContext, 70));
        // width is assigned inside the log call. Example: a 1080 px screen where 70 dp is 210 px,
        // with number 4, gives (1080 - 210) / 4 = 217 px.
        KLog.e(width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, 70)) / number);
    }
    public ImageAdapter(Context context, List<String> data, OnClickDeleteListener listener) {
        super(R.layout.item_image, data);
        mContext = context;
        this.listener = listener;
        if (listener == null) {
            alter = 2;
        }
        width = (ScreenUtil.getScreenWidthPix(mContext) - ScreenUtil.dip2px(mContext, 32)) / 3;
    }
    /**
     * alter keeps its default of 0 here, so delete buttons show even with a null listener, and
     * taps on them then do nothing.
     */
    public ImageAdapter(Context context, List<String> data, OnClickDeleteListener listener, int width) {
        super(R.layout.item_image, data);
        mContext = context;
        this.listener = listener;
        this.width=width;
    }

    boolean isVideo = false;

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * A string counts as an image when it ends with one of the listed extensions, all lowercase or
     * all uppercase, or contains no dot at all, as numeric resource ids do. Mixed case such as
     * .Jpg does not match.
     */
    private boolean isImage(String str) {
        return str.endsWith("jpg") || str.endsWith("gif") || str.endsWith("png") || str.endsWith("jpeg")
                || str.endsWith("bmp") || str.endsWith("heic") || str.endsWith("JPG") || str.endsWith("GIF")
                || str.endsWith("PNG") || str.endsWith("raw") || str.endsWith("RAW") || str.endsWith("JPEG")
                || str.endsWith("BMP") || str.endsWith("HEIC") ||!str.contains(".");
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_grida_image);

        //设置容器宽高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        imageView.setLayoutParams(lp);
        //当昂选择为视频的时候，图片显示为绑定视屏的图标
        if (isImage(item)) {
            helper.setGone(R.id.item_video_flag, false);
        } else if (isVideo) {
            helper.setGone(R.id.item_video_flag, true);
        } else {
            helper.setGone(R.id.item_video_flag, false);

        }

        ImageView deleteImage = helper.getView(R.id.delete);
        // The position is captured at bind time, and the delete click later reports this value
        // rather than reading the position at tap time.
        int position = helper.getAdapterPosition();
        try {
            // A numeric string is loaded as a drawable resource id, and its delete button is
            // always hidden.
            int resId = Integer.parseInt(item);
            WImageLoader.loadImage(mContext, resId, imageView);
            deleteImage.setVisibility(View.GONE);
        } catch (Exception e) {
            if (item.contains("http")) {
                WImageLoader.loadImage(mContext, item, imageView);
                if (alter == 2) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }

            } else {
                WImageLoader.loadImage(mContext, item, imageView);
                if (alter == 2) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }
            }

        }
        // Replaces any listener set by an earlier bind of this recycled view.
        deleteImage.setOnClickListener(v -> {
            if (listener != null)
                listener.delete(position);
        });
    }

    public interface OnClickDeleteListener {
        void delete(int position);
    }
}
