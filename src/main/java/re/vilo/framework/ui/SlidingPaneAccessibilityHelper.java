/*
 * Accessibility delegate for HSlidingPaneLayout. To build the layout's node, it lets the default
 * delegate fill a copy, copies chosen properties back, then sets the class name, source and
 * parent. The node lists only visible children that the layout does not report as dimmed. Events
 * sent up from dimmed children are refused, so those children stay hidden from accessibility
 * services.
 */
package re.vilo.framework.ui;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

/**
 * HSlidingPaneLayout 的无障碍辅助类
 */
class SlidingPaneAccessibilityHelper extends AccessibilityDelegateCompat {
    final HSlidingPaneLayout mLayout;
    /**
     * Scratch rectangle reused by copyNodeProperties, so no Rect is allocated per node.
     */
    private final Rect mTempRect = new Rect();

    SlidingPaneAccessibilityHelper(HSlidingPaneLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Only the properties copied in copyNodeProperties reach info; anything else the default
        // sets on the copy, child entries included, is dropped. The loop below then decides which
        // children appear.
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);

        super.onInitializeAccessibilityNodeInfo(host, superNode);
        copyNodeProperties(info, superNode);
        // The copy came from the node pool and goes back once its values are copied, so it must
        // not be used after this.
        superNode.recycle();

        // Replaces the class name just copied, so services see the layout's own class.
        info.setClassName(HSlidingPaneLayout.class.getName());
        info.setSource(host);
        ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if ((parent instanceof View)) {
            info.setParent((View) parent);
        }

        int childCount = mLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLayout.getChildAt(i);
            // Dimmed children and children that are not visible are left out of the node's child list.
            if ((isChildExcluded(child)) || (child.getVisibility() != View.VISIBLE)) {
                continue;
            }
            // Listed children are reported even if they were marked otherwise.
            ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

            info.addChild(child);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        event.setClassName(HSlidingPaneLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false stops the event from a dimmed child before it reaches the parent.
        if (isChildExcluded(child)) {
            return false;
        }
        return super.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean isChildExcluded(View child) {
        return mLayout.isDimmed(child);
    }

    /**
     * Copies bounds in parent and on screen, visibility, package, class and description, the
     * interaction flags, the action bitmask and the movement granularities.
     */
    private void copyNodeProperties(AccessibilityNodeInfoCompat info, AccessibilityNodeInfoCompat superNode) {
        Rect rect = mTempRect;
        superNode.getBoundsInParent(rect);
        info.setBoundsInParent(rect);

        superNode.getBoundsInScreen(rect);
        info.setBoundsInScreen(rect);

        info.setVisibleToUser(superNode.isVisibleToUser());
        info.setPackageName(superNode.getPackageName());
        info.setClassName(superNode.getClassName());
        info.setContentDescription(superNode.getContentDescription());
        info.setEnabled(superNode.isEnabled());
        info.setClickable(superNode.isClickable());
        info.setFocusable(superNode.isFocusable());
        info.setFocused(superNode.isFocused());
        info.setAccessibilityFocused(superNode.isAccessibilityFocused());
        info.setSelected(superNode.isSelected());
        info.setLongClickable(superNode.isLongClickable());
        info.addAction(superNode.getActions());

        info.setMovementGranularities(superNode.getMovementGranularities());
    }
}
