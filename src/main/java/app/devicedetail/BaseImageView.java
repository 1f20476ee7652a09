/*
 * Abstract ImageView whose subclasses supply render(); its constructor passes a null Context to
 * ImageView.
 */
package app.devicedetail;

import android.widget.ImageView;

public abstract class BaseImageView extends ImageView {
    public static final int DEFAULT_STATE = 0;

    public abstract void render();

    protected BaseImageView() {
        super(null);
    }
}
