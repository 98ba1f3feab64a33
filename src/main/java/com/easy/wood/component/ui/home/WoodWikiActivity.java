/*
 * Lists wood wiki articles in a paged, searchable list backed by MainHttpUtil.wikiList.
 * Pull-to-refresh, the search box and the adapter's load-more trigger each set page and call
 * loadData, which sends the page, the trimmed search text and the page size. The callback either
 * replaces the list (page 1) or appends to it, and records total so loadMore can tell when the
 * last page has been reached. Typed text reaches the server through a 200 ms debounced stream,
 * while clearing the box reloads at once. When a later page fails, page is stepped back so the
 * next load-more asks for the same page again.
 */
package com.easy.wood.component.ui.home;

import android.content.Context;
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
import com.easy.base.qlog.QLog;
import com.easy.wood.R;
import com.easy.wood.component.adapter.WikiAdapter;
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

@Route(path = "/main/WoodWikiActivity")
public class WoodWikiActivity extends MBaseActivity {

    @BindView(R.id.wiki_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.input_key)
    EditText mEtSearch;
    @BindView(R.id.clear_edit_search)
    ImageView clearEditSearch;
    WikiAdapter mAdapter;

    /** page start with 1*/
    int page = 1;
    /**
     * Item count from the last non-empty response; loadMore compares it with page * PAGESIZE to
     * decide whether another page exists.
     */
    int total = 0;

    public static void start() {
        ARouter.getInstance().build("/main/WoodWikiActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_wood_wiki);
        // Binding must come before the init calls below, which all touch the bound views.
        ButterKnife.bind(this);
        setTitleText(R.string.wiki_title);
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
        QLog.i("load wood wiki data ");
        // Every request carries the current page, the trimmed search text (sent even when empty)
        // and the page size.
        Map<String, String> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        params.put("chineseName", mEtSearch.getText().toString().trim());
        params.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.wikiList(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                if (code == 0) {
                    // An empty result on page 1 clears the list and ends the refresh; on a later
                    // page it only ends the loading state and leaves total untouched.
                    if (info == null || info.list == null || info.list.size() == 0) {
                        if (page == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                            mRefreshLayout.finishRefresh();
                            bindBaseView();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        return;
                    }

                    mAdapter.loadMoreEnd();
                    total = info.total;
                    // Page 1 replaces the adapter data, while later pages are appended.
                    if (page == 1) {
                        mAdapter.setNewData(info.list);
                        mRefreshLayout.finishRefresh();
                        bindBaseView();
                    } else {
                        mAdapter.addData(info.list);
                    }
                    mAdapter.loadMoreComplete();
                } else {
                    // A non-zero code is handled the same way as a network error in onError.
                    bindNetErrView();
                    if (page == 1) {
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Undoes the increment from loadMore so that the retried load-more
                        // requests this same page.
                        page -= 1;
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
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * Configures pull-to-refresh only; the layout's own load-more is switched off because paging
     * is driven by the adapter's load-more listener.
     */
    void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh();
        });
        mRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        mRefreshLayout.setDisableContentWhenLoading(false);//是否在上拉加载的时候禁止列表的操作
    }

    void refresh() {
        page = 1;
        KLog.e("refresh");
        loadData();
    }

    void loadMore() {
        // Example with a page size of 10 and total 25: page 1 gives 25 > 10, so page 2 loads; page
        // 2 gives 25 > 20, so page 3 loads; page 3 gives 25 <= 30, so the list is marked as ended.
        if (total <= page * ConstantValues.PAGESIZE) {
            mAdapter.loadMoreEnd();
        } else {
            page += 1;
            KLog.e("loadMore");
            loadData();
        }
    }

    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Starts with no data; the first loadData call fills it through setNewData.
        mAdapter = new WikiAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView.Builder(this)
                .setLoadEndText("只有这么多了")
                .build();
        mAdapter.setLoadMoreView(customLoadMoreView);
        mAdapter.setOnLoadMoreListener(() -> {
            if (page >= 0) {
                loadMore();
            }
        }, mRecyclerView);

        // Opens the detail screen with the tapped ArticleEntity passed as a Serializable extra
        // under the key "entity".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleEntity entity = mAdapter.getData().get(position);
            ARouter.getInstance().build("/main/WoodWikiDetailNoneActivity")
                    .withSerializable("entity", entity)
                    .navigation();
        });
    }


    /**
     * Hides the soft keyboard using the search box's window token; if that throws, it retries with
     * the token of the currently focused view.
     */
    private void hideKeyboard() {
        InputMethodManager manager;
        try {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Setting empty text here also fires afterAmountTextChanged, which reloads the unfiltered
     * list.
     */
    @OnClick(R.id.clear_edit_search)
    void click(View view) {
        clearEditSearch.setVisibility(View.GONE);
        mEtSearch.setText("");
    }


    /**
     * Blank text hides the clear button and reloads page 1 straight away; non-blank text only
     * shows the button, because the search itself comes from the debounced stream in initListener.
     */
    @OnTextChanged(value = R.id.input_key, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAmountTextChanged() {
        if (mEtSearch.getText().toString().trim().length() > 0) {
            clearEditSearch.setVisibility(View.VISIBLE);
        } else {
            clearEditSearch.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * The search key only hides the keyboard and consumes the event; blank input shows a toast and
     * returns false instead. Other actions are left to default handling, since searching is
     * triggered by text changes.
     */
    @OnEditorAction(R.id.input_key)
    public boolean onEditorAction(EditText et, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                toast("请输入搜索内容");
                return false;
            } else {
                hideKeyboard();
                return true;
            }
        }
        return false;
    }

    /**
     * Searches 200 ms after typing stops. debounce emits on a background scheduler, so the work is
     * posted back with runOnUiThread. Blank text is filtered out because afterAmountTextChanged
     * handles it. The subscription ends on DESTROY and is also tracked through addDisposable.
     */
    void initListener() {
        addDisposable(RxTextView.textChanges(mEtSearch)
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(charSequence -> charSequence.toString().trim().length() > 0)
                .doOnNext(charSequence -> runOnUiThread(() -> {
                    clearEditSearch.setVisibility(View.VISIBLE);
                    doSearch();
                }))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the disposables registered through addDisposable, including the search stream.
        clearDisposable();
    }

    /**
     * Starts a new search from the first page; loadData reads the current text from the search
     * box.
     */
    void doSearch() {
        page = 1;
        KLog.e("doSearch");
        loadData();
    }
}
