package com.Cyderel.DJMixer.state;

import com.Cyderel.DJMixer.model.HistoryMode;

/** Snapshot of one deck: a label id, numeric values, a history mode,
 * an album cover flag and four optional screen regions. */
public class DeckState {
    /**
     * The four regions start as null and are left out of the full constructor; they can be set
     * only through their setters.
     */
    private ScreenRegion leftArea;
    private ScreenRegion rightArea;
    private ScreenRegion topArea;
    private ScreenRegion bottomArea;
    private int nameRes;
    private int descriptionRes;
    private int previewRes;
    private int backgroundRes;
    private int overlayRes;
    private int maskRes;
    /**
     * DeckState does not extend BaseState, so this label id takes the role of the inherited value
     * and copy() copies it by hand.
     */
    private byte labelId;
    private HistoryMode historyMode;
    private boolean albumCover;

    public DeckState() {
    }

    /** Creates a state with every field except the regions set. */
    public DeckState(byte labelId, int nameRes, int descriptionRes, HistoryMode historyMode, int previewRes, int backgroundRes, int overlayRes, boolean albumCover, int maskRes) {
        this.labelId = labelId;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.historyMode = historyMode;
        this.previewRes = previewRes;
        this.backgroundRes = backgroundRes;
        this.overlayRes = overlayRes;
        this.albumCover = albumCover;
        this.maskRes = maskRes;
    }

    /** Returns the label id. */
    public byte getLabelId() {
        return labelId;
    }

    /** Stores the label id. */
    public void setLabelId(byte labelId) {
        this.labelId = labelId;
    }

    /** Stores the album cover flag. */
    public void setAlbumCover(boolean albumCover) {
        this.albumCover = albumCover;
    }

    /** Stores the history mode. */
    public void setHistoryMode(HistoryMode historyMode) {
        this.historyMode = historyMode;
    }

    /** Stores the left area value. */
    public void setLeftArea(ScreenRegion leftArea) {
        this.leftArea = leftArea;
    }

    /** Stores the name string resource. */
    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    /** Returns the name string resource. */
    public int getNameRes() {
        return nameRes;
    }

    /** Stores the right area value. */
    public void setRightArea(ScreenRegion rightArea) {
        this.rightArea = rightArea;
    }

    /** Stores the description string resource. */
    public void setDescriptionRes(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    /** Returns the description string resource. */
    public int getDescriptionRes() {
        return descriptionRes;
    }

    /** Stores the top area value. */
    public void setTopArea(ScreenRegion topArea) {
        this.topArea = topArea;
    }

    /** Stores the preview drawable. */
    public void setPreviewRes(int previewRes) {
        this.previewRes = previewRes;
    }

    /** Returns the preview drawable. */
    public int getPreviewRes() {
        return previewRes;
    }

    /** Stores the bottom area value. */
    public void setBottomArea(ScreenRegion bottomArea) {
        this.bottomArea = bottomArea;
    }

    /** Stores the background drawable. */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /** Returns the background drawable. */
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /** Stores the overlay drawable. */
    public void setOverlayRes(int overlayRes) {
        this.overlayRes = overlayRes;
    }

    /** Returns the overlay drawable. */
    public int getOverlayRes() {
        return overlayRes;
    }

    /** Stores the mask drawable. */
    public void setMaskRes(int maskRes) {
        this.maskRes = maskRes;
    }

    /** Returns the album cover flag. */
    public boolean isAlbumCover() {
        return albumCover;
    }

    /** Returns the left area value. */
    public ScreenRegion getLeftArea() {
        return leftArea;
    }

    /** Returns the right area value. */
    public ScreenRegion getRightArea() {
        return rightArea;
    }

    /** Returns the top area value. */
    public ScreenRegion getTopArea() {
        return topArea;
    }

    /** Returns the bottom area value. */
    public ScreenRegion getBottomArea() {
        return bottomArea;
    }

    /** Delegates to copy() so callers get their own instance. */
    @Override
    public Object clone() {
        return copy();
    }

    /** Copies every field into a fresh DeckState, duplicating the regions. */
    public DeckState copy() {
        // A field added later must also be copied here, or clones will silently reset it to its
        // default.
        DeckState clone = new DeckState();
        clone.setLabelId(labelId);
        clone.setNameRes(nameRes);
        clone.setDescriptionRes(descriptionRes);
        clone.setHistoryMode(historyMode);
        clone.setPreviewRes(previewRes);
        clone.setBackgroundRes(backgroundRes);
        clone.setOverlayRes(overlayRes);
        clone.setAlbumCover(albumCover);
        clone.setMaskRes(maskRes);
        // Null regions are skipped and stay null in the clone; non-null regions are copied so
        // editing a clone's bounds leaves the original untouched.
        if (rightArea != null) {
            clone.setRightArea(rightArea.copy());
        }
        if (leftArea != null) {
            clone.setLeftArea(leftArea.copy());
        }
        if (topArea != null) {
            clone.setTopArea(topArea.copy());
        }
        if (bottomArea != null) {
            clone.setBottomArea(bottomArea.copy());
        }
        return clone;
    }
}
