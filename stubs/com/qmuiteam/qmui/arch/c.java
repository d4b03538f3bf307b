package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the base fragment of QMUI's arch module (not served): an androidx Fragment whose
 * view comes from P(), once, and that calls a0(view) each time the view is shown anew.
 */
public abstract class c extends Fragment {

    protected abstract View P();

    protected void a0(View view) {
    }

    private View cachedView;

    /** As QMUI's base does, the view is made once and reused when the fragment's view is created again. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = P();
        } else if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a0(view);
    }
}
