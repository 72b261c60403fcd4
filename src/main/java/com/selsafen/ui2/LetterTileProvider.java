/*
 * Holds the shared tools for drawing letter tiles: a white, centred, anti-aliased light sans-serif
 * text paint, a font size and colour palette from resources, and the default app icon as a bitmap.
 * It also keeps a reusable bounds rectangle, canvas and one-character buffer. pickColor maps a
 * name to one palette colour, so the same name always gets the same colour.
 */
package com.selsafen.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.besto.app.dialer.R;

public final class LetterTileProvider {

    public LetterTileProvider(Context context) {
        final Resources res = context.getResources();
        paint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        colors = res.obtainTypedArray(R.array.letter_tile_colors);

        fontSize = res.getDimensionPixelSize(R.dimen.tile_letter_font_size);
        icon = BitmapFactory.decodeResource(res,android.R.drawable.sym_def_app_icon);
    }

    public final int pickColor(String displayName) {
        // The index is |hashCode| mod 8, so the palette needs at least 8 entries. For example, a
        // hash of -13 gives 13 % 8 = 5. A null name throws here.
        final int colorIndex = Math.abs((displayName).hashCode()) % 8;
        // Opaque black is returned if the palette entry at that index is not defined.
        return colors.getColor(colorIndex, 0xff000000);
    }

    public final TextPaint paint = new TextPaint();
    public final Rect bounds = new Rect();
    public final Canvas canvas = new Canvas();
    public final int fontSize;
    public final char[] chars = new char[1];
    public final Bitmap icon;
    private final TypedArray colors;
}
