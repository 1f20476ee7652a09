/*
 * Abstract Dialog that leaves bitmap checks, bitmap delivery, cancellation and dismiss to
 * subclasses; its constructor passes a null Context to Dialog.
 */
package app.devicedetail;

import android.app.Dialog;
import android.graphics.Bitmap;

public abstract class BaseDialog extends Dialog {
    public static final int DEFAULT_STATE = 0;

    public abstract boolean hasBitmap(String key, Bitmap bitmap);

    public abstract void onBitmapReady(String key, Bitmap bitmap);

    public abstract void onCancelled();

    @Override
    public abstract void dismiss();

    protected BaseDialog() {
        super(null);
    }
}
