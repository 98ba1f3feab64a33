/*
 * Shows whether the camera and external-storage-write permissions are granted, as a two-row list,
 * and opens the app's system settings page when a row that is not granted is tapped. initViews
 * binds the views, sets the title and builds the refresh container and the list. loadBaseData then
 * reads the current permission state and replaces the adapter's rows. Because loadBaseData also
 * runs in onResume, the rows are re-read when the user comes back from the settings page.
 */
package com.easy.wood.component.ui.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.wood.R;
import com.easy.wood.component.adapter.PermissionAdapter;
import com.easy.wood.entity.PermissionEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/PermissionListActivity")
public class PermissionListActivity extends MBaseActivity {


    @BindView(R.id.intro_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.list_permission)
    RecyclerView mRecyclerView;

    /**
     * Holds one PermissionEntity per row; created in initRecyclerView and refilled by each
     * loadBaseData call.
     */
    PermissionAdapter mAdapter;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_permission_list);
        ButterKnife.bind(this);
        setTitleText("权限列表");
        // initRecyclerView has to run before any loadBaseData call, because loadBaseData writes
        // straight into mAdapter.
        initRefresh();
        initRecyclerView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up permissions the user changed in system settings while this
        // screen was in the background.
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // isGranted only reads the current state; no permission request is shown from this screen.
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isCameraGranted = rxPermissions.isGranted(Manifest.permission.CAMERA);
        PermissionEntity cameraPermission = new PermissionEntity();
        cameraPermission.granted = isCameraGranted;
        cameraPermission.title = "允许使用相机功能";
        boolean isWriteGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionEntity storagePermission = new PermissionEntity();
        storagePermission.granted = isWriteGranted;
        storagePermission.title = "允许使用文件存储和访问功能";
        // Row order is fixed, with camera first and storage second. setNewData replaces the
        // previous rows rather than appending, so repeated resumes never duplicate entries.
        List<PermissionEntity> list = new ArrayList<>();
        list.add(cameraPermission);
        list.add(storagePermission);
        mAdapter.setNewData(list);
        bindBaseView();
    }

    private void initRefresh() {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this)
                .setDrawableArrowSize(12)
                .setPrimaryColorId(R.color.background_f5f6f8)
                .setAccentColorId(R.color.main_color)
                .setEnableLastTime(false));
        // Every pull and overscroll gesture is switched off, so the layout acts only as a static
        // container around the list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
    }


    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new PermissionAdapter(null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a granted row does nothing. A denied row opens the app's settings page, where
        // the user can enable the permission.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PermissionEntity data = mAdapter.getData().get(position);
            if (!data.granted) {
                toAppSetting();
            }
        });
    }


    protected void toAppSetting() {
        Intent intentSetting = new Intent();
        intentSetting.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intentSetting.addCategory(Intent.CATEGORY_DEFAULT);
        intentSetting.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user leaves it.
        intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentSetting.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intentSetting.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intentSetting);
    }
}
