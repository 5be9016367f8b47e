package com.payment.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of the payment screens from the assets folder plasma/images.
 */
final class ImageAssets
{
    /**
     * A ".9.png" image is stored with its one-pixel nine-patch frame, which is cut away. Returns
     * null when the image cannot be read.
     */
    static Drawable load(Context context, String name)
    {
        InputStream stream = null;
        try
        {
            stream = context.getAssets().open("plasma/images/" + name);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);

            // Images 2 pixels or smaller in either direction are kept whole, since cutting the
            // frame would leave nothing.
            if (name.endsWith(".9.png") && (bitmap.getWidth() > 2) && (bitmap.getHeight() > 2))
            {
                // A 20×30 file becomes 18×28, taken from (1,1).
                bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (IOException exception)
        {
            PaymentLog.log(exception);
            return null;
        }
        finally
        {
            // The stream is closed on every path. A failed close is only logged, so the drawable
            // is still returned.
            if (null != stream)
            {
                try
                {
                    stream.close();
                }
                catch (IOException closeException)
                {
                    PaymentLog.log(closeException);
                }
            }
        }
    }
}
