/*
 * Horizontal container of blank tab views that paints the whole tab bar itself in onDraw: a top
 * shadow, dividers between tabs, a nine-patch highlight behind the selected tab, and each tab's
 * icon and title. Sizes, paints and drawables are created lazily on the first draw, once the view
 * has a size, and are not recomputed afterwards. PageChangeListener feeds updatePosition with the
 * selected index and the drag fraction; these drive the highlight's slide and each tab's icon and
 * text colour. setTabItems supplies the per-tab data, matched to children by index.
 */
package com.Cyderel.DJMixer.Views.SlidingTabStrip;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.util.DimensionUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

class TabStrip extends LinearLayout {
    private Paint dividerPaint;
    private int fontSize;
    private int iconSize;
    private int indicatorHeight;
    private int indicatorTop;
    /**
     * Fraction of the view height that the dividers span, clamped to 0..1 in initLayout.
     */
    private float heightRatio;
    private TabInfo[] tabItems;
    private int padding;
    /**
     * Index of the tab the highlight starts from; selectionOffset is the 0..1 fraction of the way
     * toward the next tab.
     */
    private int selectedPosition;
    private float selectionOffset;
    private int viewHeight;
    private int viewWidth;
    private Paint textPaint;
    private Drawable shadowDrawable;
    private NinePatchDrawable activeTabBackground;

    TabStrip(Context context) {
        this(context, null);
    }

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a LinearLayout with no background skips onDraw and nothing of the strip is
        // painted.
        this.setWillNotDraw(false);
    }

    /**
     * Paints the shadow, then the dividers, the highlight, and finally the icons and titles, so
     * each later layer covers the earlier ones. It relies on initLayout having run, on
     * selectedPosition being a valid child index, and on tabItems having an entry for every child.
     */
    private void drawStrip(Canvas canvas) {
        Resources resources = this.getResources();
        this.shadowDrawable.draw(canvas);
        int childCount = this.getChildCount();
        if(childCount > 0) {
            for(int i = 0; i < childCount - 1; ++i) {
                View child = this.getChildAt(i);
                this.dividerPaint.setColor(ThemeColors.tabColorSplitter);
                // Each divider sits on a tab's right edge, except after the last tab, and is
                // vertically centred over indicatorHeight.
                canvas.drawLine(child.getRight(), this.indicatorTop, child.getRight(), this.indicatorTop + this.indicatorHeight, this.dividerPaint);
            }

            View view = this.getChildAt(this.selectedPosition);
            int top = view.getTop();
            int bottom = view.getBottom();
            int left = view.getLeft();
            int right = view.getRight();
            // While scrolling, slide the indicator toward the next tab
            if(this.selectionOffset > 0.0F && this.selectedPosition < this.getChildCount() - 1) {
                View nextView = this.getChildAt(selectedPosition + 1);
                float nextLeft = selectionOffset * nextView.getLeft();
                // Linear blend of the two tabs' edges, e.g. left 0, next left 200 and offset 0.25
                // give 0×0.75 + 50 = 50.
                left = (int)(left * (1.0F - selectionOffset) + nextLeft);
                float nextRight = selectionOffset * nextView.getRight();
                right = (int)(right * (1.0F - selectionOffset) + nextRight);
            }

            // The highlight reaches padding past the tab's left edge and twice padding past its
            // right edge.
            this.activeTabBackground.setBounds(left - this.padding, top, right + this.padding * 2, bottom);
            this.activeTabBackground.draw(canvas);

            if(this.tabItems != null) {
                for(int tabIndex = 0; tabIndex < childCount; ++tabIndex) {
                    View tabView = this.getChildAt(tabIndex);
                    TabInfo tab = this.tabItems[tabIndex];
                    // The icon is centred horizontally, and offsetY centres the icon, title and
                    // padding as one block vertically, e.g. height 100, icon 48, font 20 and
                    // padding 8 give offsetY 12.
                    int offsetX = (tabView.getWidth() - this.iconSize) / 2;
                    int offsetY = (tabView.getHeight() - (this.iconSize + this.fontSize + this.padding)) / 2;
                    int iconLeft = tabView.getLeft() + offsetX;
                    int iconTop = tabView.getTop() + offsetY;
                    Drawable icon;
                    String title;
                    // The selected icon, and below it the "on" text colour, are used only for the
                    // selected tab at rest; during a drag every tab uses its normal icon and the
                    // "off" colour.
                    if(tabIndex == this.selectedPosition && this.selectionOffset == 0.0F) {
                        icon = resources.getDrawable(tab.getSelectedIconResId());
                    } else {
                        icon = resources.getDrawable(tab.getIconResId());
                    }

                    if(icon != null) {
                        icon.setBounds(iconLeft, iconTop, iconLeft + this.iconSize, iconTop + this.iconSize);
                        icon.draw(canvas);
                    }

                    title = tab.getTitle();
                    int color;
                    if(tabIndex == this.selectedPosition && this.selectionOffset == 0.0F) {
                        color = ThemeColors.colorFontTabOn;
                    } else {
                        color = ThemeColors.colorFontTabOff;
                    }

                    this.textPaint.setColor(color);
                    int textWidth = (int)this.textPaint.measureText(title);
                    int tabLeft = tabView.getLeft();
                    int textOffset = (tabView.getWidth() - textWidth) / 2;
                    // The title is centred by its measured width, with its baseline offsetY plus
                    // padding above the tab's bottom.
                    canvas.drawText(title, textOffset + tabLeft, tabView.getBottom() - offsetY - this.padding, this.textPaint);
                }

            }
        }
    }

    /**
     * Runs at the first draw, when getWidth and getHeight are known; the width and height captured
     * here set the divider height and shadow width from then on. E.g. height 100 gives
     * indicatorHeight 65 and indicatorTop (100−65)/2 = 17.
     */
    private void initLayout() {
        Resources resources = this.getResources();
        float density = resources.getDisplayMetrics().density;
        this.heightRatio = 0.65F;
        this.dividerPaint = new Paint();
        this.dividerPaint.setStrokeWidth((int)(1.0F * density));
        this.iconSize = resources.getDimensionPixelSize(R.dimen.sliding_tab_image_size);
        this.fontSize = this.getResources().getDimensionPixelSize(R.dimen.sliding_tab_font_size);
        this.padding = DimensionUtils.dpToPx(this.getContext(), 4);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.fontSize);
        this.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        this.indicatorHeight = (int)(Math.min(Math.max(0.0F, this.heightRatio), 1.0F) * this.viewHeight);
        this.indicatorTop = (this.viewHeight - this.indicatorHeight) / 2;
        this.shadowDrawable = resources.getDrawable(R.drawable.strip_tab_shadow);
        if(this.shadowDrawable != null) {
            // The shadow band spans the full width and is 1.5 × padding tall, e.g. 12px for
            // padding 8.
            this.shadowDrawable.setBounds(0, 0, this.viewWidth, this.padding + this.padding / 2);
        }

        this.loadTabBackground();
    }

    /**
     * Reads the attrTabActive drawable from the current theme; the cast needs it to be a
     * nine-patch, and the TypedArray is recycled after the read.
     */
    private void loadTabBackground() {
        int[] attrs = new int[]{R.attr.attrTabActive};
        TypedArray array = this.getContext().getTheme().obtainStyledAttributes(attrs);
        this.activeTabBackground = (NinePatchDrawable)array.getDrawable(0);
        array.recycle();
    }

    /**
     * Clears the two drawable references when SlidingTabLayout disposes the strip.
     */
    public void releaseDrawables() {
        this.shadowDrawable = null;
        this.activeTabBackground = null;
    }

    /**
     * invalidate schedules a redraw so the highlight position and tab colours follow the new
     * values.
     */
    void updatePosition(int position, float offset) {
        this.selectedPosition = position;
        this.selectionOffset = offset;
        this.invalidate();
    }

    public void setTabItems(TabInfo[] items) {
        this.tabItems = items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // textPaint serves as the flag that initLayout has run.
        if(this.textPaint == null) {
            this.initLayout();
        }

        this.drawStrip(canvas);
    }
}
