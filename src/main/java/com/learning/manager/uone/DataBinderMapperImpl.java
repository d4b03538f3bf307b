package com.learning.manager.uone;

import android.util.SparseIntArray;

import androidx.databinding.c;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {

    static {
        // Empty layout table; this module only delegates to the library mappers listed in a().
        new SparseIntArray(0);
    }

    @Override
    public List<c> a() {
        List<c> result = new ArrayList<>(2);

        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());

        return result;
    }

}
