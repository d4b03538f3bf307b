/*
 * Data binding mapper with no layouts of its own: it only hands lookups to the base adapters
 * mapper and the com.chad.library mapper, returned as a two-element list.
 */
package com.learning.manager.uone;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);

        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());

        return result;
    }

}
