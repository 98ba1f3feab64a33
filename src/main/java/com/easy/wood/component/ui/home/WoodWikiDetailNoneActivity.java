/*
 * Shows one wood specimen's details, read from an ArticleEntity passed in through ARouter, with a
 * swipeable image banner and a share button. initViews sets the layout, binds the views, injects
 * entity, builds the title bar and then fills the views. That order matters because loadBaseData
 * reads both the bound views and entity. Banner auto-play follows the lifecycle: onResume starts
 * it when the banner is visible, and onPause pauses it. Sharing goes through the WeChat SDK on a
 * background thread, using the specimen's chineseName as the description and its id in the link.
 */
package com.easy.wood.component.ui.home;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.widget.MyFrameLayout2;
import com.easy.base.widget.banner.MZBannerView;
import com.easy.wood.R;
import com.easy.wood.WoodApp;
import com.easy.wood.component.adapter.banner.BannerViewHolder;
import com.easy.wood.component.widget.MyCommonDialogs;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.WikiImageEntity;
import com.easy.wood.helper.WxpayUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

@Route(path = "/main/WoodWikiDetailNoneActivity")
public class WoodWikiDetailNoneActivity extends MBaseActivity {

    /**
     * Created in addTitle and read in share to check what the installed app supports for timeline
     * sharing.
     */
    IWXAPI api;

    /**
     * Filled by ARouter injection from the intent extra "entity". loadBaseData and both share
     * paths read entity.specimenEntity directly, so both must be non-null when the screen opens.
     */
    ArticleEntity entity;

    @BindView(R.id.wiki_number)
    TextView tvSpecimenNumber;
    @BindView(R.id.wiki_drawer_number)
    TextView tvDrawerNumber;
    @BindView(R.id.wiki_cabinet_number)
    TextView tvCabinetNumber;
    @BindView(R.id.chinese_name)
    TextView tvChineseName;
    @BindView(R.id.latin_name)
    TextView tvLatinName;
    @BindView(R.id.family_name)
    TextView tvFamilyName;
    @BindView(R.id.update_chinese_name)
    TextView tvUpChineseName;
    @BindView(R.id.update_latin_name)
    TextView tvUpLatinName;
    @BindView(R.id.update_family_name)
    TextView tvUpFamilyName;
    @BindView(R.id.update_genus_name)
    TextView tvUpGenusName;
    @BindView(R.id.update_collect_date)
    TextView tvCollectDate;
    @BindView(R.id.update_locality)
    TextView tvLocality;
    @BindView(R.id.update_gatherer)
    TextView tvGatherer;
    @BindView(R.id.update_appraiser)
    TextView tvAppraiser;
    @BindView(R.id.update_protection_country)
    TextView tvCountryProtection;
    @BindView(R.id.update_protection_cites)
    TextView tvCitesProtection;
    @BindView(R.id.wiki_content)
    TextView tvContent;
    @BindView(R.id.wiki_fenbu)
    TextView tvFenBu;
    @BindView(R.id.wiki_xingzhi)
    TextView tvXingZhi;
    @BindView(R.id.banner_layout)
    MyFrameLayout2 mBannerParent;
    @BindView(R.id.wood_wiki_img)
    MZBannerView mBanner;

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id and
        // throws if one is missing.
        setAbContentView(R.layout.activity_wood_wiki_detail_none);
        ButterKnife.bind(this);
        // Injection must come before loadBaseData, which reads entity on its first line.
        ARouter.getInstance().inject(this);
        addTitle();
        loadBaseData();
    }

    void addTitle() {
        setTitleRightTextLittle("分享");
        // Padding is 10 dp left and right and 4 dp top and bottom, converted to pixels by dip2px;
        // the text size is 12 sp.
        rightTxt1.setPadding(dip2px(10), dip2px(4), dip2px(10), dip2px(4));
        rightTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightTxt1.setGravity(Gravity.CENTER);
        rightTxt1.setTextColor(getResources().getColor(R.color.main_color));
        rightTxt1.setBackgroundResource(R.drawable.bg_item_share);
        rightTxt1.setOnClickListener(view -> {
            share();
        });
        // The handle is created here, so the share dialog cannot reach the timeline check before
        // addTitle has run.
        api = WXAPIFactory.createWXAPI(WoodApp.getInstance(), "YOUR_WECHAT_APP_ID");
    }

    void share() {
        MyCommonDialogs.showShareDialog(this, true, true, false, false, new MyCommonDialogs.DialogShareClickListener() {

            @Override
            public void share(int type) {
                // Type 1 sends to a chat session and type 2 to the timeline; any other type does
                // nothing.
                switch (type) {
                    case 1: //朋友
                        // Each share starts a new thread, so the dialog callback returns at once.
                        new Thread() {
                            public void run() {
                                // The link is the fixed share address followed by the specimen id,
                                // so id 42 gives a link ending in 42.
                                WxpayUtils.getInstance().shareWebToWx(WoodWikiDetailNoneActivity.this,
                                        SendMessageToWX.Req.WXSceneSession, "木材智", entity.specimenEntity.chineseName, "https://specimen-share.example/#/share/"+entity.specimenEntity.id);
                            }
                        }.start();
                        break;
                    case 2: //朋友圈
                        // Timeline sharing needs the installed app's supported API level to be at
                        // least the SDK's timeline threshold; below it only a toast is shown.
                        if (api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            new Thread() {
                                public void run() {
                                    WxpayUtils.getInstance().shareWebToWx(WoodWikiDetailNoneActivity.this,
                                            SendMessageToWX.Req.WXSceneTimeline, "木材智", entity.specimenEntity.chineseName, "https://specimen-share.example/#/share/"+entity.specimenEntity.id);
                                }
                            }.start();
                        } else {
                            toast("不支持分享到微信朋友圈");
                        }
                        break;
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts only when the banner view itself is visible; the null check covers
        // the field not being bound.
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE) {
            mBanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void loadBaseData() {
        // Each text view is filled from specimenEntity. Optional fields show "-" when their value
        // is null or empty, since TextUtils.isEmpty treats both alike. remarks fall back to the
        // same placeholder text used for tvXingZhi.
        setTitleText(entity.specimenEntity.chineseName);
        tvSpecimenNumber.setText(entity.specimenEntity.specimenNumber);
        tvDrawerNumber.setText(entity.specimenEntity.drawerNumber);
        tvCabinetNumber.setText(entity.specimenEntity.cabinetNumber);
        tvChineseName.setText(entity.specimenEntity.chineseName);
        tvLatinName.setText(entity.specimenEntity.latinName);
        tvFamilyName.setText(entity.specimenEntity.family);
        // The tvUp views repeat the same name, family and genus fields shown above.
        tvUpChineseName.setText(entity.specimenEntity.chineseName);
        tvUpLatinName.setText(entity.specimenEntity.latinName);
        tvUpFamilyName.setText(entity.specimenEntity.family);
        tvUpGenusName.setText(entity.specimenEntity.genus);
        tvCollectDate.setText(TextUtils.isEmpty(entity.specimenEntity.collectDate)? "-" : entity.specimenEntity.collectDate);
        tvLocality.setText(TextUtils.isEmpty(entity.specimenEntity.locality)? "-" : entity.specimenEntity.locality);
        tvGatherer.setText(TextUtils.isEmpty(entity.specimenEntity.gatherer)? "-" : entity.specimenEntity.gatherer);
        tvAppraiser.setText(TextUtils.isEmpty(entity.specimenEntity.appraiser)? "-" : entity.specimenEntity.appraiser);
        tvCountryProtection.setText(TextUtils.isEmpty(entity.specimenEntity.countryProtectionLevel)? "-" : entity.specimenEntity.countryProtectionLevel);
        tvCitesProtection.setText(TextUtils.isEmpty(entity.specimenEntity.citesProtectionLevel)? "-" : entity.specimenEntity.citesProtectionLevel);
        tvContent.setText(TextUtils.isEmpty(entity.specimenEntity.remarks)? "(数据完善中)" : entity.specimenEntity.remarks);
        // Starts with the placeholder text; initBanner hides this view when images exist.
        tvXingZhi.setText("(数据完善中)");
        initBanner(entity.specimenImageEntity);

        bindBaseView();
    }

    /**
     * A null or empty list hides the whole banner container. One image turns off looping and the
     * indicator. Two or more images, for example 3, turn on looping with the normal and selected
     * indicator drawables. In both non-empty cases the pages are then set and play starts.
     */
    void initBanner(List<WikiImageEntity> specimenImages) {
        if (specimenImages == null || specimenImages.size() == 0) {
            mBannerParent.setVisibility(View.GONE);
            tvXingZhi.setText("(数据完善中)");
        } else {
            tvXingZhi.setVisibility(View.GONE);
            if (specimenImages.size() <= 1) {
                mBanner.setCanLoop(false);
                mBanner.setIndicatorVisible(false);
            } else {
                mBanner.setCanLoop(true);
                mBanner.setIndicatorRes(R.drawable.indicator_normal_home_banner, R.drawable.indicator_selected_home_banner);
                mBanner.setIndicatorVisible(true);
            }

            mBanner.setBackgroundResource(R.color.transparent);
            // The factory lambda creates a new BannerViewHolder for each page the banner asks for.
            mBanner.setPages(specimenImages, () -> new BannerViewHolder());
            mBanner.start();
        }
    }


}
