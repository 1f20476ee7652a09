/*
 * Binds a list of CoParent records to rows that show a name, a subtitle, a role badge and an
 * action button. onCreateViewHolder inflates the row and wraps its four TextViews in a
 * ParentItemBinding. onBindViewHolder then fills those views from the item at the given position.
 * The current user's row is found by comparing each row's parentId with the one kept in AppPrefs.
 * The canManage callback is asked on every bind, so a change in its answer shows once rows are
 * rebound.
 */
package app.guardian.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.devicecontrol.ActionHandler;
import com.dranetor.guardian.model.CoParent;
import runtime.ArgChecks;
import listutil.IterableStrings;
import listutil.ArrayLists;
import prefs.AppPrefs;
import bindings.ParentItemBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ParentAdapter extends RecyclerView.Adapter<RuleViewHolder2> {
    /**
     * Invoked on each bind rather than read once, so whether removal is offered can change between
     * binds.
     */
    public final Function0 canManage;
    /**
     * The caller's list itself is stored, not a copy; edits to it reach the rows only after the
     * adapter is notified.
     */
    public final List items;
    public final Function1 onParentAction;

    public ParentAdapter(ArrayList items, SwitchAction switchAction, ActionHandler actionHandler) {
        ArgChecks.checkNotNullParameter(items, "items");
        this.items = items;
        this.canManage = switchAction;
        this.onParentAction = actionHandler;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RuleViewHolder2 h, int i) {
        ArgChecks.checkNotNullParameter(h, "h");
        CoParent coParent = (CoParent) this.items.get(i);
        ParentItemBinding binding = h.binding;
        Context context = ((LinearLayout) binding.root).getContext();
        String parentId = coParent.getParentId();
        SharedPreferences prefs = AppPrefs.prefs;
        // A row is the current user only when it has a parentId equal to the one stored under
        // "parentId"; with no prefs loaded the comparison is against null, so no row is marked.
        boolean isSelf = parentId != null
                && ArgChecks.areEqual(coParent.getParentId(), prefs != null ? prefs.getString("parentId", null) : null);
        String displayName = coParent.getDisplayName();
        // A missing display name falls back to a fixed label before the self marker is appended,
        // so a nameless self row still shows the label plus the marker.
        if (displayName == null) {
            displayName = "家长";
        }
        TextView textView = (TextView) binding.textName;
        if (isSelf) {
            displayName = displayName.concat("（我）");
        }
        textView.setText(displayName);
        String[] strArr = new String[2];
        String username = coParent.getUsername();
        // A username that is null, empty or exactly "?" is left out of the subtitle; the
        // relationship is left out only when null or empty.
        strArr[0] = (username == null || username.length() <= 0 || ArgChecks.areEqual(username, "?")) ? null : username;
        String relationship = coParent.getRelationship();
        strArr[1] = (relationship == null || relationship.length() <= 0) ? null : relationship;
        // Nulls are removed before joining, so no stray separator appears: "amy" and "mother" give
        // "amy · mother", only "amy" gives "amy", and neither gives an empty subtitle.
        List parts = ArrayLists.listOfNotNull(strArr);
        TextView textView2 = (TextView) binding.textSubtitle;
        textView2.setText(IterableStrings.joinToString(parts, " · ", null, null, null, 62));
        TextView textView3 = (TextView) binding.textRole;
        // Ownership wins over status: an owner always gets the owner label, and only non-owners
        // are split into pending and co-managing labels.
        textView3.setText(coParent.isOwner() ? "主家长" : ArgChecks.areEqual(coParent.getStatus(), "pending") ? "待确认" : "共同管理");
        // Colour and background depend only on ownership, so a pending co-parent shares the
        // co-manager styling and differs by text alone.
        textView3.setTextColor(ContextCompat.getColor(context, coParent.isOwner() ? 2131034946 : 2131034978));
        textView3.setBackgroundResource(coParent.isOwner() ? 2131165348 : 2131165342);
        // Removal is offered only when the current user may manage and the row is not the owner,
        // not the current user and not still pending.
        boolean canRemove = ((Boolean) this.canManage.invoke()).booleanValue() && !coParent.isOwner() && !isSelf && !ArgChecks.areEqual(coParent.getStatus(), "pending");
        TextView btnAction = (TextView) binding.btnAction;
        // 0 and 8 are VISIBLE and GONE, so a hidden button takes no space in the row.
        btnAction.setVisibility(canRemove ? 0 : 8);
        // The listener is replaced on every bind because holders are recycled; without this a
        // reused row would act on the previous CoParent.
        btnAction.setOnClickListener(new ClickListener(0, this, coParent));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RuleViewHolder2 onCreateViewHolder(ViewGroup parent, int i) {
        ArgChecks.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427393, parent, false);
        // i2 always holds the id about to be looked up, so when a lookup returns null the
        // exception below names exactly that view.
        int i2 = 2131230853;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131230853);
        if (textView != null) {
            i2 = 2131232607;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131232607);
            if (textView2 != null) {
                i2 = 2131232608;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131232608);
                if (textView3 != null) {
                    i2 = 2131232614;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131232614);
                    if (textView4 != null) {
                        return new RuleViewHolder2(new ParentItemBinding((LinearLayout) inflate, textView, textView2, textView3, textView4));
                    }
                }
            }
        }
        // Reached only when a required child is absent from the inflated layout; the message
        // carries the resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }
}
