// Stand-in for the data-binding adapters library's own mapper, which the app's DataBinderMapperImpl
// names as its dependency; the served adapters 1.3.1 has none. The library has no layouts, so it maps none.
package com.android.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
}
