/*
 * Renders each IWoodEntity as a recognition result row. item.result holds a JSON array of further
 * IWoodEntity values, and the first of these supplies the example image, the formatted confidence
 * and a nested DiscernDetailItemAdapter list of its meta entries. Clicks on nested rows are passed
 * to the optional ItemClickListener as the outer row's position. Any exception while parsing or
 * reading that first entry resets the row to an empty state.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyDiscernAdapter extends BaseQuickAdapter<IWoodEntity, BaseViewHolder> {
    /**
     * May be null; it is checked when a click happens, not in the constructor.
     */
    ItemClickListener listener;

    public MyDiscernAdapter(List<IWoodEntity> data, ItemClickListener listener) {
        super(R.layout.item_my_discern, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, IWoodEntity item) {
        // The divider shows on every row except the last one.
        helper.setGone(R.id.line, helper.getAdapterPosition() != mData.size() - 1);
        try {
            // Any exception in this block, for example get(0) on an empty array or missing meta or
            // examples, lands in the catch below.
            List<IWoodEntity> list = GsonUtils.getInstance().fromJson(item.result, new TypeToken<List<IWoodEntity>>() {
            }.getType());
            IWoodEntity iWoodEntity = list.get(0);
            ImageView imageView = helper.getView(R.id.discern_img);
            WImageLoader.loadImage(mContext, iWoodEntity.meta.examples.get(0), imageView);
            helper.setText(R.id.percent,FixValues.fixConfidence(iWoodEntity.confidence));
            RecyclerView recyclerView = helper.getView(R.id.discern_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            DiscernDetailItemAdapter advanceAdapter = new DiscernDetailItemAdapter(iWoodEntity.meta.meta);
            recyclerView.setAdapter(advanceAdapter);
            advanceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            advanceAdapter.isFirstOnly(true);
            advanceAdapter.bindToRecyclerView(recyclerView);
            recyclerView.setFocusable(false);
            advanceAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener!=null){
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows above are inserted or removed.
                    listener.itemClick(helper.getAdapterPosition());
                }
            });
        } catch (Exception e) {
            // The image, percentage and nested adapter are cleared so that a recycled view holder
            // does not keep the previous row's result.
            WImageLoader.loadImage(mContext, (String) null, helper.getView(R.id.discern_img));
            helper.setText(R.id.percent, "");
            ((RecyclerView) helper.getView(R.id.discern_list)).setAdapter(null);
        }
    }

    /**
     * Receives the outer adapter position of the row whose nested detail list was tapped.
     */
    public interface ItemClickListener{
        void itemClick(int position);
    }
}
