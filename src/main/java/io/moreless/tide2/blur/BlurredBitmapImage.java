package io.moreless.tide2.blur;

import android.graphics.Bitmap;

public final class BlurredBitmapImage extends com.facebook.imagepipeline.lIIl.l_2 {
    private final int rotationAngle;
    private final int exifOrientation;
    private final int frameIndex;

    public final int getFrameIndex() {
        return frameIndex;
    }

    public BlurredBitmapImage(int frameIndex, com.facebook.common.lll.I_2<Bitmap> originalReference, com.facebook.common.lll.I_2<Bitmap>[] blurredReference, com.facebook.imagepipeline.lIIl.llI_2 qualityInfo, int rotationAngle, int exifOrientation) {
        super();
        this.frameIndex = frameIndex;
        this.qualityInfo = qualityInfo;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;

        // originalRef
        final com.facebook.common.lll.I_2<Bitmap> origRef = originalReference.lI();
        if (origRef == null) throw new NullPointerException();

        this.originalRef = origRef;
        // blurredRefs
        final com.facebook.common.lll.I_2<Bitmap>[] blurredReferences = new com.facebook.common.lll.I_2[blurredReference.length];
        for (int i = 0; i < blurredReferences.length; i++) {
            final com.facebook.common.lll.I_2<Bitmap> ref = blurredReference[i].lI();
            if (ref == null) throw new NullPointerException();
            blurredReferences[i] = ref;
        }

        this.blurredRefs = blurredReferences;
        // originalBitmap
        this.originalBitmap = originalReference.I();
        // blurredBitmaps
        final Bitmap[] blurredBitmapArray = new Bitmap[blurredReference.length];
        for (int i = 0; i < blurredBitmapArray.length; i++) {
            blurredBitmapArray[i] = blurredReference[i].I();
        }
        this.blurredBitmaps = blurredBitmapArray;

    }

    private com.facebook.common.lll.I_2<Bitmap> originalRef;
    private com.facebook.common.lll.I_2<Bitmap>[] blurredRefs;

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
        final com.facebook.common.lll.I_2<Bitmap> originalTaken = takeOriginalRef();
        if (originalTaken != null) {
            originalTaken.close();
        }
        final com.facebook.common.lll.I_2<Bitmap>[] blurredTaken = takeBlurredRefs();
        if (blurredTaken != null) {
            for (com.facebook.common.lll.I_2<Bitmap> ref : blurredTaken) {
                ref.close();
            }

        }
    }

    private synchronized com.facebook.common.lll.I_2<Bitmap> takeOriginalRef() {
        final com.facebook.common.lll.I_2<Bitmap> ref = originalRef;
        originalRef = null;
        originalBitmap = null;
        return ref;
    }

    private synchronized com.facebook.common.lll.I_2<Bitmap>[] takeBlurredRefs() {
        final com.facebook.common.lll.I_2<Bitmap>[] refs = blurredRefs;
        blurredRefs = null;
        blurredBitmaps = null;
        return refs;
    }

    @Override
    public synchronized boolean lI() {
        return originalRef == null || blurredRefs == null;
    }

    @Override
    public int l() {
        Bitmap originalTaken = originalBitmap;
        int originalSize = com.facebook.lIII.I_2.I(originalTaken);
        Bitmap[] blurredTaken = blurredBitmaps;
        if (blurredTaken != null) {
            int blurredSize = 0;
            for (Bitmap bitmap : blurredTaken) {
                blurredSize += com.facebook.lIII.I_2.I(bitmap);
            }
            originalSize += blurredSize;
        }
        return originalSize;
    }

    @Override
    public int lIl() {
        return rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7 ? heightOf(originalBitmap) : widthOf(originalBitmap);
    }

    @Override
    public int llI() {
        return rotationAngle % 180 != 0 || exifOrientation == 5 || exifOrientation == 7 ? widthOf(originalBitmap) : heightOf(originalBitmap);
    }

    private final int widthOf(Bitmap bitmap) {
        return bitmap != null ? bitmap.getWidth() : 0;
    }
    private final int heightOf(Bitmap bitmap) {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    private final com.facebook.imagepipeline.lIIl.llI_2 qualityInfo;

    @Override
    public com.facebook.imagepipeline.lIIl.llI_2 ll() {
        return qualityInfo;
    }
}
