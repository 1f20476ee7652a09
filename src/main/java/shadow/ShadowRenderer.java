/*
 * The paint that a shape's shadow steps are drawn with.
 */
package shadow;

import android.graphics.Paint;

public final class ShadowRenderer {
  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
