package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.maintenance.ThemeStatsViewModel;

public abstract class ItemBindingBase extends ViewDataBinding {
  /**
   * ItemEditTextBinding stores the item here and reads its report in executeBindings().
   */
  protected ThemeStatsViewModel mItem;

  protected ItemBindingBase(Object bindingComponent, View root, int localFieldCount
      ) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setItem(ThemeStatsViewModel item);

}
