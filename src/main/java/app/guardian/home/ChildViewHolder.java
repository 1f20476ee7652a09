/*
 * Holds a ChildItemBinding for one device row, using the binding's root LinearLayout as the
 * RecyclerView item view.
 */
package app.guardian.home;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.shape.ChildItemBinding;

public final class ChildViewHolder extends RecyclerView.ViewHolder {
    public final ChildItemBinding binding;

    public ChildViewHolder(ChildItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
