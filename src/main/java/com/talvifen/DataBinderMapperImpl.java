/*
 * Maps layout ids and tags to generated bindings, with lookup tables that are empty apart from the
 * _all property name. getDataBinder consults INTERNAL_LAYOUT_ID_LOOKUP, getLayoutId consults
 * LayoutIdMap and convertBrIdToString consults BrIdMap. collectDependencies returns the library
 * module's mapper as a dependency.
 */
package com.talvifen;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataMapper
 */
 public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

  @Override
  public ViewDataBinding getDataBinder(
        DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for absent keys, so an unregistered layout id falls to the else
    // branch and yields null.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    } else {
        return null;
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(
        DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
        return null;
    }

    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
        // Only the first view's tag is checked; the empty-array guard above keeps views[0] in
        // range.
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    } else {
        return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        // An unknown tag maps to 0, the same value returned for a null tag.
        return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
        return BrIdMap.brIdNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
  }
  private static class BrIdMap {
    static final SparseArray<String> brIdNames = new SparseArray<>(2);
    static {
        brIdNames.put(0, "_all");
    }
  }
}
