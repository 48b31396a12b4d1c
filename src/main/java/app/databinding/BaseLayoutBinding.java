/*
 * Abstract binding that exposes one ConstraintLayout as a public final field, set once by the
 * constructor. LayoutBinding passes its root view in here.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;

  protected BaseLayoutBinding(Object bindingComponent, View root, int localFieldCount
      , ConstraintLayout constraintLayout
      ) {
    super(bindingComponent, root, localFieldCount);
    this.constraintLayout = constraintLayout;
  }
}
