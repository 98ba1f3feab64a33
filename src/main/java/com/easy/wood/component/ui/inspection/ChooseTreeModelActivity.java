/*
 * Shows a paged, searchable list of tree species and returns the tapped item to the caller.
 * loadData sends the current page, the trimmed search text as chineseName and the page size to
 * MainHttpUtil.modelSpecimen. Page 1 replaces the adapter data and ends pull-to-refresh, while
 * later pages are appended. The shared page and total fields tie things together: refresh and
 * doSearch reset page to 1, and loadMore advances it only while total exceeds the rows already
 * requested. Typing text triggers a debounced search, clearing the box reloads the unfiltered
 * list, and a tap finishes with RESULT_OK and the ArticleEntity under "entity".
 */
package com.easy.wood.component.ui.inspection;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.component.adapter.TreeModelAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 选择树木模型
 */
@Route(path = "/inspection/ChooseTreeModelActivity")
public class ChooseTreeModelActivity extends MBaseActivity {
    /**
     * 1-based page number sent with each request.
     */
    int page = 1;
    /**
     * Row count reported by the last non-empty response; loadMore compares it with page times
     * PAGESIZE.
     */
    int total = 0;
    TreeModelAdapter mAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wiki_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.input_key)
    EditText mEtSearch;
    @BindView(R.id.clear_edit_search)
    ImageView clearEditSearch;

    /**
     * The caller receives the chosen entity in onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        ARouter.getInstance()
                .build("/inspection/ChooseTreeModelActivity")
                .navigation(activity, requestCode);
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_choose_tree_model);
        ButterKnife.bind(this);
        setTitleText("选择树种");
        setTopLineGone();
        initRefresh();
        initRecyclerView();
        initListener();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        loadData();
    }

    void loadData() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", String.valueOf(page));
        // The search text is read when the request is built, so results follow whatever is in the
        // box at that moment.
        map.put("chineseName", mEtSearch.getText().toString().trim());
        map.put("pageSize", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.modelSpecimen(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code == 0) {
                    if (entity != null && entity.list != null && entity.list.size() != 0) {
                        mAdapter.loadMoreEnd();
                        total = entity.total;
                        // Page 1 comes from a refresh or a search, so it replaces the list rather
                        // than appending to it.
                        if (page == 1) {
                            mAdapter.setNewData(entity.list);
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.addData(entity.list);
                        }
                        mAdapter.loadMoreComplete();
                    } else {
                        // An empty first page clears the list so results from an earlier search do
                        // not stay visible; an empty later page only stops the load-more footer.
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    bindNetErrView();
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        // A failed later page rolls page back so the next load-more asks for the
                        // same page again. For example, page 3 fails, page returns to 2, and
                        // loadMore requests 3 again.
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                bindNetErrView();
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }

    void initRefresh() {
        ClassicsHeader mClassicsHeader = new ClassicsHeader(this);
        mClassicsHeader.setDrawableArrowSize(12.0F)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        // Load-more comes from the adapter's listener; the refresh layout only handles
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refresh());
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }

    void refresh() {
        page = 1;
        KLog.e("refresh");
        loadData();
    }

    void loadMore() {
        // If PAGESIZE were 20 with total 45: at page 2, 45 > 40, so page 3 is fetched. At page 3,
        // 45 <= 60, so the adapter is told the list has ended.
        if (total <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
        } else {
            page++;
            KLog.e("loadMore");
            loadData();
        }
    }

    void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; the first loadData fills it.
        mAdapter = new TreeModelAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this)
                .setLoadEndText("只有这么多了")
                .build());
        mAdapter.setOnLoadMoreListener(() -> {
            if (page >= 0) {
                loadMore();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's data list, so the returned entity is the one shown in
            // that row.
            ArticleEntity entity = mAdapter.getData().get(position);
            Intent mIntent = new Intent();
            mIntent.putExtra("entity", entity);
            setResult(RESULT_OK, mIntent);
            finish();
        });
    }

    /**
     * If hiding through the search box's window token throws, the fallback uses the focused view's
     * token.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.clear_edit_search)
    void click(View view) {
        clearEditSearch.setVisibility(View.GONE);
        mEtSearch.setText("");
    }

    @OnTextChanged(value = R.id.input_key,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAmountTextChanged() {
        // Non-empty text only shows the clear icon here, because the search itself comes from the
        // debounced stream in initListener. Empty text reloads the unfiltered list at once.
        if (mEtSearch.getText().toString().trim().length() > 0) {
            clearEditSearch.setVisibility(View.VISIBLE);
        } else {
            clearEditSearch.setVisibility(View.GONE);
            refresh();
        }
    }

    @OnEditorAction(R.id.input_key)
    public boolean onEditorAction(EditText view, int actionId,
                                  KeyEvent keyEvent) {
        // With empty text the search key shows a hint and returns false, so the keyboard keeps its
        // default handling. With text it only hides the keyboard, because the text stream has
        // already started the search.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                toast("请输入树种中文名");
                return false;
            }
            hideKeyboard();
            return true;
        }
        return false;
    }

    void initListener() {
        // debounce waits for 200 ms without typing, so three characters typed within 200 ms send
        // one request. Empty text is filtered out and handled by afterAmountTextChanged instead.
        // The stream is disposed at DESTROY.
        addDisposable(RxTextView.textChanges(mEtSearch)
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(charSequence -> charSequence.toString().trim().length() > 0)
                .doOnNext(charSequence -> runOnUiThread(() -> {
                    // debounce emits on RxJava's computation scheduler, which is why the view
                    // change and doSearch are posted back with runOnUiThread.
                    clearEditSearch.setVisibility(View.VISIBLE);
                    doSearch();
                }))
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the streams registered with addDisposable, including the search stream.
        clearDisposable();
    }

    /**
     * Like refresh, a new search always restarts from the first page.
     */
    void doSearch() {
        page = 1;
        KLog.e("doSearch");
        loadData();
    }
}
