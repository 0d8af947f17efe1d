/*
 * Finds every clickable node in the Compose semantics trees hosted anywhere under a view and runs
 * the click action of the first one a predicate accepts. clickable walks the view hierarchy
 * depth-first, and for each view that is a Compose test root it walks that semantics tree in
 * preorder, parents before children. So the list follows view order first and then tree order,
 * which decides which match click takes. text gives the node's visible text for use in predicates.
 */
package com.alvolor.talkingtranslator.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kotlin.jvm.functions.Function0;

/** Clicks a Compose node of a screen through its semantics (the way accessibility does), for tests without compose-ui-test. */
final class ComposeClicks {
    private ComposeClicks() {
    }

    /**
     * Joins every text segment of the node's Text property with no separator, so a node with two
     * segments "a" and "b" yields "ab". A node without the property yields "" and never throws.
     */
    static String text(SemanticsNode n) {
        if (!n.getConfig().contains(SemanticsProperties.INSTANCE.getText())) return "";
        StringBuilder b = new StringBuilder();
        for (AnnotatedString s : n.getConfig().get(SemanticsProperties.INSTANCE.getText())) b.append(s.getText());
        return b.toString();
    }

    /**
     * The list is in view-tree order and then semantics preorder, the order click searches in.
     */
    static List<SemanticsNode> clickable(View root) {
        List<SemanticsNode> out = new ArrayList<>();
        collectRoots(root, out);
        return out;
    }

    private static void collectRoots(View v, List<SemanticsNode> out) {
        // The descent into children still runs after a Compose root is found, so roots nested
        // inside its view subtree are walked too.
        if (v instanceof RootForTest) walk(((RootForTest) v).getSemanticsOwner().getRootSemanticsNode(), out);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRoots(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void walk(SemanticsNode n, List<SemanticsNode> out) {
        // A node counts as clickable only when its configuration carries an OnClick action,
        // whatever its other properties.
        if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) out.add(n);
        for (SemanticsNode c : n.getChildren()) walk(c, out);
    }

    /** Clicks the first clickable node that matches; fails when there is none. */
    @SuppressWarnings("unchecked")
    static void click(View root, Predicate<SemanticsNode> which) {
        for (SemanticsNode n : clickable(root)) {
            if (!which.test(n)) continue;
            // The cast goes through Object because Java cannot cast the key's generic value type
            // straight to the click action's type; this is what the unchecked suppression covers.
            AccessibilityAction<Function0<Boolean>> a = (AccessibilityAction<Function0<Boolean>>) (Object) n.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
            // The Boolean the action returns is ignored, so a click the node declines still counts
            // as done.
            a.getAction().invoke();
            return;
        }
        throw new AssertionError("no clickable node");
    }
}
