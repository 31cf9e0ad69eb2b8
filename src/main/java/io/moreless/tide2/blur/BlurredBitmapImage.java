/*
 * Holds one original bitmap and an array of blurred bitmaps as a single closeable pipeline image.
 * The constructor clones each incoming reference so that this object owns its own references, and
 * it caches the bitmaps for reads that take no lock. close() takes each reference field under the
 * object lock, sets it to null and then closes what it took, so a second close finds nulls and
 * closes nothing. The size sums all the bitmaps. Width and height come from the original bitmap
 * and are swapped when it is rotated.
 */
package io.moreless.tide2.blur;

import android.graphics.Bitmap;

public final class BlurredBitmapImage extends com.facebook.imagepipeline.image.CloseableImage {
    private final int rotationAngle;
    private final int exifOrientation;
    private final int frameIndex;

    public final int getFrameIndex() {
        return frameIndex;
    }

    public BlurredBitmapImage(int frameIndex, com.facebook.common.references.CloseableReference<Bitmap> originalReference, com.facebook.common.references.CloseableReference<Bitmap>[] blurredReference, com.facebook.imagepipeline.image.QualityInfo qualityInfo, int rotationAngle, int exifOrientation) {
        super();
        this.frameIndex = frameIndex;
        this.qualityInfo = qualityInfo;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;

        // originalRef
        final com.facebook.common.references.CloseableReference<Bitmap> origRef = originalReference.cloneOrNull();
        // A null clone means the source reference could not be cloned, and construction stops here
        // instead of keeping a null reference.
        if (origRef == null) throw new NullPointerException();

        this.originalRef = origRef;
        // blurredRefs
        final com.facebook.common.references.CloseableReference<Bitmap>[] blurredReferences = new com.facebook.common.references.CloseableReference[blurredReference.length];
        for (int i = 0; i < blurredReferences.length; i++) {
            final com.facebook.common.references.CloseableReference<Bitmap> ref = blurredReference[i].cloneOrNull();
            if (ref == null) throw new NullPointerException();
            blurredReferences[i] = ref;
        }

        this.blurredRefs = blurredReferences;
        // originalBitmap
        this.originalBitmap = originalReference.get();
        // blurredBitmaps
        final Bitmap[] blurredBitmapArray = new Bitmap[blurredReference.length];
        for (int i = 0; i < blurredBitmapArray.length; i++) {
            blurredBitmapArray[i] = blurredReference[i].get();
        }
        this.blurredBitmaps = blurredBitmapArray;

    }

    /**
     * These are the owned references and close() sets them to null; isClosed treats a null in
     * either field as closed.
     */
    private com.facebook.common.references.CloseableReference<Bitmap> originalRef;
    private com.facebook.common.references.CloseableReference<Bitmap>[] blurredRefs;

    /**
     * These fields are volatile so that the getters and getSizeInBytes, which take no lock, see
     * the nulls written by close().
     */
    private volatile Bitmap originalBitmap;
    private volatile Bitmap[] blurredBitmaps;

    public final Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public final Bitmap[] getBlurredBitmaps() {
        return blurredBitmaps;
    }

    @Override
    public void close() {
        // Each take method runs under the object lock, so only one caller can receive a given
        // reference; the closing itself happens outside the lock.
        final com.facebook.common.references.CloseableReference<Bitmap> originalTaken = takeOriginalRef();
        if (originalTaken != null) {
            originalTaken.close();
        }
        final com.facebook.common.references.CloseableReference<Bitmap>[] blurredTaken = takeBlurredRefs();
        if (blurredTaken != null) {
            for (com.facebook.common.references.CloseableReference<Bitmap> ref : blurredTaken) {
                ref.close();
            }

        }
    }

    /**
     * Returns the current reference and clears both it and the cached bitmap in one locked step,
     * so any later call returns null.
     */
    private synchronized com.facebook.common.references.CloseableReference<Bitmap> takeOriginalRef() {
        final com.facebook.common.references.CloseableReference<Bitmap> ref = originalRef;
        originalRef = null;
        originalBitmap = null;
        return ref;
    }

    private synchronized com.facebook.common.references.CloseableReference<Bitmap>[] takeBlurredRefs() {
        final com.facebook.common.references.CloseableReference<Bitmap>[] refs = blurredRefs;
        blurredRefs = null;
        blurredBitmaps = null;
        return refs;
    }

    @Override
    public synchronized boolean isClosed() {
        // This becomes true as soon as the first take method has run, even while close() has not
        // yet taken the blurred references.
        return originalRef == null || blurredRefs == null;
    }

    @Override
    public int getSizeInBytes() {
        // Each volatile field is read once into a local so that a concurrent close cannot null it
        // between the check and the use.
        Bitmap originalTaken = originalBitmap;
        int originalSize = com.facebook.imageutils.BitmapUtil.getSizeInBytes(originalTaken);
        Bitmap[] blurredTaken = blurredBitmaps;
        if (blurredTaken != null) {
            int blurredSize = 0;
            // An original of 1000 bytes with two blurred bitmaps of 250 bytes each gives 1500.
            for (Bitmap bitmap : blurredTaken) {
                blurredSize += com.facebook.imageutils.BitmapUtil.getSizeInBytes(bitmap);
            }
            originalSize += blurredSize;
        }
        return originalSize;
    }

    @Override
    public int getWidth() {
        // A quarter-turn rotation or EXIF orientation 5 or 7 (both transpose the axes) swaps width
        // and height. For example, a 400x300 original with rotationAngle 90 reports a width of
        // 300. After close the bitmap is null and the result is 0.
        return rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7 ? heightOf(originalBitmap) : widthOf(originalBitmap);
    }

    @Override
    public int getHeight() {
        // This mirrors getWidth: the same rotation and EXIF checks choose the width instead of the
        // height.
        return rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7 ? widthOf(originalBitmap) : heightOf(originalBitmap);
    }

    private final int widthOf(Bitmap bitmap) {
        return bitmap != null ? bitmap.getWidth() : 0;
    }
    private final int heightOf(Bitmap bitmap) {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    private final com.facebook.imagepipeline.image.QualityInfo qualityInfo;

    @Override
    public com.facebook.imagepipeline.image.QualityInfo getQualityInfo() {
        return qualityInfo;
    }
}
