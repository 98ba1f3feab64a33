/*
 * Connects a WoodWikiDetailActivity to its layout. The two-argument constructor looks up each
 * required view by id under a root view and stores it in the activity's matching field. It also
 * wires two back controls to the activity's click method. unbind later clears those fields and
 * detaches both listeners. The one-argument constructor only supplies the activity window's decor
 * view as that root. Each instance can be unbound once; a second call throws because target is
 * already null.
 */
package com.easy.wood.component.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.base.widget.MyFrameLayout2;
import com.easy.base.widget.banner.MZBannerView;
import com.easy.wood.R;

public class WoodWikiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WoodWikiDetailActivity target;

  /**
   * Kept so unbind can detach the listener that the constructor put on the wiki_back view.
   */
  private View wikiBackView;
  /**
   * Same role for the wiki_back1 view.
   */
  private View wikiBack1View;

  /**
   * Searches the whole window, so the activity's content view must already be set or every
   * required lookup below fails.
   */
  public WoodWikiDetailActivity_ViewBinding(WoodWikiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that every id below is searched under.
   */
  public WoodWikiDetailActivity_ViewBinding(WoodWikiDetailActivity target, View source) {
    this.target = target;

    // Reused for each click target so its reference can be copied into the matching field before
    // the next lookup.
    View view;
    // Each lookup is required. If an id is missing under source, or the view is not of the given
    // class, the library throws with the quoted field name in the message. A layout edit that
    // drops an id therefore fails here instead of later.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.wiki_title, "field 'titleView'", TextView.class);
    // mLayoutTitle and mLayoutTitle1 are typed as plain View, so any widget class in the layout is
    // accepted for those two ids.
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.rl_top_title, "field 'mLayoutTitle'");
    target.mLayoutTitle1 = Utils.findRequiredView(source, R.id.rl_top_title1, "field 'mLayoutTitle1'");
    target.mBannerParent = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerParent'", MyFrameLayout2.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.wood_wiki_img, "field 'mBanner'", MZBannerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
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
    // Both back controls call the same click method. Here the description names the method, not a
    // field, in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.wiki_back, "method 'click'");
    wikiBackView = view;
    // The debouncing listener ignores further taps until the main thread has posted again, so a
    // quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.wiki_back1, "method 'click'");
    wikiBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the rest of the method keep using the
    // activity while the binding is already marked as cleared.
    WoodWikiDetailActivity target = this.target;
    // Reached with null on any unbind after the first, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.titleView = null;
    target.mLayoutTitle = null;
    target.mLayoutTitle1 = null;
    target.mBannerParent = null;
    target.mBanner = null;
    target.tvTitle = null;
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

    // Each listener is removed before its view reference is dropped, so the view no longer points
    // back into the activity through the anonymous listener.
    wikiBackView.setOnClickListener(null);
    wikiBackView = null;
    wikiBack1View.setOnClickListener(null);
    wikiBack1View = null;
  }
}
