/*
 * Shows a single verification report, built from four requests run one after another. verifyOne
 * loads the verification, getReportDetail loads the preliminary report by its report_id,
 * getTaskDetail loads the screening task by its filter_id, and deepModel loads the model list.
 * Each step passes all earlier results forward. A failure in any of the first three shows the
 * network error view. A failed model lookup only leaves the model name empty. bindData then fills
 * the header image, the recognition and import-info lists, both department sections and the
 * verification-type section.
 */
package com.easy.wood.component.ui.inspection;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.adapter.PreliminaryRecordItemAdapter;
import com.easy.wood.component.adapter.ReportDetailImgAdapter;
import com.easy.wood.component.adapter.ReportDetailInfoAdapter;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.TaskFilterReportEntity;
import com.easy.wood.entity.WoodMeta;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/inspection/VerificationReportDetailActivity")
public class VerificationReportDetailActivity extends MBaseActivity {

    /**
     * Filled by ARouter.inject in initViews. Until that runs, id is null and type is 0.
     */
    @Autowired(name = "id")
    String id;
    @Autowired(name = "type")
    int type;

    @BindView(R.id.et_dep_name)
    TextView tvDepName;
    @BindView(R.id.et_dep_people_name)
    TextView tvDepPersonName;
    @BindView(R.id.et_dep_address)
    TextView tvDepAddress;
    @BindView(R.id.et_dep_time)
    TextView tvDepTime;

    @BindView(R.id.tv_verify_dep_name)
    TextView tvDepVerifyName;
    @BindView(R.id.tv_verify_dep_people_name)
    TextView tvDepVerifyPersonName;
    @BindView(R.id.tv_verify_dep_address)
    TextView tvDepVerifyAddress;
    @BindView(R.id.tv_verify_dep_time)
    TextView tvDepVerifyTime;
    @BindView(R.id.tv_verify_result)
    TextView tvDepVerifyResult;
    @BindView(R.id.tv_verify_type)
    TextView tvDepVerifyType;

    @BindView(R.id.tv_verify_is_right)
    TextView tvDepVerifyRight;

    /**
     * Container for the manual-verification image strip. It is shown only when the verification
     * type is "0".
     */
    @BindView(R.id.isSample)
    View isSample;
    @BindView(R.id.images1)
    RecyclerView mRecyclerview;
    @BindView(R.id.code)
    TextView code;
    /**
     * Horizontal strip of the comma-separated verification images.
     */
    PreliminaryRecordItemAdapter mAdapter;

    @BindView(R.id.tree_infos)
    RecyclerView mTreeRecyclerView;

    @BindView(R.id.import_infos)
    RecyclerView mImportRecyclerView;

    @BindView(R.id.images)
    RecyclerView mImageRecyclerView;

    @BindView(R.id.image)
    ImageView image;

    public static void start(String id, int type) {
        ARouter.getInstance().build("/inspection/VerificationReportDetailActivity").withString("id", id).withInt("type", type).navigation();
    }

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_verification_report_detail);
        ButterKnife.bind(this);
        setTitleText("核验报告详情");
        // Must run before loadBaseData, which reads id for the first request.
        ARouter.getInstance().inject(this);
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", id);
        MainHttpUtil.verifyOne(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity entity) {
                if (code != 0) {
                    bindNetErrView();
                    return;
                }
                // The verification object carries report_id and filter_id, which the next two
                // requests use.
                loadReportData(entity.verification);
            }

            @Override
            public void onError(String msg) {
                bindNetErrView();
            }
        });
    }

    void loadReportData(final TaskFilterReportEntity entity) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", entity.report_id);
        MainHttpUtil.getReportDetail(map, new HttpCallback<TaskEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskEntity report) {
                if (code != 0) {
                    bindNetErrView();
                    return;
                }
                loadTaskData(entity, report);
            }

            @Override
            public void onError(String msg) {
                bindNetErrView();
            }
        });
    }

    void loadTaskData(final TaskFilterReportEntity entity, final TaskEntity report) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", entity.filter_id);
        MainHttpUtil.getTaskDetail(map, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData task) {
                if (code != 0) {
                    bindNetErrView();
                    return;
                }
                queryModelData(entity, report, task);
            }

            @Override
            public void onError(String msg) {
                bindNetErrView();
            }
        });
    }

    void queryModelData(final TaskFilterReportEntity entity, final TaskEntity report, final TaskData task) {
        MainHttpUtil.deepModel(new HttpCallback<List<AlgorithmModelEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<AlgorithmModelEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<AlgorithmModelEntity> data) {
                // The page is bound whether or not the model list loaded. A non-zero code gives an
                // empty model name, and bindBaseView runs after the data is in place.
                bindData(entity, report, task, code == 0 ? findAlgorithmName(data, task.filter.model_id) : "");
                bindBaseView();
            }

            @Override
            public void onError(String msg) {
                bindData(entity, report, task, "");
                bindBaseView();
            }
        });
    }

    /**
     * Returns the displayName of the first model whose identification matches the id, ignoring
     * case, or "" when none matches.
     */
    String findAlgorithmName(List<AlgorithmModelEntity> list, String id) {
        for (AlgorithmModelEntity entity : list) {
            if (id.equalsIgnoreCase(entity.identification)) {
                return entity.displayName;
            }
        }
        return "";
    }

    void bindData(TaskFilterReportEntity entity, TaskEntity report, TaskData data, String modelName) {
        // Prefers the first entry of the comma-separated mac_img, so "a.jpg,b.jpg" shows a.jpg.
        // When mac_img is empty, it falls back to the first collected image, if there is one.
        if (TextUtils.isEmpty(data.filter.mac_img)) {
            if (!data.collectionList.isEmpty()) WImageLoader.loadImage(this, data.collectionList.get(0).image, image);
        } else {
            WImageLoader.loadImage(this, data.filter.mac_img.split(",")[0], image);
        }
        // report.result is a JSON string, and the top1 field inside it is itself a JSON string, so
        // it is parsed twice to reach the top sample.
        MultiSampleData sampleData = GsonUtils.getInstance().fromJson(report.result, MultiSampleData.class);
        sample = GsonUtils.getInstance().fromJson(sampleData.data.top1, MultiSampleData.MultiSample.class);
        mImgAdapter.setNewData(data.collectionList);
        // Removes every metadata row with that key. The i-- re-checks the index the next row
        // shifted into; with matches at 2 and 3, both are removed because i returns to 2 after the
        // first removal.
        for (int i = 0; i < sample.meta.meta.size(); i++) {
            if ("标本信息".equalsIgnoreCase(sample.meta.meta.get(i).key)) {
                sample.meta.meta.remove(i);
                i--;
            }
        }
        // Appended last, it shows the formatted confidence followed by the model name in brackets,
        // or by "[]" when the name is empty.
        WoodMeta.WoodMetaItem item = new WoodMeta.WoodMetaItem();
        item.key = "识别模型";
        item.value = FixValues.fixConfidence(sample.confidence) + "[" + modelName + "]";
        sample.meta.meta.add(item);
        mTreeAdapter.setNewData(sample.meta.meta);

        // Six fixed rows are built from the preliminary report, in the order they are added below.
        List<WoodMeta.WoodMetaItem> importInfos = new ArrayList<>();
        WoodMeta.WoodMetaItem customsBatch = new WoodMeta.WoodMetaItem();
        customsBatch.key = "海关编号";
        customsBatch.value = report.filterReport.customs_batch;
        WoodMeta.WoodMetaItem productNo = new WoodMeta.WoodMetaItem();
        productNo.key = "商品编号";
        productNo.value = report.filterReport.product_no;
        WoodMeta.WoodMetaItem productName = new WoodMeta.WoodMetaItem();
        productName.key = "商品名称";
        productName.value = report.filterReport.product_name;
        WoodMeta.WoodMetaItem declarationDate = new WoodMeta.WoodMetaItem();
        declarationDate.key = "申报日期";
        declarationDate.value = report.filterReport.declaration_date;
        WoodMeta.WoodMetaItem caseNo = new WoodMeta.WoodMetaItem();
        caseNo.key = "集装箱信息";
        caseNo.value = report.filterReport.case_no;
        WoodMeta.WoodMetaItem transportationNo = new WoodMeta.WoodMetaItem();
        transportationNo.key = "运输工具/批次";
        transportationNo.value = report.filterReport.transportation_no;
        importInfos.add(customsBatch);
        importInfos.add(productNo);
        importInfos.add(productName);
        importInfos.add(declarationDate);
        importInfos.add(caseNo);
        importInfos.add(transportationNo);
        mImportAdapter.setNewData(importInfos);
        // The first block of fields comes from the preliminary report and the second from the
        // verification itself.
        code.setText(entity.verification_no);
        tvDepName.setText(report.filterReport.department);
        tvDepPersonName.setText(report.filterReport.staff);
        tvDepAddress.setText(report.filterReport.place);
        tvDepTime.setText(report.filterReport.filter_date);
        tvDepVerifyName.setText(entity.department);
        tvDepVerifyPersonName.setText(entity.staff);
        tvDepVerifyAddress.setText(entity.verification_place);
        tvDepVerifyTime.setText(entity.filter_date);
        tvDepVerifyResult.setText(FixValues.fixConfidence(entity.rate));
        // Type "0", after fixStr, is manual verification: the image section is shown and filled
        // from verification_img split on commas. Any other value is sample-submission
        // verification, and the section is hidden.
        if ("0".equalsIgnoreCase(FixValues.fixStr(entity.type))) {
            tvDepVerifyType.setText("人工核验");
            isSample.setVisibility(View.VISIBLE);
            List<String> images = Arrays.asList((entity.verification_img).split(","));
            mAdapter.setNewData(images);
        } else {
            tvDepVerifyType.setText("送样核验");
            isSample.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the parsed top sample and is replaced on each bindData call.
     */
    MultiSampleData.MultiSample sample;
    ReportDetailInfoAdapter mTreeAdapter;

    ReportDetailInfoAdapter mImportAdapter;

    ReportDetailImgAdapter mImgAdapter;

    /**
     * Sets up four lists. The verification-image strip and the collected-image strip scroll
     * horizontally. The recognition and import lists are vertical and do not scroll.
     */
    void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(lm);
        mAdapter = new PreliminaryRecordItemAdapter(null);
        mRecyclerview.setAdapter(mAdapter);

        // Disabling vertical scrolling, together with nested scrolling off, lets every row lay out
        // inside the page's own scroll instead of in a separately scrolling list.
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
        mTreeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mTreeAdapter.isFirstOnly(true);
        // bindToRecyclerView links the adapter to this list for the adapter's own view lookups.
        mTreeAdapter.bindToRecyclerView(mTreeRecyclerView);
        mTreeRecyclerView.setFocusable(false);


        LinearLayoutManager importLayoutManager = new LinearLayoutManager(this) {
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
        mImportAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mImportAdapter.isFirstOnly(true);
        mImportAdapter.bindToRecyclerView(mImportRecyclerView);
        mImportRecyclerView.setFocusable(false);

        // The horizontal strip shows the collected images that bindData sets from collectionList.
        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageRecyclerView.setLayoutManager(imageLayoutManager);
        mImgAdapter = new ReportDetailImgAdapter(null);
        mImageRecyclerView.setAdapter(mImgAdapter);
    }
}
