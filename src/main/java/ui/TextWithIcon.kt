/*
 * Sets a TextView's text with a drawable before it.
 */
package ui

import android.widget.TextView
import androidx.annotation.DrawableRes

fun setTextWithIcon(view: TextView, @DrawableRes icon: Int, text: String) {
    view.text = text
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
}
