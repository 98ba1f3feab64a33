/*
 * Binds each string row of item_information to a nested three-column grid of PhotoAdapter cells.
 * The string itself is never read, and the number of cells comes from the row's adapter position.
 */
package com.easy.wood.component.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InformationAdapter(List<String> data) {
        super(R.layout.item_information, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RecyclerView recyclerView = helper.getView(R.id.item_photo);
        // Horizontal scrolling is refused and nested scrolling is turned off, so the inner grid
        // sizes to its content and the outer list does all the scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        List<String> list = new ArrayList<>();
        // The cell count equals the row's adapter position: row 0 gets no cells, and row 4 gets
        // four, laid out as a line of three and a line of one.
        for (int index = 0; index < helper.getAdapterPosition(); index++) {
            list.add("dd");
        }
        // A new inner adapter is built on every bind, so a recycled row never keeps the cells of
        // its previous position.
        PhotoAdapter photoAdapter = new PhotoAdapter(list);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        photoAdapter.isFirstOnly(true);
        photoAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setFocusable(false);
    }
}
