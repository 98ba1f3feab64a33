/*
 * Runs a paged search for the "key" extra, sent either as a code or as a product name, and lists
 * the results with load-more paging. Each fetch goes through doSearch, which reads the shared page
 * counter and either replaces the list (page 1) or appends to it. A failed fetch rolls the counter
 * back so the next load-more asks for the same page again. Tapping a row opens a dialog for that
 * item.
 */
package com.easy.wood.component.ui.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.ConstantValues;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.component.adapter.CustomCodeResultAdapter;
import com.easy.wood.component.widget.CustomLoadMoreView;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 海关编码查询结果
 */
@Route(path = "/main/CustomCodeResultActivity")
public class CustomCodeResultActivity extends MBaseActivity {

    CustomCodeResultAdapter mAdapter;
    /**
     * 1-based page number; raised before each load-more request and lowered again when that
     * request fails.
     */
    int page = 1;

    /**
     * byCode decides which request parameter carries key: "code" when true, "product" when false.
     */
    public static void start(String key, boolean byCode) {
        ARouter.getInstance().build("/main/CustomCodeResultActivity")
                .withString("key", key)
                .withBoolean("byCode", byCode)
                .navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_custom_code_result);
        setTitleText("查询结果");
        RecyclerView recyclerView = findViewById(R.id.list_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomCodeResultAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(new CustomLoadMoreView.Builder(this).setLoadEndText("只查询这么多了").build());
        // The page is raised before doSearch so the request carries the next number; after the
        // first page it becomes 2.
        mAdapter.setOnLoadMoreListener(() -> {
            page = page + 1;
            doSearch();
        }, recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                MyCommonDialogs.showSearchCodeDialog(this, mAdapter.getData().get(position), ConstantValues.isDiscernDevice(), null));
        doSearch();
    }

    void doSearch() {
        Map<String, String> map = new HashMap<>(16);
        // The extra defaults to true, so a launch without "byCode" searches by code.
        map.put(getIntent().getBooleanExtra("byCode", true) ? "code" : "product", getIntent().getStringExtra("key"));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(ConstantValues.PAGESIZE));
        MainHttpUtil.doSearchCode(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity result) {
                // A non-zero code, a null result or a null list all count as failure.
                if (code == 0 && result != null && result.list != null) {
                    // Page 1 replaces whatever is shown, so the first load starts from fresh data;
                    // later pages append.
                    if (page == 1) {
                        mAdapter.setNewData(result.list);
                    } else {
                        mAdapter.addData(result.list);
                    }
                    // loadMoreEnd shows the end text set in initViews and stops further load-more
                    // calls; loadMoreComplete allows another.
                    if (result.canLoadMore(page)) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    toast("请稍后尝试");
                    // Rolling back only above 1 keeps page from dropping below 1; if page 3 fails
                    // it becomes 2, and the next load-more asks for 3 again.
                    if (page > 1) {
                        page = page - 1;
                    }
                    mAdapter.loadMoreFail();
                }
                // Called on both branches so the page content is shown even when the search fails.
                bindBaseView();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Same rollback as a failed response, so a network error on page 3 also retries
                // page 3.
                if (page > 1) {
                    page = page - 1;
                }
                mAdapter.loadMoreFail();
                bindBaseView();
            }
        });
    }
}
