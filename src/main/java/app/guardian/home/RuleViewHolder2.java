/*
 * ViewHolder that keeps a ParentItemBinding. It passes the binding's root to the base class as the
 * item view, so that root must be a LinearLayout.
 */
package app.guardian.home;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ParentItemBinding;

/**
 * 持有 {@link ParentItemBinding} 的 ViewHolder，以 binding.root 作为条目 View。
 */
public final class RuleViewHolder2 extends RecyclerView.ViewHolder {
    public final ParentItemBinding binding;

    public RuleViewHolder2(ParentItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
