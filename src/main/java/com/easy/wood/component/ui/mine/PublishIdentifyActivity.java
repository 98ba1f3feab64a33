/*
 * Lets the user write a text, attach up to four images and publish them as one post. Three lists
 * share the state. localImgPath holds the picked originals. compressImgPaths holds their
 * compressed copies at the same indexes. allPaths feeds the grid with the same images, followed by
 * a placeholder entry (the add-image drawable id as a string) while fewer than IMG_SIZE entries
 * are shown. Picking runs through the permission request, the picker, handleResult and Luban
 * compression into compressSuccess. Publishing runs submit, a server text check, parallel uploads
 * and the publish request, which posts a PublishEvent and closes the screen.
 */
package com.easy.wood.component.ui.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.qlog.QLog;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.xpop.GlideImageLoader;
import com.easy.base.widget.xpop.XPopup;
import com.easy.base.widget.xpop.core.ImageViewerPopupView;
import com.easy.base.widget.xpop.interfaces.OnSrcViewUpdateListener;
import com.easy.imgsel.ISNav;
import com.easy.imgsel.common.Constant;
import com.easy.imgsel.config.ISListConfig;
import com.easy.wood.R;
import com.easy.wood.component.adapter.ImageAdapter;
import com.easy.wood.component.event.PublishEvent;
import com.easy.wood.component.widget.GridSpaceItemDecoration;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

/**
 * Implements the adapter's OnClickDeleteListener, so the adapter's delete callback lands in delete
 * below.
 */
@Route(path = "/main/PublishIdentifyActivity")
public class PublishIdentifyActivity extends MBaseActivity implements ImageAdapter.OnClickDeleteListener {

    @BindView(R.id.publish_content)
    EditText mEtContent;
    @BindView(R.id.edit_count)
    TextView tvCount;
    @BindView(R.id.list_identify_img)
    RecyclerView mRecyclerView;

    /**
     * Built from allPaths in initRecyclerView and refreshed with setNewData or
     * notifyDataSetChanged after that list changes.
     */
    ImageAdapter mAdapter;

    /**
     * Caps the picker's maxNum and decides when the placeholder is dropped from the grid.
     */
    static final int IMG_SIZE = 4;
    /**
     * Grid data: image paths (compressed ones, or originals if compression failed) plus a trailing
     * placeholder. Because the placeholder sits after the images, image index i here matches index
     * i in the two lists below.
     */
    List<String> allPaths = new ArrayList<>();
    /**
     * Original paths from the picker in selection order; the image viewer previews this list and
     * cropImg seeds the picker with it.
     */
    List<String> localImgPath = new ArrayList<>();
    /**
     * Compressed paths, or fallback originals, index-aligned with localImgPath; submit uploads
     * these.
     */
    List<String> compressImgPaths = new ArrayList<>();
    /**
     * Paths that are new in the latest picker result, i.e. not yet in localImgPath; the
     * compression error path reuses them.
     */
    List<String> dif = new ArrayList<>();

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_publish_identify);

        // Binding must come first, because every later step touches mEtContent, tvCount or
        // mRecyclerView.
        ButterKnife.bind(this);
        setTitleText("");
        // init runs before initRecyclerView so the adapter is built with the freshly created
        // allPaths that later code keeps mutating.
        init();
        initRecyclerView();
        addTitle();
        loadBaseData();
    }


    /**
     * Starts with no images, so the grid shows only the placeholder, acting as the add button.
     */
    private void init() {
        allPaths = new ArrayList<>();
        localImgPath = new ArrayList<>();
        compressImgPaths = new ArrayList<>();
        allPaths.add(String.valueOf(R.drawable.icon_feed_img));
    }

    /**
     * Swaps the title bar's left icon for a close icon and adds a 62x42 dp white-text "发布" view on
     * the right that triggers submit.
     */
    void addTitle(){
        logoView.setImageResource(R.drawable.dialog_close);
        TextView tvPublish = new TextView(this);
        tvPublish.setWidth(dip2px(62));
        tvPublish.setHeight(dip2px(42));
        tvPublish.setText("发布");
        tvPublish.setGravity(Gravity.CENTER);
        tvPublish.setTextColor(Color.WHITE);
        tvPublish.setBackgroundResource(R.drawable.btn_bg);
        addRightView(tvPublish);
        tvPublish.setOnClickListener(v -> submit());
    }

    @OnTextChanged(value = R.id.publish_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterAmountTextChanged() {
        // Shows the full, untrimmed length of the content in the input_limit_count format after
        // every edit.
        String text = String.format(getString(R.string.input_limit_count), String.valueOf(mEtContent.getText().toString().length()));
        tvCount.setText(text);
    }


    @Override
    public void loadBaseData() {
        // getString already substitutes "0" into the format; the outer String.format has no
        // arguments left to insert.
        String text = String.format(getResources().getString(R.string.input_limit_count, "0"));
        tvCount.setText(text);
        // The picker loads its thumbnails with Glide through this loader.
        ISNav.getInstance().init((context, path, imageView) ->
                Glide.with(context).load(path).into(imageView));

        bindBaseView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Constant.imageList is a static list shared with the picker and seeded in cropImg; it is
        // cleared so that selection does not outlive this screen.
        if (Constant.imageList != null && Constant.imageList.size() > 0) {
            Constant.imageList.clear();
        }
    }

    private void initRecyclerView() {
        // Three columns, with vertical scrolling disabled on the grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(dip2px(6));
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ImageAdapter(this, allPaths, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // 点击的不是添加按钮时预览图片，否则选择图片
                if (i != allPaths.size() - 1 || localImgPath.size() >= IMG_SIZE) {
                    ImageView imageView = view.findViewById(R.id.item_grida_image);
                    new XPopup.Builder(PublishIdentifyActivity.this)
                            .dismissOnBackPressed(true)
                            .asImageViewer(imageView, i, localImgPath, true, false
                                    , -1, -1, -1, false, new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                            try {
                                                // Maps the viewer's current page back to the
                                                // matching grid child; the modulo keeps the index
                                                // within the image count. If anything here throws,
                                                // the exception is ignored and updateSrcView is not
                                                // called.
                                                int index = position % localImgPath.size();
                                                View childAt = mRecyclerView.getChildAt(index);
                                                ImageView img = childAt.findViewById(R.id.item_grida_image);
                                                popupView.updateSrcView(img);
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, new GlideImageLoader()).show();
                } else {
                    applyPermission();
                }
            }
        });
    }


    /**
     * Requests storage and camera together; granted is true only when all three are granted. On
     * success the picker opens; otherwise a dialog offers the app settings.
     */
    public void applyPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        cropImg();
                    } else {
                        showReqPermissionsDialog(getString(R.string.publish_need_camrea_sd_card));
                    }
                });
    }


    /**
     * Confirm opens the system settings page; cancel does nothing.
     */
    private void showReqPermissionsDialog(String content) {
        CommonDialogs.showSelectDialog(this, "权限申请", content, "去开启", "取消", new CommonDialogs.DialogClickListener() {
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
     * Opens this app's details page in system settings, in a new task excluded from recents and
     * history, where the permissions can be granted by hand.
     */
    protected void toAppSetting() {
        Intent intent = new Intent();
        intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    /**
     * Matched in onActivityResult to recognize the picker's result.
     */
    public static int REQUEST_LIST_CODE = 2;

    /**
     * Multi-select picker with camera, 1:1 crop to 200x200 and at most IMG_SIZE picks.
     */
    void cropImg() {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(true)
                .btnBgColor(getResources().getColor(R.color.main_color))
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#ffffff"))
                .isDarkStatusStyle(false)
                .title("选择图片")
                .titleColor(Color.parseColor("#333333"))
                .titleBgColor(Color.parseColor("#ffffff"))
                .cropSize(1, 1, 200, 200)
                .needCrop(true)
                .needCamera(true)
                .maxNum(IMG_SIZE)
                .build();

        // Seeds the picker's shared selection with a copy of the current originals; handleResult
        // treats the returned list as the complete new selection.
        if (localImgPath != null) {
            Constant.imageList = new ArrayList<String>(localImgPath);
        }
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; other results leave the lists unchanged.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }
            // The picker returns the chosen paths under the "result" key.
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                handleResult(pathList);
            } else {
                // An empty selection clears all three lists and restores the lone placeholder.
                allPaths.clear();
                localImgPath.clear();
                compressImgPaths.clear();
                allPaths.add(String.valueOf(R.drawable.icon_feed_img));
                mAdapter.setNewData(allPaths);
            }
        }
    }

    /**
     * Reconciles the new full selection with the current one. Deselected images leave all three
     * lists, newly picked ones go into dif and are appended to localImgPath, and only those are
     * compressed. Example: localImgPath [a, b, c] and pathList [b, c, d] remove a at index 0,
     * giving dif [d] and localImgPath [b, c, d]; compressSuccess later appends the compressed d.
     */
    void handleResult(ArrayList<String> pathList) {
        if (localImgPath == null || localImgPath.size() == 0) {
            dif = new ArrayList<>(pathList);
        } else {
            dif = new ArrayList<>();
            for (int i = 0; i < localImgPath.size(); i++) {
                if (!pathList.contains(localImgPath.get(i))) {
                    // Removing the same index from all three lists keeps them aligned; allPaths
                    // lines up because its placeholder sits after the images.
                    localImgPath.remove(i);
                    allPaths.remove(i);
                    compressImgPaths.remove(i);
                    // Steps back so the element shifted into slot i is checked too.
                    i--;
                }
            }

            for (int i = 0; i < pathList.size(); i++) {
                if (!localImgPath.contains(pathList.get(i))) {
                    dif.add(pathList.get(i));
                }
            }
        }


        // Added before compression finishes, so localImgPath runs ahead of compressImgPaths until
        // compressSuccess.
        localImgPath.addAll(dif);


        showProgress();
        // Compression runs on the IO scheduler, results return on the main thread, and the
        // subscription ends when the activity is destroyed.
        Flowable.just(dif).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {

                        // Luban's ignoreBy is a size in KB below which a file is left
                        // uncompressed. The more images arrive at once, the lower the threshold:
                        // 160 for one, 120 for two or three, 80 for four or more.
                        if (list.size() == 0) {
                            return Luban.with(PublishIdentifyActivity.this).load(list).get();
                        } else if (list.size() == 1) {
                            return Luban.with(PublishIdentifyActivity.this).ignoreBy(160).load(list).get();
                        } else if (list.size() <= 3) {
                            return Luban.with(PublishIdentifyActivity.this).ignoreBy(120).load(list).get();
                        } else {
                            return Luban.with(PublishIdentifyActivity.this).ignoreBy(80).load(list).get();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // A Reactive Streams Subscriber receives nothing until it requests; one
                        // item is all Flowable.just emits.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        hideProgress();
                        // Converts the compressed files to absolute paths in the order Luban
                        // returned them.
                        List<String> result = new ArrayList<>();
                        for (File temp : files) {
                            result.add(temp.getAbsolutePath());
                        }
                        compressSuccess(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideProgress();
                        // On failure the uncompressed originals in dif are used, so the lists stay
                        // aligned and submit uploads the originals.
                        compressSuccess(dif);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Appends new images after the existing ones. The last entry (the placeholder) is removed, the
     * images are added, and the placeholder comes back only while fewer than IMG_SIZE entries
     * exist. Example: [a, b, placeholder] plus two images gives [a, b, c, d]; plus one gives [a,
     * b, c, placeholder].
     */
    private void compressSuccess(List<String> result) {
        compressImgPaths.addAll(result);
        allPaths.remove(allPaths.size() - 1);
        allPaths.addAll(result);
        if (allPaths.size() < IMG_SIZE) {
            allPaths.add(String.valueOf(R.drawable.icon_feed_img));
        }

        mAdapter.setNewData(allPaths);
    }


    @Override
    public void delete(int position) {
        // With four images there is no placeholder, so one is appended before the removal to bring
        // the add button back; the contains check avoids a second one.
        if (localImgPath.size() == IMG_SIZE
                && !allPaths.contains(String.valueOf(R.drawable.icon_feed_img))) {
            allPaths.add(String.valueOf(R.drawable.icon_feed_img));
        }
        // position indexes the same image in all three aligned lists.
        allPaths.remove(position);
        localImgPath.remove(position);
        compressImgPaths.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs non-empty trimmed text and at least one image. The progress shown in checkTxt stays up
     * until the chain ends in success or an error toast.
     */
    public void submit() {
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请输入鉴定内容");
            return;
        }

        if (compressImgPaths == null || compressImgPaths.size() == 0) {
            toast("请选择鉴定的图片");
            return;
        }

        QLog.i("publish identify");
        // The trimmed text is what gets checked and published.
        checkTxt(content, compressImgPaths);
    }

    /**
     * Sends the text to the server's text check. A null or empty list in the reply means nothing
     * was flagged, and the upload proceeds; any entries stop the chain with a dialog. A request
     * error also proceeds to the upload.
     */
    void checkTxt(String content, List<String> paths) {

        Map<String, String> map = new HashMap<>(16);
        map.put("content", content);

        showProgress();
        MainHttpUtil.checkTxt(map, new HttpCallback<List<List<String>>>() {
            @Override
            public Type getType() {
                // Gson needs the full generic type to parse the wrapped response.
                return new TypeToken<JsonBean<List<List<String>>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<List<String>> info) {
                if (info == null || info.size() == 0) {
                    uploadImg(content, paths);
                } else {
                    hideProgress();
                    authErrDialog();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                uploadImg(content, paths);
            }
        });
    }


    /**
     * Shown when the text check returns entries; no listener is passed for the button.
     */
    void authErrDialog() {
        CommonDialogs.showOneBtnDialog(this
                , "温馨提示"
                , "发布的文字内容包含敏感词汇，请修改后发布"
                , "立即修改"
                , null);
    }

    /**
     * Starts an upload for every image without waiting between them. Each callback writes its URL
     * into its own index, so the order follows the selection whichever finishes first. uploaded is
     * a one-element array because the callbacks can only capture effectively final locals. doNext
     * runs once the count reaches paths.size(); after any failure the count can no longer reach
     * that total, so nothing is published.
     */
    void uploadImg(String content, List<String> paths) {
        //按所选顺序放上传后的地址
        String[] imgs = new String[paths.size()];
        int[] uploaded = {0};
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            // Effectively final copy of i for the callback.
            int index = i;
            MainHttpUtil.uploadImgIWood(file, new HttpCallback<IWoodEntity>() {
                @Override
                public Type getType() {
                    return new TypeToken<JsonBean<IWoodEntity>>() {
                    }.getType();
                }


                @Override
                public void onSuccess(int code, String msg, IWoodEntity info) {
                    if (code == 0) {
                        // Only the first URL in the reply is used.
                        if (info.fileurlArray != null && info.fileurlArray.size() != 0) {
                            imgs[index] = info.fileurlArray.get(0);
                            if (++uploaded[0] == paths.size()) {
                                doNext(content, Arrays.asList(imgs));
                            }
                        } else {
                            toast("图片上传失败");
                            hideProgress();
                        }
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
    }


    /**
     * Joins the URLs with commas in selection order, e.g. [u1, u2] becomes "u1,u2". sb is created
     * on the first element, and submit's image check guarantees there is one.
     */
    void doNext(String content, List<String> imgs) {
        StringBuffer sb = null;
        for (String temp : imgs) {
            if (sb == null) {
                sb = new StringBuffer();
                sb.append(temp);
            } else {
                sb.append(",");
                sb.append(temp);
            }
        }
        // title, type, view and source are fixed values sent as-is; author comes from the stored
        // user.
        String identify = "1";
        Map<String, String> map = new HashMap<>(16);
        map.put("title", identify);
        map.put("content", content);
        map.put("type", "2");
        map.put("image", sb.toString());
        map.put("view", "0");
        map.put("author", UserInfoManager.getUser().username);
        map.put("source", "1");
        // Logs the request map as JSON before sending.
        KLog.i(GsonUtils.getInstance().toJson(map));

        MainHttpUtil.publish(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }


            @Override
            public void onSuccess(int code, String msg, IWoodEntity info) {
                // Hiding progress here ends the chain started in checkTxt.
                hideProgress();
                if (code == 0) {
                    publishSuccess();
                } else {
                    toast(msg);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
                toast(msg);
            }
        });
    }

    /**
     * Announces the new post through EventBus, then closes the screen.
     */
    private void publishSuccess() {
        toast("发布成功");
        EventBus.getDefault().post(new PublishEvent());
        finish();
    }

}
