/*
 * Shows the details of one preliminary screening report, using the TaskEntity passed in at launch
 * plus two network calls. initViews binds the views, injects the route extras, sets up three lists
 * and calls loadBaseData. That call fetches the task detail, queryModelData then fetches the
 * algorithm model list, and bindData finally fills every view. Failures along this chain still
 * reach bindData with null task data or an empty model name, so the header and the info rows taken
 * from the entity show either way.
 */
package com.easy.wood.component.ui.inspection;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.adapter.ReportDetailImgAdapter;
import com.easy.wood.component.adapter.ReportDetailInfoAdapter;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.WoodMeta.WoodMetaItem;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初筛报告详情
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/inspection/PreliminaryReportDetailActivity")
public class PreliminaryReportDetailActivity extends MBaseActivity {
    /**
     * Both fields are filled by ARouter injection from the extras set in start; entity must be
     * present before loadBaseData, which reads its filterReport.
     */
    @Autowired(desc = "id")
    String id;
    @Autowired(desc = "entity")
    TaskEntity entity;

    @BindView(R.id.et_dep_name)
    TextView tvDepName;
    @BindView(R.id.et_dep_people_name)
    TextView tvDepPeopleName;
    @BindView(R.id.et_dep_address)
    TextView tvDepAddress;
    @BindView(R.id.et_dep_time)
    TextView tvDepTime;

    @BindView(R.id.tree_infos)
    RecyclerView mTreeRecyclerView;
    ReportDetailInfoAdapter mTreeAdapter;

    @BindView(R.id.import_infos)
    RecyclerView mImportRecyclerView;
    ReportDetailInfoAdapter mImportAdapter;

    @BindView(R.id.images)
    RecyclerView mImageRecyclerView;
    ReportDetailImgAdapter mImgAdapter;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.code)
    TextView code;


    /**
     * The extra names "id" and "entity" must match the Autowired field names, because injection
     * reads them back by those keys.
     */
    public static void start(String id, TaskEntity entity) {
        ARouter.getInstance().build("/inspection/PreliminaryReportDetailActivity")
                .withString("id", id)
                .withObject("entity", entity)
                .navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_preliminary_report_detail);
        setTitleText("初筛报告详情");
        ButterKnife.bind(this);
        // Injection must come before loadBaseData, which dereferences entity.
        ARouter.getInstance().inject(this);
        initRecyclerView();

        loadBaseData();
    }


    void initRecyclerView() {
        // The tree and import lists get layout managers that refuse vertical scrolling, so neither
        // list scrolls on its own.
        LinearLayoutManager treeLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        treeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTreeRecyclerView.setLayoutManager(treeLayoutManager);
        mTreeRecyclerView.setHasFixedSize(false);
        mTreeRecyclerView.setNestedScrollingEnabled(false);
        mTreeAdapter = new ReportDetailInfoAdapter(null);
        mTreeRecyclerView.setAdapter(mTreeAdapter);
        // item animation
        mTreeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mTreeAdapter.isFirstOnly(true);
        mTreeAdapter.bindToRecyclerView(mTreeRecyclerView);
        mTreeRecyclerView.setFocusable(false);


        LinearLayoutManager importLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        importLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mImportRecyclerView.setLayoutManager(importLayoutManager);
        mImportRecyclerView.setHasFixedSize(false);
        mImportRecyclerView.setNestedScrollingEnabled(false);
        mImportAdapter = new ReportDetailInfoAdapter(null);
        mImportRecyclerView.setAdapter(mImportAdapter);
        // item animation
        mImportAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mImportAdapter.isFirstOnly(true);
        mImportAdapter.bindToRecyclerView(mImportRecyclerView);
        mImportRecyclerView.setFocusable(false);

        // Sample images run horizontally and keep the default scrolling.
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageRecyclerView.setLayoutManager(imageLayoutManager);
        mImgAdapter = new ReportDetailImgAdapter(null);
        mImageRecyclerView.setAdapter(mImgAdapter);
    }

    @Override
    public void loadBaseData() {

        Map<String, String> params = new HashMap<>(16);
        // The task detail is looked up by the report's filter_id, not by the report id.
        params.put("id", entity.filterReport.filter_id);

        MainHttpUtil.getTaskDetail(params, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData data) {
                // A nonzero code is routed to onError, so the same fallback binding runs as for a
                // network failure.
                if (code != 0) {
                    onError(msg);
                    return;
                }
                queryModelData(data);
            }

            @Override
            public void onError(String error) {
                // With no task data and no model name, the entity-based fields still bind, while
                // the sample image list is empty and the model row's value is blank.
                bindData(null, "");
            }
        });
    }

    void queryModelData(TaskData taskData) {
        MainHttpUtil.deepModel(new HttpCallback<List<AlgorithmModelEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<AlgorithmModelEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<AlgorithmModelEntity> entities) {
                // The model name is looked up only when the model list call returned code 0;
                // otherwise an empty name is shown.
                bindData(taskData, code == 0 ? findAlgorithmName(entities, taskData.filter.model_id) : "");
                bindBaseView();
            }

            @Override
            public void onError(String error) {
                bindData(taskData, "");
            }
        });
    }

    /**
     * Returns the displayName of the first model whose identification matches, ignoring case, or
     * an empty string when none matches; for example, "ABC" matches an item with "abc".
     */
    String findAlgorithmName(List<AlgorithmModelEntity> entities, String identification) {
        for (AlgorithmModelEntity item : entities) {
            if (identification.equalsIgnoreCase(item.identification)) {
                return item.displayName;
            }
        }
        return "";
    }


    void bindData(TaskData taskData, String algorithmName) {
        // The report number and header fields come from the launch entity, not from the fetched
        // task data.
        code.setText(entity.filterReport.report_no);
        if (TextUtils.isEmpty(entity.filterReport.mac_img)) {
            // task data is absent when the detail request failed, samples when all were deleted
            if (taskData != null && !taskData.collectionList.isEmpty()) {
                WImageLoader.loadImage(this, taskData.collectionList.get(0).image, image);
            }
        } else {
            // mac_img may hold several comma-separated image paths, and only the first one is
            // shown.
            WImageLoader.loadImage(this, entity.filterReport.mac_img.split(",")[0], image);
        }

        // entity.result is a JSON string whose data.top1 is itself a JSON string, so two parsing
        // steps are needed to reach the top candidate.
        MultiSampleData data = GsonUtils.getInstance().fromJson(entity.result, MultiSampleData.class);
        MultiSampleData.MultiSample candidate = GsonUtils.getInstance().fromJson(
                data.data.top1, MultiSampleData.MultiSample.class);
        mImgAdapter.setNewData(taskData != null ? taskData.collectionList : null);

        // Removing an item shifts the later items left, so i steps back to recheck the same index.
        // For meta [A, 标本信息, 标本信息, B], both middle rows are removed and A, B remain.
        for (int i = 0; i < candidate.meta.meta.size(); i++) {
            if ("标本信息".equalsIgnoreCase(candidate.meta.meta.get(i).key)) {
                candidate.meta.meta.remove(i);
                i--;
            }
        }
        // The model name row is always appended last, even when the name is empty.
        WoodMetaItem model = new WoodMetaItem();
        model.key = "识别模型";
        model.value = algorithmName;
        candidate.meta.meta.add(model);
        mTreeAdapter.setNewData(candidate.meta.meta);

        // Six import rows are built from the entity's filterReport in a fixed display order.
        List<WoodMetaItem> attrs = new ArrayList<>();
        WoodMetaItem customsBatch = new WoodMetaItem();
        customsBatch.key = "海关编号";
        customsBatch.value = entity.filterReport.customs_batch;

        WoodMetaItem productId = new WoodMetaItem();
        productId.key = "商品编号";
        productId.value = entity.filterReport.product_no;

        WoodMetaItem productName = new WoodMetaItem();
        productName.key = "商品名称";
        productName.value = entity.filterReport.product_name;

        WoodMetaItem declarationDate = new WoodMetaItem();
        declarationDate.key = "申报日期";
        declarationDate.value = entity.filterReport.declaration_date;

        WoodMetaItem caseId = new WoodMetaItem();
        caseId.key = "集装箱信息";
        caseId.value = entity.filterReport.case_no;

        WoodMetaItem vehicle = new WoodMetaItem();
        vehicle.key = "运输工具/批次";
        vehicle.value = entity.filterReport.transportation_no;

        attrs.add(customsBatch);
        attrs.add(productId);
        attrs.add(productName);
        attrs.add(declarationDate);
        attrs.add(caseId);
        attrs.add(vehicle);
        mImportAdapter.setNewData(attrs);


        // The header fields for department, staff, place and update date are also read from the
        // launch entity.
        tvDepName.setText(entity.filterReport.department);
        tvDepPeopleName.setText(entity.filterReport.staff);
        tvDepAddress.setText(entity.filterReport.place);
        tvDepTime.setText(entity.filterReport.update_date);

        bindBaseView();
    }
}
