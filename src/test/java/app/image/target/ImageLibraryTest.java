/*
 * Robolectric tests for the image library's size math, its ImageView target, its copy with
 * progress and its logger.
 */
package app.image.target;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import app.image.loader.core.Constants;
import app.image.loader.core.model.ScaleType;
import app.image.loader.core.model.Size;
import app.image.util.ImageSizes;
import app.image.util.Logger;
import app.image.util.StreamUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageLibraryTest {
    /**
     * A 4000×3000 source against a 500×500 target gives ratios of 8 across and 6 down.
     */
    static final Size PHOTO = new Size(4000, 3000);
    static final Size SQUARE = new Size(500, 500);

    @Test
    public void sampleSizeFollowsTheScaleType() {
        // FIT_INSIDE is expected to follow the larger ratio, 8, which is already a power of two.
        assertEquals(8, ImageSizes.computeSampleSize(PHOTO, SQUARE, ScaleType.FIT_INSIDE, true));
        // CROP follows the smaller ratio, 6, and with the power-of-two flag it is expected to drop
        // to 4.
        assertEquals(4, ImageSizes.computeSampleSize(PHOTO, SQUARE, ScaleType.CROP, true));
        assertEquals(8, ImageSizes.computeSampleSize(PHOTO, SQUARE, ScaleType.FIT_INSIDE, false));
        // Without that flag CROP keeps 6 as it is.
        assertEquals(6, ImageSizes.computeSampleSize(PHOTO, SQUARE, ScaleType.CROP, false));
        // A source smaller than the target is not sampled down, so 1.
        assertEquals(1, ImageSizes.computeSampleSize(new Size(100, 100), SQUARE, ScaleType.CROP, false));
        // A 4096×1000 size is expected to give a ratio of 2.
        assertEquals(2, ImageSizes.computeTextureRatio(new Size(4096, 1000)));
    }

    @Test
    public void scaleFitsOrCropsAndEnlargesOnlyWithPowerOf2() {
        Size target = new Size(200, 200);
        // Fit takes the smaller scale: min(200/1000, 200/500) = 0.2.
        assertEquals(0.2f, ImageSizes.computeScale(new Size(1000, 500), target, ScaleType.FIT_INSIDE, false), 1e-6);
        // Crop takes the larger: max(0.2, 0.4) = 0.4.
        assertEquals(0.4f, ImageSizes.computeScale(new Size(1000, 500), target, ScaleType.CROP, false), 1e-6);
        // A 100×50 source would fit at min(2, 4) = 2, but with the last argument false it is not
        // enlarged, so 1.
        assertEquals(1f, ImageSizes.computeScale(new Size(100, 50), target, ScaleType.FIT_INSIDE, false), 1e-6);
        // With the last argument true the enlargement to 2 is expected.
        assertEquals(2f, ImageSizes.computeScale(new Size(100, 50), target, ScaleType.FIT_INSIDE, true), 1e-6);
    }

    @Test
    public void imageViewTargetSizeComesFromTheViewItsParamsOrItsMaxSize() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Layout gives the view an actual 120×80 size, while its params ask for full width and a
        // height of 30.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        view.layout(0, 0, 120, 80);
        assertEquals(120, new ImageViewTarget(view).getWidth());
        assertEquals(80, new ImageViewTarget(view).getHeight());
        // With false as the second argument the height is expected from the params, 30, not from
        // the laid-out 80.
        assertEquals(30, new ImageViewTarget(view, false).getHeight());

        view = new ImageView(RuntimeEnvironment.getApplication());
        // This view is never laid out and its params give no usable width, so the width is
        // expected from the 64 max width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        view.setMaxWidth(64);
        ImageViewTarget target = new ImageViewTarget(view);
        assertEquals(64, target.getWidth());
        // The unknown height 0 is replaced by the fallback's 9, while the known width 64 stays.
        Size size = ImageSizes.resolveTargetSize(target, new Size(7, 9));
        assertEquals(64, size.getWidth());
        assertEquals(9, size.getHeight());

        // A new ImageView starts as FIT_CENTER, which fromImageView maps to FIT_INSIDE.
        assertEquals(ScaleType.FIT_INSIDE, target.getScaleType());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ScaleType.CROP, target.getScaleType());
        assertTrue(target.setBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        // While the view is held, its hashCode serves as the target id.
        assertEquals(view.hashCode(), target.getTargetId());

        // Once the reference is cleared the target reports size 0, no scale type, refuses bitmaps
        // and uses its own hashCode as id.
        target.viewReference.clear();
        assertTrue(target.isReferenceCleared());
        assertEquals(0, target.getWidth());
        assertNull(target.getScaleType());
        assertFalse(target.setBitmap(null));
        assertEquals(target.hashCode(), target.getTargetId());
    }

    @Test
    public void copyStopsOnlyWhenTheListenerSaysSoBelow75Percent() throws Exception {
        byte[] data = new byte[100];
        Arrays.fill(data, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 100 bytes in 10-byte steps; the listener says stop once 30 bytes are copied, so exactly
        // 30 arrive and the copy reports false.
        assertFalse(StreamUtils.copyWithProgress(new ByteArrayInputStream(data), out,
                (current, total) -> current < 30, 10));
        assertEquals(30, out.size());
        // An empty stream with a listener that always refuses also reports false.
        assertFalse(StreamUtils.copyWithProgress(new ByteArrayInputStream(new byte[0]), out, (current, total) -> false, 10));

        out.reset();
        // Here the listener says stop at 80 of 100, at or past 75 percent, so the copy is expected
        // to run to the end and report true.
        assertTrue(StreamUtils.copyWithProgress(new ByteArrayInputStream(data), out,
                (current, total) -> current < 80, 10));
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void loggerFormatsMessagesAndAppendsStackTraces() {
        // The message is expected formatted printf style: %d and %s become 3 and images.
        Logger.info("loaded %d of %s", 3, "images");
        Logger.logException(new IllegalStateException("boom"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Constants.LOG_TAG);
        assertEquals("loaded 3 of images", logs.get(0).msg);
        // An exception is expected to be logged as its message, a newline, then its stack trace.
        assertTrue(logs.get(1).msg.startsWith("boom\njava.lang.IllegalStateException: boom"));
    }
}
