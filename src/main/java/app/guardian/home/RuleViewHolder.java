/*
 * Holds a rule row's binding; the binding's root is the view that RecyclerView recycles.
 */
package app.guardian.home;

import androidx.recyclerview.widget.RecyclerView;

import databinding.DeviceDetailBinding2;

public final class RuleViewHolder extends RecyclerView.ViewHolder {
  public final DeviceDetailBinding2 binding;

  public RuleViewHolder(DeviceDetailBinding2 binding) { super(binding.root); this.binding = binding; }
}
