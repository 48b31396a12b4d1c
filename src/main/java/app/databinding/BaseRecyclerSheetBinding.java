/*
 * Abstract binding that keeps a single RecyclerView in a public final field. RecyclerSheetBinding
 * supplies its root view, slot 0 of its bindings array, here.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerSheetBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected BaseRecyclerSheetBinding(Object bindingComponent, View root, int localFieldCount
      , RecyclerView recyclerView
      ) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
  }
}
