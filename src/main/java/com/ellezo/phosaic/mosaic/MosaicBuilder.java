/*
 * Turns a source bitmap into a photo mosaic in place. calculateAverages runs first and reduces
 * each tile image to its mean red, green and blue. build then walks the source in squares of
 * tileSize, averages each square with the same helper and draws the tile with the nearest mean
 * over it. blend lays a finished mosaic back over the source for display. tileSize is static and
 * shared, so whatever set it last decides the square size of every later build.
 */
package com.ellezo.phosaic.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.ellezo.phosaic.UI.SeekImageSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a photo mosaic: the source is cut into squares of tileSize pixels and each square is
 * painted over with the tile image whose average colour is nearest its own.
 */
public class MosaicBuilder {

    /**
     * The side of a tile in pixels. The size bar sets it, never below 10.
     */
    public static int tileSize = SeekImageSize.defaultSize;

    /**
     * Maps the average colour of each readable image, as red, green and blue, to its bitmap.
     */
    public static HashMap<ArrayList<Integer>, Bitmap> calculateAverages(ArrayList<Uri> uris) {
        // Keys are lists, compared by content, so two tiles with the same average collapse to one
        // entry, and put keeps the later bitmap.
        HashMap<ArrayList<Integer>, Bitmap> averages = new HashMap<>();
        for (Uri uri : uris) {
            Bitmap bitmap = BitmapLoader.load(uri);
            if (bitmap != null) {
                // A tile is averaged over all of its pixels, whatever its size.
                averages.put(average(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()), bitmap);
            }
        }
        return averages;
    }

    /**
     * Paints every square of mosaic, which must be mutable, with its nearest tile and returns it.
     * Throws when there is no tile to paint with.
     */
    public Bitmap build(Context context, Bitmap mosaic, HashMap<ArrayList<Integer>, Bitmap> averages,
                        ArrayList<Uri> uris) throws IOException {
        // Without a tile, nearest would find nothing to draw. The message counts the Uris given,
        // e.g. "None of the 3 tile images could be read".
        if (averages.isEmpty()) {
            throw new IOException("None of the " + uris.size() + " tile images could be read");
        }
        // Read once, so every square of this build uses the same size.
        int size = tileSize;
        Canvas canvas = new Canvas(mosaic);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Squares step by size from the top left corner, and the last row and column are cut
        // short. A 25 by 25 bitmap with size 10 gets squares starting at 0, 10 and 20, and the
        // last ones are 5 wide.
        for (int y = 0; y < mosaic.getHeight(); y += size) {
            for (int x = 0; x < mosaic.getWidth(); x += size) {
                Rect square = new Rect(x, y, Math.min(x + size, mosaic.getWidth()),
                        Math.min(y + size, mosaic.getHeight()));
                // The average is read from mosaic while it is being painted over. This works
                // because squares never overlap, so this square still holds source pixels.
                ArrayList<Integer> colour = average(mosaic, square.left, square.top,
                        square.width(), square.height());
                // The whole tile is scaled into the square, which may be smaller or cut short; the
                // filter flag smooths that scaling.
                canvas.drawBitmap(nearest(averages, colour), null, square, paint);
            }
        }
        return mosaic;
    }

    /**
     * The tile whose average colour has the smallest squared distance to colour.
     */
    static Bitmap nearest(HashMap<ArrayList<Integer>, Bitmap> averages, ArrayList<Integer> colour) {
        // Only a strictly smaller distance replaces best, so on a tie the entry met first in
        // HashMap order wins.
        Bitmap best = null;
        long bestDistance = Long.MAX_VALUE;
        for (Map.Entry<ArrayList<Integer>, Bitmap> entry : averages.entrySet()) {
            long distance = 0;
            for (int i = 0; i < 3; i++) {
                // For colour (200,140,40) and tile red (255,0,0) the sum is 55²+140²+40² = 24225.
                // For orange (255,165,0) it is 55²+25²+40² = 5250, so orange wins.
                long d = entry.getKey().get(i) - colour.get(i);
                distance += d * d;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entry.getValue();
            }
        }
        return best;
    }

    /**
     * A new bitmap with mosaic drawn over source at alpha percent: 0 gives the source, 100 the
     * mosaic.
     */
    public static Bitmap blend(Bitmap source, Bitmap mosaic, int alpha) {
        // The copy is mutable and ARGB_8888, so the caller's source bitmap is never drawn on.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Percent is mapped to the 0..255 paint alpha with integer division: 100 gives 255, 50
        // gives 127, 0 gives 0.
        paint.setAlpha(alpha * 255 / 100);
        // The mosaic is stretched to the source's size, so the two may differ in dimensions.
        new Canvas(result).drawBitmap(mosaic, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }

    /**
     * Returns the truncated integer mean of each channel over the region, ignoring alpha. A region
     * of width or height 0 gives an empty array, and the division by its length throws
     * ArithmeticException. getPixels rejects a region that reaches outside the bitmap.
     */
    private static ArrayList<Integer> average(Bitmap bitmap, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        long red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        ArrayList<Integer> colour = new ArrayList<>();
        colour.add((int) (red / pixels.length));
        colour.add((int) (green / pixels.length));
        colour.add((int) (blue / pixels.length));
        return colour;
    }
}
