package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.LongSparseArray;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Adapter that keeps each page's fragment inside the page's FrameLayout and tracks fragments in c
 * by item id.
 */
public abstract class a extends RecyclerView.Adapter<FragmentViewHolder> implements StatefulAdapter {

    Lifecycle a_5;
    LongSparseArray<Fragment> c;
    FragmentManager b_4;

    private a_2 d;

    class a_2 {

        private long c;

        private ViewPager2 b_3;

        a a;

        /**
         * Only the fragment of the current page is resumed; every other added fragment has its
         * max lifecycle capped at STARTED.
         */
        void a(boolean dataSetChanged) {
            if (a.e()) {
                return;
            }

            // Only update while the pager is idle
            if (b_3.getScrollState() != 0) {
                return;
            }

            // Early return if there are no pages
            if (a.c.isEmpty() || a.getItemCount() == 0) {
                return;
            }

            int currentItem = b_3.getCurrentItem();
            if (currentItem >= a.getItemCount()) {
                return;
            }

            long itemId = a.getItemId(currentItem);
            // Skip when this item was already handled and the data set is unchanged; a data change
            // rescans every fragment even on the same item.
            if (itemId == c && !dataSetChanged) {
                return; // No need to update fragments
            }

            Fragment currentFragment = a.c.get(itemId);
            // Nothing to resume until the current page's fragment has been added.
            if (currentFragment == null || !currentFragment.isAdded()) {
                return;
            }

            // Stored before the loop so every fragment is compared against the new current item.
            c = itemId;

            FragmentTransaction ft = a.b_4.beginTransaction();

            Fragment toResume = null;
            for (int ix = 0; ix < a.c.size(); ix++) {
                long thisItemId = a.c.keyAt(ix);
                Fragment fragment = a.c.valueAt(ix);

                if (!fragment.isAdded()) {
                    continue;
                }

                if (thisItemId != c) {
                    ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    toResume = fragment;
                }

                fragment.setMenuVisibility(thisItemId == c);
            }
            // Applied after the loop so that at most one fragment in the transaction gets RESUMED.
            if (toResume != null) {
                ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }
            if (!ft.isEmpty()) {
                ft.commitNow();
            }
        }
    }

    /**
     * One-shot listener: it fires for every fragment, so it checks identity, unregisters itself,
     * then moves the new view into the container.
     */
    private void a(final Fragment fragment, final FrameLayout container) {
        b_4.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            a.this.a(v, container);
                        }
                    }
                },
                false);
    }

    /**
     * The container holds at most one child; more means the single-view rule was broken elsewhere.
     */
    void a(View view, FrameLayout container) {
        if (container.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == container) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // A view that already has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view);
    }

    /**
     * Binds the fragment for holder's item id; the fragment must already be in c.
     */
    void a(final FragmentViewHolder holder) {
        Fragment fragment = c.get(holder.getItemId());
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        final FrameLayout container = holder.getContainer();
        final View view = fragment.getView();

        // A fragment that is not added cannot own a view; that state is rejected.
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        // Added but no view yet: attach later, when the view is created.
        if (fragment.isAdded() && view == null) {
            a(fragment, container);
        } else if (fragment.isAdded() && view.getParent() != null) {
            if (view.getParent() != container) {
                a(view, container);
            }
        } else if (fragment.isAdded()) {
            a(view, container);
        } else if (!e()) {
            a(fragment, container);

            // Tag is "f" plus the item id, e.g. item id 3 gives "f3".
            b_4.beginTransaction()
                    .add(fragment, "f" + holder.getItemId())
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNow();
            d.a(false);
        } else {
            if (b_4.isDestroyed()) {
                return;
            }
            // Bind again once the state is no longer saved and the view is attached
            a_5.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (e()) {
                        return;
                    }
                    owner.getLifecycle().removeObserver(this);

                    if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                        a.this.a(holder);
                    }
                }
            });
        }
    }


    /**
     * Item ids equal positions, e.g. position 4 has id 4.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean e() {
        return b_4.isStateSaved();
    }
}
