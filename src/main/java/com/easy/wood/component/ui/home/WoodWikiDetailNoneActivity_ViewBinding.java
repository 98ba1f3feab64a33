/*
 * Connects a WoodWikiDetailNoneActivity to its layout. The constructor finds each required view by
 * id under a root view and writes it into the activity's matching field, and unbind sets those
 * fields back to null. The one-argument constructor searches the activity's decor view, so the
 * content view must be set first, as initViews does before calling ButterKnife.bind. No click
 * listeners are attached here, so unbind only has fields to clear.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.base.widget.MyFrameLayout2;
import com.easy.base.widget.banner.MZBannerView;
import com.easy.wood.R;

public class WoodWikiDetailNoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to reject a second unbind.
   */
  private WoodWikiDetailNoneActivity target;

  public WoodWikiDetailNoneActivity_ViewBinding(WoodWikiDetailNoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source must contain every id looked up below.
   */
  public WoodWikiDetailNoneActivity_ViewBinding(WoodWikiDetailNoneActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong view class throws with the quoted field
    // name in the message, so removing wiki_fenbu from the layout would fail at its lookup.
    target.tvSpecimenNumber = Utils.findRequiredViewAsType(source, R.id.wiki_number, "field 'tvSpecimenNumber'", TextView.class);
    target.tvDrawerNumber = Utils.findRequiredViewAsType(source, R.id.wiki_drawer_number, "field 'tvDrawerNumber'", TextView.class);
    target.tvCabinetNumber = Utils.findRequiredViewAsType(source, R.id.wiki_cabinet_number, "field 'tvCabinetNumber'", TextView.class);
    target.tvChineseName = Utils.findRequiredViewAsType(source, R.id.chinese_name, "field 'tvChineseName'", TextView.class);
    target.tvLatinName = Utils.findRequiredViewAsType(source, R.id.latin_name, "field 'tvLatinName'", TextView.class);
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.family_name, "field 'tvFamilyName'", TextView.class);
    target.tvUpChineseName = Utils.findRequiredViewAsType(source, R.id.update_chinese_name, "field 'tvUpChineseName'", TextView.class);
    target.tvUpLatinName = Utils.findRequiredViewAsType(source, R.id.update_latin_name, "field 'tvUpLatinName'", TextView.class);
    target.tvUpFamilyName = Utils.findRequiredViewAsType(source, R.id.update_family_name, "field 'tvUpFamilyName'", TextView.class);
    target.tvUpGenusName = Utils.findRequiredViewAsType(source, R.id.update_genus_name, "field 'tvUpGenusName'", TextView.class);
    target.tvCollectDate = Utils.findRequiredViewAsType(source, R.id.update_collect_date, "field 'tvCollectDate'", TextView.class);
    target.tvLocality = Utils.findRequiredViewAsType(source, R.id.update_locality, "field 'tvLocality'", TextView.class);
    target.tvGatherer = Utils.findRequiredViewAsType(source, R.id.update_gatherer, "field 'tvGatherer'", TextView.class);
    target.tvAppraiser = Utils.findRequiredViewAsType(source, R.id.update_appraiser, "field 'tvAppraiser'", TextView.class);
    target.tvCountryProtection = Utils.findRequiredViewAsType(source, R.id.update_protection_country, "field 'tvCountryProtection'", TextView.class);
    target.tvCitesProtection = Utils.findRequiredViewAsType(source, R.id.update_protection_cites, "field 'tvCitesProtection'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.wiki_content, "field 'tvContent'", TextView.class);
    target.tvFenBu = Utils.findRequiredViewAsType(source, R.id.wiki_fenbu, "field 'tvFenBu'", TextView.class);
    target.tvXingZhi = Utils.findRequiredViewAsType(source, R.id.wiki_xingzhi, "field 'tvXingZhi'", TextView.class);
    target.mBannerParent = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerParent'", MyFrameLayout2.class);
    // Both banner fields must resolve to the custom classes, because initBanner and the lifecycle
    // methods call methods those classes define.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.wood_wiki_img, "field 'mBanner'", MZBannerView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the method keep clearing fields after target is nulled, which marks the
    // binding as done.
    WoodWikiDetailNoneActivity target = this.target;
    // Any unbind after the first throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references. onResume and onPause check mBanner
    // for null, so they do not fail if called after this.
    target.tvSpecimenNumber = null;
    target.tvDrawerNumber = null;
    target.tvCabinetNumber = null;
    target.tvChineseName = null;
    target.tvLatinName = null;
    target.tvFamilyName = null;
    target.tvUpChineseName = null;
    target.tvUpLatinName = null;
    target.tvUpFamilyName = null;
    target.tvUpGenusName = null;
    target.tvCollectDate = null;
    target.tvLocality = null;
    target.tvGatherer = null;
    target.tvAppraiser = null;
    target.tvCountryProtection = null;
    target.tvCitesProtection = null;
    target.tvContent = null;
    target.tvFenBu = null;
    target.tvXingZhi = null;
    target.mBannerParent = null;
    target.mBanner = null;
  }
}
