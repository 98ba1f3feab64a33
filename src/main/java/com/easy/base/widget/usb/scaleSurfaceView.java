/*
 * A SurfaceView that is its own touch listener: one finger shifts the pivot that scaling is
 * applied around, and two fingers pinch the scale between 1 and 8. onTouch counts active pointers
 * in point_num and keeps the last finger position and the pinch spacing between events. A move is
 * therefore only meaningful after the down events that set these. When touch is disabled, onTouch
 * returns false and leaves the event unhandled.
 */
package com.easy.base.widget.usb;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class scaleSurfaceView extends SurfaceView implements View.OnTouchListener {
    public final static float SCALE_MAX = 8f;
    private final static float SCALE_MIN = 1;
    private boolean isCanTouch = false;
    /**
     * Raised on each down event and lowered on each pointer up. Only the values 1 and 2 act on
     * moves, so a third finger pauses both gestures.
     */
    private int point_num = 0;
    private double oldDist = 0; //two pointer spacing
    private double moveDist = 0; //two pointer move spacing
    private double moveX = 0; //moving pointer current x position
    private double moveY = 0; //moving pointer current y position
    private double downX = 0; //last pointer x position
    private double downY = 0; //last pointer y position
    private double moveRawX = 0; //moving pointer original x position
    private double moveRawY = 0; //moving pointer original y position

    public scaleSurfaceView(Context context) {
        this(context, null);
    }

    public scaleSurfaceView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public scaleSurfaceView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
        init();
    }

    private void init(){
        setIsCanTouch(true);
    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(!isCanTouch) {
            return false;
        }
        //multi-touch
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //1 point
                point_num = 1;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //2 points
                oldDist = spacing(event);
                point_num++;
                break;
            case MotionEvent.ACTION_MOVE:
                if(point_num == 1){
                    //1 point mode  moving
                    setSelfPivot((float)(downX-event.getX()), (float)(downY-event.getY()));
                    downX = event.getX();
                    downY = event.getY();
                    moveX = event.getX();
                    moveY = event.getY();
                    moveRawX = event.getRawX();
                    moveRawY = event.getRawY();
                }else if(point_num == 2){
                    //2 points mode to zoomin or zoomout
                    moveDist = spacing(event);
                    double ScaleChg = moveDist - oldDist;
                    // Storing the new spacing makes each move apply only the change since the
                    // previous event.
                    oldDist = moveDist;
                    float ScaleBase;
                    // X scale serves as the base because setScale sets both axes to the same
                    // value.
                    ScaleBase = getScaleX();

                    // The spacing change becomes a scale change relative to the width: width 1000,
                    // scale 1.5 and spacing growing from 300 to 400 give 1.6.
                    float scale = (float)(ScaleBase+ScaleChg/getWidth());

                    // A result at or above 8, or exactly 1, leaves the scale as it was; anything
                    // under 1 is pinned to 1.
                    if(scale > SCALE_MIN && scale < SCALE_MAX){
                        setScale(scale);
                    }else if (scale < SCALE_MIN){//reset
                        setScale(SCALE_MIN);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger clears the count, so the next gesture starts fresh.
                point_num = 0;
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                point_num--;
                break;
        }
        return true;
    }

    /*
       regulate x and y to make sure they stay in range
    */
    private void setSelfPivot(float x, float y){
        float setPivotX = getPivotX() + x;
        float setPivotY = getPivotY() + y;
        Log.e("debugLog", "setPivotX:" + setPivotX
                + "  setPivotY:" + setPivotY
                + "  getWidth:" + getWidth()
                + "  getHeight:" + getHeight());

        // Each pivot coordinate is clamped to the range from 0 to the view's width or height: a
        // pivot x of 5 moved by -10 becomes 0.
        if(setPivotX < 0 && setPivotY < 0){
            setPivotX = 0;
            setPivotY = 0;
        }else if(setPivotX >= 0 && setPivotY < 0){
            if(setPivotX > getWidth()){
                setPivotX = getWidth();
            }
            setPivotY = 0;
        }else if(setPivotX < 0 && setPivotY >= 0){
            if(setPivotY > getHeight()){
                setPivotY = getHeight();
            }
            setPivotX = 0;
        }else{
            if(setPivotX > getWidth()){
                setPivotX = getWidth();
            }
            if(setPivotY > getHeight()){
                setPivotY = getHeight();
            }
        }
        setPivot(setPivotX, setPivotY);
    }

    private double spacing(MotionEvent event){
        double spacing = 0;
        // Returns 0 unless exactly two pointers are down.
        if(event.getPointerCount() == 2){
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = Math.sqrt(x * x + y * y);
        }
        return spacing;
    }

    public void setPivot(float x, float y){
        setPivotX(x);
        setPivotY(y);
    }

    public void setScale(float scale){
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Restores the unscaled state with the pivot at the view's centre.
     */
    public void setInitScale(){
        setScaleX(SCALE_MIN);
        setScaleY(SCALE_MIN);
        setPivot(getWidth()/2f, getHeight()/2f);
    }
}
