/*
 * Finds the index of the clicked tab view by scanning the strip's children and switches the
 * layout's pager to that page; views that are not in the strip are ignored.
 */
package com.Cyderel.DJMixer.Views.SlidingTabStrip;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout layout) {
        this.tabLayout = layout;
    }

    @Override
    public void onClick(View view) {
       for(int i = 0; i < this.tabLayout.tabStrip.getChildCount(); ++i) {
          if(view == this.tabLayout.tabStrip.getChildAt(i)) {
             this.tabLayout.pager.setCurrentItem(i);
             return;
          }
       }

    }
}
