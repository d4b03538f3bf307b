package androidx.databinding.library.baseAdapters;

/** Stand-in for the data-binding library's mapper (not served; no job uses data binding). */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
}
