package com.welnelia.livestreamong.Activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.Callable;

/** What the tests do as a user: tap a button by its word, read a list row, wait for the servers. */
final class Ui {

    private Ui() {
    }

    /** Runs the main looper until the condition holds; answers from the servers arrive there. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds in all, because the answers come from servers over the network.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails the test rather than looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            // Idle runs callbacks already posted. The sleep lets network threads post more.
            Thread.sleep(20);
        }
        // One more pass, so work posted by the callback that made the condition true has also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, String word) {
        View button = find(activity.getWindow().getDecorView(), Button.class, word);
        // performClick() returns false when no click listener is set, so a button that does
        // nothing fails here too.
        assertTrue("no button " + word, button != null && button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root, with the given text when text is not null. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // With non-null text, the type must be a TextView or a subclass, or the cast throws. The
        // search is depth-first and takes the first match in child order.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row at position as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder on every call. The returned view is not attached to the list, so clicks
        // on it reach only the listeners the adapter bound.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int position, int textViewId) {
        return ((TextView) row(list, position).findViewById(textViewId)).getText().toString();
    }
}
