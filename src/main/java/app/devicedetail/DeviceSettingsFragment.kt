/*
 * Runs the lock-screen settings page for the child chosen through DetailNavigation. onCreateView
 * builds the binding. onViewCreated seeds locked, exemptToday, the allowed packages and the
 * duration field from nav.detail(), wires the buttons to LockClickListener instances and registers
 * four socket handlers. onDestroyView removes those handlers and drops the binding. Button clicks
 * and socket events feed back into updateLockButton, renderAllowedApps, applyLock and
 * showUnlockChoice, which all read the shared fields locked, exemptToday, allowedPackages and
 * appNames.
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import api.SocketManager
import app.devicecontrol.DetailNavigation
import app.guardian.home.JsonCallback
import databinding.LockScreenFormBinding
import ui.setTextWithIcon
import kotlinx.coroutines.launch

/** The Java helpers' names for this page and its listeners. */
typealias LockSettingsFragment = DeviceSettingsFragment
typealias LockClickListener = LockScreenClickListener
typealias UnlockModeListener = UnlockConfirmListener

class DeviceSettingsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    @JvmField var binding: LockScreenFormBinding? = null
    lateinit var nav: DetailNavigation

    /**
     * Whether the child's screen is locked; it is changed by lock:status events and read by
     * updateLockButton and applyLock.
     */
    @JvmField var locked = false
    /**
     * Affects the page only while unlocked; see updateLockButton.
     */
    var exemptToday = false

    // Lock-screen state
    @JvmField val allowedPackages = ArrayList<String>()
    /**
     * Maps package name to display label in insertion order; renderAllowedApps falls back to the
     * package name when a key is absent.
     */
    val appNames = LinkedHashMap<String, String>()

    // Socket listener references (captured so we can remove them on teardown)

    var lockStatusListener: LockAppsCallback? = null

    /**
     * refreshTimeControl returns immediately while this is 0 or negative.
     */
    var requestId = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131427379, container, false)
        // Each lookup first records its id in missingId, so when a view is absent the nested ifs
        // fall through and the exception names exactly that view.
        var missingId = 2131230797
        val allowedAppsList = ViewBindings.findChildViewById<ChipGroup>(view, 2131230797)
        if (allowedAppsList != null) {
            missingId = 2131230828
            val btnUnlock = ViewBindings.findChildViewById<TextView>(view, 2131230828)
            if (btnUnlock != null) {
                missingId = 2131230832
                val btnApplyLock = ViewBindings.findChildViewById<TextView>(view, 2131230832)
                if (btnApplyLock != null) {
                    missingId = 2131230861
                    val btnPickApps = ViewBindings.findChildViewById<TextView>(view, 2131230861)
                    if (btnPickApps != null) {
                        missingId = 2131230862
                        val btnSaveDuration = ViewBindings.findChildViewById<TextView>(view, 2131230862)
                        if (btnSaveDuration != null) {
                            missingId = 2131230964
                            val durationInput = ViewBindings.findChildViewById<EditText>(view, 2131230964)
                            if (durationInput != null) {
                                missingId = 2131232267
                                val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131232267)
                                if (layout != null) {
                                    missingId = 2131232577
                                    val emptyAppsHint = ViewBindings.findChildViewById<TextView>(view, 2131232577)
                                    if (emptyAppsHint != null) {
                                        missingId = 2131232589
                                        val exemptNote = ViewBindings.findChildViewById<TextView>(view, 2131232589)
                                        if (exemptNote != null) {
                                            missingId = 2131232628
                                            val textView = ViewBindings.findChildViewById<TextView>(view, 2131232628)
                                            if (textView != null) {
                                                binding = LockScreenFormBinding(
                                                    view as ScrollView, allowedAppsList, btnUnlock, btnApplyLock,
                                                    btnPickApps, btnSaveDuration, durationInput, layout,
                                                    emptyAppsHint, exemptNote, textView
                                                )
                                                // The activity must implement DetailNavigation;
                                                // otherwise this cast throws.
                                                nav = requireActivity() as DetailNavigation
                                                return binding!!.root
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
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Handlers are removed before the binding is cleared. Each one holds this fragment, so
        // unregistering them keeps socket events from reaching a dead view. A listener that was
        // never created is skipped by the safe call.
        tempUnlockRequestListener?.let { SocketManager.removeHandler("tempUnlock:request", it) }
        tempUnlockHandledListener?.let { SocketManager.removeHandler("tempUnlock:handled", it) }
        tempUnlockStateListener?.let { SocketManager.removeHandler("tempUnlock:state", it) }
        lockStatusListener?.let { SocketManager.removeHandler("lock:status", it) }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nav.setPageTitle("锁屏设置")

        // Both lock buttons share one listener class, and the kinds 0 and 1 select the action.
        binding!!.btnUnlock.setOnClickListener(LockClickListener(this, 0))
        binding!!.btnApplyLock.setOnClickListener(LockClickListener(this, 1))

        // Listen for lock status changes to refresh the unlock button state
        lockStatusListener = LockAppsCallback(this, 1)
        // The reference is kept in a field so onDestroyView can pass this same instance to
        // removeHandler.
        SocketManager.addHandler("lock:status", lockStatusListener!!)

        // Initialize lock state from API data
        locked = nav.detail()?.lockState?.locked == true
        // A missing detail or lock state counts as unlocked and not exempt.
        exemptToday = nav.detail()?.lockState?.exemptToday == true
        updateLockButton()

        // ── Lock screen setup ─────────────────────────────────────────────

        binding!!.btnPickApps.setOnClickListener(LockClickListener(this, 2))
        binding!!.btnSaveDuration.setOnClickListener(LockClickListener(this, 3))

        // Populate from current lock state
        nav.detail()?.lockState?.let { lockState ->
            binding!!.durationInput.setText((lockState.durationMinutes ?: 0).toString())
            // The duration field shows 0 when the lock state has none. Null packages are dropped.
            // Each label comes from the first app rule with the same package name, so a package
            // absent from appRules is shown by its raw name.
            lockState.allowedPackages?.let { pkgs ->
                allowedPackages.clear()
                allowedPackages += pkgs.filterNotNull()
                // Populate app names from appRules
                val rules = nav.detail()?.appRules.orEmpty()
                pkgs.filterNotNull().forEach { pkg ->
                    appNames[pkg] = rules.firstOrNull { it.packageName == pkg }?.appName ?: pkg
                }
                renderAllowedApps()
            }
        }

        // Called after the state fields are seeded; it runs asynchronously on the view's lifecycle
        // scope.
        showUnlockChoice()

        // Real-time: refresh when a temporary unlock is requested or handled
        tempUnlockRequestListener = LockAppsCallback(this, 3)
        // Kinds 3 and 2 reach handleEvent's request and handled branches, and both end in
        // showUnlockChoice for the current child.
        tempUnlockHandledListener = LockAppsCallback(this, 2)
        SocketManager.addHandler("tempUnlock:request", tempUnlockRequestListener!!)
        SocketManager.addHandler("tempUnlock:handled", tempUnlockHandledListener!!)

        // Real-time: temporary unlock state updates
        tempUnlockStateListener = JsonCallback(2, this, view)
        // Registered last; all four handler references are stored for removal in onDestroyView.
        SocketManager.addHandler("tempUnlock:state", tempUnlockStateListener!!)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    var tempUnlockRequestListener: LockAppsCallback? = null
    var tempUnlockHandledListener: LockAppsCallback? = null
    var tempUnlockStateListener: JsonCallback? = null

    /**
     * Returns early without a binding, so a socket callback after onDestroyView does nothing. When
     * locked, the button shows the unlock label and one background; when unlocked, it shows the
     * apply label and the other. The exempt note is visible only when unlocked and exemptToday is
     * true.
     */
    fun updateLockButton() {
        if (binding == null) return
        setTextWithIcon(
            binding!!.btnApplyLock,
            2131165416,
            if (locked) "立即解锁" else "立即应用锁屏"
        )
        binding!!.btnApplyLock.setBackgroundResource(
            if (locked) 2131165315 else 2131165318
        )
        binding!!.exemptNote.visibility =
            if (locked || !exemptToday) {
                android.view.View.GONE
            } else {
                android.view.View.VISIBLE
            }
    }

    // Does nothing until a positive request id has been set
    fun refreshTimeControl(immediate: Boolean) {
        if (requestId <= 0L) return
        viewLifecycleOwner.lifecycleScope.launch { refreshTimeControlCoroutine(immediate) }
    }

    /**
     * viewLifecycleOwner throws an IllegalStateException when the fragment has no view, so this
     * must be called between onCreateView and onDestroyView.
     */
    fun showUnlockChoice() {
        viewLifecycleOwner.lifecycleScope.launch { showUnlockChoiceCoroutine() }
    }

    /** Approves (true) or rejects the pending temporary-unlock request requestId. */
    private suspend fun refreshTimeControlCoroutine(approve: Boolean) = BindingApprovalAction(this, approve).run()

    /** Shows the pending temporary-unlock request, if any. */
    private suspend fun showUnlockChoiceCoroutine() = HideOverlayAction(this).run()

    /** "tempUnlock:state" for this child (JsonCallback 2). */
    fun reload() = showUnlockChoice()

    fun applyLock() {
        // While unlocked, nothing is sent.
        if (!locked) return
        // Blank or non-numeric input becomes 0; for example, "15" sends 15 and "abc" sends 0.
        // toList hands over a copy of allowedPackages.
        val minutes = binding!!.durationInput.text.toString().toIntOrNull() ?: 0
        SocketManager.lockScreen(allowedPackages.toList(), nav.childId(), minutes)
    }

    fun renderAllowedApps() {
        // Chips are rebuilt from scratch on every call, so the group always matches
        // allowedPackages in order.
        binding!!.allowedAppsList.removeAllViews()
        binding!!.emptyAppsHint.visibility = if (allowedPackages.isEmpty())
            android.view.View.VISIBLE else android.view.View.GONE
        allowedPackages.forEach { pkg ->
            val chip = Chip(requireContext(), null).apply {
                text = appNames[pkg] ?: pkg
                isCloseIconVisible = true
                setCloseIconTintResource(2131034976)
                setTextColor(ContextCompat.getColor(context, 2131034946))
                setChipBackgroundColorResource(2131034983)
                setChipStrokeColorResource(2131034946)
                chipStrokeWidth = 1.0f
                setEnsureMinTouchTargetSize(false)
                // Removing a chip drops the package and its label, redraws the list, and resends
                // the lock with the shorter list when locked.
                setOnCloseIconClickListener {
                    allowedPackages.remove(pkg)
                    appNames.remove(pkg)
                    renderAllowedApps()
                    applyLock()
                }
            }

            binding!!.allowedAppsList.addView(chip)
        }
    }


    companion object {
        const val DEFAULT_ID = 0
    }
}
