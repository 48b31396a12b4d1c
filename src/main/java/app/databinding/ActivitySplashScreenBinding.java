/*
 * Splash screen binding base that keeps five layout views as public final fields, each assigned
 * once by the constructor and never reassigned; a subclass looks the views up and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashScreenBinding extends ViewDataBinding {
  public final TextView basmallahTextView;
  public final Guideline guideline75;
  public final TextView hamdalaTextView;
  public final TextView producedTextView;
  public final TextView versionTextView;

  /**
   * Four TextViews are passed by position, so swapping two of them still compiles but puts text in
   * the wrong view.
   */
  protected ActivitySplashScreenBinding(Object bindingComponent, View root, int localFieldCount
      , TextView basmallahTextView, Guideline guideline75, TextView hamdalaTextView
      , TextView producedTextView, TextView versionTextView
      ) {
    // The field count goes to ViewDataBinding unchanged; ActivitySplashScreenBindingImpl passes 0,
    // as it observes no fields.
    super(bindingComponent, root, localFieldCount);
    this.basmallahTextView = basmallahTextView;
    this.guideline75 = guideline75;
    this.hamdalaTextView = hamdalaTextView;
    this.producedTextView = producedTextView;
    this.versionTextView = versionTextView;
  }
}
