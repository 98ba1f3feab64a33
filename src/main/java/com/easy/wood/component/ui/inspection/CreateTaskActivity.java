/*
 * An Android screen for creating an inspection task. It loads the available algorithm models, lets
 * the user fill in the form, pick dates and pick up to four cropped images, compresses the new
 * images in the background, uploads each one, and then posts the task. On success it opens the
 * records screen. Three image lists are kept index-aligned: allPaths feeds the grid and ends with
 * an "add" placeholder while there is room, localImgPath holds the picked source paths, and
 * compressImgPaths holds the files to upload.
 */
package com.easy.wood.component.ui.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.DpUtil;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.SwitchButton;
import com.easy.base.widget.picker.pickview.builder.TimePickerBuilder;
import com.easy.base.widget.picker.pickview.view.TimePickerView;
import com.easy.base.widget.picker.wheelview.view.WheelView;
import com.easy.base.widget.xpop.GlideImageLoader;
import com.easy.base.widget.xpop.XPopup;
import com.easy.base.widget.xpop.core.ImageViewerPopupView;
import com.easy.base.widget.xpop.interfaces.OnSrcViewUpdateListener;
import com.easy.imgsel.ISNav;
import com.easy.imgsel.common.Constant;
import com.easy.imgsel.config.ISListConfig;
import com.easy.wood.R;
import com.easy.wood.component.adapter.ImageAdapter;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.AlgorithmModelEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

/**
 * 创建查验任务
 */
@Route(path = "/inspection/CreateTaskActivity")
public class CreateTaskActivity extends MBaseActivity implements ImageAdapter.OnClickDeleteListener {

    @BindView(R.id.et_dep_num)
    EditText etDepNum;

    @BindView(R.id.et_import_num)
    EditText etImportNum;

    @BindView(R.id.sw_dep_is_send)
    SwitchButton swIsSend;

    @BindView(R.id.et_dep_name)
    EditText etDepName;

    @BindView(R.id.et_dep_people_name)
    EditText etDepPersonName;

    @BindView(R.id.tv_model_algorithm_name)
    TextView tvModelAlgorithm;

    @BindView(R.id.et_dep_address)
    EditText etDepAddress;

    @BindView(R.id.tv_dep_date_time)
    TextView tvDepDateTime;

    @BindView(R.id.sw_model_reg_algorithm)
    SwitchButton swModelRegAlgorithm;

    @BindView(R.id.tv_model_photo_name)
    TextView tvModelPhoto;

    @BindView(R.id.sw_model_photo)
    SwitchButton swModelPhoto;

    @BindView(R.id.et_import_post_num)
    EditText etImportPostNum;

    @BindView(R.id.et_import_box_num)
    EditText etImportBoxNum;

    @BindView(R.id.tv_import_apply_date)
    TextView tvImportApplyDate;

    @BindView(R.id.tv_import_date)
    TextView tvImportDate;

    @BindView(R.id.et_import_goods_name)
    EditText etImportGoodsName;

    @BindView(R.id.et_import_goods_num)
    EditText etImportGoodsNum;

    @BindView(R.id.sw_dep_is_sync)
    SwitchButton swIsSync;

    @BindView(R.id.task_picture_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_submit)
    TextView tvSubmit;

    /**
     * The date pickers stay null until their first use and are then built once and reused; the
     * matching string field holds the last formatted choice.
     */
    TimePickerView depDateTimePickerView = null;
    String dateStr = "";

    TimePickerView importDatePickerView = null;
    String importDateStr = "";

    TimePickerView importApplyDatePickerView = null;
    String importApplyDateStr = "";

    /**
     * Set to a non-null list by setDefaultAlgorithm, even when loading fails, so the algorithm
     * dialog never gets null.
     */
    List<AlgorithmModelEntity> models = null;

    /**
     * Stays null when no model was loaded, and submit refuses to run in that case.
     */
    AlgorithmModelEntity chooseAlgorithmModel = null;

    ImageAdapter mAdapter;

    /**
     * ===========图片选择结果集===========================================
     */
    List<String> allPaths = new ArrayList<>();
    /**
     * Source paths returned by the picker, at the same indexes as the image entries in allPaths.
     */
    List<String> localImgPath = new ArrayList<>();
    /**
     * Upload paths: compressed files, or the source paths when compression failed. Each is at the
     * same index as its source path in localImgPath.
     */
    List<String> compressImgPaths = new ArrayList<>();
    /**
     * New paths from the latest pick that are not already held. These are the ones sent to
     * compression.
     */
    List<String> dif = new ArrayList<>();

    /**
     * 跳转请求码
     */
    public static int REQUEST_LIST_CODE = 0x02;

    /**
     * Used as the grid column count and as the picker's maximum, so one full row holds every
     * allowed image.
     */
    static final int IMG_SIZE = 4;

    public static void start() {
        ARouter.getInstance().build("/inspection/CreateTaskActivity").navigation();
    }

    @Override
    protected void initViews() {
        // Views must be bound before init and the adapter setup touch any bound field.
        setAbContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        setTitleText("创建查验任务");
        // init must run before initRecyclerView because it replaces the lists, and the adapter
        // keeps a reference to whichever allPaths instance exists when it is built.
        init();
        initSubmitClick();
        initRecyclerView();
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        //图片选择加载器
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
        // Both switches are locked so the user cannot toggle them.
        swModelRegAlgorithm.setIsCanChecked(false);
        swModelPhoto.setIsCanChecked(false);
        // Both callbacks end in bindBaseView, so the base views are bound whether or not the model
        // list arrives.
        MainHttpUtil.deepModel(new HttpCallback<List<AlgorithmModelEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<AlgorithmModelEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<AlgorithmModelEntity> data) {
                setDefaultAlgorithm(data);
                bindBaseView();
            }

            @Override
            public void onError(String error) {
                setDefaultAlgorithm(null);
                bindBaseView();
            }
        });
    }

    //设置默认算法模型
    void setDefaultAlgorithm(List<AlgorithmModelEntity> models) {
        // With null or empty data, the chosen model stays null and the label shows the "no model"
        // text. Otherwise the first model is preselected.
        if (models == null || models.size() == 0) {
            this.models = new ArrayList<>();
            tvModelAlgorithm.setText("未获取到可用算法模型");
        } else {
            this.models = models;
            chooseAlgorithmModel = models.get(0);
            tvModelAlgorithm.setText(chooseAlgorithmModel.displayName + "\n(" + chooseAlgorithmModel.introduction + ")");
        }
    }

    /**
     * Starts with only the placeholder entry, the drawable id stored as a string, so the grid
     * shows a single "add" cell.
     */
    private void init() {
        allPaths = new ArrayList<>();
        localImgPath = new ArrayList<>();
        compressImgPaths = new ArrayList<>();
        allPaths.add(String.valueOf(R.drawable.icon_feed_img));
    }

    private void initRecyclerView() {
        // Turning off vertical scrolling makes the grid lay out all of its rows inside the
        // surrounding form instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, IMG_SIZE) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter shares the allPaths instance, so later edits to that list appear after a
        // notify or setNewData call.
        mAdapter = new ImageAdapter(this, allPaths, IMG_SIZE, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The last cell is the placeholder only while fewer than IMG_SIZE images are held.
                // For example, with 2 images allPaths has 3 entries, so tapping index 2 requests
                // permissions and tapping 0 or 1 opens the preview.
                if (i == allPaths.size() - 1 && localImgPath.size() < IMG_SIZE) {
                    applyPermission();
                } else {
                    ImageView imageView = view.findViewById(R.id.item_grida_image);
                    //图片预览
                    new XPopup.Builder(CreateTaskActivity.this)
                            .dismissOnBackPressed(true)
                            .asImageViewer(imageView, i, localImgPath, true, false, -1, -1, -1, false,
                                    new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                            try {
                                                // Maps the viewer position back to a grid child. Any
                                                // exception, such as a child that has not been laid
                                                // out, is ignored so the viewer still works.
                                                int ix = position % localImgPath.size();
                                                popupView.updateSrcView(mRecyclerView.getChildAt(ix).findViewById(R.id.item_grida_image));
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, new GlideImageLoader()).show();

                }
            }
        });
    }

    /**
     * Removes the image at index i from all three lists. This works because the lists share
     * indexes.
     */
    @Override
    public void delete(int i) {
        // A full grid has no placeholder, so one is appended first. For example, with 4 images
        // deleting index 1 leaves 3 images plus the "add" cell. The contains check prevents a
        // second placeholder.
        if (localImgPath.size() == IMG_SIZE) {
            if (!allPaths.contains(String.valueOf(R.drawable.icon_feed_img))) allPaths.add(String.valueOf(R.drawable.icon_feed_img));
        }
        allPaths.remove(i);
        localImgPath.remove(i);
        compressImgPaths.remove(i);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 申请权限
     */
    public void applyPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The subscriber gets true only if all three permissions are granted. Otherwise a dialog
        // explains the need and offers the settings page.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                cropImg();
            } else {
                showReqPermissionsDialog(getString(R.string.choose_need_camrea_sd_card));
            }
        });
    }

    private void showReqPermissionsDialog(String message) {
        CommonDialogs.showSelectDialog(this, "权限申请", message, "去开启", "取消",
                new CommonDialogs.DialogClickListener() {
                    @Override
                    public void confirm() {
                        toAppSetting();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * 跳转到应用设置
     */
    protected void toAppSetting(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI makes the settings screen open on this app's own detail page, where
        // the user can grant the denied permissions.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * Opens the picker with cropping to a 1:1 square, camera access, and at most IMG_SIZE
     * selections. The result comes back in onActivityResult under REQUEST_LIST_CODE.
     */
    void cropImg() {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)// 是否多选
                .rememberSelected(true)// 多选时是否保存选择记录，以便在下一次选择时保留
                .btnBgColor(getResources().getColor(R.color.main_color))// 完成按钮背景色
                .btnTextColor(Color.WHITE)// 完成按钮文本色
                .statusBarColor(Color.parseColor("#ffffff"))// 状态栏色
                .isDarkStatusStyle(false)// 状态栏文字和icon颜色
                .title("选择图片")// 标题
                .titleColor(Color.parseColor("#333333"))// 标题文字颜色
                .titleBgColor(Color.parseColor("#ffffff"))// TitleBar背景色
                .cropSize(1, 1, 200, 200)// 图片裁剪尺寸比例
                .needCrop(true)// 是否裁剪
                .needCamera(true)//是否显示相机
                .maxNum(IMG_SIZE)//最大选择图片数量
                .build();
        // Copies the current picks into the picker's static list. Because it is a copy, changes
        // the picker makes to that list do not alter localImgPath.
        if (localImgPath != null) {
            Constant.imageList = new ArrayList<>(localImgPath);
        }
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this request code carrying data is handled. A cancelled
        // picker leaves the images as they are.
        if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            // A non-empty result is merged. An empty one clears all three lists back to the
            // placeholder-only grid.
            if (pathList != null && pathList.size() > 0) {
                handleResult(pathList);
            } else {
                allPaths.clear();
                localImgPath.clear();
                compressImgPaths.clear();
                allPaths.add(String.valueOf(R.drawable.icon_feed_img));
                mAdapter.setNewData(allPaths);
            }
        }
    }

    //本地选择结果回调
    void handleResult(ArrayList<String> pathList) {
        // On the first pick every returned path is new.
        if (localImgPath == null || localImgPath.size() == 0) {
            dif = new ArrayList<>(pathList);
        } else {
            dif = new ArrayList<>();
            // Removes earlier picks the user unselected, at the same index in all three lists. The
            // i-- rechecks the entry that shifts into slot i. For example, local [a,b,c] with
            // result [a,c,d] drops b, then keeps c, and dif becomes [d].
            for (int i = 0; i < localImgPath.size(); i++) {

                if (!pathList.contains(localImgPath.get(i))) {
                    localImgPath.remove(i);
                    allPaths.remove(i);
                    compressImgPaths.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < pathList.size(); i++) {
                if (!localImgPath.contains(pathList.get(i))) dif.add(pathList.get(i));
            }
        }
        // Source paths are recorded now, while compressed paths are appended later in
        // compressSuccess, in the same order.
        localImgPath.addAll(dif);

        // The progress indicator is hidden in both onNext and onError.
        showProgress();

        // Luban compression runs on the io scheduler, and the results are delivered on the main
        // thread.
        Flowable.just(dif)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> imgPath) throws Exception {
                        // The ignoreBy threshold shrinks as more images are compressed together: 1
                        // image gives 160, 2–3 give 120, and 4 give 80. An empty list uses Luban's
                        // default.
                        if (imgPath.size() == 0) {
                            return Luban.with(CreateTaskActivity.this).load(imgPath).get();
                        } else if (imgPath.size() == 1) {
                            return Luban.with(CreateTaskActivity.this).ignoreBy(160).load(imgPath).get();
                        } else if (imgPath.size() <= 3) {
                            return Luban.with(CreateTaskActivity.this).ignoreBy(120).load(imgPath).get();
                        } else {
                            return Luban.with(CreateTaskActivity.this).ignoreBy(80).load(imgPath).get();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Flowable.just emits exactly one list, so a single request is enough to
                        // receive it.
                        s.request(1L);
                    }

                    @Override
                    public void onNext(List<File> list) {
                        hideProgress();
                        List<String> paths = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            paths.add(list.get(i).getAbsolutePath());
                        }
                        compressSuccess(paths);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // On failure the uncompressed new paths are used, so compressImgPaths
                        // still lines up with localImgPath.
                        compressSuccess(dif);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //压缩成功
    private void compressSuccess(List<String> paths) {
        compressImgPaths.addAll(paths);
        allPaths.remove(allPaths.size() - 1);
        allPaths.addAll(paths);
        if (allPaths.size() < IMG_SIZE) allPaths.add(String.valueOf(R.drawable.icon_feed_img));
        mAdapter.setNewData(allPaths);
    }

    private String getTime(Date date, String pat) {
        // Builds a new formatter on each call, using the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat(pat);
        return format.format(date);
    }

    private void showChooseDepDateDialog() {
        // The picker is built on first use and reused afterwards, so the last wheel position is
        // kept.
        if (depDateTimePickerView == null) {
            initCustomOptionPicker();
        }
        depDateTimePickerView.show();
    }

    private void initCustomOptionPicker() {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month. The range runs from this fixed
        // start to the current moment, so future times cannot be picked.
        startDate.set(2022, 0, 1);
        //时间选择器 ，自定义布局
        depDateTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            // Records all six fields, up to seconds, and shows the formatted string.
            dateStr = getTime(date, "yyyy-MM-dd HH:mm:ss");
            tvDepDateTime.setText(dateStr);
        })
                .setLayoutRes(R.layout.dialog_common_time_picker, (v, pickerView) -> {
                    TextView finishPickTv = v.findViewById(R.id.tv_finish);
                    TextView title = v.findViewById(R.id.title);
                    title.setText("选择日期");
                    finishPickTv.setOnClickListener(v1 -> {
                        TimePickerView pv = (TimePickerView) pickerView;
                        // returnData runs the select callback above with the wheel values before
                        // the custom dialog is dismissed.
                        pv.returnData();
                        pv.dismiss();
                    });
                }).setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFF090044)
                .setTextColorOut(0xFFBCBCCE)
                .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                .setDividerColor(0xFFF4F3F9)
                .setDate(selectedDate)
                .setTitleText("选择日期/时间")
                .setRangDate(startDate, endDate)
                .setDividerRadius(DpUtil.dp2px(10))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(true)
                .build();
    }

    private void showChooseImportDateDialog() {
        if (importDatePickerView == null) {
            initImportDateOptionPicker();
        }
        importDatePickerView.show();
    }

    /**
     * Same as the departure picker, but only year, month and day are shown and stored as
     * "yyyy-MM-dd".
     */
    private void initImportDateOptionPicker() {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2022, 0, 1);
        //时间选择器 ，自定义布局
        importDatePickerView = new TimePickerBuilder(this, (date, v) -> {
            importDateStr = getTime(date, "yyyy-MM-dd");
            tvImportDate.setText(importDateStr);
        })
                .setLayoutRes(R.layout.dialog_common_time_picker, (v, pickerView) -> {
                    TextView finishPickTv = v.findViewById(R.id.tv_finish);
                    TextView title = v.findViewById(R.id.title);
                    title.setText("选择进口日期");
                    finishPickTv.setOnClickListener(v1 -> {
                        TimePickerView pv = (TimePickerView) pickerView;
                        pv.returnData();
                        pv.dismiss();
                    });
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFF090044)
                .setTextColorOut(0xFFBCBCCE)
                .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                .setDividerColor(0xFFF4F3F9)
                .setDate(selectedDate)
                .setTitleText("选择进口日期")
                .setRangDate(startDate, endDate)
                .setDividerRadius(DpUtil.dp2px(10))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(true)
                .build();
    }

    private void showChooseImportApplyDateDialog() {
        if (importApplyDatePickerView == null) {
            initImportApplyDateOptionPicker();
        }
        importApplyDatePickerView.show();
    }

    /**
     * Same as the import-date picker, but it fills the apply-date field and is built with
     * isDialog(true).
     */
    private void initImportApplyDateOptionPicker() {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2022, 0, 1);
        //时间选择器 ，自定义布局
        importApplyDatePickerView = new TimePickerBuilder(this, (date, v) -> {
            importApplyDateStr = getTime(date, "yyyy-MM-dd");
            tvImportApplyDate.setText(importApplyDateStr);
        })
                .setLayoutRes(R.layout.dialog_common_time_picker, (v, pickerView) -> {
                    TextView finishPickTv = v.findViewById(R.id.tv_finish);
                    TextView title = v.findViewById(R.id.title);
                    title.setText("选择申报日期");
                    finishPickTv.setOnClickListener(v1 -> {
                        TimePickerView pv = (TimePickerView) pickerView;
                        pv.returnData();
                        pv.dismiss();
                    });
                }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFF090044)
                .setTextColorOut(0xFFBCBCCE)
                .setDividerType(WheelView.DividerType.ROUND_RECTANGLE)
                .setDividerColor(0xFFF4F3F9)
                .setDate(selectedDate)
                .setTitleText("选择申报日期")
                .setRangDate(startDate, endDate)
                .setDividerRadius(DpUtil.dp2px(10))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.4f)
                .isCenterLabel(true)
                .isDialog(true)
                .build();
    }

    void initSubmitClick() {
        // throttleFirst passes the first click and drops any further clicks for two seconds, which
        // guards against a double submit.
        addDisposable(RxView.clicks(tvSubmit)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    KLog.i("创建查验任务提交-submit");
                    submit();
                }));
    }

    @OnClick({R.id.tv_dep_date_time, R.id.iv_dep_date_time, R.id.tv_model_algorithm_name, R.id.iv_model_algorithm_name, R.id.tv_model_photo_name, R.id.tv_import_date, R.id.iv_import_date, R.id.tv_import_apply_date, R.id.iv_import_apply_date})
    void onClick(View v) {
        // Each text label and its icon open the same chooser.
        switch (v.getId()) {
            case R.id.tv_dep_date_time:
            case R.id.iv_dep_date_time:
                //选择日期
                showChooseDepDateDialog();
                break;
            case R.id.tv_import_date:
            case R.id.iv_import_date:
                showChooseImportDateDialog();
                break;
            case R.id.tv_import_apply_date:
            case R.id.iv_import_apply_date:
                showChooseImportApplyDateDialog();
                break;
            case R.id.tv_model_algorithm_name:
            case R.id.iv_model_algorithm_name:
                //算法
                showAlgorithmDialog();
                break;
            case R.id.tv_model_photo_name:
                //图片优化
                showPhotoOptimizeDialog();
                break;
            default:
                break;
        }
    }

    //选择算法
    void showAlgorithmDialog() {
        // models is never null here but may be empty when no models were loaded. Confirming
        // replaces the chosen model and its label.
        MyCommonDialogs.showAlgorithmDialog(this, "选择在线算法", models,
                new MyCommonDialogs.DialogAlgorithmClickListener() {
                    @Override
                    public void confirm(AlgorithmModelEntity insAlgorithmModel) {
                        chooseAlgorithmModel = insAlgorithmModel;
                        tvModelAlgorithm.setText(chooseAlgorithmModel.displayName + "\n(" + chooseAlgorithmModel.introduction + ")");
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    //选择图片优化规则
    void showPhotoOptimizeDialog() {
        List<String> data = new ArrayList<>();
        data.add("无损（推荐）");
        data.add("图片压缩到 90%");
        data.add("图片压缩到 80%");
        // The selected option's text is shown in the photo label.
        CommonDialogs.showListDialog(this, "选择图片优化规则", data, s -> {
            tvModelPhoto.setText(s);
        });
    }

    /**
     * Reads every field as trimmed text. The send switch maps to "1" or "0", online, synchronous
     * and the upload type are fixed at "1", and both date-only fields get " 00:00:00" appended, so
     * "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00".
     */
    void submit() {
        // Without a model there is no modelId to send, so submission stops here before the
        // progress indicator is shown.
        if (chooseAlgorithmModel == null) {
            toast("未获取到可用算法模型");
            return;
        }
        //1单位编号
        String count = etDepNum.getText().toString().trim();
        //2报关单号
        String customsBatch = etImportNum.getText().toString().trim();
        //3委托单制单
        String sample = swIsSend.isChecked() ? "1" : "0";
        //4单位名称
        String department = etDepName.getText().toString().trim();
        //5单位联系人
        String staff = etDepPersonName.getText().toString().trim();
        //6算法模型
        String modelId = chooseAlgorithmModel.identification;
        //7详细地址
        String place = etDepAddress.getText().toString().trim();
        //8生效日期
        String filterDate = tvDepDateTime.getText().toString().trim();
        //9分割图像面积
        String online = 1 + "";
        //10通关卡号
        String transportationNo = etImportPostNum.getText().toString().trim();
        //11委托箱数
        String caseNo = etImportBoxNum.getText().toString().trim();
        //12在线分析
        String synchronous = "1";
        //13申报日期
        String declarationDate = tvImportApplyDate.getText().toString().trim() + " 00:00:00";
        //14进口日期
        String importationDate = tvImportDate.getText().toString().trim() + " 00:00:00";
        //15货物名称
        String productName = etImportGoodsName.getText().toString().trim();
        //16货物数量
        String productNo = etImportGoodsNum.getText().toString().trim();
        //图片
        showProgress();
        // With no images the task is posted directly with a null image list. Otherwise every file
        // is uploaded first and doNext runs when the last upload succeeds.
        if (compressImgPaths == null || compressImgPaths.size() == 0) {
            doNext(null, count, customsBatch, sample, "1", department, staff, modelId, place, filterDate, online,
                    transportationNo, caseNo, synchronous, declarationDate, importationDate, productName, productNo);
        } else {
            uploadImg(compressImgPaths, count, customsBatch, sample, "1", department, staff, modelId, place, filterDate, online,
                    transportationNo, caseNo, synchronous, declarationDate, importationDate, productName, productNo);
        }
    }

    /**
     * Starts one upload per file at the same time. Each successful reply adds its first URL to
     * imgs in the order replies arrive, and doNext runs once imgs has as many entries as there are
     * files.
     */
    void uploadImg(List<String> compressImgPaths, String count, String customsBatch, String sample, String uploadType, String department, String staff, String modelId,
                   String place, String filterDate, String online, String transportationNo, String caseNo, String synchronous, String declarationDate,
                   String importationDate, String productName, String productNo) {
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < compressImgPaths.size(); i++) {
            MainHttpUtil.uploadImgIWood(new File(compressImgPaths.get(i)), new HttpCallback<IWoodEntity>() {
                @Override
                public Type getType() {
                    return new TypeToken<JsonBean<IWoodEntity>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(int code, String msg, IWoodEntity data) {
                    // Code 0 means success. Any other code hides progress and shows the server
                    // message, and the task is not posted.
                    if (code == 0) {
                        // A success reply with no URL is treated as a failed upload.
                        if (data.fileurlArray == null || data.fileurlArray.size() == 0) {
                            toast("图片上传失败");
                            hideProgress();
                            return;
                        }
                        imgs.add(data.fileurlArray.get(0));
                        if (imgs.size() == compressImgPaths.size()) {
                            doNext(imgs, count, customsBatch, sample, uploadType, department, staff, modelId, place, filterDate, online,
                                    transportationNo, caseNo, synchronous, declarationDate, importationDate, productName, productNo);
                        }
                    } else {
                        hideProgress();
                        toast(msg);
                    }
                }

                @Override
                public void onError(String error) {
                    // Runs the base callback's error handling, then hides progress and shows the
                    // failure message.
                    super.onError(error);
                    hideProgress();
                    toast("图片上传失败");
                }
            });
        }
    }

    void doNext(List<String> imgs, String count, String customsBatch, String sample, String uploadType, String department, String staff, String modelId,
                String place, String filterDate, String online, String transportationNo, String caseNo, String synchronous, String declarationDate,
                String importationDate, String productName, String productNo) {
        // Joins the URLs with commas, so [u1,u2] becomes "u1,u2". A null list leaves images null,
        // which is sent as an empty string.
        StringBuffer images = null;
        if (imgs != null) {
            for (String img : imgs) {
                if (images == null) {
                    images = new StringBuffer();
                    images.append(img);
                } else {
                    images.append(",");
                    images.append(img);
                }
            }
        }
        // The keys below are the request parameters. machineId is always empty and share is always
        // "0".
        Map<String, String> params = new HashMap<>(16);
        params.put("macImg", images != null ? images.toString() : "");
        params.put("collectionNum", count);
        params.put("customsBatch", customsBatch);
        params.put("machineId", "");
        params.put("sample", sample);
        params.put("upload", uploadType);
        params.put("department", department);
        params.put("staff", staff);
        params.put("modelId", modelId);
        params.put("place", place);
        params.put("filterDate", filterDate);
        params.put("online", online);
        params.put("transportationNo", transportationNo);
        params.put("caseNo", caseNo);
        params.put("synchronous", synchronous);
        params.put("declarationDate", declarationDate);
        params.put("importationDate", importationDate);
        params.put("productName", productName);
        params.put("productNo", productNo);
        params.put("share", "0");
        // Logs the full request parameters as JSON before sending.
        KLog.e(GsonUtils.getInstance().toJson(params));
        MainHttpUtil.addTask(params, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                hideProgress();
                // A non-zero code shows the server message and keeps the form open, so the user
                // can retry.
                if (code != 0) {
                    toast(msg);
                    return;
                }
                // Opens the records screen for the new task's id, then closes this form so Back
                // does not return to it.
                CollectionRecordsActivity.start(data.id);
                finish();
            }

            @Override
            public void onError(String error) {
                // On a network error only the progress indicator is hidden, and the form stays as
                // filled in.
                hideProgress();
            }
        });
    }
}
