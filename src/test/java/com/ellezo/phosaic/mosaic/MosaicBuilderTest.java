/*
 * Tests MosaicBuilder directly on in-memory bitmaps. Tiles are solid 4 by 4 PNGs in a temporary
 * folder. Every build uses a solid 25 by 25 source with a tile size of 10, so the grid is three by
 * three, with the last row and column 5 pixels wide.
 */
package com.ellezo.phosaic.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the mosaic rests on: the nearest tile, the squares at the edges, the ends of blend. */
@RunWith(RobolectricTestRunner.class)
public class MosaicBuilderTest {
    static final int RED = 0xFFFF0000, ORANGE = 0xFFFFA500, BLUE = 0xFF0000FF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    Uri tile(String name, int colour) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so a tile's average is exactly its colour.
            solid(4, 4, colour).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    Bitmap build(int sourceColour, Uri... tiles) throws IOException {
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(tiles));
        // Set here because tileSize is a shared static that other code may have changed.
        MosaicBuilder.tileSize = 10;
        // build never reads its context, so null is enough.
        return new MosaicBuilder().build(null, solid(25, 25, sourceColour),
                MosaicBuilder.calculateAverages(uris), uris);
    }

    @Test
    public void everySquareTakesTheTileOfNearestColour() throws IOException {
        // Red and orange share their red channel: only a distance over all three channels tells them apart.
        Bitmap mosaic = build(0xFFC88C28, tile("red.png", RED), tile("orange.png", ORANGE), tile("blue.png", BLUE));
        // The source (200,140,40) is 5250 from orange, 24225 from red and 105825 from blue.
        assertEquals(ORANGE, mosaic.getPixel(0, 0));
        // The squares cut short at the right and bottom edges are painted too.
        assertEquals(ORANGE, mosaic.getPixel(24, 24));
    }

    @Test
    public void unreadableTilesAreSkippedAndNoneLeftFails() throws IOException {
        Uri missing = Uri.fromFile(new File(folder.getRoot(), "missing.png"));
        // The missing file decodes to null and is skipped, so blue, the only tile left, paints
        // every square.
        assertEquals(BLUE, build(RED, missing, tile("blue.png", BLUE)).getPixel(12, 12));
        try {
            // With only the missing file the map is empty and build throws IOException.
            build(RED, missing);
            fail("built a mosaic without tiles");
        } catch (IOException expected) {
        }
    }

    @Test
    public void blendGivesSourceAtZeroAndMosaicAtHundred() {
        Bitmap source = solid(5, 5, RED), mosaic = solid(5, 5, BLUE);
        assertEquals(RED, MosaicBuilder.blend(source, mosaic, 0).getPixel(2, 2));
        // 100 percent becomes paint alpha 255, so the mosaic covers the source completely.
        assertEquals(BLUE, MosaicBuilder.blend(source, mosaic, 100).getPixel(2, 2));
    }
}
