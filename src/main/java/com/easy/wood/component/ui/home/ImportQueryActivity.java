/*
 * Collects six text search criteria and opens the import query result screen with them. A click on
 * the query button trims each field. If every field is empty, a toast is shown and nothing is
 * routed. Otherwise all six strings, empty ones included, are sent as route extras whose keys
 * match the autowired fields of ImportQueryResultActivity, which runs the actual search. doSearch
 * holds a one-shot search that maps the same six values to the request parameter names and routes
 * the returned entity instead.
 */
package com.easy.wood.component.ui.home;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/ImportQueryActivity")
public class ImportQueryActivity extends MBaseActivity {
    @BindView(R.id.et_classification)
    EditText etClassify;
    @BindView(R.id.et_latin)
    EditText etLatin;
    @BindView(R.id.et_chinese)
    EditText etChinese;
    @BindView(R.id.et_product_name)
    EditText etProductName;
    @BindView(R.id.et_abroad_name)
    EditText etAbroadName;
    @BindView(R.id.et_origin)
    EditText etOrigin;

    public static void start() {
        ARouter.getInstance().build("/main/ImportQueryActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_import_query);
        ButterKnife.bind(this);
        setTitleText(R.string.import_query_title);
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        bindBaseView();
    }

    @OnClick(R.id.import_query_btn)
    void onClick() {
        String classify = etClassify.getText().toString().trim();
        String latin = etLatin.getText().toString().trim();
        String chinese = etChinese.getText().toString().trim();
        String product = etProductName.getText().toString().trim();
        String abroadName = etAbroadName.getText().toString().trim();
        String origin = etOrigin.getText().toString().trim();
        // One non-empty field is enough to search; for example, a Latin name alone gives one
        // filled extra and five empty ones.
        if (TextUtils.isEmpty(classify) && TextUtils.isEmpty(latin) && TextUtils.isEmpty(chinese)
                && TextUtils.isEmpty(product) && TextUtils.isEmpty(abroadName) && TextUtils.isEmpty(origin)) {
            toast("请输入查询条件");
            return;
        }
        // These keys are the route names (latin, chinese, abroad), not the request names.
        // ImportQueryResultActivity renames them when it builds its parameter map.
        ARouter.getInstance().build("/main/ImportQueryResultActivity")
                .withString("classification", classify)
                .withString("latin", latin)
                .withString("chinese", chinese)
                .withString("product", product)
                .withString("abroad", abroadName)
                .withString("origin", origin)
                .navigation();
    }

    private void doSearch(String classify, String latin, String chinese,
                          String product, String abroadName, String origin) {
        // Request keys such as latinName and chineseName differ from the route extra keys, and no
        // page or limit is sent here.
        Map<String, String> params = new HashMap<>(16);
        params.put("classification", classify);
        params.put("latinName", latin);
        params.put("chineseName", chinese);
        params.put("product", product);
        params.put("abroadName", abroadName);
        params.put("origin", origin);
        // The progress indicator is hidden on both the success and the error path, so each request
        // ends its own spinner.
        showProgress();
        MainHttpUtil.doSearchSeed(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity bean) {
                hideProgress();
                // Only code 0 counts as success; any other code shows the same retry toast as a
                // network error.
                if (code == 0) {
                    ARouter.getInstance().build("/main/ImportQueryResultActivity")
                            .withSerializable("entity", bean).navigation();
                } else {
                    toast("请稍后尝试");
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                toast("请稍后尝试");
            }
        });
    }
}
