/*
 * Date and time picker dialog built from a TimePickerBuilder. The constructor inflates the layout,
 * then styles each of the six wheels and shows or hides it by type. It hooks every wheel so a
 * change first updates the working calendar, then refresh recomputes every wheel's range. The
 * working calendar is a copy of the builder's date, clamped to the start and end bounds. The
 * custom listener gets the root view and this picker last, so it can hook up its own controls to
 * returnData and dismiss.
 */
package com.easy.base.widget.picker.pickview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.base.R;
import com.easy.base.widget.picker.pickview.builder.TimePickerBuilder;
import com.easy.base.widget.picker.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * 时间选择器：自定义布局中 id 为 year、month、day、hour、min、second 的滚轮，按 setType 显示，限制在 setRangDate 范围内
 */
public class TimePickerView {

    /**
     * Calendar fields, in the same order as IDS and the builder's type and labels arrays.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};

    private final TimePickerBuilder mOptions;
    private final WheelView[] mWheels = new WheelView[6];
    private final Calendar mDate;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Dialog mDialog;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        // Cloned so wheel changes never change the caller's calendar.
        mDate = options.date == null ? Calendar.getInstance() : (Calendar) options.date.clone();
        mStart = options.startDate;
        mEnd = options.endDate;
        View root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = root.findViewById(IDS[i]);
            // A layout may leave out any wheel. Missing wheels stay null and are skipped
            // everywhere.
            if (wheel != null) {
                final int field = FIELDS[i];
                wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
                wheel.setStyle(options.textColorCenter, options.textColorOut, options.dividerType, options.dividerColor, options.dividerRadius);
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    setField(field, newVal);
                    refresh();
                });
                mWheels[i] = wheel;
            }
        }
        // Sets the initial ranges and clamps the start date before the dialog can appear.
        refresh();
        TextView title = root.findViewById(R.id.title);
        if (title != null && options.titleText != null) {
            title.setText(options.titleText);
        }
        mDialog = new Dialog(options.context, R.style.BaseDialogStyle);
        mDialog.setContentView(root);
        // Full width, with height fitted to the content.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        if (options.customListener != null) {
            options.customListener.customLayout(root, this);
        }
    }

    /**
     * 改年、月时日期不超过该月天数
     */
    private void setField(int field, int value) {
        // The day is parked at 1 before the field changes, so moving from Jan 31 to February
        // doesn't roll over into March. The old day is then clamped, so 31 becomes 28 in a
        // non-leap February.
        int day = field == Calendar.DAY_OF_MONTH ? value : mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(field, value);
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 把时间限制在范围内，并按上级字段是否处在起止边界设置各滚轮的取值范围
     */
    private void refresh() {
        // A time outside the range snaps to the nearest bound.
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        // atStart and atEnd stay true only while every higher field equals the bound's field. Only
        // then is the next lower field limited by that bound.
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i], value = mDate.get(field);
            // For example, with start 2020-03-15 and date 2020-03-20, the day wheel starts at 15,
            // but hours start at 0 because day 20 is already past the start day.
            int min = atStart ? mStart.get(field) : mDate.getActualMinimum(field);
            int max = atEnd ? mEnd.get(field) : mDate.getActualMaximum(field);
            atStart &= value == min;
            atEnd &= value == max;
            if (mWheels[i] != null) {
                // Calendar months are 0-based, so an offset of 1 shows them as 01–12.
                mWheels[i].setRange(min, max, value, field == Calendar.MONTH ? 1 : 0, mOptions.labels[i]);
            }
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 把当前选中的时间回调给 OnTimeSelectListener
     */
    public void returnData() {
        // Reports the current calendar time. The View argument is null.
        mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), null);
    }
}
