/*
 * Hosts one fragment per RecyclerView page, keyed by item id in fragments, and moves each
 * fragment's view into its holder's FrameLayout. placeFragmentInViewHolder picks, per bind,
 * whether to attach an existing view, wait for a view through a one-shot FragmentManager callback,
 * add the fragment in a synchronous transaction, or defer until the FragmentManager state is no
 * longer saved. After a fragment is added, FragmentMaxLifecycleEnforcer caps every added fragment
 * at STARTED and lets only the current page's fragment reach RESUMED. Fragment transactions are
 * skipped while isStateSaved reports true.
 */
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
 * Adapter that keeps each page's fragment inside the page's FrameLayout and tracks them in
 * fragments by item id.
 */
public abstract class a extends RecyclerView.Adapter<FragmentViewHolder> implements StatefulAdapter {

    /**
     * Observed only when a bind is deferred; its events trigger the retry.
     */
    Lifecycle lifecycle;
    /**
     * Item id to fragment; placeFragmentInViewHolder requires an entry for every bound holder's
     * id, and the enforcer walks it in key order.
     */
    LongSparseArray<Fragment> fragments;
    FragmentManager fragmentManager;

    /**
     * Called right after a fragment is added, so lifecycle caps are rebalanced within the same
     * bind.
     */
    private FragmentMaxLifecycleEnforcer maxLifecycleEnforcer;

    class FragmentMaxLifecycleEnforcer {

        /**
         * Item id of the page last given RESUMED; lets repeated calls for the same page return
         * early.
         */
        private long primaryItemId;

        private ViewPager2 viewPager;

        a adapter;

        /**
         * Only the fragment of the current page is resumed; every other added fragment has its
         * max lifecycle capped at STARTED.
         */
        void updateFragmentMaxLifecycle(boolean dataSetChanged) {
            // Committing after state is saved would throw, so nothing changes until the state is
            // restored.
            if (adapter.shouldDelayFragmentTransactions()) {
                return;
            }

            // Only update while the pager is idle
            if (viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }

            // Early return if there are no pages
            if (adapter.fragments.isEmpty() || adapter.getItemCount() == 0) {
                return;
            }

            int currentItem = viewPager.getCurrentItem();
            // Guards against a current item that no longer exists after the item count shrank.
            if (currentItem >= adapter.getItemCount()) {
                return;
            }

            long itemId = adapter.getItemId(currentItem);
            if (itemId == primaryItemId && !dataSetChanged) {
                return; // No need to update fragments
            }

            Fragment currentFragment = adapter.fragments.get(itemId);
            if (currentFragment == null || !currentFragment.isAdded()) {
                return;
            }

            // Set only once the new page's fragment is known to be added, so an attempt that
            // returned early is retried on the next call.
            primaryItemId = itemId;

            FragmentTransaction ft = adapter.fragmentManager.beginTransaction();

            Fragment toResume = null;
            for (int ix = 0; ix < adapter.fragments.size(); ix++) {
                long thisItemId = adapter.fragments.keyAt(ix);
                Fragment fragment = adapter.fragments.valueAt(ix);

                if (!fragment.isAdded()) {
                    continue;
                }

                if (thisItemId != primaryItemId) {
                    ft.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                } else {
                    toResume = fragment;
                }

                // Only the primary fragment contributes menu items.
                fragment.setMenuVisibility(thisItemId == primaryItemId);
            }
            if (toResume != null) {
                ft.setMaxLifecycle(toResume, Lifecycle.State.RESUMED);
            }
            if (!ft.isEmpty()) {
                // commitNow applies the caps synchronously before returning.
                ft.commitNow();
            }
        }
    }

    /**
     * Registers a callback that fires once, when this fragment's view is created, then unregisters
     * itself and moves the view into container; false limits it to fragments of this manager, not
     * child managers.
     */
    private void scheduleViewAttach(final Fragment fragment, final FrameLayout container) {
        fragmentManager.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this);
                            a.this.addViewToContainer(v, container);
                        }
                    }
                },
                false);
    }

    /**
     * Keeps at most one child in container: a different existing child is removed and the view is
     * detached from any old parent first, since a view can have only one parent.
     */
    void addViewToContainer(View view, FrameLayout container) {
        if (container.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == container) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view);
    }

    /**
     * Binds the fragment for holder's item id; the fragment must already be in fragments.
     */
    void placeFragmentInViewHolder(final FragmentViewHolder holder) {
        Fragment fragment = fragments.get(holder.getItemId());
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        final FrameLayout container = holder.getContainer();
        final View view = fragment.getView();

        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        // Added but view not yet created: attach when onFragmentViewCreated fires.
        if (fragment.isAdded() && view == null) {
            scheduleViewAttach(fragment, container);
        } else if (fragment.isAdded() && view.getParent() != null) {
            if (view.getParent() != container) {
                addViewToContainer(view, container);
            }
        } else if (fragment.isAdded()) {
            addViewToContainer(view, container);
        } else if (!shouldDelayFragmentTransactions()) {
            scheduleViewAttach(fragment, container);

            // Tag is "f" plus the item id, e.g. position 3 gives "f3"; the fragment starts capped
            // at STARTED until the enforcer picks the resumed one.
            fragmentManager.beginTransaction()
                    .add(fragment, "f" + holder.getItemId())
                    .setMaxLifecycle(fragment, Lifecycle.State.STARTED)
                    .commitNow();
            maxLifecycleEnforcer.updateFragmentMaxLifecycle(false);
        } else {
            // A destroyed manager never allows transactions again, so no retry is queued.
            if (fragmentManager.isDestroyed()) {
                return;
            }
            // Bind again once the state is no longer saved and the view is attached
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (shouldDelayFragmentTransactions()) {
                        return;
                    }
                    // Removed on the first event where transactions are allowed, so the retry runs
                    // once.
                    owner.getLifecycle().removeObserver(this);

                    // A holder whose container is not attached to a window is skipped.
                    if (ViewCompat.isAttachedToWindow(holder.getContainer())) {
                        a.this.placeFragmentInViewHolder(holder);
                    }
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean shouldDelayFragmentTransactions() {
        return fragmentManager.isStateSaved();
    }
}
