/*
 * On tap, hides the CropView and cuts a square out of its bitmap. The square's side is the
 * bitmap's shorter dimension. Its start along the longer dimension is half the gap between image
 * view and mask, minus the pan offset, divided by scale. The result goes to onComplete.
 */
package app.crop;

import android.graphics.Bitmap;
import android.view.View;

import app.datepicker.BasePopup;

import kotlin.jvm.functions.Function1;

/**
 * Hides the crop popup, cuts out the square of the bitmap that lies under
 * the mask and passes it to the popup's completion callback.
 */
public final class CropClickListener implements View.OnClickListener {

    public final CropView owner;
    public CropClickListener(CropView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hide();

        // Wide or square case. With an image view 1500 wide and a mask 1000 wide, w is 250. With
        // offsetX 50 and scale 0.5, the crop starts at x = (250 - 50) / 0.5 = 400 and is height by
        // height pixels. Bitmap.createBitmap throws IllegalArgumentException if the square runs
        // past the bitmap's edge.
        if (owner.bitmap.getWidth() >= owner.bitmap.getHeight()) {
            final float w = (owner.getImageView().getLayoutParams().width - owner.getMaskView().getLayoutParams().width) / 2.0F;
            final Function1 onComplete = owner.onComplete;
            final Bitmap bitmap = Bitmap.createBitmap(
                    owner.bitmap,
                    (int)((w - owner.offsetX) / owner.scale),
                    0,
                    owner.bitmap.getHeight(),
                    owner.bitmap.getHeight(),
                    null,
                    false
            );
            onComplete.invoke(bitmap);
        } else {
            // The tall case mirrors this on the y axis, with the square's side equal to the bitmap
            // width.
            final float h = (owner.getImageView().getLayoutParams().height - owner.getMaskView().getLayoutParams().height) / 2.0F;
            final Function1 onComplete = owner.onComplete;
            final Bitmap bitmap = Bitmap.createBitmap(
                    owner.bitmap,
                    0,
                    (int)((h - owner.offsetY) / owner.scale),
                    owner.bitmap.getWidth(),
                    owner.bitmap.getWidth(),
                    null,
                    false
            );
            onComplete.invoke(bitmap);
        }

    }

}
