/*
 * Shows ranked identification results. Each row has the first example image, a rank starting at 1,
 * a formatted confidence and a nested, non-scrolling list of metadata rows built by
 * DiscernDetailItemAdapter. Tapping any metadata row reports the outer row's position to the
 * ItemClickListener. All binding runs inside a try block that swallows exceptions, so a failing
 * item leaves its row only partly bound instead of crashing.
 */
package com.easy.wood.component.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.tools.FixValues;

import java.util.List;

public class DiscernDetailAdapter extends BaseQuickAdapter<IWoodEntity, BaseViewHolder> {

    ItemClickListener listener;

    public DiscernDetailAdapter(List<IWoodEntity> data, ItemClickListener listener) {
        super(R.layout.item_discern_detail, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, IWoodEntity item) {
        ImageView img = helper.getView(R.id.discern_img);
        try {
            // Passes null to the loader when meta is null or its examples list is null or empty.
            WImageLoader.loadImage(mContext, item.meta == null || item.meta.examples == null || item.meta.examples.isEmpty()
                    ? null : item.meta.examples.get(0), img);

            helper.setText(R.id.position, String.valueOf(helper.getAdapterPosition() + 1));
            helper.setText(R.id.percent, FixValues.fixConfidence(item.confidence)) ;

            // setGone with true makes the view visible, so the divider shows on every row except
            // the last.
            helper.setGone(R.id.line, (helper.getAdapterPosition() != mData.size() - 1));

            //添加内容
            RecyclerView recyclerView = helper.getView(R.id.discern_list);
            // Vertical scrolling is turned off so the inner list does not scroll inside the outer
            // one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            //设置布局管理器
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            // 设置adapter
            DiscernDetailItemAdapter adapter = new DiscernDetailItemAdapter(item.meta == null ? null : item.meta.meta);
            recyclerView.setAdapter(adapter);
            // With isFirstOnly, the fade-in plays only the first time each inner row appears.
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            adapter.isFirstOnly(true);
            adapter.bindToRecyclerView(recyclerView);
            recyclerView.setFocusable(false);

            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Reports the outer row's position rather than the inner row's, so the listener
                // knows which result was tapped.
                if (listener != null) listener.itemClick(helper.getAdapterPosition());
            });

        } catch (Exception e) {
        }
    }

    public interface ItemClickListener {
        void itemClick(int index);
    }

}
