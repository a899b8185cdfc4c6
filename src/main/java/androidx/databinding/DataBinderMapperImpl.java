package androidx.databinding;

/**
 * Loaded by name by DataBindingUtil. Joins the app's mapper, which adds the base adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new zenvatix.me.parentapp.DataBinderMapperImpl());
  }
}
