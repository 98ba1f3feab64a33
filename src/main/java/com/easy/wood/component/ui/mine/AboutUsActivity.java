/*
 * Shows a static about page. initViews sets the layout and title and binds views, and loadBaseData
 * only calls bindBaseView because nothing is fetched.
 */
package com.easy.wood.component.ui.mine;

import butterknife.ButterKnife;

import com.easy.base.common.MBaseActivity;
import com.easy.wood.R;

public class AboutUsActivity extends MBaseActivity {

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_about_us);
        setTitleText(R.string.about_us_title);
        ButterKnife.bind(this);
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        bindBaseView();
    }
}
