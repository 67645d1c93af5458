/*
 * Shows a list of action items in a popup with an arrow pointing at an anchor view. The
 * constructor inflates a horizontal or vertical layout. show(View) attaches a QuickActionAdapter
 * on first use, runs BasePopup.show and measures the list from dimension resources. It then picks
 * an arrow position from where the anchor's centre sits on screen, derives the window origin,
 * places and reveals the matching arrow, sets the animation and displays the window. Item clicks
 * go to the ItemSelectedListener and dismiss the popup unless the item is highlighted, and
 * dismissedByItem keeps those dismisses from reaching the DismissListener.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.ItemClickHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class QuickAction extends BasePopup implements PopupWindow.OnDismissListener, ItemClickHandler {
    /**
     * Passed to the adapter on first show; getItem and getItemById read it by row position and by
     * id.
     */
    protected ArrayList items = new ArrayList();
    /**
     * Orientation 0 inflates the horizontal layout and any other value the vertical one, and only
     * orientation 1 measures listSize. Mode 1 places the popup above or below the anchor, and any
     * other mode places it beside the anchor.
     */
    protected int mode, orientation;
    
    protected View rootView;
    protected ListView listView;
    /**
     * All four arrows are looked up in the inflated layout; positionArrow hides them all and then
     * shows one.
     */
    protected View arrowLeft, arrowRight, arrowDown, arrowUp;

    protected ItemSelectedListener itemListener;
    protected DismissListener dismissListener;
    /**
     * The position chosen by the latest show, which drives the origin, arrow and animation.
     */
    protected ActionPosition arrowPosition;
    /**
     * onItemClick sets this before it dismisses, each show clears it, and onDismiss checks it.
     */
    protected boolean dismissedByItem;

    /**
     * Returns the window's top-left corner in screen pixels for pos, measured from the anchor's
     * centre. The arrow slack is twice the arrow height vertically and four thirds of its width
     * horizontally, so a 30 px arrow gives 60 and 40. The screen size is not read.
     */
    private Point calculatePosition(ActionPosition pos, Rect anchor, Point screen, Point listSize, Point arrowSize) {
        Point targetPos = new Point();
        int arrowAllow = arrowSize.y * 2;
        int arrowAllowX = (arrowSize.x * 4) / 3;

        switch (pos) {
            case HORIZONTAL_LEFT_TOP:
                // LEFT cases put the popup's left edge at the anchor centre and RIGHT cases its
                // right edge. TOP keeps the anchor arrowAllow below the popup's top edge.
                targetPos.set(anchor.centerX(), anchor.centerY() - arrowAllow);
                break;
            case HORIZONTAL_LEFT_CENTER:
                // Centres the list vertically on the anchor: with listSize.y 400, y becomes
                // centreY - 200.
                targetPos.set(anchor.centerX(), anchor.centerY() - (listSize.y / 2));
                break;
            case HORIZONTAL_LEFT_BOTTOM:
                // BOTTOM keeps the anchor arrowAllow above the popup's bottom edge.
                targetPos.set(anchor.centerX(), anchor.centerY() - listSize.y + arrowAllow);
                break;
            case HORIZONTAL_RIGHT_TOP:
                targetPos.set(anchor.centerX() - listSize.x, anchor.centerY() - arrowAllow);
                break;
            case HORIZONTAL_RIGHT_CENTER:
                targetPos.set(anchor.centerX() - listSize.x, anchor.centerY() - (listSize.y / 2));
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
                targetPos.set(anchor.centerX() - listSize.x, anchor.centerY() - listSize.y + arrowAllow);
                break;
            case VERTICAL_TOP_LEFT:
                // VERTICAL TOP cases put the popup's top edge at the anchor centre. LEFT keeps the
                // anchor arrowAllowX in from the popup's left edge.
                targetPos.set(anchor.centerX() - arrowAllowX, anchor.centerY());
                break;
            case VERTICAL_TOP_CENTER:
                targetPos.set(anchor.centerX() - (listSize.x / 2), anchor.centerY());
                break;
            case VERTICAL_TOP_RIGHT:
                // RIGHT keeps the anchor arrowAllowX in from the right edge: centreX 900, width
                // 300 and slack 40 give x = 640.
                targetPos.set(anchor.centerX() - listSize.x + arrowAllowX, anchor.centerY());
                break;
            case VERTICAL_BOTTOM_LEFT:
                // VERTICAL BOTTOM cases put the popup's bottom edge at the anchor centre.
                targetPos.set(anchor.centerX() - arrowAllowX, anchor.centerY() - listSize.y);
                break;
            case VERTICAL_BOTTOM_CENTER:
                targetPos.set(anchor.centerX() - (listSize.x / 2), anchor.centerY() - listSize.y);
                break;
            case VERTICAL_BOTTOM_RIGHT:
                targetPos.set(anchor.centerX() - listSize.x + arrowAllowX, anchor.centerY() - listSize.y);
                break;
        }

        return targetPos;
    }

    /**
     * Chooses the position only from where the anchor centre sits on screen; listSize and
     * arrowSize are not read. In mode 1 the screen splits into top and bottom halves and into a
     * left quarter, middle half and right quarter. On a 1080 px wide screen, centreX up to 270 is
     * left, 271 to 809 is centre, and 810 or more is right.
     */
    private ActionPosition pickArrowPosition(Rect anchor, Point screen, Point listSize, Point arrowSize) {
        ActionPosition pos = ActionPosition.VERTICAL_TOP_LEFT;
        boolean topSection = false, leftSection = false;
        
        // mode 1 places the popup above/below the anchor, otherwise beside it
        if (mode == 1) {
            // An anchor in the top half gets a TOP position, which opens the popup downward from
            // it.
            topSection = anchor.centerY() < (screen.y / 2);
            if (anchor.centerX() <= (screen.x / 4)) {
                pos = (topSection) ? ActionPosition.VERTICAL_TOP_LEFT : ActionPosition.VERTICAL_BOTTOM_LEFT;
            } else if (anchor.centerX() < (screen.x * 3 / 4)) {
                pos = (topSection) ? ActionPosition.VERTICAL_TOP_CENTER : ActionPosition.VERTICAL_BOTTOM_CENTER;
            } else {
                pos = (topSection) ? ActionPosition.VERTICAL_TOP_RIGHT : ActionPosition.VERTICAL_BOTTOM_RIGHT;
            }
        } else {
            // Beside mode: an anchor in the left half gets a LEFT position, which opens the popup
            // to its right, and an anchor in the right half opens it to the left.
            leftSection = anchor.centerX() < (screen.x / 2);
            ListAdapter adapter = listView.getAdapter();
            // A list with fewer than three items and no footer is always centred vertically,
            // whatever the anchor height.
            if ((adapter.getCount() < 3) && (getFooterHeight() == 0)) {
                pos = (leftSection) ? ActionPosition.HORIZONTAL_LEFT_CENTER : ActionPosition.HORIZONTAL_RIGHT_CENTER;
            } else if (anchor.centerY() <= (screen.y / 3)) {
                pos = (leftSection) ? ActionPosition.HORIZONTAL_LEFT_TOP : ActionPosition.HORIZONTAL_RIGHT_TOP;
            } else if (anchor.centerY() < (screen.y * 2 / 3)) {
                pos = (leftSection) ? ActionPosition.HORIZONTAL_LEFT_CENTER : ActionPosition.HORIZONTAL_RIGHT_CENTER;
            } else {
                pos = (leftSection) ? ActionPosition.HORIZONTAL_LEFT_BOTTOM : ActionPosition.HORIZONTAL_RIGHT_BOTTOM;
            }
        }
        
        return pos;
    }
    
    /**
     * Maps each position to a window animation; some positions share a style, so both left-top
     * cases use PopDownMenu_Left.
     */
    private void applyAnimationStyle(ActionPosition pos) {
        switch (pos) {
            case HORIZONTAL_LEFT_TOP:
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
                break;
            case HORIZONTAL_LEFT_CENTER:
                popupWindow.setAnimationStyle(R.style.Animations_PopLeftMenu_Center);
                break;
            case HORIZONTAL_LEFT_BOTTOM:
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Left);
                break;
            case HORIZONTAL_RIGHT_TOP:
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
                break;
            case HORIZONTAL_RIGHT_CENTER:
                popupWindow.setAnimationStyle(R.style.Animations_PopRightMenu_Center);
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
                break;
            case VERTICAL_TOP_LEFT:
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
                break;
            case VERTICAL_TOP_CENTER:
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
                break;
            case VERTICAL_TOP_RIGHT:
                popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
                break;
            case VERTICAL_BOTTOM_LEFT:
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Left);
                break;
            case VERTICAL_BOTTOM_CENTER:
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
                break;
            case VERTICAL_BOTTOM_RIGHT:
                popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Right);
                break;
        }
    }
    
    /**
     * Picks the arrow on the side that faces the anchor and sets a margin so it lines up with the
     * anchor offset used by calculatePosition; anchor and targetPos are not read. Horizontal cases
     * set the top margin of the left or right arrow, and vertical cases set the left margin of the
     * up or down arrow.
     */
    private void positionArrow(ActionPosition pos, Rect anchor, Point listSize, Point targetPos, Point arrowSize) {
        View target = null;
        int arrowAllow = arrowSize.y * 2;
        int arrowAllowX = (arrowSize.x * 4) / 3;
        
        switch (pos) {
            case HORIZONTAL_LEFT_TOP:
                target = arrowLeft;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = -(listSize.y / 2) + arrowAllow;
                break;
            case HORIZONTAL_LEFT_CENTER:
                target = arrowLeft;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = 0;
                break;
            case HORIZONTAL_LEFT_BOTTOM:
                target = arrowLeft;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = (listSize.y / 2) - arrowAllow;
                break;
            case HORIZONTAL_RIGHT_TOP:
                target = arrowRight;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = -(listSize.y / 2) + arrowAllow;
                break;
            case HORIZONTAL_RIGHT_CENTER:
                target = arrowRight;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = 0;
                break;
            case HORIZONTAL_RIGHT_BOTTOM:
                target = arrowRight;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).topMargin = (listSize.y / 2) - arrowAllow;
                break;
            case VERTICAL_TOP_LEFT:
                target = arrowUp;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = -(listSize.x / 2) + arrowAllowX;
                break;
            case VERTICAL_TOP_CENTER:
                target = arrowUp;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = 0;
                break;
            case VERTICAL_TOP_RIGHT:
                target = arrowUp;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = (listSize.x / 2) - arrowAllowX;
                break;
            case VERTICAL_BOTTOM_LEFT:
                target = arrowDown;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = -(listSize.x / 2) + arrowAllowX;
                break;
            case VERTICAL_BOTTOM_CENTER:
                target = arrowDown;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = 0;
                break;
            case VERTICAL_BOTTOM_RIGHT:
                target = arrowDown;
                ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin = (listSize.x / 2) - arrowAllowX;
                break;
        }

        // Only the chosen arrow is shown; one shown by an earlier show is hidden again.
        for (View arrow : new View[] { arrowLeft, arrowRight, arrowDown, arrowUp }) {
            arrow.setVisibility(View.INVISIBLE);
        }
        // target stays null only for a position outside these cases, and then no arrow is shown.
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }

    public ActionItem getItem(int position) {
        // The raw list entry is cast to ActionItem; an out-of-range position makes ArrayList.get
        // throw IndexOutOfBoundsException.
        return (ActionItem) items.get(position);
    }

    /**
     * The layout is inflated here, so the content view exists before any show.
     */
    public QuickAction(Context context, int orientation, int mode) {
        super(context);

        this.orientation = orientation;
        this.mode = mode;

        initLayout(context);
    }
    
    /**
     * Returns 0. A subclass override adds to the measured list height and stops short lists from
     * being centred in pickArrowPosition.
     */
    public int getFooterHeight() {
        return 0;
    }
    
    public void initLayout(Context context) {
        if (orientation == 0) {
            inflateLayout(context, R.layout.qa_popup_horizontal);
        } else {
            inflateLayout(context, R.layout.qa_popup_vertical);
        }
    }
    
    public void inflateLayout(Context context, int layoutid) {
        LayoutInflater inflator = getLayoutInflater(context);
        // The layout is inflated with no parent, so the root gets its layout params from the
        // explicit wrap-content setting below.
        rootView = inflator.inflate(layoutid, null);
        
        listView = (ListView) rootView.findViewById(R.id.tracks);
        arrowLeft = rootView.findViewById(R.id.arrow_left);
        arrowRight = rootView.findViewById(R.id.arrow_right);
        arrowDown = rootView.findViewById(R.id.arrow_down);
        arrowUp = rootView.findViewById(R.id.arrow_up);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registers the root with BasePopup so that show() passes its content-view check.
        this.setContentView(rootView);
    }

    /**
     * Handles a tapped row reported through the adapter's listener. The item listener hears about
     * every click. Highlighted items keep the popup open; other items set dismissedByItem before
     * dismissing, so onDismiss does not forward the dismiss to the DismissListener.
     */
    @Override
    public void onItemClick(View v, int position) {
        ActionItem item = getItem(position);

        if (item != null) {
            if (itemListener != null) {
                itemListener.onItemSelected(this, position, item.getId());
            }

            if (!item.isHighlighted()) {
                dismissedByItem = true;
                this.dismiss();
            }
        }
    }

    public void setItemListener(ItemSelectedListener listener) {
        itemListener = listener;
    }

    /**
     * This also registers the popup as the window's dismiss listener; without this call the window
     * never invokes onDismiss.
     */
    public void setDismissListener(DismissListener listener) {
        this.setOnDismissListener(this);
        this.dismissListener = listener;
    }

    /**
     * Items are appended, and getItem looks them up by their position in this order.
     */
    public void addItem(ActionItem item) {
        items.add(item);
    }

    public LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Scans the list in order and returns the first item with a matching id, or null if none
     * matches.
     */
    public ActionItem getItemById(int id) {
        ActionItem item = null;

        Iterator i = items.iterator();
        while (i.hasNext()) {
            ActionItem currentItem = (ActionItem) i.next();

            if (currentItem.getId() == id) {
                item = currentItem;
                break;
            }
        }

        return item;
    }

    public void show(View anchor) {
        Resources resources = App.getInstance().getResources();

        // The adapter is created once on the first show, and later shows reuse it on the same
        // listView.
        QuickActionAdapter adapter = (QuickActionAdapter) listView.getAdapter();

        if (adapter == null) {
            adapter = new QuickActionAdapter(getPopupContext(), 0, items, orientation);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        }

        // Runs BasePopup's setup, which throws if the content view is missing, before any
        // measuring.
        this.show();

        Point screenSize = new Point();
        Point listSize = new Point();
        Point arrowSize = new Point();

        // Cleared so that a dismiss not caused by an item click reaches the DismissListener.
        dismissedByItem = false;
        
        // The arrow is square, so one dimension serves as both width and height.
        int dim = resources.getDimensionPixelSize(R.dimen.quick_action_arrow_size);
        arrowSize.set(dim, dim);

        // For any orientation other than 1, listSize stays at 0 by 0.
        if (orientation == 1) {
            int offset = resources.getDimensionPixelSize(R.dimen.quick_action_list_offset);
            
            listSize.x = resources.getDimensionPixelSize(R.dimen.quick_action_width) + (offset * 2);
            
            int count = listView.getAdapter().getCount();
            int height = resources.getDimensionPixelSize(R.dimen.quick_action_height);
            int sepHeight = resources.getDimensionPixelSize(R.dimen.quick_action_separator_height);
            // The height adds the offset and margin at both ends plus the rows and separators.
            // Offset 8, margin 4, and 3 rows of 48 with 1 px separators give 16 + 8 + 144 + 2 =
            // 170, plus the footer height.
            listSize.y += offset * 2;
            listSize.y += (resources.getDimensionPixelSize(R.dimen.quick_action_margin) * 2);
            listSize.y += (sepHeight * (count - 1)) + (height * count);
            listSize.y += getFooterHeight();
        }

        Display display = windowManager.getDefaultDisplay();
        // The screen size is read in pixels from the default display.
        display.getSize(screenSize);
        
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);
        // The anchor bounds are in screen coordinates, the same space as the screen size used to
        // pick the position.
        Rect rect = new Rect(pos[0], pos[1], pos[0] + anchor.getWidth(), pos[1] + anchor.getHeight());
        
        // The chosen position drives the origin, the arrow and the animation, and the animation is
        // set before the window is shown.
        arrowPosition = pickArrowPosition(rect, screenSize, listSize, arrowSize);
        Point targetPos = calculatePosition(arrowPosition, rect, screenSize, listSize, arrowSize);
        positionArrow(arrowPosition, rect, listSize, targetPos, arrowSize);
        applyAnimationStyle(arrowPosition);
        popupWindow.setClippingEnabled(true);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, targetPos.x, targetPos.y);
    }
    
    /**
     * Supplies the adapter's context; it returns the popup's own context unless a subclass
     * overrides it.
     */
    public Context getPopupContext() {
        return getContext();
    }

    public ListView getListView() {
        return listView;
    }
    
    /**
     * Runs on every window dismiss once setDismissListener has registered it, and forwards only
     * the dismisses that no item click caused.
     */
    @Override
    public void onDismiss() {
        if (!dismissedByItem) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }
}
