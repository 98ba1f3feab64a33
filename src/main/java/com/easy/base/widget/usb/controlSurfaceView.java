/*
 * Zooms and pans a SurfaceView by moving its edges, holding only the preview size given to the
 * constructor and the screen size read from display metrics. A caller can measure a pinch with
 * spacing and getMid, then call ZoomOut or ZoomIn with a focus point to grow or shrink the view
 * around it. drag slides an enlarged view. The zoom calls keep the surface buffer at the preview
 * size while the view's bounds change.
 */
package com.easy.base.widget.usb;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class controlSurfaceView {
    /**
     * Zoom limits are multiples of the preview size: a 720-wide preview stops growing at 5760
     * pixels and snaps back at 720.
     */
    private static final float MAX_SCALE = 8f;
    private static final float MIN_SCALE = 1f;

    //each time of zoom for zoom mode
    private static final float sfRation = 0.05f;

    //preview size, default
    private int reviewSizeWidth = 720;
    private int reviewSizeHeight = 720;

    //screen size, width&height
    private int screenWidth = 1280;
    private int screenHeight = 720;

    public	controlSurfaceView(Context context, int reviewWidth, int reviewHeight){
        //preview size
        reviewSizeWidth = reviewWidth;
        reviewSizeHeight = reviewHeight;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    //two pointer spacing
    public float spacing(MotionEvent event) {
        float x = 0,y = 0;
        // With fewer than two pointers the result is 0.
        if(event.getPointerCount() > 1){
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        return (float)Math.sqrt(x * x + y * y);
    }

    //confirm the middle pointer of two pointers
    public PointF getMid(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must hold at least two.
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    public void setSurfaceView(SurfaceView surfaceView, int left, int top, int right, int bottom) {
        surfaceView.setLeft(left);
        surfaceView.setTop(top);
        surfaceView.setRight(right);
        surfaceView.setBottom(bottom);
    }


    //zoomout
    public void ZoomOut(SurfaceView surfaceView, int x, int y){
        //Max Scale
        if(surfaceView.getWidth() >= reviewSizeWidth * MAX_SCALE || surfaceView.getHeight() >= reviewSizeHeight * MAX_SCALE){
            return;
        }
        //Scale
        int sfLeft = surfaceView.getLeft() - (int)((x - surfaceView.getLeft()) * sfRation);
        int sfTop = surfaceView.getTop() - (int)((y - surfaceView.getTop()) * sfRation);
        int sfRight = surfaceView.getRight() + (int)((surfaceView.getRight() - x) * sfRation);
        int sfBottom = surfaceView.getBottom() + (int)((surfaceView.getBottom() - y) * sfRation);

        surfaceView.getHolder().setFixedSize(reviewSizeWidth, reviewSizeHeight);

        setSurfaceView(surfaceView, sfLeft, sfTop, sfRight, sfBottom);
    }

    //zoomin
    public boolean ZoomIn(SurfaceView surfaceView, int x, int y){
        //Min size
        boolean reset = false;
        // Once either side is at or below the preview size, the view is snapped to the preview
        // rectangle at the origin, and true tells the caller that zoom has reset.
        if(surfaceView.getWidth() <= reviewSizeWidth * MIN_SCALE || surfaceView.getHeight() <= reviewSizeHeight * MIN_SCALE){
            surfaceView.getHolder().setFixedSize(reviewSizeWidth, reviewSizeHeight);
            setSurfaceView(surfaceView, 0, 0, reviewSizeWidth, reviewSizeHeight);
            reset = true;
            return reset;
        }
        //Scale
        surfaceView.getHolder().setFixedSize(reviewSizeWidth, reviewSizeHeight);
        // Mirrors ZoomOut: each edge moves toward the focus point by 5% of its distance to it.
        setSurfaceView(surfaceView, surfaceView.getLeft() + (int)((x - surfaceView.getLeft()) * sfRation),
                surfaceView.getTop() + (int)((y - surfaceView.getTop()) * sfRation),
                surfaceView.getRight() - (int)((surfaceView.getRight() - x) * sfRation),
                surfaceView.getBottom() - (int)((surfaceView.getBottom() - y) * sfRation));
        return reset;
    }

    //drag
    public void drag(MotionEvent event, SurfaceView surfaceView, int x, int  y){
        // A view exactly at the preview size counts as not zoomed and is not moved.
        if(surfaceView.getWidth() == reviewSizeWidth && surfaceView.getHeight() == reviewSizeHeight){
            return;
        }
        //next location
        int dx = (int)event.getRawX() - x;
        int dy = (int)event.getRawY() - y;
        int left = surfaceView.getLeft() + dx;
        int top = surfaceView.getTop() + dy;
        int right = surfaceView.getRight() + dx;
        int bottom = surfaceView.getBottom() + dy;
        //reach left
        if(left > 0){
            left = 0;
            right = surfaceView.getWidth();
        }
        //reach right
        if(right < screenWidth){
            right = screenWidth;
            left = screenWidth - surfaceView.getWidth();
        }
        //reach top
        if(top > 0){
            top = 0;
            bottom = surfaceView.getHeight();
        }
        //reach bottom
        if(bottom < screenHeight){
            bottom = screenHeight;
            top = screenHeight - surfaceView.getHeight();
        }
        surfaceView.layout(left, top, right, bottom);
    }
}
