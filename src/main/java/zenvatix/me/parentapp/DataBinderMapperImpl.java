/*
 * Maps three layout resources to their generated data-binding classes. A static table turns each
 * layout resource id into a small local constant, and the view's tag must then equal the expected
 * layout tag string before the matching binding is built. Two more tables give the reverse
 * lookups, from tag to layout id and from variable id to name. collectDependencies adds the base
 * adapters mapper.
 */
package zenvatix.me.parentapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import zenvatix.me.parentapp.databinding.AdapterWebFilterBindingImpl;
import zenvatix.me.parentapp.databinding.FragmentAppFilterBindingImpl;
import zenvatix.me.parentapp.databinding.FragmentWebFilterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, which the
   * checks below read as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ADAPTERWEBFILTER = 1;

  private static final int LAYOUT_FRAGMENTAPPFILTER = 2;

  private static final int LAYOUT_FRAGMENTWEBFILTER = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_web_filter, LAYOUT_ADAPTERWEBFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_filter, LAYOUT_FRAGMENTAPPFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_filter, LAYOUT_FRAGMENTWEBFILTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts fall through to null; a known one requires a tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERWEBFILTER: {
          // A tag for another layout raises IllegalArgumentException rather than building the
          // wrong binding.
          if ("layout/adapter_web_filter_0".equals(tag)) {
            return new AdapterWebFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_web_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPFILTER: {
          if ("layout/fragment_app_filter_0".equals(tag)) {
            return new FragmentAppFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBFILTER: {
          if ("layout/fragment_web_filter_0".equals(tag)) {
            return new FragmentWebFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_filter is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant handles no layout here: its switch is empty, so it returns null after
    // the tag check, or throws if the first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the layout table: a tag such as layout/fragment_web_filter_0 maps back to its
    // layout resource id, and null or unknown tags give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listed as a dependency so that its mappings are consulted along with these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "filterModel");
      sKeys.put(2, "uRLList");
      sKeys.put(3, "view");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/adapter_web_filter_0", R.layout.adapter_web_filter);
      sKeys.put("layout/fragment_app_filter_0", R.layout.fragment_app_filter);
      sKeys.put("layout/fragment_web_filter_0", R.layout.fragment_web_filter);
    }
  }
}
