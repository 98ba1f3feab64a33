/*
 * Shows one screening task and the top species-identification result, then lets the user submit a
 * preliminary record. initViews binds the views, injects taskId and entity, builds three lists and
 * calls loadBaseData. That method fetches the task detail and, on success, queryModelData fetches
 * the algorithm model list. bindData then fills the lists and text fields from the task data and
 * from entity.result, adding the model display name matched on filter.model_id. Submitting posts
 * taskId together with the four department fields, then opens the report screen and closes this
 * one.
 */
package com.easy.wood.component.ui.inspection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.component.adapter.CollectionRecordAdapter;
import com.easy.wood.component.adapter.CollectionRecordAdapter1;
import com.easy.wood.component.adapter.PreliminaryResultItemAdapter;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.WoodMeta;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建初筛记录
 */

@Route(path = "/inspection/CreatePreliminaryRecordActivity")
public class CreatePreliminaryRecordActivity extends MBaseActivity {

    /**
     * 树种识别结果
     */
    @BindView(R.id.discern_list)
    RecyclerView mResult;

    /**
     * Grid of image names taken from filter.mac_img.
     */
    @BindView(R.id.task_picture_list)
    RecyclerView mRecyclerView;

    /**
     * 采集任务照片
     */
    @BindView(R.id.task_photo_list)
    RecyclerView mRecyclerViewPhoto;
    /**
     * Shows the comma-split mac_img names in mRecyclerView.
     */
    CollectionRecordAdapter1 mAdapter;
    /**
     * Shows taskData.collectionList in mRecyclerViewPhoto.
     */
    CollectionRecordAdapter mPhotoAdapter;
    /**
     * Shows the filtered meta rows of the top result, plus three added summary rows.
     */
    PreliminaryResultItemAdapter mResultAdapter;


    /**
     * Injected from the "taskId" extra; it is sent as "id" when loading details and as "filterId"
     * on submit.
     */
    @Autowired
    String taskId;
    /**
     * Injected from the "entity" extra; its result string must hold MultiSampleData JSON, because
     * bindData parses it with no null check.
     */
    @Autowired
    TaskEntity entity;
    @BindView(R.id.et_dep_name)
    TextView tvDepName;

    @BindView(R.id.et_dep_people_name)
    TextView tvDepPersonName;

    @BindView(R.id.et_dep_address)
    TextView tvDepAddress;

    @BindView(R.id.tv_dep_date_time)
    TextView tvDepDateTime;

    @BindView(R.id.et_import_num)
    TextView etImportNum;

    @BindView(R.id.et_import_goods_num)
    TextView etImportGoodsNum;

    @BindView(R.id.et_import_goods_name)
    TextView etImportGoodsName;

    @BindView(R.id.tv_import_date)
    TextView tvImportDate;

    @BindView(R.id.tv_import_apply_date)
    TextView tvImportApplyDate;

    @BindView(R.id.et_import_box_num)
    TextView etImportBoxNum;

    @BindView(R.id.et_import_post_num)
    TextView etImportPostNum;

    /**
     * Entity is passed with withObject, so it travels as a serialized string and needs the
     * SerializationService on the receiving side.
     */
    public static void start(String taskId, TaskEntity entity) {
        ARouter.getInstance().build("/inspection/CreatePreliminaryRecordActivity")
                .withString("taskId", taskId)
                .withObject("entity", entity)
                .navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_create_preliminary_record);
        ButterKnife.bind(this);
        setTitleText("生成初筛报告");
        // Must run before loadBaseData, which reads taskId immediately.
        ARouter.getInstance().inject(this);
        initRecyclerView();
        loadBaseData();
    }

    void initRecyclerView() {


        // Vertical scrolling is switched off, so this list never scrolls by itself.
        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        resultLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResult.setLayoutManager(resultLayoutManager);
        mResult.setHasFixedSize(false);
        mResult.setNestedScrollingEnabled(false);
        // Starts empty; bindData supplies the rows.
        mResultAdapter = new PreliminaryResultItemAdapter(null);
        mResult.setAdapter(mResultAdapter);
        mResultAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The alpha animation plays only the first time each item appears, not when it is scrolled
        // back into view.
        mResultAdapter.isFirstOnly(true);
        mResultAdapter.bindToRecyclerView(mResult);
        mResult.setFocusable(false);


        // Three-column grid that never scrolls itself; the photo grid below is configured the same
        // way.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CollectionRecordAdapter1(this, null, 60);
        mRecyclerView.setAdapter(mAdapter);

        GridLayoutManager photoLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerViewPhoto.setLayoutManager(photoLayoutManager);


        mPhotoAdapter = new CollectionRecordAdapter(this, null, 60);
        mRecyclerViewPhoto.setAdapter(mPhotoAdapter);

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
            public void onSuccess(int code, String msg, TaskData taskData) {
                // A non-zero code is treated like a failure, so the fields stay empty but
                // bindBaseView still runs.
                if (code != 0) {
                    onError(msg);
                    return;
                }
                // The detail result is held until the model list arrives, so both are bound
                // together.
                queryModelData(taskData);
            }

            @Override
            public void onError(String msg) {
                bindData(null, "");
                bindBaseView();
            }
        });
    }

    void queryModelData(final TaskData taskData) {
        MainHttpUtil.deepModel(new HttpCallback<List<AlgorithmModelEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<AlgorithmModelEntity>>>() {

                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<AlgorithmModelEntity> entities) {
                // The model name is searched only when code is 0; otherwise it is "". The task
                // data is bound in either case.
                bindData(taskData, code == 0 ? findAlgorithmName(entities, taskData.filter.model_id) : "");
                bindBaseView();
            }

            @Override
            public void onError(String msg) {
                // A failed model query still shows the task, just without a model name.
                bindData(taskData, "");
                bindBaseView();
            }
        });
    }

    /**
     * Linear search that compares localId to each identification, ignoring case. The first match
     * wins, so localId "ABC" matches identification "abc". It returns "" when the list is empty or
     * nothing matches.
     */
    String findAlgorithmName(List<AlgorithmModelEntity> entities, String localId) {
        String algoName = "";
        for (AlgorithmModelEntity entity : entities) {
            if (localId.equalsIgnoreCase(entity.identification)) {
                algoName = entity.displayName;
                break;
            }
        }
        return algoName;
    }

    void bindData(TaskData taskData, String algoName) {

        // The task detail request failed, there is nothing to show
        if (taskData == null) {
            // Without this early return, every later line would dereference the null taskData.
            return;
        }

        // Commas separate the names, so "a.jpg,b.jpg" becomes two grid items.
        List<String> list =  Arrays.asList(taskData.filter.mac_img.split(","));

        if (list != null && list.size() > 0) {
            this.mAdapter.setNewData(list);
        }

        this.mPhotoAdapter.setNewData(taskData.collectionList);

        // Two-stage parse: entity.result holds MultiSampleData JSON, and its data.top1 field is
        // itself a JSON string, parsed again into MultiSample.
        MultiSampleData sampleData = GsonUtils.getInstance().fromJson(entity.result, MultiSampleData.class);
        MultiSampleData.MultiSample sp1 = GsonUtils.getInstance().fromJson(sampleData.data.top1, MultiSampleData.MultiSample.class);

        // Drops the 保护级别 and 标本信息 rows in place. Stepping i back after each removal rechecks the
        // element that shifted into slot i. For example, [A, 保护级别, 标本信息, B] becomes [A, B]: at i=1
        // the first row is removed, i drops to 0, and the next pass checks 标本信息 at index 1.
        for (int i = 0; i < sp1.meta.meta.size(); i++) {
            WoodMeta.WoodMetaItem metaItem = sp1.meta.meta.get(i);
            if ("保护级别".equalsIgnoreCase(metaItem.key) || "标本信息".equalsIgnoreCase(metaItem.key)) {
                sp1.meta.meta.remove(i);
                i--;
            }
        }

        // Three summary rows are appended after the filtered meta, in this order: confidence,
        // model name, photo count.
        WoodMeta.WoodMetaItem confidence = new WoodMeta.WoodMetaItem();
        confidence.key = "识别结果";
        confidence.value = FixValues.fixConfidence(sp1.confidence);

        WoodMeta.WoodMetaItem algorithmName = new WoodMeta.WoodMetaItem();
        algorithmName.key = "树种模型";
        algorithmName.value = algoName;

        WoodMeta.WoodMetaItem collectCount = new WoodMeta.WoodMetaItem();
        collectCount.key = "采集张数";
        // The count is the number of collection records, not the number of mac_img names.
        collectCount.value = String.valueOf(taskData.collectionList.size());

        sp1.meta.meta.add(confidence);
        sp1.meta.meta.add(algorithmName);
        sp1.meta.meta.add(collectCount);

        // The adapter receives the modified meta list itself.
        mResultAdapter.setNewData(sp1.meta.meta);
        tvDepName.setText(taskData.filter.department);
        tvDepPersonName.setText(taskData.filter.staff);
        tvDepAddress.setText(taskData.filter.place);
        tvDepDateTime.setText(taskData.filter.filter_date);

        etImportNum.setText(taskData.filter.customs_batch);
        etImportGoodsNum.setText(taskData.filter.product_no);
        etImportGoodsName.setText(taskData.filter.product_name);

        tvImportDate.setText(taskData.filter.importation_date);
        tvImportApplyDate.setText(taskData.filter.declaration_date);

        etImportBoxNum.setText(taskData.filter.case_no);
        etImportPostNum.setText(taskData.filter.transportation_no);

    }

    /**
     * Only the cancel and submit ids have cases; a click on the date field matches no case and
     * does nothing.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_submit, R.id.tv_dep_date_time})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;

        }
    }

    /**
     * filterId
     * department
     * staff
     * place
     * filterDate
     */
    void doSubmit() {
        // The values are read from the text views, so the submission carries whatever bindData
        // wrote there, trimmed.
        String depName = tvDepName.getText().toString().trim();
        String depPer = tvDepPersonName.getText().toString().trim();
        String depAddress = tvDepAddress.getText().toString().trim();
        String depTime = tvDepDateTime.getText().toString().trim();


        Map<String, String> params = new HashMap<>(16);
        params.put("filterId", taskId);
        params.put("department", depName);
        params.put("staff", depPer);
        params.put("place", depAddress);
        params.put("filterDate", depTime);

        // Logs the request parameters as JSON.
        KLog.e(GsonUtils.getInstance().toJson(params));
        // Progress is hidden in both callbacks, so the dialog cannot stay open after a reply.
        showProgress();
        MainHttpUtil.createPreliminary(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {

                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                // The code argument is not inspected. Opening the report screen and then finishing
                // means Back does not return to this form.
                hideProgress();
                PreliminaryReportActivity.start();
                finish();
            }

            @Override
            public void onError(String msg) {
                // On failure the form stays open, so the user can submit again.
                hideProgress();
            }
        });
    }
}
