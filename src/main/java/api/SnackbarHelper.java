/*
 * Shows msg in a Material Snackbar attached near a given view. It walks up the view tree to choose
 * a parent and shows a short Snackbar there.
 */
package api;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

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
        Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT).show();
    }
}
