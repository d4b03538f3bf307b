package com.chad.library;

/** Stand-in for the adapter library's data-binding mapper (not in the served AAR; no job uses it). */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
