/*
 * Feeds the main screen's ViewPager2 from a list of fragments that the caller builds beforehand,
 * one per page.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the main screen: one fixed fragment per tab, in the order given.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    /**
     * The list is held as given, not copied. getItemCount reads its size on every call, so the
     * list should not change without notifying the adapter.
     */
    private final List<Fragment> fragments;

    public MainPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is an index into fragments, so the pages appear in the list's order.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
