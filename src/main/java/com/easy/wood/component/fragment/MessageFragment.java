/*
 * Shows a message screen with a four-column grid adapter on top and a list of ArticleEntity
 * messages below, filled from MainHttpUtil.messageList. initView binds the views, registers this
 * fragment on EventBus, sizes the status-bar spacer and builds the refresh header and both lists.
 * initData then starts the first load. Tapping a message picks its route by type and marks it
 * read, either at once or after the server confirms. Login-change events either clear the list or
 * reload it, and both load callbacks finish with bindBaseView.
 */
package com.easy.wood.component.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.BaseFragment;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ScreenUtil;
import com.easy.wood.R;
import com.easy.wood.component.adapter.MessageAdapter;
import com.easy.wood.component.adapter.MessageTopAdapter;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.WUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment {

    /**
     * Holds the host activity from getActivity(), not the onAttach argument. It is used for the
     * status-bar height, dp conversion and the refresh header.
     */
    Context mContext;
    /**
     * Status-bar height in pixels. A value of 0 from WUtils makes initStatusBar fall back to 25
     * dp.
     */
    int statusHeight = 0;

    @BindView(R.id.list_msg_top) RecyclerView mTopRecyclerView;
    @BindView(R.id.list_msg) RecyclerView mRecyclerView;
    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;

    MessageTopAdapter topAdapter;
    /**
     * Created in initRecyclerView. loadData, the click handlers and sub all dereference it, so
     * initView must run before any of them.
     */
    MessageAdapter mAdapter;
    @BindView(R.id.fragment_status_bar) View mStatusView;
    @BindView(R.id.base_title) TextView tvTitle;
    @BindView(R.id.base_back) ImageView ivBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        statusHeight =  WUtils.getStatusBarHeight(mContext);
    }

    public static BaseFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Removes the EventBus registration made in initView, so sub is no longer called for a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mesage;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, mRootView);
        EventBus.getDefault().register(this);
        initStatusBar();
        init();
    }

    /**
     * Resizes the spacer view to the status-bar height so the title sits below the system bar.
     * LinearLayout.LayoutParams assumes the spacer's parent is a LinearLayout.
     */
    private void initStatusBar() {
        if (statusHeight == 0) {
            statusHeight = ScreenUtil.dip2px(mContext,25);
        }
        mStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusHeight));
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * On success the list replaces the adapter's whole data set. On error the old rows stay as
     * they were. Both paths call bindBaseView.
     */
    void loadData() {
        MainHttpUtil.messageList(new HttpCallback<List<ArticleEntity>>() {
            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the full generic type, with the list
                // wrapped in JsonBean, which erasure would otherwise lose.
                return new TypeToken<JsonBean<List<ArticleEntity>>>() {}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<ArticleEntity> list) {
                mAdapter.setNewData(list);
                bindBaseView();
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                bindBaseView();
            }
        });
    }

    /**
     * initUiStatus gets the refresh layout before the lists exist. The back arrow is INVISIBLE
     * rather than GONE, so it keeps its space in the title bar.
     */
    private void init(){
        initUiStatus(mRefreshLayout);
        tvTitle.setText("消息");
        ivBack.setVisibility(View.INVISIBLE);
        initRefresh();
        initTopRecyclerView();
        initRecyclerView();
    }

    private void initRefresh() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        // Load-more and pull-to-refresh are both switched off here. The listener set below is not
        // triggered by a pull gesture unless refresh is enabled again.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(false); //是否启用越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动
        mRefreshLayout.setOnRefreshListener(layout -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false); //是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false); //是否在加载的时候禁止列表的操作
    }

    void refresh(){
        loadData();
    }

    void initTopRecyclerView() {

        // Lays items out four per row. Horizontal scrolling is refused, and nested scrolling is
        // turned off so an enclosing container handles the scroll.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false){
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
        mTopRecyclerView.setLayoutManager(layoutManager);
        mTopRecyclerView.setHasFixedSize(false);
        mTopRecyclerView.setNestedScrollingEnabled(false);
        // Starts empty. The list's data is only ever replaced by loadData, not by this adapter.
        topAdapter = new MessageTopAdapter(null);
        mTopRecyclerView.setAdapter(topAdapter);
        topAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With isFirstOnly(true), the fade-in runs only the first time each row appears, not on
        // every re-bind while scrolling.
        topAdapter.isFirstOnly(true);
        topAdapter.setOnItemClickListener((adapter, view, position) -> {

        });

    }

    void initRecyclerView(){
        // The list never scrolls vertically by itself, so scrolling is left to whatever contains
        // it.
        LinearLayoutManager manager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MessageAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // This view shows whenever the data is empty, for example after sub clears the list on
        // logout.
        mAdapter.setEmptyView(R.layout.view_empty_new, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleEntity entity = mAdapter.getData().get(position);
            // TextUtils.equals tolerates a null type, so an entity without a type takes the else
            // branch. Type "1" opens the identification screen keyed by newsId; any other type
            // opens the detail screen keyed by id.
            if(TextUtils.equals("1",entity.type)){
                ARouter.getInstance().build("/main/WoodIdentificationActivity").withString("id",entity.newsId).navigation();
                notifyServer(entity,position);
            } else {
                ARouter.getInstance().build("/main/MessageDetailActivity").withString("id",entity.id).navigation();
                // Marks the item read locally with no server call. setData swaps the item at that
                // position so the row redraws.
                entity.status = "1";
                mAdapter.setData(position,entity);
            }
        });
    }

    /**
     * Sends the entity's id to messageDetail. Only a reply with code 0 sets status to "1" and
     * redraws the row at the position captured when it was clicked. No onError override exists
     * here, so a failed request leaves the item unread.
     */
    void notifyServer(final ArticleEntity entity,final int position){
        Map<String, String> map = new HashMap<>(16);
        map.put("id",entity.id);
        MainHttpUtil.messageDetail(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {}.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity detail) {
                if(code == 0){
                    entity.status = "1";
                    mAdapter.setData(position,entity);
                }
            }

        });
    }

    /**
     * Called by EventBus when an UpdateLoginInfo is posted. A null user empties the list, which
     * shows the empty view; any other user triggers a reload.
     */
    @Subscribe
    public void sub(UpdateLoginInfo info){
        if(info.getUser()==null){
            mAdapter.setNewData(null);
        } else {
            refresh();
        }
    }
}
