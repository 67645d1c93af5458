/*
 * Horizontally scrolling tab bar that mirrors a ViewPager. setViewPager installs a
 * PageChangeListener on the pager and adds one blank, fixed-size, clickable view per adapter page
 * to a TabStrip, which paints the icons, titles and indicator itself. Page events and tab clicks
 * reach back through the package-visible tabStrip, pager and pageListener fields, and scrollToTab
 * keeps the active tab in view. The background comes from a theme attribute chosen by screen
 * orientation. No tabs exist until setViewPager is called, and dispose empties the strip.
 */
package com.Cyderel.DJMixer.Views.SlidingTabStrip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.TabPagerAdapter;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.DimensionUtils;

public class SlidingTabLayout extends HorizontalScrollView implements Disposable {
   /**
    * Margin in pixels kept to the left of a scrolled-to tab: 24dp, e.g. 48px at density 2.
    */
   private int scrollOffset;
   final TabStrip tabStrip;
   TabPagerAdapter adapter;
   ViewPager pager;
   /**
    * Optional client listener that PageChangeListener forwards page events to.
    */
   ViewPager.OnPageChangeListener pageListener;

   public SlidingTabLayout(Context context) {
      this(context, null);
   }

   public SlidingTabLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.setHorizontalScrollBarEnabled(false);
      this.setFillViewport(true);
      float density = this.getResources().getDisplayMetrics().density;
      this.scrollOffset = (int)(24.0F * density);
      this.tabStrip = new TabStrip(context);
      // With fill-viewport the strip is at least as wide as the scroll view.
      this.addView(this.tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Theming only happens when a main activity is registered; otherwise the view keeps its
      // default background.
      if(LibraryIndex.getMainActivity() != null) {
         applyTabTheme(LibraryIndex.getMainActivity(), this);
      }

   }

   /**
    * Needs a pager whose adapter is a TabPagerAdapter, because of the cast. The child views have
    * no content: they only give TabStrip layout slots and click targets. The tab items are handed
    * over so that strip child i matches page i, and one shared click listener finds the tab by its
    * index.
    */
   private void populateTabs() {
      Resources resources = this.getResources();
      this.adapter = (TabPagerAdapter)this.pager.getAdapter();
      TabClickListener clickListener = new TabClickListener(this);
      this.tabStrip.setTabItems(this.adapter.getTabs());

      for(int i = 0; i < this.adapter.getCount(); ++i) {
         View tabView = new View(this.getContext());
         tabView.setLayoutParams(new FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.sliding_tab_width), resources.getDimensionPixelSize(R.dimen.sliding_tab_height)));
         tabView.setOnClickListener(clickListener);
         this.tabStrip.addView(tabView);
      }

   }

   /**
    * Scrolls so that the tab's left edge plus offsetPixels sits scrollOffset from the viewport's
    * left edge, except that tab 0 at rest is flush with 0. E.g. tab 2 with left 400, offset 50 and
    * a 48px margin scrolls to 402. Indexes outside the children are ignored.
    */
   void scrollToTab(int tabIndex, int offsetPixels) {
      int childCount = this.tabStrip.getChildCount();
      if(childCount != 0 && tabIndex >= 0 && tabIndex < childCount) {
         View tabView = this.tabStrip.getChildAt(tabIndex);
         if(tabView != null) {
            int targetScrollX = offsetPixels + tabView.getLeft();
            if(tabIndex > 0 || offsetPixels > 0) {
               targetScrollX -= this.scrollOffset;
            }

            this.scrollTo(targetScrollX, 0);
         }
      }

   }

   /**
    * Clears the target's current background, then sets the drawable from the activity theme's
    * landscape or default tab background attribute, according to the current orientation.
    */
   public static void applyTabTheme(Activity activity, View target) {
      CoverImageUtils.clearBackground(target);
      int orientation = DimensionUtils.getOrientation(activity);
      Drawable background;
      if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
         background = CoverImageUtils.getThemeDrawable(activity.getTheme(), R.attr.attrTabBackgroundLandscape);
      } else {
         background = CoverImageUtils.getThemeDrawable(activity.getTheme(), R.attr.attrTabBackground);
      }

      CoverImageUtils.setViewBackground(target, background);
   }

   @Override
   public void dispose() {
       if(this.tabStrip != null) {
           this.tabStrip.releaseDrawables();
           this.tabStrip.removeAllViews();
       }
   }

   @Override
   protected void onAttachedToWindow() {
      // On attachment the bar scrolls to the pager's current page with no drag offset.
      super.onAttachedToWindow();
      if(this.pager != null) {
         this.scrollToTab(this.pager.getCurrentItem(), 0);
      }

   }

   public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
       this.pageListener = pageListener;
   }

   /**
    * Old tab views are removed first so that repeated calls don't add duplicates; null just clears
    * the strip. The pager's page-change listener is replaced, so clients register through
    * setOnPageChangeListener on this layout instead.
    */
   public void setViewPager(ViewPager viewPager) {
       this.tabStrip.removeAllViews();
       this.pager = viewPager;
       if(viewPager != null) {
           viewPager.setOnPageChangeListener(new PageChangeListener(this));
           this.populateTabs();
       }

   }
}
