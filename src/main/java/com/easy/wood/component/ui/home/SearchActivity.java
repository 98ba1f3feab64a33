/*
 * Runs a search screen that queries articles by title as the user types and shows the results in a
 * paged list. Text changes pass through a 200 ms debounce into doSearch, which resets paging to
 * page 1 and calls loadData. loadData sends the query and either replaces or extends the adapter's
 * data. The shared fields page and total connect the two flows: page is the page being fetched,
 * and total is the count reported by the last non-empty response. Scrolling to the bottom goes
 * through loadMore, which requests the next page only while total exceeds the rows already
 * covered.
 */
package com.easy.wood.component.ui.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.easy.wood.component.adapter.ForestryAdapter;
import com.easy.wood.component.router.ActivityStartUtils;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/main/SearchActivity")
public class SearchActivity extends MBaseActivity {

    @BindView(R.id.search_back)
    ImageView searchBack;
    @BindView(R.id.edit_search)
    EditText mEtSearch;
    @BindView(R.id.search_key_btn)
    TextView searchBtn;
    @BindView(R.id.clear_edit_search)
    ImageView clearEditSearch;

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wiki_list)
    RecyclerView mRecyclerView;

    ForestryAdapter mAdapter;

    String searchKey = "";
    int page = 1, total = 0;

    public static void start() {
        ARouter.getInstance().build("/main/SearchActivity").navigation();
    }

    /**
     * Releases the subscriptions registered through addDisposable, including the text-change
     * stream from initListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearDisposable();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setTitleBarVisiable(false);
        setTopLineGone();
        initRefresh();
        initRecyclerView();
        initListener();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        bindBaseView();
    }

    /**
     * Pull-to-refresh reruns the search from page 1. Paging is turned off here because the
     * adapter's own load-more handles it.
     */
    void initRefresh() {
        //设置 Header 为 传统样式
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false)
        );
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // With blank input there is nothing to query, so the header is just closed after 300
            // ms.
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                mRefreshLayout.finishRefresh(300);
                return;
            }
            doSearch();
        });
        mRefreshLayout.setDisableContentWhenRefresh(false);//刷新时允许操作列表
        mRefreshLayout.setDisableContentWhenLoading(false);//加载时允许拖动列表
    }

    /**
     * The adapter starts with no data and shows view_empty until a search fills it.
     */
    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ForestryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setUpFetchEnable(false);
        mAdapter.setEmptyView(R.layout.view_empty, mRecyclerView);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView.Builder(this).setLoadEndText("只有这么多~").build();
        mAdapter.setLoadMoreView(customLoadMoreView);
        // If the rows already loaded cover total, the list is marked ended. loadMore repeats the
        // same check and returns. For example, with a page size of 10 and total 25, page 2 gives
        // 20 < 25, so page 3 is fetched. At page 3, 25 <= 30 ends paging.
        mAdapter.setOnLoadMoreListener(() -> {
            if (total <= page * ConstantValues.PAGESIZE) {
                mAdapter.loadMoreEnd();
            }
            loadMore();
        }, mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping does nothing unless isLogin is true. Otherwise the tapped article's id is
            // passed to the detail route.
            if (!ActivityStartUtils.isLogin()) {
                return;
            }
            ArticleEntity article = mAdapter.getData().get(position);
            ARouter.getInstance().build("/main/ArticleDetailActivity")
                    .withString("id", article.id)
                    .navigation();
        });
    }

    /**
     * If hiding through the search field's window token throws, the call is retried with the
     * focused view's token.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the clear button only while the trimmed text is non-empty.
     */
    @OnTextChanged(value = R.id.edit_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAmountTextChanged() {
        if (mEtSearch.getText().toString().trim().length() > 0) {
            clearEditSearch.setVisibility(View.VISIBLE);
        } else {
            clearEditSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Only the IME search action is consumed, and only when text is present. It just hides the
     * keyboard, because the query itself is already sent by the debounced text stream.
     */
    @OnEditorAction(value = R.id.edit_search)
    public boolean onEditorAction(EditText view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                toast("请输入搜索内容");
                return false;
            }
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Each pause of 200 ms in typing triggers a new search from page 1. Blank text is filtered
     * out, so clearing the field never queries. Because debounce emits off the main thread, the
     * view update and search are posted back with runOnUiThread. The stream ends on DESTROY.
     */
    void initListener() {
        addDisposable(RxTextView.textChanges(mEtSearch)
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(charSequence -> charSequence.toString().trim().length() > 0)//只有有内容时才触发操作
                .doOnNext(charSequence -> {
                    runOnUiThread(() -> {
                        clearEditSearch.setVisibility(View.VISIBLE);
                        doSearch();
                    });
                })
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe());
    }

    @OnClick({R.id.search_back, R.id.search_key_btn, R.id.clear_edit_search})
    void click(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            // Searches immediately, without waiting for the debounce, and then hides the keyboard.
            case R.id.search_key_btn:
                if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    toast("请输入搜索内容");
                    return;
                }
                doSearch();
                hideKeyboard();
                break;
            // Setting empty text emits a blank value that the filter drops, so clearing only
            // empties the list.
            case R.id.clear_edit_search:
                clearEditSearch.setVisibility(View.GONE);
                mEtSearch.setText("");
                mAdapter.setNewData(null);
                break;
            default:
        }
    }

    /**
     * Any new query starts from the first page. total keeps its old value until a non-empty
     * response replaces it.
     */
    void doSearch() {
        page = 1;
        KLog.e("doSearch");
        loadData();
    }

    void loadData() {
        // The title is read again at request time, so a refresh or next page always uses the
        // field's current text.
        Map<String, String> params = new HashMap<>(16);
        params.put("type", "5,1,3,4");
        params.put("status", "0");
        params.put("title", mEtSearch.getText().toString().trim());
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.news(params, new HttpCallback<IWoodEntity>() {

            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code == 0) {
                    // An empty result on page 1 clears the list. On a later page, only the loading
                    // footer is closed.
                    if (data == null || data.list == null || data.list.size() == 0 || data.total == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(null);
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        return;
                    } else {
                        total = data.total;
                        // data.canLoadMore decides whether the footer shows its end text or stays
                        // ready for another page.
                        if (!data.canLoadMore(page)) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.setEnableLoadMore(true);
                        }
                        // Page 1 replaces the list and closes the refresh header. Later pages are
                        // appended.
                        if (page == 1) {
                            mAdapter.setNewData(data.list);
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.addData(data.list);
                        }
                        mAdapter.loadMoreComplete();
                    }
                } else if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // Stepping page back means the next load-more attempt requests the same page
                    // again.
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                bindUiStatus(2);
                if (page == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Advances page only while total exceeds page × PAGESIZE, so page never runs past the last
     * page.
     */
    void loadMore() {
        if (total <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
            return;
        }
        page++;
        KLog.e("loadMore");
        loadData();
    }

}
