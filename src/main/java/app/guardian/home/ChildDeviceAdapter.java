/*
 * Renders ChildDevice records as rows with a name, a model line, the app in use, a status and a
 * stats section with an admin count. onCreateViewHolder inflates the row and collects its eleven
 * child views into a ChildItemBinding. onBindViewHolder sets every view it touches on each bind,
 * so a recycled row keeps nothing from a previous device. Pending devices are drawn dimmed and
 * stop before the stats section. A row click goes to a ClickListener in mode 1 that holds this
 * adapter and the device.
 */
package app.guardian.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.shape.ChildItemBinding;
import com.dranetor.guardian.model.ChildDevice;
import runtime.ArgChecks;
import listutil.IterableStrings;
import listutil.ArrayLists;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ChildDeviceAdapter extends RecyclerView.Adapter<ChildViewHolder> {
    /**
     * Usage stats keyed by resolveChildId(), kept in insertion order; bind only reads this map, so
     * a row shows whatever is present when it is bound.
     */
    public final LinkedHashMap cachedStats = new LinkedHashMap();
    public final Function1 onDeviceClick;
    /**
     * Stored without copying; the fragment passes its own devices list here, so both share one
     * instance.
     */
    public final List items;

    public ChildDeviceAdapter(ArrayList arrayList, Function1 onDeviceClick) {
        ArgChecks.checkNotNullParameter(arrayList, "items");
        this.items = arrayList;
        this.onDeviceClick = onDeviceClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(ChildViewHolder childViewHolder, int i) {
        ChildViewHolder h = childViewHolder;
        ArgChecks.checkNotNullParameter(h, "h");
        ChildDevice c = (ChildDevice) this.items.get(i);
        // A null status counts as not pending, and the null check keeps a missing status from
        // throwing.
        boolean pending = c.getStatus() != null && c.getStatus().equals("pending");
        ChildItemBinding binding = h.binding;
        // The name set below prefers the alias, then the device name, then a fixed label, so a
        // device with neither set still shows text.
        Context ctx = ((LinearLayout) binding.root).getContext();
        ((TextView) binding.textName).setText(c.getAlias() != null ? c.getAlias() : c.getDeviceName() != null ? c.getDeviceName() : "孩子的设备");
        // Brand and model are joined with a space after nulls are dropped: brand "A" with no model
        // gives "A", and both null give an empty string.
        String model = IterableStrings.joinToString(ArrayLists.listOfNotNull(new String[]{c.getBrand(), c.getDeviceModel()}), " ", null, null, null, 62);
        // An empty join result is replaced by a fixed unknown-model label; pending rows then get a
        // suffix on top of either form.
        if (model.length() == 0) {
            model = "未知型号";
        }
        ((TextView) binding.textModel).setText(pending ? model + " · 待审核" : model);
        // A null label hides the line; otherwise it is made visible again, since a recycled holder
        // may have hidden it for an earlier device.
        String usageLabel = RuleDisplayUtils.usageLabel(c.getCurrentApp(), c.getCurrentAppAt(), c.getOnline());
        if (usageLabel == null) {
            ((TextView) binding.textCurrentApp).setVisibility(8);
        } else {
            ((TextView) binding.textCurrentApp).setVisibility(0);
            ((TextView) binding.textCurrentApp).setText("● ".concat(usageLabel));
        }
        // Pending takes priority over the online flag, so a pending device that reports online
        // still reads as awaiting confirmation.
        String str = pending ? "待确认" : c.getOnline() ? "在线" : "离线";
        TextView textView = (TextView) binding.textStatus;
        textView.setText(str);
        // The text colour follows the same three-way choice as the label, while the status dot
        // below has two states, with pending and offline sharing one drawable.
        textView.setTextColor(ContextCompat.getColor(ctx, pending ? 2131034991 : c.getOnline() ? 2131034966 : 2131034976));
        ((View) binding.statusDot).setBackgroundResource((pending || !c.getOnline()) ? 2131165334 : 2131165335);
        ((LinearLayout) binding.root).setAlpha(pending ? 0.85f : 1.0f);
        ((LinearLayout) binding.root).setOnClickListener(new ClickListener(1, this, c));
        // Pending rows stop here, after the click listener is set, so they stay clickable but show
        // no stats or admin count.
        if (pending) {
            ((LinearLayout) binding.statsContainer).setVisibility(8);
            return;
        }
        ((LinearLayout) binding.statsContainer).setVisibility(0);
        // Looked up by resolveChildId(); both stat boxes are then hidden on every bind, whatever
        // the lookup returns.
        ChildUsageStats childUsageStats = (ChildUsageStats) this.cachedStats.get(c.resolveChildId());
        ((LinearLayout) binding.statsBoxSecondary).setVisibility(8);
        ((LinearLayout) binding.statsBoxPrimary).setVisibility(8);
        List<String> parentIds = c.getParentIds();
        // parentCount stays null when the device has no parent list; a list of three ids yields
        // "3" in the label below.
        Integer parentCount = parentIds != null ? Integer.valueOf(parentIds.size()) : null;
        // Without a non-empty parent list the device still counts one admin
        int adminCount = (parentCount != null && parentCount.intValue() > 0) ? parentCount.intValue() : 1;
        ((TextView) binding.textAdminCount).setText(adminCount + " 位管理员");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final ChildViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ArgChecks.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427394, parent, false);
        // i2 tracks the id being looked up so the exception below reports the first missing child;
        // the root is the inflated view itself and needs no lookup.
        int i2 = 2131230888;
        LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131230888);
        if (layout != null) {
            i2 = 2131230889;
            LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131230889);
            if (layout1 != null) {
                i2 = 2131232297;
                LinearLayout layout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131232297);
                if (layout2 != null) {
                    i2 = 2131232511;
                    // This child is kept as a plain View rather than a TextView, so any view type
                    // is accepted for it.
                    View findChildViewById = ViewBindings.findChildViewById(inflate, 2131232511);
                    if (findChildViewById != null) {
                        i2 = 2131232596;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131232596);
                        if (textView != null) {
                            i2 = 2131232598;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131232598);
                            if (textView2 != null) {
                                i2 = 2131232599;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131232599);
                                if (textView3 != null) {
                                    i2 = 2131232600;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131232600);
                                    if (textView4 != null) {
                                        i2 = 2131232602;
                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131232602);
                                        if (textView5 != null) {
                                            i2 = 2131232603;
                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, 2131232603);
                                            if (textView6 != null) {
                                                i2 = 2131232622;
                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, 2131232622);
                                                if (textView7 != null) {
                                                    // All eleven children were found and are passed to
                                                    // the binding in lookup order.
                                                    return new ChildViewHolder(new ChildItemBinding((LinearLayout) inflate, layout, layout1, layout2, findChildViewById, textView, textView2, textView3, textView4, textView5, textView6, textView7, 2));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A missing child ends inflation here with an exception naming that id's resource, instead
        // of failing later during bind.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }
}
