/*
 * Wraps a single RecyclerView item view and adds no state beyond what ViewHolder already keeps.
 */
package app.devicedetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
