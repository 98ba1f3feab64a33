/*
 * Import-inspection home screen that shows a four-column grid of menu tiles opening the inspection
 * sub-screens and checks the server for a pending task. On start (loadBaseData) and when the
 * create-task button is pressed (checkTask), it asks for one task with status "0". If one exists,
 * loadCollectionData fetches its detail and showRecoverTaskDialog offers to delete it or resume
 * it. Resuming goes to the collection-records screen when the task has no result yet, and to the
 * preliminary-record form otherwise. On the button path, when no pending task is found, the
 * create-task screen opens instead.
 */
package com.easy.wood.component.ui.inspection;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.wood.R;
import com.easy.wood.component.adapter.ImportInspectionAdapter;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.MenuEntity;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进口查验
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/inspection/ImportInspectionActivity")
public class ImportInspectionActivity extends MBaseActivity {

    public static void start() {
        ARouter.getInstance().build("/inspection/ImportInspectionActivity").navigation();
    }

    @BindView(R.id.import_inspection_list)
    RecyclerView mRecyclerView;

    ImportInspectionAdapter mAdapter;

    /**
     * The layout is set before ButterKnife.bind so the bound views exist, and initRecyclerView
     * comes after bind because it uses mRecyclerView.
     */
    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_import_inspection);
        ButterKnife.bind(this);
        setTitleText("进口查验");
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Page 1 with page size 1 returns at most one task with status "0", which is enough to
        // learn whether a pending task exists; 16 is only the map's initial capacity.
        Map<String, String> params = new HashMap<>(16);
        params.put("status", "0");
        params.put("page", "1");
        params.put("pageSize", "1");
        MainHttpUtil.getTask(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                // The base view is bound on every outcome, including errors, so the screen leaves
                // its loading state; only a non-empty list goes on to fetch the task detail.
                if (info == null || info.list == null || info.list.size() == 0) {
                    bindBaseView();
                    return;
                }
                bindBaseView();
                loadCollectionData(info);
            }

            @Override
            public void onError(String error) {
                bindBaseView();
            }
        });
    }

    /**
     * The entity comes from the first item of the detail response, so the dialog acts on that one
     * task.
     */
    void showRecoverTaskDialog(TaskData data, TaskEntity entity){
        MyCommonDialogs.showRecoverTaskDialog(this,
                data, entity, new MyCommonDialogs.DialogRecoverClickListener() {
            @Override
            public void deleteTask(TaskEntity entity) {
                deleteTaskById(entity.filter.id);
            }

            @Override
            public void recover(TaskEntity entity) {
                // An empty result means collection has not finished, so the collection-records
                // screen resumes it; otherwise the preliminary-record form opens with the entity
                // already filled.
                if(TextUtils.isEmpty(entity.result)){
                    CollectionRecordsActivity.start(entity.filter.id);
                }else {
                    CreatePreliminaryRecordActivity.start(entity.filter.id,entity);
                }
            }
        });
    }

    /**
     * A successful call only shows a toast; nothing on this screen is reloaded afterwards.
     */
    void deleteTaskById(String id) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        showProgress();
        MainHttpUtil.deleteTaskById(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                hideProgress();
                toast("已删除查验任务");
            }

            @Override
            public void onError(String error) {
                hideProgress();
                toast(error);
            }
        });
    }

    void initRecyclerView() {
        // Four columns in a vertical grid, so the four menu tiles from initMenu fill one row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
        mGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new ImportInspectionAdapter(initMenu());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data, which is the list from initMenu, so the
            // tile's type field picks the target screen in jump.
            jump(mAdapter.getData().get(position));
        });
    }


    @OnClick({R.id.create_task})
    void onClickBtn(View view) {
        // Only create_task is bound to this handler.
        switch (view.getId()) {
            case R.id.create_task:
                checkTask();
                break;
        }
    }

    /**
     * Runs the same one-task query as loadBaseData but shows a progress indicator. When a pending
     * task exists, that task is offered for recovery instead of a new one being created.
     */
    void checkTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("status", "0");
        params.put("page", "1");
        params.put("pageSize", "1");
        showProgress();
        MainHttpUtil.getTask(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                hideProgress();
                if (info == null || info.list == null || info.list.size() == 0) {
                    CreateTaskActivity.start();
                    return;
                }

                loadCollectionData(info);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                toast(error);
            }
        });
    }

    void loadCollectionData(TaskData data) {
        Map<String, String> params = new HashMap<>(16);
        // Needs data.filter to be non-null, because its id selects the task whose detail is
        // loaded.
        params.put("id", data.filter.id);
        // No onError is overridden in this callback, and nothing on this screen reports a failure
        // from this call.
        MainHttpUtil.getTaskDetail(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                // The dialog opens only when the code is 0 and the detail holds at least one
                // entity; any other response leaves the screen unchanged.
                if (code != 0 || info == null || info.list == null || info.list.size() == 0) {
                    return;
                }
                showRecoverTaskDialog(info,info.list.get(0));
            }
        });
    }

    private void jump(MenuEntity entity) {
        // Maps a tile's type number to its screen; a type with no case, and type 7, opens nothing.
        switch (entity.type) {
            case 1: {
                PreliminaryRecordActivity.start();
                break;
            }
            case 2: {
                PreliminaryReportActivity.start();
                break;
            }
            case 3: {
                VerificationReportActivity.start();
                break;
            }
            case 4: {
                DigitalCertificationsActivity.start();
                break;
            }
            case 5: {
                CreateTaskActivity.start();
                break;
            }
            case 6: {
                HelpOnlineActivity.start();
                break;
            }
            case 7: {
                break;
            }
            case 8: {
                CertificateSettingActivity.start();
                break;
            }
        }
    }

    /**
     * The type numbers 1 to 4 given here must match the cases in jump, or the tile will not open
     * its screen.
     */
    public List<MenuEntity> initMenu() {
        List<MenuEntity> data = new ArrayList<>();
        data.add(new MenuEntity(1, "初筛记录", R.mipmap.chushaijilu));
        data.add(new MenuEntity(2, "初筛报告", R.mipmap.chushaibaogao));
        data.add(new MenuEntity(3, "报告核验", R.mipmap.baogaoheyan));
        data.add(new MenuEntity(4, "数字证书", R.mipmap.shuzizhengshu));
        return data;
    }


}
