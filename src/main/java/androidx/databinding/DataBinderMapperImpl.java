// What the data-binding compiler generates for this app (the compiler is not run here):
// DataBindingUtil creates androidx.databinding.DataBinderMapperImpl by name, and it merges the
// app's own mapper (which brings in the databinding-adapters library's mapper as a dependency).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixnelin.switchmobile.DataBinderMapperImpl());
  }
}
