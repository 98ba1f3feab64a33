/*
 * Shows a preliminary screening report for verification and submits the verification by one of two
 * routes: manual inspection with uploaded photos and a chosen tree species, or sending a sample to
 * an institution. Loading runs as a chain: loadBaseData fetches the task detail, queryModelData
 * then fetches the algorithm model list, and bindData fills the header image, the species metadata
 * list and the import-information list from both responses and from the routed entity. The photo
 * grid shares allPaths (uploaded URLs plus a trailing add placeholder) and localImgPath (uploaded
 * URLs only) between the click handler, handleResult and submitByPerson. Both submit routes check
 * their inputs and then post through doSubmit, which on success opens the verification report
 * screen and closes this one.
 */
package com.easy.wood.component.ui.inspection;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.ActivityTack;
import com.easy.base.util.DpUtil;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.picker.pickview.builder.TimePickerBuilder;
import com.easy.base.widget.picker.pickview.view.TimePickerView;
import com.easy.base.widget.picker.wheelview.view.WheelView;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.adapter.ImageAdapter;
import com.easy.wood.component.adapter.ReportDetailImgAdapter;
import com.easy.wood.component.adapter.ReportDetailInfoAdapter;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.MultiSampleData;
import com.easy.wood.entity.TaskData;
import com.easy.wood.entity.TaskEntity;
import com.easy.wood.entity.VerifyCompanyEntity;
import com.easy.wood.entity.WoodMeta;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核验初筛报告
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/inspection/VerifyPreliminaryReportActivity")
public class VerifyPreliminaryReportActivity extends MBaseActivity {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.code)
    TextView code;

    @Autowired(desc = "id")
    String id;

    @BindView(R.id.rg)
    RadioGroup rg;

    /**
     * Injected by ARouter from the "entity" extra set in start; loadBaseData and bindData
     * dereference entity.filterReport and entity.result, so the screen must be opened with a
     * non-null entity.
     */
    @Autowired(desc = "entity")
    TaskEntity entity;

    @BindView(R.id.et_dep_time1)
    TextView tvTime;//核验日期
    /**
     * Built lazily on the first tap of the verification date field, then reused, so the wheel
     * keeps its last position between openings.
     */
    TimePickerView depDateTimePickerView = null;//核验日期

    @BindView(R.id.et_dep_address)
    EditText etAddress;//核验地点
    @BindView(R.id.et_dep_name)
    EditText etDep;//送检部门
    @BindView(R.id.et_dep_staff)
    EditText etStaff;//核验人员

    @BindView(R.id.et_dep_time)
    TextView tvChooseDep;
    @BindView(R.id.company_address)
    TextView tvAddress;
    @BindView(R.id.company_link)
    TextView tvLink;
    @BindView(R.id.company_mobile)
    TextView tvMobile;

    /**
     * Holds 2, the same request code that the tree species picker is started with and that
     * onActivityResult handles as a species result, though the shown calls pass the literal.
     */
    public static int REQUEST_LIST_CODE = 2;

    public static void start(String id,TaskEntity entity) {
        ARouter.getInstance().build("/inspection/VerifyPreliminaryReportActivity")
                .withString("id", id)
                .withObject("entity",entity)
                .navigation();
    }

    @BindView(R.id.tv_tree_name)
    TextView tvTreeName;

    @BindView(R.id.tree_infos)
    RecyclerView mTreeRecyclerView;
    ReportDetailInfoAdapter mTreeAdapter;

    @BindView(R.id.import_infos)
    RecyclerView mImportRecyclerView;
    ReportDetailInfoAdapter mImportAdapter;

    @BindView(R.id.images)
    RecyclerView mImageRecyclerView;
    ReportDetailImgAdapter mImgAdapter;

    /**
     * Caps the uploaded verification photos at 4 and also sets the number of grid columns, so
     * every photo and the add tile fit on one row.
     */
    static final int IMG_SIZE = 4;
    /**
     * Starts as just the placeholder entry (a drawable resource id turned into a string); uploaded
     * URLs go in front of it, and it is dropped once 4 photos are present.
     */
    List<String> allPaths = new ArrayList<>();//带默认的数据
    @BindView(R.id.task_picture_list)
    RecyclerView mRecyclerView;
    ImageAdapter mAdapter;

    @BindView(R.id.verify_type)
    RadioGroup mRadioGroupVerifyType;

    @BindView(R.id.man_mode)
    RadioButton mRb1;

    @BindView(R.id.view_man_made)
    View vManMade;
    @BindView(R.id.view_send_post)
    View vSendPost;//送样

    @BindView(R.id.send)
    RadioButton mRb2;

    int verifyType = 1;

    @Override
    protected void initViews() {
        // The content view is set before ButterKnife.bind because binding looks up the annotated
        // views in it, and inject runs before loadBaseData because the request reads the injected
        // entity.
        setAbContentView(R.layout.activity_verify_preliminary_report);
        setTitleText("初筛报告核验");
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        initRecyclerView();
        init();
        initListener();
        loadBaseData();
    }

    private void init() {
        // The placeholder is the add tile; its index (always the last) is what the grid click
        // listener compares against.
        allPaths.add(String.valueOf(R.drawable.icon_feed_img));
    }

    void initListener() {
        // Switches the visible form section when the user changes mode: manual mode shows the
        // manual view and hides the send-sample view, and send mode does the reverse.
        mRadioGroupVerifyType.setOnCheckedChangeListener((group, checkedId) -> {
            int viewId = group.getCheckedRadioButtonId();
            switch (viewId) {
                case R.id.man_mode:
                    KLog.e("人工");
                    vSendPost.setVisibility(View.GONE);
                    vManMade.setVisibility(View.VISIBLE);

                    break;
                case R.id.send:
                    KLog.e("送样");
                    vSendPost.setVisibility(View.VISIBLE);
                    vManMade.setVisibility(View.GONE);
                    break;
            }
        });
    }

    void initRecyclerView() {
        // The layout manager refuses vertical scrolling, and nested scrolling is off, so the list
        // never scrolls on its own; the same setup is repeated for the import list below.
        LinearLayoutManager treeLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        treeLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mTreeRecyclerView.setLayoutManager(treeLayoutManager);
        mTreeRecyclerView.setHasFixedSize(false);
        mTreeRecyclerView.setNestedScrollingEnabled(false);
        mTreeAdapter = new ReportDetailInfoAdapter(null);
        mTreeRecyclerView.setAdapter(mTreeAdapter);
        mTreeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mTreeAdapter.isFirstOnly(true);
        mTreeAdapter.bindToRecyclerView(mTreeRecyclerView);
        mTreeRecyclerView.setFocusable(false);

        LinearLayoutManager importLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        importLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mImportRecyclerView.setLayoutManager(importLayoutManager);
        mImportRecyclerView.setHasFixedSize(false);
        mImportRecyclerView.setNestedScrollingEnabled(false);
        mImportAdapter = new ReportDetailInfoAdapter(null);
        mImportRecyclerView.setAdapter(mImportAdapter);
        mImportAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mImportAdapter.isFirstOnly(true);
        mImportAdapter.bindToRecyclerView(mImportRecyclerView);
        mImportRecyclerView.setFocusable(false);

        LinearLayoutManager imageLayoutManager = new LinearLayoutManager(this);
        imageLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mImageRecyclerView.setLayoutManager(imageLayoutManager);
        mImgAdapter = new ReportDetailImgAdapter(null);
        mImageRecyclerView.setAdapter(mImgAdapter);

        // Grid of IMG_SIZE columns, also blocked from vertical scrolling, showing allPaths through
        // ImageAdapter.
        GridLayoutManager manager = new GridLayoutManager(this, IMG_SIZE) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ImageAdapter(this, allPaths, IMG_SIZE, null);
        mRecyclerView.setAdapter(mAdapter);
        // A tap starts sample capture only on the last cell while fewer than 4 photos are
        // uploaded. Example: with allPaths [url1, placeholder], position 1 opens capture; with 4
        // photos there is no placeholder and localImgPath has 4 entries, so nothing opens.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击最后的添加项时采集图片
                if (position == allPaths.size() - 1 && localImgPath.size() < IMG_SIZE) {
                    toSample();
                }
            }
        });
    }

    void toSample() {
        SampleCollectionActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so no field changes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 1 carries the captured image file path in the "path" extra; an empty
            // path is skipped rather than uploaded.
            case 1://采集图片
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    handleResult(path);
                }
                break;
            // Request code 2 returns the chosen species as a serializable "entity"; it sets the
            // displayed name and chooseTreeEntity, which submitByPerson requires.
            case 2:
                ArticleEntity treeEntity = (ArticleEntity) data.getSerializableExtra("entity");
                if (treeEntity != null) {
                    tvTreeName.setText(treeEntity.chinese_name);
                    chooseTreeEntity = treeEntity;
                }
                break;
        }
    }

    void handleResult(String data) {
        //上传图片
        showProgress("图片上传中...");
        // Uploads the captured file and shows a progress dialog that every success and error
        // branch hides again.
        MainHttpUtil.uploadImgIWood(new File(data), new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                if (code == 0) {
                    // A reply with code 0 but no URLs is treated as a failed upload and leaves the
                    // grid unchanged.
                    if (data.fileurlArray == null || data.fileurlArray.size() == 0) {
                        toast("图片上传失败");
                        hideProgress();
                        return;
                    }
                    hideProgress();
                    //添加 并且 更新表格
                    //目前只添加1张
                    allPaths.remove(allPaths.size() - 1);
                    allPaths.add(data.fileurlArray.get(0));

                    localImgPath.add(data.fileurlArray.get(0));

                    // The placeholder comes back only while the grid has room, which hides the add
                    // tile once 4 photos are in place.
                    if (allPaths.size() < IMG_SIZE) {
                        allPaths.add(String.valueOf(R.drawable.icon_feed_img));
                    }
                    mAdapter.setNewData(allPaths);
                } else {
                    hideProgress();
                    toast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
                toast("图片上传失败");
            }
        });

    }

    @Override
    public void loadBaseData() {
        //初筛报告详情
        Map<String, String> map = new HashMap<>(16);
        // Asks for the task detail by the report's filter_id, not by the injected id field.
        map.put("id", entity.filterReport.filter_id);

        MainHttpUtil.getTaskDetail(map, new HttpCallback<TaskData>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<TaskData>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, TaskData data) {
                if (code != 0) {
                    onError(msg);
                    return;
                }
                // On success the chain continues to the model lookup; bindData runs only once both
                // requests have finished or one of them has failed.
                queryModelData(data);
            }

            @Override
            public void onError(String msg) {
                // On failure the screen still binds, with no task data and an empty model name, so
                // the report fields from the entity are still shown.
                bindData(null, "");
            }
        });

    }

    //获取算法模型
    void queryModelData(TaskData taskData) {
        MainHttpUtil.deepModel(new HttpCallback<List<AlgorithmModelEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<AlgorithmModelEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<AlgorithmModelEntity> data) {
                // With code 0 the model name is looked up by the task's model_id; any other code
                // binds with an empty name.
                bindData(taskData, code == 0 ? findAlgorithmName(data, taskData.filter.model_id) : "");
                bindBaseView();
            }

            @Override
            public void onError(String msg) {
                bindData(taskData, "");
            }
        });
    }

    /**
     * Linear search through the model list, comparing identification with the given id ignoring
     * case; returns the first match's displayName, or "" when nothing matches or the list is
     * empty.
     */
    String findAlgorithmName(List<AlgorithmModelEntity> models, String id) {
        for (AlgorithmModelEntity model : models) {
            // Example: id "ResNet" matches identification "resnet", and that entry's displayName
            // is returned.
            if (id.equalsIgnoreCase(model.identification)) return model.displayName;
        }
        return "";
    }

    void bindData(TaskData data, String modelName) {
        code.setText(entity.filterReport.report_no);

        // The header image comes from the first comma-separated entry of mac_img when it is set;
        // otherwise from the first collected image, but only when task data exists and has at
        // least one collection.
        if (TextUtils.isEmpty(entity.filterReport.mac_img)) {
            if (data != null && !data.collectionList.isEmpty())
                WImageLoader.loadImage(this, data.collectionList.get(0).image, image);
        } else {
            WImageLoader.loadImage(this, entity.filterReport.mac_img.split(",")[0], image);
        }
        // The entity's result string is parsed into MultiSampleData, and its top1 field is parsed
        // again into the top sample, whose metadata and confidence feed the species list and the
        // submission.
        MultiSampleData multiSampleData = GsonUtils.getInstance().fromJson(entity.result, MultiSampleData.class);
        sample = GsonUtils.getInstance().fromJson(multiSampleData.data.top1, MultiSampleData.MultiSample.class);

        mImgAdapter.setNewData(data != null ? data.collectionList : null);

        //去掉标本信息
        for (int i = 0; i < sample.meta.meta.size(); i++) {
            if ("标本信息".equalsIgnoreCase(sample.meta.meta.get(i).key)) {
                sample.meta.meta.remove(i);
                i--;
            }
        }

        WoodMeta.WoodMetaItem lastItem = new WoodMeta.WoodMetaItem();
        lastItem.key = "识别模型";
        // Appends a model row showing the confidence with the model name in brackets; with an
        // empty model name the brackets are left empty.
        lastItem.value = FixValues.fixConfidence(sample.confidence) + "[" + modelName + "]";
        sample.meta.meta.add(lastItem);

        mTreeAdapter.setNewData(sample.meta.meta);

        // Builds the six import rows in a fixed display order from the entity's report fields;
        // null values are passed to the adapter unchanged.
        List<WoodMeta.WoodMetaItem> importInfos = new ArrayList<>();
        WoodMeta.WoodMetaItem customsBatch = new WoodMeta.WoodMetaItem();
        customsBatch.key = "海关编号";
        customsBatch.value = entity.filterReport.customs_batch;

        WoodMeta.WoodMetaItem productNo = new WoodMeta.WoodMetaItem();
        productNo.key = "商品编号";
        productNo.value = entity.filterReport.product_no;

        WoodMeta.WoodMetaItem productName = new WoodMeta.WoodMetaItem();
        productName.key = "商品名称";
        productName.value = entity.filterReport.product_name;

        WoodMeta.WoodMetaItem declarationDate = new WoodMeta.WoodMetaItem();
        declarationDate.key = "申报日期";
        declarationDate.value = entity.filterReport.declaration_date;

        WoodMeta.WoodMetaItem caseNo = new WoodMeta.WoodMetaItem();
        caseNo.key = "集装箱信息";
        caseNo.value = entity.filterReport.case_no;

        WoodMeta.WoodMetaItem transportationNo = new WoodMeta.WoodMetaItem();
        transportationNo.key = "运输工具/批次";
        transportationNo.value = entity.filterReport.transportation_no;

        importInfos.add(customsBatch);
        importInfos.add(productNo);
        importInfos.add(productName);
        importInfos.add(declarationDate);
        importInfos.add(caseNo);
        importInfos.add(transportationNo);

        mImportAdapter.setNewData(importInfos);

        entity.filterReport.sample = "0";
        // A sample flag of "1" selects send mode and its section; any other value selects manual
        // mode and its section.
        if ("1".equalsIgnoreCase(FixValues.fixStr(entity.filterReport.sample))) {
            mRb2.setChecked(true);
            vSendPost.setVisibility(View.VISIBLE);
            vManMade.setVisibility(View.GONE);
        } else {
            mRb1.setChecked(true);
            vSendPost.setVisibility(View.GONE);
            vManMade.setVisibility(View.VISIBLE);
        }

        bindBaseView();
    }

    /**
     * Top-ranked recognition sample set in bindData; submitByPerson and submitBySend read its
     * confidence as the rate, so neither can run usefully before binding.
     */
    MultiSampleData.MultiSample sample;

    @OnClick({R.id.btn_cancel, R.id.btn_help, R.id.btn_submit, R.id.et_dep_time, R.id.et_dep_time1, R.id.tv_tree_name})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // In manual mode, answering yes submits at once; any other state of rg, including
                // nothing checked, first asks for confirmation through showConfirmDialog.
                if (mRadioGroupVerifyType.getCheckedRadioButtonId() == R.id.man_mode) {
                    if (rg.getCheckedRadioButtonId() == R.id.yes) {
                        submitByPerson();
                    } else {
                        showConfirmDialog();
                        //提醒弹出对话框： 核验问题与初筛判定不一致，是否确认？
                    }
                } else {
                    submitBySend();
                }
                break;
            case R.id.tv_tree_name:
                //树种
                ChooseTreeModelActivity.start(this, 2);
                break;
            case R.id.et_dep_time:
                chooseCompany();
                break;
            case R.id.et_dep_time1://核验时间
                showChooseDepDateDialog();
                break;
        }
    }

    private void showChooseDepDateDialog() {
        // Builds the picker on first use only; later taps show the same instance.
        if (depDateTimePickerView == null) initCustomOptionPicker();
        depDateTimePickerView.show();
    }

    private String getTime(Date date, String format) {
        // A new formatter is made on each call using the default locale, so calls share no
        // formatter state.
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        return format1.format(date);
    }

    /**
     * Set only when a date is confirmed in the picker, in "yyyy-MM-dd HH:mm:ss" form; both submit
     * routes stop while it is still empty.
     */
    String dateStr;

    /**
     * The picker shows all six columns (year to second), starts at the current time and is limited
     * from the fixed start set in startDate (Calendar month index 0 is January) up to the moment
     * it is built. Confirming writes the formatted date to dateStr and to the date text view.
     */
    private void initCustomOptionPicker() {//时间选择器初始化，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();


        //起始时间
        startDate.set(2022, 0, 1);

        //时间选择器 ，自定义布局
        depDateTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            String text = getTime(date, "yyyy-MM-dd HH:mm:ss");
            dateStr = text;
            tvTime.setText(text);
        }).setLayoutRes(R.layout.dialog_common_time_picker, (v, picker) -> {
            // The custom layout's finish button pushes the selected value through returnData,
            // which fires the selection callback, and then closes the picker.
            final TextView tvSubmit = v.findViewById(R.id.tv_finish);
            TextView title = v.findViewById(R.id.title);
            title.setText("选择日期");
            tvSubmit.setOnClickListener(v1 -> {
                ((TimePickerView) picker).returnData();
                ((TimePickerView) picker).dismiss();
            });
        })
                .setType(new boolean[]{true, true, true, true, true, true})//默认全部显示
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFF090044)//设置选中项文字颜色
                .setTextColorOut(0xFFBCBCCE)
                .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                .setDividerColor(0xFFF4F3F9)
                .setDate(selectedDate)//默认选中当前时间
                .setTitleText("选择日期/时间")
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDividerRadius(DpUtil.dp2px(10))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(true)
                .build();
    }

    void chooseCompany() {
        showProgress();
        // Fetches the institution list each time the field is tapped and shows the choice dialog
        // when it returns.
        MainHttpUtil.institution(new HttpCallback<List<VerifyCompanyEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<VerifyCompanyEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<VerifyCompanyEntity> data) {
                // The dialog is opened with whatever list the reply carries, whatever the code.
                showChooseCompanyDialog(data);
                hideProgress();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
            }
        });
    }

    /**
     * Chosen send-sample institution; submitBySend requires it and sends its id as institutionId.
     */
    VerifyCompanyEntity chooseCompany;

    void showChooseCompanyDialog(List<VerifyCompanyEntity> data) {

        MyCommonDialogs.showChooseVerifyCompanyListDialog(this, "请选择送检机构/人员",
                data, new MyCommonDialogs.DialogChooseCompanyItemClickListener() {
                    @Override
                    public void confirm(VerifyCompanyEntity company) {
                        // Keeps the chosen institution and fills its name, address, contact person
                        // and phone into the form.
                        chooseCompany = company;
                        tvChooseDep.setText(company.institution_name);
                        tvAddress.setText(company.address);
                        tvLink.setText(company.institution_staff);
                        tvMobile.setText(company.phone);
                    }
                });
    }

    //确认核验问题和初筛判定不一致
    void showConfirmDialog() {
        // Shown when the manual result disagrees with the screening; only confirm goes on to
        // submitByPerson, and cancel leaves the form as it is.
        CommonDialogs.showSelectDialog(this, "核验确认", "核验结果树种与初筛综合判定不一致，是否确认以核验结果为准?",
                new CommonDialogs.DialogClickListener() {
                    @Override
                    public void confirm() {
                        //提交人工验证
                        submitByPerson();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Set only from the species picker result; a manual submit is refused with a toast while it is
     * null.
     */
    ArticleEntity chooseTreeEntity = null;

    //人工核验
    void submitByPerson() {
        //树种 不能为空
        if (chooseTreeEntity == null) {
            toast("请选择树种信息");
            return;
        }
        String dep = etDep.getText().toString().trim();
        String staff = etStaff.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Department, staff, place and date are all required, but these checks return without any
        // message.
        if (TextUtils.isEmpty(dep)) {
            return;
        }
        if (TextUtils.isEmpty(staff)) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (TextUtils.isEmpty(dateStr)) {
            return;
        }
        // At least one uploaded photo is required; this check also guarantees sb below is non-null
        // when it is used.
        if (localImgPath == null || localImgPath.size() == 0) {
            toast("请上传核验图像");
            return;
        }

        // Joins the uploaded URLs with commas. Example: ["a", "b"] gives "a,b", and a single URL
        // gives just that URL.
        StringBuffer sb = null;
        if (localImgPath != null) {
            for (String s : localImgPath) {
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append(s);
                } else {
                    sb.append(",");
                    sb.append(s);
                }
            }
        }

        //提交核验报告
        doSubmit(dep, staff, address, "0", entity.filterReport.id, "", sample.confidence,
                dateStr, "", sb.toString(), chooseTreeEntity.specimen_id);
    }

    //送样
    void submitBySend() {
        // Send mode needs a chosen institution first, then the same four text fields as manual
        // mode; no photos or species are sent.
        if (chooseCompany == null) {
            toast("请选择送检机构");
            return;
        }

        String dep = etDep.getText().toString().trim();
        String staff = etStaff.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(dep)) {
            return;
        }
        if (TextUtils.isEmpty(staff)) {
            return;
        }
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (TextUtils.isEmpty(dateStr)) {
            return;
        }
        // Send mode posts type "1" with the institution id and empty image, report number and
        // species values.
        doSubmit(dep, staff, address, "1", entity.filterReport.id, chooseCompany.id, sample.confidence,
                dateStr, "", "", "");
    }

    //提交核验报告
    void doSubmit(String dep,
                  String staff,
                  String address,
                  String type,
                  String reportId,
                  String companyId,//送检机构ID
                  String rate,//置信度
                  String date,//核验日期
                  String verificationNo,//人工核验单号
                  String image,//人工核验图片
                  String specimenId//树种标本

    ) {
        // Every argument goes into the form map, empty strings included; type "0" marks manual
        // verification and "1" send-sample, as passed by the two callers.
        Map<String, String> map = new HashMap<>(16);
        map.put("reportId", reportId);
        map.put("place", address);
        map.put("staff", staff);
        map.put("department", dep);
        map.put("filterDate", date);
        map.put("verificationNo", verificationNo);//核验报告编号
        map.put("verificationImg", image);

        map.put("specimenId", specimenId);

        map.put("type", type);
        map.put("institutionId", companyId);
        map.put("rate", rate);
        showProgress();
        KLog.e(GsonUtils.getInstance().toJson(map));
        // Posts the verification and keeps the progress dialog up until the reply; only code and
        // msg are read from the result.
        MainHttpUtil.addVerifyReport(map, new HttpCallback() {
            @Override
            public Type getType() {
                return null;
            }

            @Override
            public void onSuccess(int code, String msg, Object data) {
                if (code != 0) {
                    hideProgress();
                    toast(msg);
                    return;
                }
                // On success opens the verification report screen, then drops the preliminary
                // report screen from the tracked activity stack and closes this one, so going back
                // skips both.
                VerificationReportActivity.start();
                hideProgress();
                ActivityTack.getInstanse().removeActivityByClass(PreliminaryReportActivity.class);
                finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
            }
        });
    }

    /**
     * Uploaded photo URLs in upload order, without the placeholder; limits the photo count to
     * IMG_SIZE and is joined into the submitted image list.
     */
    List<String> localImgPath = new ArrayList<>();

}
