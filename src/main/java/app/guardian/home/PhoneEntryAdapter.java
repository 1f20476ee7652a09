/*
 * Shows a list of phone entries. Each row shows the phone number and an optional name, and has an
 * action view that passes that row's entry to the click callback.
 */
package app.guardian.home;

import app.devicedetail.PhoneEntryClickLambda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import binding.ChildListBinding;

import com.dranetor.guardian.model.PhoneEntry;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PhoneEntryAdapter extends RecyclerView.Adapter<PendingViewHolder> {
  public final List<PhoneEntry> items;
  public final Function1 onItemClick;

  public PhoneEntryAdapter(ArrayList<PhoneEntry> items, PhoneEntryClickLambda onItemClick) {
    // The list is stored, not copied, so getItemCount and binding always read the caller's current
    // contents.
    this.items = items; this.onItemClick = onItemClick;
  }

  @Override public int getItemCount() { return items.size(); }
  @Override public void onBindViewHolder(PendingViewHolder h, int i) {
    PhoneEntry e = items.get(i);
    ((TextView) h.binding.phoneView).setText(e.getPhone());
    String name = e.getName();
    // An empty name is treated like a missing one, so the name view is hidden rather than shown
    // blank.
    if (name != null && name.isEmpty()) { name = null; }
    ((TextView) h.binding.nameView).setText(name);
    ((TextView) h.binding.nameView).setVisibility(name != null ? View.VISIBLE : View.GONE);
    // The listener captures the entry bound here, so a click reports that entry rather than
    // looking the position up again.
    h.binding.actionView.setOnClickListener(v -> onItemClick.invoke(e));
  }
  @Override
  public PendingViewHolder onCreateViewHolder(ViewGroup p, int t) {
    // The row is inflated without attaching to the parent, since RecyclerView adds it itself; id
    // always holds the child being looked up, so the exception names the first missing one.
    View view = LayoutInflater.from(p.getContext()).inflate(2131427396, p, false);
    int id = 2131230844;
    TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131230844);
    if (firstText != null) {
      id = 2131232603;
      TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131232603);
      if (secondText != null) {
        id = 2131232611;
        TextView thirdText = (TextView) ViewBindings.findChildViewById(view, 2131232611);
        if (thirdText != null) {
          LinearLayout root = (LinearLayout) view;
          return new PendingViewHolder(new ChildListBinding(root, firstText, secondText, thirdText, 2));
        }
      }
    }
    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
