/*
 * Shows a list of reason strings with one row marked as selected. The selected index is set at
 * construction, drawn in convert and moved by setCheck, and the host reads it back through
 * getSelected.
 */
package com.easy.wood.component.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;

import java.util.List;

public class ReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * This is an adapter position. Its row shows bg_reason_checked and every other row shows
     * bg_reason_unchecked.
     */
    int selected = 0;

    public ReasonAdapter(List<String> data,int selected) {
        super(R.layout.item_reason, data);
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_reason,item);
        // This compares the holder's adapter position, not the item's text. Two rows with
        // identical reason text are therefore still told apart.
        if(helper.getAdapterPosition()==selected){
            helper.setBackgroundRes(R.id.iv_img,R.drawable.bg_reason_checked);
        }else {
            helper.setBackgroundRes(R.id.iv_img,R.drawable.bg_reason_unchecked);
        }
    }

    /**
     * Moves the mark by editing backgrounds in place, without redrawing the whole list. Calling it
     * with the current index returns at once.
     */
    public void setCheck(int position){
        if(selected==position) return;

        // If the old row is on screen its view is updated directly. If it is not,
        // notifyItemChanged schedules a rebind that runs on a later layout pass. By then selected
        // has been reassigned below, so convert draws that row as unchecked.
        View oldView =  getViewByPosition(selected, R.id.iv_img);
        if (oldView != null) {
            oldView.setBackgroundResource(R.drawable.bg_reason_unchecked);
        } else {
            notifyItemChanged(selected);
        }

        View newView = getViewByPosition(position, R.id.iv_img);
        newView.setBackgroundResource(R.drawable.bg_reason_checked);

        selected = position;
    }
}
