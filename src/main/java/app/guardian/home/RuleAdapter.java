/*
 * Turns a list of app rules into RecyclerView rows. onCreateViewHolder inflates the row layout and
 * collects its child views into a DeviceDetailBinding2 held by a RuleViewHolder. onBindViewHolder
 * then fills that binding from the rule at the position: the name, a coloured initial badge, an
 * action tag and a summary of minute limits and allowed hours. For limit rules it also shows
 * either the remaining bonus time or three buttons. All taps go to RuleClickListener instances
 * that receive the adapter, the rule and an int tag.
 */
package app.guardian.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.devicedetail.AppRuleHandler;
import app.devicedetail.AppRuleIndexHandler;

import collections.CollectionUtils;

import com.dranetor.guardian.model.AppRule;

import common.FilterTab;

import databinding.DeviceDetailBinding2;

import intrinsics.ArgChecks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import strings.StringUtils;

/**
 * 规则列表 Adapter。
 * <p>
 * 每次 bind 时都会为各个可复用 View 重新设置点击监听，使复用的 ViewHolder 始终指向当前规则。
 */
public final class RuleAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, stored as passed rather than copied, so later changes to the caller's list
     * show up here. Elements are cast to AppRule on bind.
     */
    public final List items;

    /**
     * None of the callbacks is invoked in this class. Each RuleClickListener receives the adapter
     * and can reach them through these fields.
     */
    public final Function2 onActionChange;
    public final Function1 onDetailClick;
    public final Function1 onItemClick;

    /**
     * The handler arguments are assigned to Function1 and Function2 fields, so their types must
     * implement those interfaces.
     */
    public RuleAdapter(ArrayList<AppRule> items, AppRuleHandler onItemClick, AppRuleIndexHandler onActionChange, AppRuleHandler onDetailClick) {
        this.onActionChange = onActionChange;
        this.onDetailClick = onDetailClick;
        this.onItemClick = onItemClick;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        RuleViewHolder ruleViewHolder = (RuleViewHolder) h;
        // The list is raw, so an element of another type fails here with ClassCastException.
        final AppRule rule = (AppRule) this.items.get(position);
        final DeviceDetailBinding2 b = ruleViewHolder.binding;
        Context ctx = b.root.getContext();

        // The title falls back from the app name to the package name and then to a fixed
        // placeholder, so a rule with neither still shows text.
        String appName = rule.getAppName();
        if (appName == null) {
            appName = rule.getPackageName();
            if (appName == null) {
                appName = "未知应用";
            }
        }
        b.appNameText.setText(appName);

        ((TextView) b.iconText).setText(RuleDisplayUtils.initialOf(rule.getAppName(), rule.getPackageName()));
        // A new oval drawable is made on every bind and coloured from a hash of the name, so the
        // same app keeps the same colour across rebinds. initialOf and colorFor get the raw app
        // name, not the fallback above. With a blank app name, the badge shows "?" while its
        // colour comes from the package name.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(RuleDisplayUtils.colorFor(rule.getAppName(), rule.getPackageName()));
        b.iconText.setBackground(drawable);

        // The three known actions map to fixed labels. Any other non-null action is shown as is,
        // and a null action as "-".
        String action = rule.getAction();
        String actionLabel;
        if ("allow".equals(action)) {
            actionLabel = "放行";
        } else if ("block".equals(action)) {
            actionLabel = "禁止";
        } else if ("limit".equals(action)) {
            actionLabel = "限时";
        } else {
            actionLabel = rule.getAction();
            if (actionLabel == null) {
                actionLabel = "-";
            }
        }
        b.actionText.setText(actionLabel);
        String action2 = rule.getAction();
        // 文字颜色与标签背景资源
        FilterTab actionTone;
        // Each pair holds a text colour resource and a tag background resource, read back just
        // below. block and limit share the same background but use different text colours. Any
        // other action gets a fourth pair.
        if ("allow".equals(action2)) {
            actionTone = new FilterTab(Integer.valueOf(2131034966), Integer.valueOf(2131165308));
        } else if ("block".equals(action2)) {
            actionTone = new FilterTab(Integer.valueOf(2131034164), Integer.valueOf(2131165309));
        } else if ("limit".equals(action2)) {
            actionTone = new FilterTab(Integer.valueOf(2131034991), Integer.valueOf(2131165309));
        } else {
            actionTone = new FilterTab(Integer.valueOf(2131034946), Integer.valueOf(2131165348));
        }
        int tone = ((Number) actionTone.textColor).intValue();
        int tagBg = ((Number) actionTone.backgroundRes).intValue();
        // ContextCompat resolves the colour resource against the row's context.
        b.actionText.setTextColor(ContextCompat.getColor(ctx, tone));
        b.actionText.setBackgroundResource(tagBg);

        // The summary has up to two parts joined by " · ": a minute limit and a time window.
        // Either part may be absent, and the summary may be empty.
        StringBuilder summary = new StringBuilder();
        Map<String, Integer> weekPlan = rule.getWeekPlan();
        // A non-empty week plan takes precedence over the single legacy limit. Only positive
        // values count, and if no value is positive the rule reads as disabled.
        if (weekPlan != null && !weekPlan.isEmpty()) {
            Collection<Integer> values = weekPlan.values();
            ArrayList nonZero = new ArrayList();
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                Integer m = (Integer) iterator.next();
                if (((Number) m).intValue() > 0) {
                    nonZero.add(m);
                }
            }
            if (!nonZero.isEmpty()) {
                Iterator it = nonZero.iterator();
                Object next = null;
                // Finds the min and the max over the positive values. Example: plan values 30, 0,
                // 60, 30 give nonZero [30, 60, 30], min 30 and max 60, so the text is "每日 30~60
                // 分钟". If min and max are equal, a single number is shown.
                Integer min = it.hasNext() ? (Integer) it.next() : null;
                while (it.hasNext()) {
                    Integer next2 = (Integer) it.next();
                    if (min.compareTo(next2) > 0) {
                        min = next2;
                    }
                }
                ArgChecks.checkNotNull(min);
                int minVal = ((Number) min).intValue();
                Iterator it2 = nonZero.iterator();
                if (it2.hasNext()) {
                    next = it2.next();
                    while (it2.hasNext()) {
                        Object next3 = it2.next();
                        if (((Comparable) next).compareTo(next3) < 0) {
                            next = next3;
                        }
                    }
                }
                ArgChecks.checkNotNull(next);
                int maxVal = ((Number) next).intValue();
                summary.append(minVal == maxVal ? "每日 " + minVal + " 分钟" : "每日 " + minVal + "~" + maxVal + " 分钟");
            } else {
                summary.append("已停用");
            }
        } else {
            // Without a week plan, the legacy limit is shown only when it is positive. Otherwise
            // no minute part is added.
            Integer legacy = rule.effectiveLimitMinutes();
            if (legacy != null && legacy.intValue() > 0) {
                summary.append("每日 " + legacy + " 分钟");
            }
        }
        // A non-blank allowedHours string wins over the start/end pair. The pair is used only when
        // both ends are non-null. The separator is added only when a minute part already exists.
        String hours = rule.getAllowedHours();
        if (hours != null && !StringUtils.isBlank(hours)) {
            if (summary.length() > 0) {
                summary.append(" · ");
            }
            summary.append("时段 " + rule.getAllowedHours());
        } else if (rule.getAllowedStart() != null && rule.getAllowedEnd() != null) {
            if (summary.length() > 0) {
                summary.append(" · ");
            }
            summary.append("仅限 " + rule.getAllowedStart() + "-" + rule.getAllowedEnd());
        }

        String summaryStr = summary.toString();
        ((TextView) b.summaryText).setText(summaryStr);
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty summary collapses the line.
        b.summaryText.setVisibility(summaryStr.length() == 0 ? 8 : 0);

        // Listeners are created anew on every bind, so a recycled holder never acts on the rule it
        // showed before. The tags are 0 for the row, 1 for the bonus divider and 2 to 4 for the
        // three buttons.
        b.rootClickable.setOnClickListener(new RuleClickListener(this, rule, 0));
        boolean showLimit = ArgChecks.areEqual(rule.getAction(), "limit");
        // The limit row is shown only for "limit" rules. For other actions its children keep the
        // state of an earlier bind, hidden inside the gone row.
        b.limitRow.setVisibility(showLimit ? 0 : 8);
        if (showLimit) {
            long bonus = rule.getBonusUntil();
            long now = System.currentTimeMillis();
            // Both branches set every visibility explicitly, because a reused holder may still
            // show the other state.
            if (bonus > now) {
                long remain = bonus - System.currentTimeMillis();
                // Minutes are rounded up, with at least 1. Example: 90000 ms left gives 90000 /
                // 60000 = 1, plus 1 = 2. 59999 ms gives 0 + 1 = 1, and a slightly negative
                // remainder also gives 1.
                int mins = Math.max(1, ((int) (remain / 60000)) + 1);
                b.bonusText.setText("加时中 · 剩 " + mins + " 分");
                b.bonusText.setVisibility(View.VISIBLE);
                b.bonusDivider.setVisibility(View.VISIBLE);
                b.limitButtons.setVisibility(View.GONE);
                for (Object v : CollectionUtils.listOf(new TextView[]{b.btnA, b.btnB, b.btnC})) {
                    ((TextView) v).setVisibility(View.GONE);
                }
                b.bonusDivider.setOnClickListener(new RuleClickListener(this, rule, 1));
            } else {
                b.bonusText.setVisibility(View.GONE);
                b.bonusDivider.setVisibility(View.GONE);
                b.limitButtons.setVisibility(View.VISIBLE);
                b.btnA.setVisibility(View.VISIBLE);
                b.btnB.setVisibility(View.VISIBLE);
                b.btnC.setVisibility(View.VISIBLE);
                b.btnA.setOnClickListener(new RuleClickListener(this, rule, 2));
                b.btnB.setOnClickListener(new RuleClickListener(this, rule, 3));
                b.btnC.setOnClickListener(new RuleClickListener(this, rule, 4));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427392, parent, false);
        // 逐个查找子 View，缺失时抛出带资源名的异常
        int missingId = 2131230820;
        // missingId is set before each lookup. When a lookup returns null, control falls out of
        // the nested checks with the ID of the first missing child still recorded.
        LinearLayout limitRow = (LinearLayout) ViewBindings.findChildViewById(view, 2131230820);
        if (limitRow != null) {
            missingId = 2131230836;
            TextView btnA = (TextView) ViewBindings.findChildViewById(view, 2131230836);
            if (btnA != null) {
                missingId = 2131230837;
                TextView btnB = (TextView) ViewBindings.findChildViewById(view, 2131230837);
                if (btnB != null) {
                    missingId = 2131230838;
                    TextView btnC = (TextView) ViewBindings.findChildViewById(view, 2131230838);
                    if (btnC != null) {
                        missingId = 2131230839;
                        TextView bonusDivider = (TextView) ViewBindings.findChildViewById(view, 2131230839);
                        if (bonusDivider != null) {
                            missingId = 2131230844;
                            TextView rootClickable = (TextView) ViewBindings.findChildViewById(view, 2131230844);
                            if (rootClickable != null) {
                                missingId = 2131232575;
                                TextView actionText = (TextView) ViewBindings.findChildViewById(view, 2131232575);
                                if (actionText != null) {
                                    missingId = 2131232578;
                                    TextView appNameText = (TextView) ViewBindings.findChildViewById(view, 2131232578);
                                    if (appNameText != null) {
                                        missingId = 2131232581;
                                        TextView limitButtons = (TextView) ViewBindings.findChildViewById(view, 2131232581);
                                        if (limitButtons != null) {
                                            missingId = 2131232582;
                                            TextView bonusText = (TextView) ViewBindings.findChildViewById(view, 2131232582);
                                            if (bonusText != null) {
                                                missingId = 2131232594;
                                                TextView iconText = (TextView) ViewBindings.findChildViewById(view, 2131232594);
                                                if (iconText != null) {
                                                    missingId = 2131232616;
                                                    TextView summaryText = (TextView) ViewBindings.findChildViewById(view, 2131232616);
                                                    if (summaryText != null) {
                                                        // The cast assumes the layout's root is a
                                                        // LinearLayout.
                                                        LinearLayout root = (LinearLayout) view;
                                                        DeviceDetailBinding2 binding = new DeviceDetailBinding2(root, limitRow, btnA, btnB,
                                                                btnC, bonusDivider, rootClickable, actionText, appNameText, limitButtons,
                                                                bonusText, iconText, summaryText);
                                                        return new RuleViewHolder(binding);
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
        }
        // Reached only when a required child is absent. getResourceName turns the numeric ID into
        // a readable name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
