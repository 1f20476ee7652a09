/*
 * Holds a phone list row's binding; the binding's root is the view that RecyclerView recycles.
 */
package app.guardian.home;

import androidx.recyclerview.widget.RecyclerView;

import binding.ChildListBinding;

public final class PendingViewHolder extends RecyclerView.ViewHolder {
  public final ChildListBinding binding;

  public PendingViewHolder(ChildListBinding binding) { super(binding.root); this.binding = binding; }
}
