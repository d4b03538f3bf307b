package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the base fragment of QMUI's arch module (not served): an androidx Fragment whose
 * view comes from P() and that calls a0(view) once the view exists.
 */
public abstract class c extends Fragment {

    protected abstract View P();

    protected void a0(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return P();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a0(view);
    }
}
