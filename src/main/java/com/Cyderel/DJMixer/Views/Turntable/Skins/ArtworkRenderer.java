/*
 * Renders a square label image for a record and keeps the latest one for painters to read. update
 * recycles the bitmap it holds and replaces it with a new one from renderArtwork, getArtwork
 * returns it under the object's lock, and dispose recycles it. renderArtwork lays down a cover or
 * background from the DeckState, then its overlay, then writes song fields into the state's four
 * text regions through drawText, which scales, shortens and centers each string.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.CanvasUtils;
import com.Cyderel.DJMixer.playback.LabelResolver;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.ScreenRegion;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class ArtworkRenderer implements Disposable
{
    private Bitmap artwork;

	public ArtworkRenderer()
	{

    }

    /**
     * Returns a size by size ARGB_8888 bitmap that the caller owns; with a null deckState nothing
     * is drawn and the bitmap stays transparent.
     */
    private Bitmap renderArtwork(Resources res, int size, double scale, DeckState deckState, SongInfo info)
    {
        Bitmap artwork = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(artwork);

		if (deckState != null)
		{
            if (deckState.isAlbumCover())
            {
                Bitmap cover = CoverImageUtils.getCoverBitmap();

                if (cover == null || cover.isRecycled())
                {
                    // The canvas is detached before its bitmap is recycled, so the discarded
                    // bitmap is released before the retry allocates another.
                    canvas.setBitmap(null);
                    artwork.recycle();

                    // No usable cover image: render with the second entry instead
                    DeckState lockedDeck = (DeckState) LabelResolver.getLabels().get(1);

                    // Renders again with a different deck state. If that entry is also an album cover and
                    // has no cover, the recursion does not end.
                    return renderArtwork(res, size, scale, lockedDeck, info);
                }
                else
                {
                    // The cover is stretched to the square, then cut to a circle; each
                    // intermediate that is not the cover object itself is recycled, so the shared
                    // cover is left intact.
                    Bitmap scaledCover = Bitmap.createScaledBitmap(cover, size, size, true);
                    Bitmap circularCover = CoverImageUtils.toCircle(scaledCover);

                    if (scaledCover != cover)
                    {
                        scaledCover.recycle();
                    }

                    canvas.drawBitmap(circularCover, null, new Rect(0, 0, size, size), CoverImageUtils.getDefaultPaint());

                    if (circularCover != cover)
                    {
                        circularCover.recycle();
                    }
                }
            }
            else if (deckState.getBackgroundRes() != -1)
            {
                // A resource id of -1 means no background.
                CanvasUtils.drawResource(res, canvas, deckState.getBackgroundRes(), new Rect(0, 0, size, size));
            }

            if (deckState.getOverlayRes() != -1)
            {
                CanvasUtils.drawResource(res, canvas, deckState.getOverlayRes(), new Rect(0, 0, size, size));
            }

			if (info != null)
			{
                // Title, artist and album go to the right, left and top regions; a year of 0
                // counts as unknown, otherwise 1999 is written as ©1999 at the bottom.
                drawText(res, canvas, scale, deckState.getRightArea(), info.getTitle());
                drawText(res, canvas, scale, deckState.getLeftArea(), info.getArtist());
                drawText(res, canvas, scale, deckState.getTopArea(), info.getAlbum());

                if (info.getYear() != 0)
                {
                    drawText(res, canvas, scale, deckState.getBottomArea(), "©" + Integer.toString(info.getYear()));
                }
            }
		}

        canvas.setBitmap(null);

        return artwork;
    }

    private void recycleArtwork()
    {
        CoverImageUtils.recycleBitmap(artwork);
    }

    public Bitmap getArtwork()
    {
        synchronized (this)
        {
            return artwork;
        }
    }

    public void update(Resources res, int size, double scale, DeckState deckState, SongInfo info)
    {
        // The old bitmap is recycled before the new one is rendered, so a reference obtained
        // earlier from getArtwork must not be drawn after this.
        recycleArtwork();

        artwork = renderArtwork(res, size, scale, deckState, info);
    }

    public void drawText(Resources res, Canvas canvas, double scale, ScreenRegion screenRegion, String text)
    {
        if (screenRegion != null && text != null && !text.trim().isEmpty())
        {
            String buffer = text.trim();

            // Upper case regions show the text in upper case.
            if (screenRegion.isUpperCase())
            {
                buffer = buffer.toUpperCase();
            }

            Rect bounds = screenRegion.getBounds();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setColor(screenRegion.getColor());
            paint.setTextSize((float)(screenRegion.getTextSize() * scale));
            // Region bounds are in design units; each edge is multiplied by scale and truncated,
            // e.g. 101 at scale 0.5 becomes 50.
            Rect scaledBounds = new Rect((int)(bounds.left * scale), (int)(bounds.top * scale), (int)(bounds.right * scale), (int)(bounds.bottom * scale));
            Rect measuredBounds = new Rect();
            paint.getTextBounds(buffer, 0, buffer.length(), measuredBounds);

            // Shorten text that does not fit and end it with an ellipsis
            if (measuredBounds.width() > scaledBounds.width())
            {
                // Assumes equal character widths: 30 characters measuring 300 px in a 200 px
                // region give 200*30/300 = 20, so 18 characters plus the ellipsis remain. At 2 or
                // fewer the text is drawn unshortened.
                int maxChars = (scaledBounds.width() * buffer.length()) / measuredBounds.width();

                if (maxChars > 2)
                {
                    buffer = buffer.substring(0, maxChars - 2) + "…";
                    // Remeasured so the centering below uses the shortened width.
                    paint.getTextBounds(buffer, 0, buffer.length(), measuredBounds);
                }
            }

            // Centered on the region; the region's top edge becomes the baseline that
            // Canvas.drawText expects as y.
            canvas.drawText(buffer, scaledBounds.centerX() - (measuredBounds.width() >> 1), scaledBounds.top, paint);
        }
    }

    @Override
    public void dispose()
    {
        recycleArtwork();
    }
}
