/*
 * Declares the views of one layout as thirty-one public final fields, plus an item of type
 * HomeViewModel that subclasses bind through setItem. A subclass locates the views and passes them
 * to the constructor in declaration order, and the constructor stores each one unchanged. No
 * binding logic lives here: this class only fixes which views and which item type a concrete
 * binding must provide.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import home.HomeViewModel;

/**
 * By type, the fields are four CardViews, four Guidelines, six ImageViews, thirteen TextViews,
 * three ConstraintLayouts and one ProgressBar.
 */
public abstract class CardListBindingBase extends ViewDataBinding {
  /**
   * The ordinal in each name counts only views of the same type, so firstTextView and
   * secondTextView both come before secondCardView.
   */
  public final CardView firstCardView;
  public final Guideline firstGuideline;
  public final ImageView firstImageView;
  public final TextView firstTextView;
  public final TextView secondTextView;
  public final CardView secondCardView;
  public final Guideline secondGuideline;
  public final ImageView secondImageView;
  public final TextView thirdTextView;
  public final TextView fourthTextView;
  public final CardView thirdCardView;
  public final ConstraintLayout thirdLayout;
  public final Guideline thirdGuideline;

  public final ImageView thirdImageView;
  public final TextView fifthTextView;

  public final TextView sixthTextView;
  public final ImageView fourthImageView;
  public final TextView seventhTextView;
  public final TextView eighthTextView;
  public final ImageView fifthImageView;
  public final TextView ninthTextView;
  public final CardView fourthCardView;
  public final ConstraintLayout fourthLayout;
  public final Guideline fourthGuideline;
  public final ImageView sixthImageView;
  public final TextView tenthTextView;
  public final TextView eleventhTextView;
  public final ConstraintLayout fifthLayout;
  public final ProgressBar progressBar;
  public final TextView twelfthTextView;
  public final TextView thirteenthTextView;
  /**
   * Holds the value a subclass receives in setItem; nothing in this class reads or writes it.
   */
  protected HomeViewModel mItem;

  /**
   * All thirty-one views arrive by position, in the same order as the field declarations. Thirteen
   * share the TextView type and four the CardView type, so a swapped pair of the same type
   * compiles and only shows up at run time.
   */
  protected CardListBindingBase(Object bindingComponent, View root, int localFieldCount
      , CardView firstCardView, Guideline firstGuideline, ImageView firstImageView
      , TextView firstTextView, TextView secondTextView, CardView secondCardView
      , Guideline secondGuideline, ImageView secondImageView, TextView thirdTextView
      , TextView fourthTextView, CardView thirdCardView, ConstraintLayout thirdLayout
      , Guideline thirdGuideline, ImageView thirdImageView, TextView fifthTextView
      , TextView sixthTextView, ImageView fourthImageView, TextView seventhTextView
      , TextView eighthTextView, ImageView fifthImageView, TextView ninthTextView
      , CardView fourthCardView, ConstraintLayout fourthLayout, Guideline fourthGuideline
      , ImageView sixthImageView, TextView tenthTextView, TextView eleventhTextView
      , ConstraintLayout fifthLayout, ProgressBar progressBar, TextView twelfthTextView
      , TextView thirteenthTextView
      ) {
    // The super call must come first. Each assignment after it just stores the reference, so a
    // null argument leaves that field null.
    super(bindingComponent, root, localFieldCount);
    this.firstCardView = firstCardView;
    this.firstGuideline = firstGuideline;
    this.firstImageView = firstImageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.secondCardView = secondCardView;
    this.secondGuideline = secondGuideline;
    this.secondImageView = secondImageView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.thirdCardView = thirdCardView;
    this.thirdLayout = thirdLayout;
    this.thirdGuideline = thirdGuideline;
    this.thirdImageView = thirdImageView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.fourthImageView = fourthImageView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.fifthImageView = fifthImageView;
    this.ninthTextView = ninthTextView;
    this.fourthCardView = fourthCardView;
    this.fourthLayout = fourthLayout;
    this.fourthGuideline = fourthGuideline;
    this.sixthImageView = sixthImageView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.fifthLayout = fifthLayout;
    this.progressBar = progressBar;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
  }
  /**
   * Each concrete binding decides how the item is observed and which of the views it updates.
   */
  public abstract void setItem(HomeViewModel item);

}
