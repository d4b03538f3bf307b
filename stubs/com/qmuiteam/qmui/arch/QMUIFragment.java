package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the base fragment of QMUI's arch module (not served): an androidx Fragment whose
 * view comes from onCreateView(), once, and that calls onViewCreated(view) each time the view is
 * shown anew.
 */
public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    protected void onViewCreated(View rootView) {
    }

    private View cachedView;

    /** As QMUI's base does, the view is made once and reused when the fragment's view is created again. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = onCreateView();
        } else if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
