package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import verse.AyahItem;

public abstract class FragmentAboutBinding extends ViewDataBinding {
  public final TextView basmallahTextView;
  public final TextView content1TextView;
  public final TextView content2TextView;
  public final TextView content3TextView;
  public final TextView content4TextView;
  public final TextView hamdalaTextView;
  protected AyahItem mItem;

  public final ImageView applicationLogoImageView;
  public final TextView producedTextView;
  public final TextView verse1TextView;
  public final TextView verse2TextView;
  public final TextView ayahTextView;

  /**
   * Eleven views arrive by position and ten of them are TextViews, so a swapped pair compiles but
   * shows text in the wrong view. The last parameter is ayahTextView, the view bound to the item.
   */
  protected FragmentAboutBinding(Object bindingComponent, View root, int localFieldCount
      , TextView basmallahTextView, TextView content1TextView, TextView content2TextView
      , TextView content3TextView, TextView content4TextView, TextView hamdalaTextView
      , ImageView applicationLogoImageView, TextView producedTextView, TextView verse1TextView
      , TextView verse2TextView, TextView ayahTextView
      ) {
    super(bindingComponent, root, localFieldCount);
    this.basmallahTextView = basmallahTextView;
    this.content1TextView = content1TextView;
    this.content2TextView = content2TextView;
    this.content3TextView = content3TextView;
    this.content4TextView = content4TextView;
    this.hamdalaTextView = hamdalaTextView;
    this.applicationLogoImageView = applicationLogoImageView;
    this.producedTextView = producedTextView;
    this.verse1TextView = verse1TextView;
    this.verse2TextView = verse2TextView;
    this.ayahTextView = ayahTextView;
  }
  /**
   * FragmentAboutBindingImpl accepts null here; it then passes null text on to ayahTextView.
   */
  public abstract void setItem(AyahItem item);

}
