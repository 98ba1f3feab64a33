/*
 * Shows one wood specimen record handed over as an ArticleEntity. initViews binds the views, hides
 * the standard title bar, injects entity through ARouter and hooks up the scroll listener. It then
 * fills every text field and the image banner from entity.specimenEntity and
 * entity.specimenImageEntity. Two overlaid title bars cross-fade as the page scrolls, and the
 * banner's auto-play follows onResume and onPause.
 */
package com.easy.wood.component.ui.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.easy.base.common.MBaseActivity;
import com.easy.base.util.ScreenUtil;
import com.easy.base.util.StatusBarUtil;
import com.easy.base.widget.MyFrameLayout2;
import com.easy.base.widget.banner.MZBannerView;
import com.easy.wood.R;
import com.easy.wood.component.adapter.banner.BannerViewHolder;
import com.easy.wood.entity.ArticleEntity;
import com.easy.wood.entity.WikiImageEntity;

import java.util.List;

public class WoodWikiDetailActivity extends MBaseActivity {

    /**
     * Set by ARouter injection from the "entity" extra; loadBaseData needs both it and its
     * specimenEntity to be non-null.
     */
    ArticleEntity entity;
    @BindView(R.id.banner_layout)
    MyFrameLayout2 mBannerParent;
    @BindView(R.id.wood_wiki_img)
    MZBannerView mBanner;

    @BindView(R.id.rl_top_title)
    View mLayoutTitle;
    @BindView(R.id.rl_top_title1)
    View mLayoutTitle1;
    @BindView(R.id.scroll_view)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.wiki_title)
    TextView titleView;
    @BindView(R.id.title)
    TextView tvTitle;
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
    @BindView(R.id.update_family_name)
    TextView tvUpFamilyName;
    @BindView(R.id.update_latin_name)
    TextView tvUpLatinName;
    @BindView(R.id.update_genus_name)
    TextView tvUpGenusName;
    @BindView(R.id.update_collect_date)
    TextView tvCollectDate;
    @BindView(R.id.update_locality)
    TextView tvLocality;
    @BindView(R.id.update_appraiser)
    TextView tvAppraiser;
    @BindView(R.id.update_gatherer)
    TextView tvGatherer;
    @BindView(R.id.update_protection_country)
    TextView tvCountryProtection;
    @BindView(R.id.update_protection_cites)
    TextView tvCitesProtection;

    @BindView(R.id.wiki_fenbu)
    TextView tvFenBu;
    @BindView(R.id.wiki_xingzhi)
    TextView tvXingZhi;
    @BindView(R.id.wiki_content)
    TextView tvContent;

    @Override
    protected void initViews() {
        setAbContentView(R.layout.activity_wood_wiki_detail);
        ButterKnife.bind(this);
        setTitleBarVisiable(false);
        // Injection must come before loadBaseData, which reads entity.
        ARouter.getInstance().inject(this);
        setTopLineGone();
        initScroll();
        loadBaseData();
    }

    /**
     * Both back buttons close the screen.
     */
    @OnClick({R.id.rl_back, R.id.rl_back1})
    void click() {
        finish();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.StatusBarLightMode(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes auto-play only while the banner view is visible; the pause in onPause stops it
        // cycling while the screen is hidden.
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

    void initBanner(List<WikiImageEntity> entities) {
        // With no images, the banner is left unconfigured and never started.
        if (entities == null || entities.size() == 0) {
            return;
        }
        // A single image neither loops nor shows an indicator; two or more images loop and use the
        // home banner indicator drawables.
        if (entities.size() <= 1) {
            mBanner.setCanLoop(false);
            mBanner.setIndicatorVisible(false);
        } else {
            mBanner.setCanLoop(true);
            mBanner.setIndicatorRes(R.drawable.indicator_normal_home_banner, R.drawable.indicator_selected_home_banner);
            mBanner.setIndicatorVisible(true);
        }
        mBanner.setBackgroundResource(R.color.transparent);
        // The factory builds a new BannerViewHolder each time the banner asks for one.
        mBanner.setPages(entities, () -> new BannerViewHolder());
        mBanner.start();
    }

    void initScroll() {
        // offset is the scroll distance over which the title bars fade: the screen width in pixels
        // minus the title bar height. Example with width 1080 and height 180: offset is 900, and
        // at scrollY 450 alpha is 0.5. Both bars are then half visible, and the title text gets
        // alpha (int)(0.5 * 255) = 127.
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float offset = ScreenUtil.getScreenWidthPix(this) - mLayoutTitle.getLayoutParams().height;
            float alpha = (offset - scrollY) / offset;
            mLayoutTitle.setAlpha(alpha);
            mLayoutTitle1.setAlpha(1 - alpha);
            mLayoutTitle.setVisibility(View.VISIBLE);
            mLayoutTitle1.setVisibility(View.VISIBLE);
            // Past offset, alpha turns negative, so the text colour stops updating and keeps its
            // last value; at scrollY 0 the text is fully transparent.
            if (alpha >= 0) {
                titleView.setTextColor(Color.argb((int) ((1 - alpha) * 255), 0, 0, 0));
            }
        });
    }

    @Override
    public void loadBaseData() {
        // The chinese name is shown in four places: titleView, tvTitle and both name rows.
        titleView.setText(entity.specimenEntity.chineseName);
        tvTitle.setText(entity.specimenEntity.chineseName);
        tvSpecimenNumber.setText(entity.specimenEntity.specimenNumber);
        tvDrawerNumber.setText(entity.specimenEntity.drawerNumber);
        tvCabinetNumber.setText(entity.specimenEntity.cabinetNumber);
        tvChineseName.setText(entity.specimenEntity.chineseName);
        tvLatinName.setText(entity.specimenEntity.latinName);
        tvFamilyName.setText(entity.specimenEntity.family);

        tvUpChineseName.setText(entity.specimenEntity.chineseName);
        tvUpLatinName.setText(entity.specimenEntity.latinName);
        tvUpFamilyName.setText(entity.specimenEntity.family);
        tvUpGenusName.setText(entity.specimenEntity.genus);
        // Optional fields that are null or empty show placeholder text instead of staying blank;
        // TextUtils.isEmpty covers both cases.
        tvCollectDate.setText(TextUtils.isEmpty(entity.specimenEntity.collectDate) ? "暂无" : entity.specimenEntity.collectDate);
        tvLocality.setText(TextUtils.isEmpty(entity.specimenEntity.locality) ? "暂无" : entity.specimenEntity.locality);
        tvGatherer.setText(TextUtils.isEmpty(entity.specimenEntity.gatherer) ? "暂无" : entity.specimenEntity.gatherer);
        tvAppraiser.setText(TextUtils.isEmpty(entity.specimenEntity.appraiser) ? "暂无" : entity.specimenEntity.appraiser);
        tvCountryProtection.setText(TextUtils.isEmpty(entity.specimenEntity.countryProtectionLevel) ? "暂无" : entity.specimenEntity.countryProtectionLevel);
        tvCitesProtection.setText(TextUtils.isEmpty(entity.specimenEntity.citesProtectionLevel) ? "暂无" : entity.specimenEntity.citesProtectionLevel);
        tvContent.setText(TextUtils.isEmpty(entity.specimenEntity.remarks) ? "(数据完善中)" : entity.specimenEntity.remarks);
        // tvFenBu and tvXingZhi always show the placeholder, while remarks fall back to it only
        // when empty.
        tvFenBu.setText("(数据完善中)");
        tvXingZhi.setText("(数据完善中)");

        initBanner(entity.specimenImageEntity);

        bindBaseView();
    }
}
