/*
 * Base fragment that reads the app travel type once, at construction, for subclasses.
 */
package cn.fenritor.android.commonly.fragment;

import android.support.v4.app.Fragment;

import cn.fenritor.android.index.VeApplication;

public class BaseFragment extends Fragment {
	protected String apptraveltype = VeApplication.getAppTravelType();
}
