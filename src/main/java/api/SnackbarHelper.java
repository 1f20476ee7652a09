/*
 * Shows msg in a Material SnackbarContentLayout attached near a given view. It walks up the view
 * tree to choose a parent, inflates one of two layouts depending on two theme attributes and sets
 * the text of the first child's message view. It then hands the duration and the t field to the
 * object from D.s_2.b(), inside a block synchronized on that object's a field.
 */
package api;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Snackbar 辅助工具
 * 封装 Material Snackbar 的创建和显示，自动查找合适的父容器
 */
public abstract class SnackbarHelper {
    /**
     * 在指定视图上下文中显示一条 Snackbar 消息
     * @param view 触发 Snackbar 的视图，用于定位父容器
     * @param msg 要显示的消息文本
     */
    public static void showMessage(View view, String msg) {
        /* 查找合适的父容器 */
        ViewGroup parent = null;
        if (view == null) {
            return;
        }

        /* 沿 View 树向上查找 CoordinatorLayout 或 android.R.id.content，途经的 FrameLayout 作为备选 */
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                parent = (ViewGroup) current;
                break;
            }
            if (current instanceof FrameLayout && current.getId() == android.R.id.content) {
                parent = (ViewGroup) current;
                break;
            }
            if (current instanceof FrameLayout) {
                // Each FrameLayout passed overwrites parent, so without a CoordinatorLayout or
                // content frame above it, the outermost FrameLayout wins.
                parent = (ViewGroup) current;
            }
            ViewParent p = current.getParent();
            current = (p instanceof View) ? (View) p : null;
        }

        if (parent == null) {
            // Reached only when the chain holds neither a FrameLayout nor a CoordinatorLayout, for
            // example a detached view that is not itself a FrameLayout.
            throw new IllegalArgumentException(
                "No suitable parent found from the given view. Please provide a valid view.");
        }

        /* 构建并显示 Snackbar */
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        TypedArray attrs = ctx.obtainStyledAttributes(D.p_2.B);
        int bgAttr = attrs.getResourceId(0, -1);
        int btnAttr = attrs.getResourceId(1, -1);
        // A TypedArray must be recycled once read; both ids are copied out before that.
        attrs.recycle();

        // If either attribute is unresolved (-1), the first layout is inflated.
        View inflated =
            inflater.inflate((bgAttr == -1 || btnAttr == -1)
                ? 2131427364
                : 2131427769,
                parent, false);
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflated;
        D.p_2 snackbar = new D.p_2(ctx, parent, contentLayout, contentLayout);
        SnackbarContentLayout child = (SnackbarContentLayout)
            snackbar.i.getChildAt(0);
        child.getMessageView().setText(msg);
        snackbar.k = -1;
        D.s_2 manager = D.s_2.b();
        int dur = snackbar.k;
        // k was just set to -1, so the -2 branch is never taken here, and below API 29 dur stays
        // -1.
        if (dur == -2) {
            dur = -2;
        } else if (Build.VERSION.SDK_INT >= 29) {
            dur = D.a_2.b(snackbar.A, dur);
        }
        D.i_2 callback = snackbar.t;
        Object lock = manager.a;
        synchronized (lock) {
            // When c(callback) holds, the current entry takes dur, b drops messages tokened with
            // it and f runs on it; otherwise d is reused only if it already refers to callback,
            // and g runs when c is null or a(c, 4) is false.
            if (manager.c(callback)) {
                D.r_2 current2 = manager.c;
                current2.b = dur;
                manager.b.removeCallbacksAndMessages(current2);
                manager.f(manager.c);
            } else {
                D.r_2 next = manager.d;
                if (next == null || callback == null || next.a.get() != callback) {
                    manager.d = new D.r_2(dur, callback);
                } else {
                    manager.d.b = dur;
                }
                D.r_2 current2 = manager.c;
                if (current2 == null || !manager.a(current2, 4)) {
                    manager.c = null;
                    manager.g();
                }
            }
        }
    }
}
