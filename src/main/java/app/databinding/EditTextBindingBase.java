package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.maintenance.ThemeStatsDetailViewModel;

public abstract class EditTextBindingBase extends ViewDataBinding {
  /**
   * EditTextBinding stores the item here and reads its report in executeBindings().
   */
  protected ThemeStatsDetailViewModel mItem;

  protected EditTextBindingBase(Object bindingComponent, View root, int localFieldCount
      ) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setItem(ThemeStatsDetailViewModel item);

}
