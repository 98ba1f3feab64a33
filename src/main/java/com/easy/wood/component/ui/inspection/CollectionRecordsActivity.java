/*
 * Manages the samples of one inspection task. It loads the task and its collected photos, adds a
 * sample by capturing it, uploading the image and then linking the image URL to the task, deletes
 * selected samples, and runs a combined identification over all samples. The identification result
 * is stored as JSON in task.result and shown through bindResult. The task field is set only when
 * loadBaseData succeeds, and discern, bindResult and submit all depend on it. Submit requires a
 * result, passes the task to CreatePreliminaryRecordActivity and closes this screen.
 */
package com.easy.wood.component.ui.inspection;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.wood.R;
import com.easy.wood.component.adapter.CollectionRecordAdapter;
import com.easy.wood.component.adapter.PreliminaryResultItemAdapter;
import com.easy.wood.entity.CollectionEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采集记录：采集、删除任务样品，综合判定
 */
@Route(path = "/inspection/CollectionRecordsActivity")
public class CollectionRecordsActivity extends MBaseActivity {

    public static void start(String taskId) {
        ARouter.getInstance().build("/inspection/CollectionRecordsActivity")
                .withString("taskId", taskId)
                .navigation();
    }

    /**
     * Sent as "id" for task detail and update, and as "filterId" when adding samples and
     * identifying.
     */
    String taskId;

    /**
     * Stays null until the task detail loads; the submit check guards for that.
     */
    TaskEntity task;

    CollectionRecordAdapter mAdapter;

    PreliminaryResultItemAdapter mResultAdapter;

    TextView tvResult;

    TextView btnDelete;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_collection_records);
        setTitleText("采集记录");
        taskId = getIntent().getStringExtra("taskId");
        tvResult = findViewById(R.id.tv_result);
        btnDelete = findViewById(R.id.btn_delete);

        RecyclerView photos = findViewById(R.id.task_photo_list);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new CollectionRecordAdapter(this, new ArrayList<>());
        photos.setAdapter(mAdapter);
        // Taps toggle selection only in delete mode; isCheck is flipped on the entity itself, so
        // delete() can later read which samples are chosen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.isCanClick()) {
                CollectionEntity item = mAdapter.getData().get(position);
                item.isCheck = !item.isCheck;
                mAdapter.notifyItemChanged(position);
            }
        });

        RecyclerView result = findViewById(R.id.discern_list);
        result.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new PreliminaryResultItemAdapter(null);
        result.setAdapter(mResultAdapter);

        // onActivityResult expects this screen's result under request code 1 with a non-empty
        // "path" extra.
        findViewById(R.id.btn_collect).setOnClickListener(v -> SampleCollectionActivity.start(this));
        btnDelete.setOnClickListener(v -> delete());
        findViewById(R.id.btn_discern).setOnClickListener(v -> chooseDiscern());
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Submitting is refused until a combined result exists on the task.
            if (task == null || TextUtils.isEmpty(task.result)) {
                toast("请先进行综合判定");
                return;
            }
            CreatePreliminaryRecordActivity.start(taskId, task);
            finish();
        });
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", taskId);
        MainHttpUtil.getTaskDetail(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData info) {
                // An empty task list is treated like a failed request and shows the error view.
                if (code != 0 || info == null || info.list == null || info.list.size() == 0) {
                    bindNetErrView();
                    return;
                }
                // Only the first task in the list is used.
                task = info.list.get(0);
                // Any exception, such as a null filter or a non-numeric count, is swallowed and
                // setCount is skipped, so the rest of the screen still binds.
                try {
                    mAdapter.setCount(Integer.parseInt(task.filter.collection_num));
                } catch (Exception e) {
                }
                mAdapter.setNewData(info.collectionList);
                bindResult();
                bindBaseView();
            }

            @Override
            public void onError(String error) {
                bindNetErrView();
            }
        });
    }

    //显示综合判定结果
    void bindResult() {
        // With no stored result the result views are left as they are.
        if (TextUtils.isEmpty(task.result)) {
            return;
        }
        // The stored JSON holds data.top1 as a JSON string of its own, so it is parsed a second
        // time to get the top sample.
        MultiSampleData sampleData = GsonUtils.getInstance().fromJson(task.result, MultiSampleData.class);
        MultiSampleData.MultiSample sp1 = GsonUtils.getInstance().fromJson(sampleData.data.top1, MultiSampleData.MultiSample.class);
        tvResult.setText(FixValues.fixConfidence(sp1.confidence));
        mResultAdapter.setNewData(sp1.meta.meta);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
            upload(data.getStringExtra("path"));
        }
    }

    //上传样品图片，再加入任务
    void upload(String path) {
        // The progress dialog stays open across both the upload and addCollect, and every ending
        // branch of that chain hides it.
        showProgress("图片上传中...");
        MainHttpUtil.uploadImgIWood(new File(path), new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code != 0) {
                    hideProgress();
                    toast(msg);
                } else if (data == null || data.fileurlArray == null || data.fileurlArray.size() == 0) {
                    hideProgress();
                    toast("图片上传失败");
                } else {
                    // Only the first returned URL is linked; the progress dialog is left for
                    // addCollect to close.
                    addCollect(data.fileurlArray.get(0));
                }
            }

            @Override
            public void onError(String error) {
                hideProgress();
                toast("图片上传失败");
            }
        });
    }

    void addCollect(String image) {
        Map<String, String> params = new HashMap<>(16);
        params.put("filterId", taskId);
        params.put("image", image);
        MainHttpUtil.addCollect(params, new HttpCallback<CollectionEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<CollectionEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, CollectionEntity entity) {
                hideProgress();
                if (code != 0 || entity == null) {
                    toast(msg);
                    return;
                }
                // The new sample is appended locally instead of reloading the whole task.
                mAdapter.getData().add(entity);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                hideProgress();
                toast(error);
            }
        });
    }

    //第一次点击进入选择状态，再次点击删除选中的样品
    void delete() {
        // Collects the checked samples first, because that decides which branch runs below.
        List<CollectionEntity> checked = new ArrayList<>();
        for (CollectionEntity entity : mAdapter.getData()) {
            if (entity.isCheck) checked.add(entity);
        }
        // Outside selection mode a tap enters it and relabels the button "删除选中"; inside it with
        // nothing checked a tap leaves it and restores "删除样品". Only with at least one checked
        // sample does the confirm dialog appear.
        if (!mAdapter.isCanClick() || checked.isEmpty()) {
            mAdapter.setCanClick(!mAdapter.isCanClick());
            btnDelete.setText(mAdapter.isCanClick() ? "删除选中" : "删除样品");
            mAdapter.notifyDataSetChanged();
            return;
        }
        CommonDialogs.showSelectDialog(this, "温馨提示", "是否确定要删除选中的" + checked.size() + "个样品?", new CommonDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                // One request is sent per sample, and each succeeds or fails on its own, so a
                // partial delete leaves the failed samples in the list.
                for (CollectionEntity entity : checked) {
                    deleteCollect(entity);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    void deleteCollect(CollectionEntity entity) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", entity.id);
        MainHttpUtil.deleteCollect(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code != 0) {
                    toast(msg);
                    return;
                }
                // Looks the entity up again because earlier removals shift positions; -1 means it
                // is already gone and nothing is removed.
                int position = mAdapter.getData().indexOf(entity);
                if (position >= 0) mAdapter.remove(position);
            }

            @Override
            public void onError(String error) {
                toast(error);
            }
        });
    }

    void chooseDiscern() {
        // Identification needs at least one collected sample.
        if (mAdapter.getData().size() == 0) {
            toast("请先采集样品");
            return;
        }
        // The chosen label is passed to discern, which compares it with the same literal strings.
        CommonDialogs.showListDialog(this, "综合判定", new String[]{"自动鉴定", "多模型鉴定", "专家识别"}, this::discern);
    }

    //鉴定任务的全部样品，结果保存在任务上
    void discern(String way) {
        Map<String, String> params = new HashMap<>(16);
        params.put("filterId", taskId);
        HttpCallback<MultiSampleData> callback = new HttpCallback<MultiSampleData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<MultiSampleData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, MultiSampleData data) {
                hideProgress();
                // top1 must be present because bindResult parses it.
                if (code != 0 || data == null || data.data == null || TextUtils.isEmpty(data.data.top1)) {
                    toast(msg);
                    return;
                }
                // The whole response is stored as JSON so bindResult can parse it again and the
                // submit check sees a result.
                task.result = GsonUtils.getInstance().toJson(data);
                bindResult();
                // Sends the current sample count after a successful identification.
                updateTask();
            }

            @Override
            public void onError(String error) {
                hideProgress();
                toast(error);
            }
        };
        showProgress("鉴定中...");
        // Any label other than the two checked here falls through to automatic identification,
        // which also needs task.filter.model_id.
        if ("多模型鉴定".equals(way)) {
            MainHttpUtil.multiSimpleFusionClassify(params, callback);
        } else if ("专家识别".equals(way)) {
            MainHttpUtil.recognitionResult(params, callback);
        } else {
            params.put("modelId", task.filter.model_id);
            MainHttpUtil.notifyPython(params, callback);
        }
    }

    //更新任务的采集张数
    void updateTask() {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", taskId);
        // The count is the local list size, so it includes samples added or removed on this screen
        // since the task loaded.
        params.put("collectionNum", String.valueOf(mAdapter.getData().size()));
        MainHttpUtil.updateTaskInfo(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            // The response is ignored; no message is shown on success.
            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
            }
        });
    }
}
