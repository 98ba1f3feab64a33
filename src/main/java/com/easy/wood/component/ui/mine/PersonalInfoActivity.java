/*
 * Shows the signed-in user's avatar, nickname and gender from UserInfoManager and lets the user
 * change each one. Tapping a row goes through click to an image picker, a nickname dialog or a
 * gender list. A picked avatar passes through zip, which compresses it off the main thread, then
 * through compressSuccess, which uploads it and forwards the returned URL. Every change ends in
 * alterUserInfo, which sends id, nickname, image and gender together. On success alterSuccess
 * writes the values into the cached user and posts UpdateLoginInfo; on failure loadBaseData
 * redraws the screen from the unchanged cached user.
 */
package com.easy.wood.component.ui.mine;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CircleImageView;
import com.easy.base.widget.CommonDialogs;
import com.easy.imgsel.ISNav;
import com.easy.imgsel.config.ISListConfig;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.event.UpdateLoginInfo;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.User;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.easy.wood.tools.FixValues;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import top.zibin.luban.Luban;

@Route(path = "/main/PersonalInfoActivity")
public class PersonalInfoActivity extends MBaseActivity {
    /**
     * Request code shared by cropImg and onActivityResult, so only the picker's result is handled.
     */
    public static int REQUEST_LIST_CODE = 1;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.personal_info_title));
        loadBaseData();
    }

    @Override
    public void loadBaseData() {
        // Gives ISNav a loader that draws each path with Glide. It is set on every load, before
        // cropImg can open the picker.
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
        tvNickname.setText(FixValues.turn2Star(UserInfoManager.getUser().username));
        WImageLoader.loadHeadImage(this, UserInfoManager.getUser().image, head);
        // Gender codes: "1" shows 男 (male) and "2" shows 女 (female). Empty, "3" or any other value
        // shows 保密 (not disclosed).
        if (TextUtils.isEmpty(UserInfoManager.getUser().gender) || TextUtils.equals("3", UserInfoManager.getUser().gender)) {
            tvGender.setText("保密");
        } else {
            if (TextUtils.equals("1", UserInfoManager.getUser().gender)) {
                tvGender.setText("男");
            } else if (TextUtils.equals("2", UserInfoManager.getUser().gender)) {
                tvGender.setText("女");
            } else {
                tvGender.setText("保密");
            }
        }
        bindBaseView();
    }

    /**
     * All three rows share this handler; the clicked view's id picks the action.
     */
    @OnClick({R.id.linear_head, R.id.linear_nickname, R.id.linear_sex})
    void click(View view) {
        if (view.getId() == R.id.linear_head) {
            cropImg();
        } else if (view.getId() == R.id.linear_nickname) {
            showAlterNickNameDialog();
        } else if (view.getId() == R.id.linear_sex) {
            chooseSexDialog();
        }
    }

    void cropImg() {
        // Asks for a single image cropped 1:1 at 200 by 200, with a camera entry offered in the
        // picker.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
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
                .maxNum(9)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and a missing result. Only the first path
        // in the "result" list is checked for emptiness before the whole list goes to zip.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                zip(pathList);
            }
        }
    }

    /**
     * Uploads only the first path. When the server returns code 0 with at least one URL, the local
     * file is shown as the avatar at once, and the first returned URL is saved through
     * alterUserInfo with the current nickname and gender. An empty URL list or a non-zero code
     * hides the progress and shows a message, leaving the cached user unchanged.
     */
    private void compressSuccess(List<String> pathList) {
        MainHttpUtil.uploadImgIWood(new File(pathList.get(0)),
                new HttpCallback<IWoodEntity>() {
                    @Override
                    public Type getType() {
                        return new TypeToken<JsonBean<IWoodEntity>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(int code, String msg, IWoodEntity response) {
                        if (code == 0) {
                            if (response.fileurlArray != null && response.fileurlArray.size() != 0) {
                                WImageLoader.loadHeadImage(PersonalInfoActivity.this, pathList.get(0), head);
                                alterUserInfo(response.fileurlArray.get(0), UserInfoManager.getUser().username, UserInfoManager.getUser().gender);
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

    /**
     * Compresses the picked files on the io scheduler and delivers the result on the main thread,
     * stopping delivery if the activity is destroyed first. The ignoreBy threshold shrinks as the
     * list grows: 160 for one file, 120 for two or three, 80 for four or more. Luban leaves files
     * under that many kilobytes uncompressed. Example: a single 100 KB picture comes back as is,
     * while a 500 KB one is compressed.
     */
    void zip(List<String> pathList) {
        showProgress();
        Flowable.just(pathList)
                .observeOn(Schedulers.io())
                .map(list -> {
                    if (list.size() == 0) {
                        return Luban.with(this).load(list).get();
                    } else if (list.size() == 1) {
                        return Luban.with(this).ignoreBy(160).load(list).get();
                    } else if (list.size() <= 3) {
                        return Luban.with(this).ignoreBy(120).load(list).get();
                    } else {
                        return Luban.with(this).ignoreBy(80).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Flowable.just emits one list, so requesting a single item is enough to
                        // receive it.
                        s.request(1);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        hideProgress();
                        List<String> compressedPaths = new ArrayList<>();
                        for (File file : files) {
                            compressedPaths.add(file.getAbsolutePath());
                        }
                        compressSuccess(compressedPaths);
                    }

                    // If compression fails, the original uncompressed paths are uploaded instead,
                    // so the avatar change still goes ahead.
                    @Override
                    public void onError(Throwable t) {
                        hideProgress();
                        compressSuccess(pathList);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The three entries of R.array.choose_sex map by position to codes "1", "2" and "3". Choosing
     * the value already stored returns without a request; for the third entry, a stored "0", an
     * empty value or "3" all count as already set. Otherwise the label is shown at once, and
     * alterUserInfo sends the new code with the current image and nickname.
     */
    void chooseSexDialog() {
        String[] array = getResources().getStringArray(R.array.choose_sex);
        CommonDialogs.showListDialog(this, getResources().getString(R.string.choose_sex_title), array, s -> {
            if (array[0].equals(s)) {
                if (TextUtils.equals("1", UserInfoManager.getUser().gender)) {
                    return;
                }
                tvGender.setText(array[0]);
                alterUserInfo(UserInfoManager.getUser().image, UserInfoManager.getUser().username, "1");
            } else if (array[1].equals(s)) {
                if (TextUtils.equals("2", UserInfoManager.getUser().gender)) {
                    return;
                }
                tvGender.setText(array[1]);
                alterUserInfo(UserInfoManager.getUser().image, UserInfoManager.getUser().username, "2");
            } else {
                if (TextUtils.equals("0", UserInfoManager.getUser().gender)
                        || TextUtils.isEmpty(UserInfoManager.getUser().gender)
                        || TextUtils.equals("3", UserInfoManager.getUser().gender)) {
                    return;
                }
                tvGender.setText(array[2]);
                alterUserInfo(UserInfoManager.getUser().image, UserInfoManager.getUser().username, "3");
            }
        });
    }

    private void showAlterNickNameDialog() {
        // The dialog starts with the current nickname. An unchanged entry returns without a
        // request; otherwise the new text is shown before the server confirms it.
        MyCommonDialogs.showAlterNickNameDialog(this, UserInfoManager.getUser().username, "修改昵称", "请输入昵称", "请输入昵称", 1, nickname -> {
            if (nickname.equals(UserInfoManager.getUser().username)) {
                return;
            }
            tvNickname.setText(nickname);
            alterUserInfo(UserInfoManager.getUser().image, nickname, UserInfoManager.getUser().gender);
        });
    }

    /**
     * Always sends all three profile fields with the user id, so each caller passes the current
     * values for the fields it is not changing.
     */
    void alterUserInfo(String imgPath, String nickname, String gender) {
        showProgress();
        Map<String, String> map = new HashMap<>(16);
        map.put("id", UserInfoManager.getUser().id);
        map.put("username", nickname);
        map.put("image", imgPath);
        map.put("gender", gender);
        KLog.e(GsonUtils.getInstance().toJson(map));
        MainHttpUtil.alter(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity response) {
                hideProgress();
                if (code == 0) {
                    alterSuccess(imgPath, nickname, gender);
                } else {
                    toast(msg);
                    //未保存：显示回已保存的资料
                    loadBaseData();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideProgress();
                toast(msg);
                // A transport failure also redraws from the cached user, since a dialog or the
                // upload may already have changed the visible nickname, gender or avatar.
                loadBaseData();
            }
        });
    }

    /**
     * Updates the same cached User object and persists it with UserInfoManager.updateUser. It then
     * posts UpdateLoginInfo on the default EventBus, so subscribed screens can refresh.
     */
    private void alterSuccess(String image, String nickName, String gender) {
        toast("修改成功");
        User user = UserInfoManager.getUser();
        user.username = nickName;
        user.image = image;
        user.gender = gender;
        UserInfoManager.updateUser(user);
        EventBus.getDefault().post(new UpdateLoginInfo(user));
    }
}
