/*
 * Settings screen with one switch for recommendations, stored in shared preferences under
 * "isIntroduceClose". The switch starts at the stored value, and each change flips the flag, saves
 * it and toasts the new state. start opens the screen through the router.
 */
package com.easy.wood.component.ui.mine;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.SpUtil;
import com.easy.base.widget.SwitchButton;
import com.easy.wood.R;

@Route(path = "/main/ManagePushActivity")
public class ManagePushActivity extends MBaseActivity {
    @BindView(R.id.receive_msg)
    SwitchButton swReceive;
    private boolean mClosePush;

    public static void start() {
        ARouter.getInstance().build("/main/ManagePushActivity").navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_manage_push);
        ButterKnife.bind(this);
        setTitleText("推荐管理");
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        mClosePush = SpUtil.getInstance().getBooleanValue("isIntroduceClose");
        swReceive.setChecked(mClosePush);
        // The listener is attached after setChecked, so setting the initial state doesn't fire it.
        swReceive.setOnCheckedChangeListener((button, isChecked) -> {
            // The field is flipped instead of reading isChecked. Because it began equal to the
            // switch, each toggle keeps both in step. A stored true toasts that recommendations
            // are on.
            mClosePush = !mClosePush;
            SpUtil.getInstance().setBooleanValue("isIntroduceClose", mClosePush);
            if (mClosePush) {
                toast("已开启推荐");
            } else {
                toast("已关闭推荐");
            }
        });
        bindBaseView();
    }
}
