/*
 * Shows one article, with its author, view count, text and a three-column image grid, along with
 * its comment list, and lets the user post a comment. initViews binds views, injects the route's
 * id, sets up both lists and the reply button, then requests the article. On success, the article
 * is stored in entity and the comments are fetched. Posting runs as a chain: a throttled click, a
 * server text check, then reply, which appends the new comment locally. The reply button does
 * nothing until entity is set.
 */
package com.easy.wood.component.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.http.HttpCallback;
import com.easy.base.http.JsonBean;
import com.easy.base.util.GsonUtils;
import com.easy.base.widget.CircleImageView;
import com.easy.base.widget.CommonDialogs;
import com.easy.base.widget.xpop.GlideImageLoader;
import com.easy.base.widget.xpop.XPopup;
import com.easy.wood.R;
import com.easy.wood.WImageLoader;
import com.easy.wood.component.adapter.CommentAdapter;
import com.easy.wood.component.adapter.ImageAdapter;
import com.easy.wood.component.widget.GridSpaceItemDecoration;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.IWoodEntity;
import com.easy.wood.entity.ReplyEntity;
import com.easy.wood.helper.UserInfoManager;
import com.easy.wood.http.MainHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/main/WoodIdentificationActivity")
public class WoodIdentificationActivity extends MBaseActivity {

    @BindView(R.id.publish_content)
    TextView tvContent;
    @BindView(R.id.list_identify_img)
    RecyclerView mRecyclerView;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.btn_reply)
    TextView btnReply;
    @BindView(R.id.list_comment)
    RecyclerView mCommentRecyclerView;

    String id;
    ArticleEntity entity;
    ImageAdapter mAdapter;
    CommentAdapter mReplyAdapter;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_wood_identification);
        // Binding must come before the list and button setup, which read the bound fields;
        // injection must come before loadBaseData, which sends id.
        ButterKnife.bind(this);
        setTitleText(R.string.wood_identifucation_title);
        ARouter.getInstance().inject(this);
        initRecyclerView();
        initReplyRecyclerView();
        setReplyClick();
        loadBaseData();
    }

    private void initRecyclerView() {
        // Vertical scrolling is turned off so the image grid does not scroll on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Sets the spacing between cells to 6dp, converted to pixels for the device.
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(dip2px(6f));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
        // The grid starts empty; bindData replaces its data once the article arrives.
        mAdapter = new ImageAdapter(this, new ArrayList<>(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            scanBigImg(view,position);
        });
    }


    private void initReplyRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecyclerView.setLayoutManager(manager);
        mCommentRecyclerView.setHasFixedSize(false);
        mReplyAdapter = new CommentAdapter(null);
        mCommentRecyclerView.setAdapter(mReplyAdapter);
        // The empty view shows until loadComment supplies at least one comment.
        mReplyAdapter.setEmptyView(R.layout.view_empty_new1, mCommentRecyclerView);
    }

    /**
     * Opens a full-screen viewer at the tapped position over all grid images. When the viewer
     * pages, the callback points its source back at the matching grid cell for the closing
     * animation.
     */
    void scanBigImg(View view, int position){
        ImageView imageView=view.findViewById(R.id.item_grida_image);
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .asImageViewer(imageView, position, mAdapter.getData(), true, false,-1,-1,-1,false,(popupView, position2) -> {
                            try {
                                // Wraps the viewer's position into the grid's range; with 5
                                // images, position 7 maps to cell 2.
                                position2=position2%mAdapter.getData().size();
                                ImageView imageView2=mRecyclerView.getChildAt(position2).findViewById(R.id.item_grida_image);
                                popupView.updateSrcView(imageView2);
                            }catch (Exception e){
                                // the source item may not be laid out; keep the previous source view
                            }

                        },
                        new GlideImageLoader()).show();
    }

    @Override
    public void loadBaseData() {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", id);
        MainHttpUtil.newsDetail(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                // Only code 0 stores the article and starts the comment request; any other code
                // closes the screen.
                if (code == 0) {
                    entity = data.newsDetail;
                    bindData(data.newsDetail);
                    loadComment();
                    bindBaseView();
                } else {
                    finish();
                }
                // Runs on both outcomes, so with code 0 bindBaseView is called twice.
                bindBaseView();
            }
        });
    }

    void loadComment() {
        Map<String, String> map = new HashMap<>(16);
        map.put("newsId", id);
        MainHttpUtil.comments(map, new HttpCallback<List<ReplyEntity>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<ReplyEntity>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<ReplyEntity> data) {
                if (code == 0) {
                    mReplyAdapter.setNewData(data);
                }
            }
        });
    }

    void bindData(ArticleEntity entity) {
        if (entity == null) {
            KLog.e("空数据");
        } else {
            // When the article has no thumbnail, the current user's avatar is shown instead.
            if (TextUtils.isEmpty(entity.userThumbnail)) {
                WImageLoader.loadHeadImage(this, UserInfoManager.getUser().image, head);
            } else {
                WImageLoader.loadHeadImage(this, entity.userThumbnail, head);
            }
            author.setText(entity.author);
            count.setText(entity.view);
            tvContent.setText(entity.content);
            if (!TextUtils.isEmpty(entity.image)) {
                // The image field holds comma-separated URLs; "a.jpg,b.jpg" gives two grid cells.
                String[] images = entity.image.split(",");
                if (images.length != 0) {
                    mAdapter.setNewData(Arrays.asList(images));
                }
            }
        }
    }

    private void setReplyClick() {
        try {
            // Keeps the reply button enabled only while the comment box has text.
            addDisposable(RxTextView.textChanges(etComment).subscribe(charSequence -> btnReply.setEnabled(!TextUtils.isEmpty(charSequence))));
        } catch (Exception e) {
            // If subscribing fails, the button is left enabled so replying is still possible.
            try {
                btnReply.setEnabled(true);
            } catch (Exception e1) {
                btnReply.setEnabled(true);
            }
        }
        // Only the first click in any 2-second window is handled, which stops duplicate posts.
        addDisposable(RxView.clicks(btnReply).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (entity == null) {
                        return;
                    }
                    String content = etComment.getText().toString().trim();
                    checkTxt(content);
                }));
    }

    /**
     * The server returns the sensitive-word matches it finds. An empty or null result posts the
     * comment; any match shows a dialog instead.
     */
    void checkTxt(String content) {
        Map<String, String> map = new HashMap<>(16);
        map.put("content", content);
        MainHttpUtil.checkTxt(map, new HttpCallback<List<List<String>>>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<List<List<String>>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, List<List<String>> data) {
                if (data == null || data.size() == 0) {
                    reply(content);
                } else {
                    hideProgress();
                    authErrDialog();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // A failed check does not block posting; the comment is sent anyway.
                reply(content);
            }
        });
    }

    /**
     * Tells the user that the text contains sensitive words and must be edited; the single button
     * only dismisses the dialog.
     */
    void authErrDialog() {
         CommonDialogs.showOneBtnDialog(this, "温馨提示", "发布的文字内容包含敏感词汇，请修改后发布", "立即修改", null);
    }

    void reply(String content) {
        Map<String, String> map = new HashMap<>(16);
        map.put("content", content);
        // The comment is addressed to the article (entity.id) and its creator (toId), and it is
        // sent by the logged-in user.
        map.put("newsId", entity.id);
        map.put("commentId", "0");
        map.put("toId", entity.creator);
        map.put("creator", UserInfoManager.getUser().id);
        KLog.e(GsonUtils.getInstance().toJson(map));
        MainHttpUtil.reply(map, new HttpCallback<IWoodEntity>() {
            @Override
            public Type getType() {
                return new TypeToken<JsonBean<IWoodEntity>>() {
                }.getType();
            }

            @Override
            public void onSuccess(int code, String msg, IWoodEntity data) {
                // The progress indicator is hidden on success, on server rejection and on error
                // alike.
                hideProgress();
                if (code == 0) {
                    toast("回复成功");
                    etComment.setText("");
                    // Builds the new comment locally from the user's profile instead of reloading,
                    // so it appears at the end of the list straight away.
                    ReplyEntity replyEntity = new ReplyEntity();
                    replyEntity.image = UserInfoManager.getUser().image;
                    replyEntity.content = content;
                    replyEntity.fromName = UserInfoManager.getUser().username;
                    mReplyAdapter.addData(replyEntity);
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
}
