/*
 * View binding of the phone black/white list page (layout fragment_phone_list, root LinearLayout),
 * written by hand: inflate finds every view PhoneListFragment reads and names the first one the
 * layout lacks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dranetor.guardian.R;

/**
 * This class does not implement ViewBinding and has no getRoot, so callers reach the inflated
 * layout through the root field.
 */
public final class PhoneListBinding {
    public final LinearLayout root;
    public final TextView tabBlack;
    public final TextView tabWhite;
    public final LinearLayout layoutBlack;
    public final LinearLayout layoutWhite;
    public final EditText etBlackNumber;
    public final EditText etBlackName;
    public final EditText etWhiteNumber;
    public final EditText etWhiteName;
    public final Button btnAddBlack;
    public final Button btnAddWhite;
    public final RecyclerView rvBlack;
    public final RecyclerView rvWhite;

    /**
     * views is indexed in the order of the ids array in inflate: 0–1 are the tabs, 2–3 the two
     * list layouts, 4–7 the number and name inputs (black list first), 8–9 the add buttons and
     * 10–11 the RecyclerViews. Each cast depends on that order.
     */
    private PhoneListBinding(LinearLayout root, View[] views) {
        this.root = root;
        this.tabBlack = (TextView) views[0];
        this.tabWhite = (TextView) views[1];
        this.layoutBlack = (LinearLayout) views[2];
        this.layoutWhite = (LinearLayout) views[3];
        this.etBlackNumber = (EditText) views[4];
        this.etBlackName = (EditText) views[5];
        this.etWhiteNumber = (EditText) views[6];
        this.etWhiteName = (EditText) views[7];
        this.btnAddBlack = (Button) views[8];
        this.btnAddWhite = (Button) views[9];
        this.rvBlack = (RecyclerView) views[10];
        this.rvWhite = (RecyclerView) views[11];
    }

    /**
     * Inflates against parent without attaching, so LayoutParams come from parent, then adds the
     * view only when attachToParent is true; a null parent with true throws at addView.
     */
    public static PhoneListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_phone_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        int[] ids = {R.id.tabBlack, R.id.tabWhite, R.id.layoutBlack, R.id.layoutWhite, R.id.etBlackNumber,
                R.id.etBlackName, R.id.etWhiteNumber, R.id.etWhiteName, R.id.btnAddBlack, R.id.btnAddWhite,
                R.id.rvBlack, R.id.rvWhite};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The first id that is missing throws a NullPointerException naming it. For example, a
            // layout without rvWhite fails only after the other eleven views are found, with a
            // message ending in id/rvWhite.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The cast relies on fragment_phone_list having a LinearLayout root; any other root throws
        // ClassCastException here.
        return new PhoneListBinding((LinearLayout) view, views);
    }
}
