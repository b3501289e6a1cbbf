/*
 * Pager adapter that serves fragments straight from a caller-supplied list: getItem indexes it and
 * getCount is its size.
 */
package cn.fenritor.android.commonly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面为给定的 Fragment 列表
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public CommonFragmentAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// Keeps the caller's list itself, so the list must already hold every page before the
		// pager asks for items.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
