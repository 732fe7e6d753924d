/*
 * Supplies a pager with a fixed set of fragments and their tab titles, taken from the two lists
 * passed to the constructor. Position n reads index n of each list, and the page count comes from
 * the fragment list only, so the title list needs at least as many entries as there are fragments.
 */
package cn.dalnoro.english.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mFragmentsTitles = new ArrayList<>();

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> mFragmentsTitles) {
        super(fm);
        this.fragments = fragments;
        this.mFragmentsTitles = mFragmentsTitles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentsTitles.get(position);
    }
}
