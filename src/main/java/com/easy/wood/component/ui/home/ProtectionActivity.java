/*
 * Collects a Latin name and a Chinese name for a CITES appendix lookup and opens
 * ProtectionResultActivity with them. ButterKnife binds the two inputs and sends clicks on the
 * query button to onClick.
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
import com.easy.wood.R;

@Route(path = "/home/ProtectionActivity")
public class ProtectionActivity extends MBaseActivity {

    public static void start() {
        ARouter.getInstance().build("/home/ProtectionActivity").navigation();
    }

    @BindView(R.id.et_latin)
    EditText etLatin;
    @BindView(R.id.et_chinese)
    EditText etChinese;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_protection);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setTitleText("CITES附录查询");
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Nothing is fetched here; the base view is shown at once.
        bindBaseView();
    }

    @OnClick(R.id.import_query_btn)
    void onClick() {
        String latin = etLatin.getText().toString().trim();
        String chinese = etChinese.getText().toString().trim();
        // The query goes ahead when at least one trimmed field has text; the other field is passed
        // on as an empty string.
        if (TextUtils.isEmpty(latin) && TextUtils.isEmpty(chinese)) {
            toast("请输入查询条件");
            return;
        }
        ProtectionResultActivity.start(latin, chinese);
    }
}
