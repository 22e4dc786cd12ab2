package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.b.d;
import androidx.core.g.t;
import androidx.fragment.app.j;
import androidx.fragment.app.o;
import androidx.lifecycle.e;
import androidx.lifecycle.f;
import androidx.lifecycle.h;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that keeps each page's fragment inside the page's FrameLayout and tracks fragments in c
 * by item id.
 */
public abstract class a extends RecyclerView.a<b> implements c {

    e a_5;
    d<androidx.fragment.app.d> c;
    j b_4;

    private a_2 d;

    class a_2 {

        private long c;

        private androidx.viewpager2.a.f b_3;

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
            if (a.c.c() || a.a() == 0) {
                return;
            }

            int currentItem = b_3.getCurrentItem();
            if (currentItem >= a.a()) {
                return;
            }

            long itemId = a.b(currentItem);
            // Skip when this item was already handled and the data set is unchanged; a data change
            // rescans every fragment even on the same item.
            if (itemId == c && !dataSetChanged) {
                return; // No need to update fragments
            }

            androidx.fragment.app.d currentFragment = a.c.a(itemId);
            // Nothing to resume until the current page's fragment has been added.
            if (currentFragment == null || !currentFragment.z()) {
                return;
            }

            // Stored before the loop so every fragment is compared against the new current item.
            c = itemId;

            o ft = a.b_4.a();

            androidx.fragment.app.d toResume = null;
            for (int ix = 0; ix < a.c.b(); ix++) {
                long thisItemId = a.c.b(ix);
                androidx.fragment.app.d fragment = a.c.c(ix);

                if (!fragment.z()) {
                    continue;
                }

                if (thisItemId != c) {
                    ft.a(fragment, e.b.STARTED);
                } else {
                    toResume = fragment;
                }

                fragment.b(thisItemId == c);
            }
            // Applied after the loop so that at most one fragment in the transaction gets RESUMED.
            if (toResume != null) {
                ft.a(toResume, e.b.RESUMED);
            }
            if (!ft.h()) {
                ft.d();
            }
        }
    }

    /**
     * One-shot listener: it fires for every fragment, so it checks identity, unregisters itself,
     * then moves the new view into the container.
     */
    private void a(final androidx.fragment.app.d fragment, final FrameLayout container) {
        b_4.a(
                new j.a() {
                    @Override
                    public void a(j fm, androidx.fragment.app.d f, View v, Bundle savedInstanceState) {
                        if (f == fragment) {
                            fm.a(this);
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
    void a(final b holder) {
        androidx.fragment.app.d fragment = c.a(holder.g());
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }
        final FrameLayout container = holder.B();
        final View view = fragment.C();

        // A fragment that is not added cannot own a view; that state is rejected.
        if (!fragment.z() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        // Added but no view yet: attach later, when the view is created.
        if (fragment.z() && view == null) {
            a(fragment, container);
        } else if (fragment.z() && view.getParent() != null) {
            if (view.getParent() != container) {
                a(view, container);
            }
        } else if (fragment.z()) {
            a(view, container);
        } else if (!e()) {
            a(fragment, container);

            // Tag is "f" plus the item id, e.g. item id 3 gives "f3".
            b_4.a()
                    .a(fragment, "f" + holder.g())
                    .a(fragment, e.b.STARTED)
                    .d();
            d.a(false);
        } else {
            if (b_4.d()) {
                return;
            }
            // Bind again once the state is no longer saved and the view is attached
            a_5.a(new f() {
                @Override
                public void a(h owner, e.a event) {
                    if (e()) {
                        return;
                    }
                    owner.b().b(this);

                    if (t.C(holder.B())) {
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
    public long b(int position) {
        return position;
    }

    boolean e() {
        return b_4.f();
    }
}
