/*
 * Resolves Android data-binding objects for 29 layouts in two directions. getDataBinder turns a
 * layout resource id into a dense local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the one string that layout accepts and constructs the matching binding
 * class. getLayoutId goes the other way, from a tag string to the layout resource id, through the
 * lazily built InnerLayoutIdLookup map. The two tables and the switch must stay in step: a layout
 * added to one but not the others is either never bound or fails its tag check.
 * collectDependencies hands the base adapters mapper to the framework alongside this one.
 */
package com.talvovik.topislamicquiz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AppInfoBinding;
import app.databinding.AppItemBinding;
import app.databinding.ContainerBindingImpl;
import app.databinding.DrawerNavigationBinding;
import app.databinding.EditTextBinding;
import app.databinding.GameBinding;
import app.databinding.GameSetupBinding;
import app.databinding.ActivitySplashScreenBindingImpl;
import app.databinding.ItemEditTextBinding;
import app.databinding.FragmentIntroLanguageBindingImpl;
import app.databinding.LayoutBinding;
import app.databinding.ListBinding;
import app.databinding.MainMenuBinding;
import app.databinding.PlayersSetupBinding;
import app.databinding.PurchaseBinding;
import app.databinding.QuizBinding;
import app.databinding.FragmentPlayBindingImpl;
import app.databinding.RecyclerBinding;
import app.databinding.RecyclerCardBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.RecyclerPanelBinding;
import app.databinding.RecyclerSheetBinding;
import app.databinding.RecyclerSimpleBinding;
import app.databinding.ScoresBindingImpl;
import app.databinding.FragmentIntroSignInBindingImpl;
import app.databinding.SwitchRowBinding;
import app.databinding.FragmentAboutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled once during class initialization, so
 * one instance can serve any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 29 with no gaps, one per layout. 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 2;

  private static final int LAYOUT_FRAGMENTABOUT = 3;

  private static final int LAYOUT_FRAGMENTFILECONTENT = 4;

  private static final int LAYOUT_FRAGMENTFILEEXPLORER = 5;

  private static final int LAYOUT_FRAGMENTHOME = 6;

  private static final int LAYOUT_FRAGMENTINTROKIDMODE = 7;

  private static final int LAYOUT_FRAGMENTINTROLANGUAGE = 8;

  private static final int LAYOUT_FRAGMENTINTROLESSONS = 9;

  private static final int LAYOUT_FRAGMENTINTROPLAY = 10;

  private static final int LAYOUT_FRAGMENTINTROSIGNIN = 11;

  private static final int LAYOUT_FRAGMENTINTROTHEMES = 12;

  private static final int LAYOUT_FRAGMENTINTROWELCOME = 13;

  private static final int LAYOUT_FRAGMENTLESSONS = 14;

  private static final int LAYOUT_FRAGMENTLESSONSSUBTHEMES = 15;

  private static final int LAYOUT_FRAGMENTLESSONSTHEMES = 16;

  private static final int LAYOUT_FRAGMENTMAINTENANCE = 17;

  private static final int LAYOUT_FRAGMENTMAINTENANCELESSONS = 18;

  private static final int LAYOUT_FRAGMENTMAINTENANCEQUESTIONS = 19;

  private static final int LAYOUT_FRAGMENTMULTIPLAYER = 20;

  private static final int LAYOUT_FRAGMENTMULTIPLAYERQUESTION = 21;

  private static final int LAYOUT_FRAGMENTMULTIPLAYERSETTINGS = 22;

  private static final int LAYOUT_FRAGMENTPLAY = 23;

  private static final int LAYOUT_FRAGMENTPREMIUM = 24;

  private static final int LAYOUT_FRAGMENTSCORES = 25;

  private static final int LAYOUT_FRAGMENTSETTINGS = 26;

  private static final int LAYOUT_FRAGMENTTHEMELEVELQUIZ = 27;

  private static final int LAYOUT_FRAGMENTTHEMELEVELS = 28;

  private static final int LAYOUT_FRAGMENTTHEMES = 29;

  /**
   * Maps each R.layout resource id to its local id; the initial capacity of 29 matches the number
   * of entries put below, so the array does not need to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put pairs a layout with the constant of the same name; a layout whose put is missing
    // makes getDataBinder return null for it instead of binding or throwing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_content, LAYOUT_FRAGMENTFILECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_explorer, LAYOUT_FRAGMENTFILEEXPLORER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_kid_mode, LAYOUT_FRAGMENTINTROKIDMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_language, LAYOUT_FRAGMENTINTROLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_lessons, LAYOUT_FRAGMENTINTROLESSONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_play, LAYOUT_FRAGMENTINTROPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_sign_in, LAYOUT_FRAGMENTINTROSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_themes, LAYOUT_FRAGMENTINTROTHEMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro_welcome, LAYOUT_FRAGMENTINTROWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lessons, LAYOUT_FRAGMENTLESSONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lessons_subthemes, LAYOUT_FRAGMENTLESSONSSUBTHEMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lessons_themes, LAYOUT_FRAGMENTLESSONSTHEMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance, LAYOUT_FRAGMENTMAINTENANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_lessons, LAYOUT_FRAGMENTMAINTENANCELESSONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_questions, LAYOUT_FRAGMENTMAINTENANCEQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multiplayer, LAYOUT_FRAGMENTMULTIPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multiplayer_question, LAYOUT_FRAGMENTMULTIPLAYERQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multiplayer_settings, LAYOUT_FRAGMENTMULTIPLAYERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_play, LAYOUT_FRAGMENTPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scores, LAYOUT_FRAGMENTSCORES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme_level_quiz, LAYOUT_FRAGMENTTHEMELEVELQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme_levels, LAYOUT_FRAGMENTTHEMELEVELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_themes, LAYOUT_FRAGMENTTHEMES);
  }

  /**
   * The base adapters mapper is returned as the only dependency, so layouts this class does not
   * list can still be resolved by that mapper through the framework.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base adapters mapper is created on every call, and the list, sized for one, holds
    // exactly that entry.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: for R.layout.fragment_scores the lookup gives 25, and the root view's tag must equal
   * "layout/fragment_scores_0"; a new ScoresBindingImpl is then returned. A null tag raises
   * RuntimeException, and any other tag raises IllegalArgumentException naming the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0 from SparseIntArray.get, which skips the tag check and
    // falls through to the final return of null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of unknown layouts may be untagged
      // without an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view of a known layout stops here, before the switch, so this error reports
        // the missing tag rather than naming a layout.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag, "layout/<layout name>_0", and builds the binding class
      // paired with that layout. Not all class names follow layout names, so activity_main builds
      // DrawerNavigationBinding and this switch is the only place the pairing is kept.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new DrawerNavigationBinding(component, view);
          }
          // The match is exact, so any other string, including the same layout name with a
          // different suffix, is rejected here rather than bound to the wrong class.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILECONTENT: {
          if ("layout/fragment_file_content_0".equals(tag)) {
            return new RecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILEEXPLORER: {
          if ("layout/fragment_file_explorer_0".equals(tag)) {
            return new RecyclerSimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_explorer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new MainMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROKIDMODE: {
          if ("layout/fragment_intro_kid_mode_0".equals(tag)) {
            return new SwitchRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_kid_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROLANGUAGE: {
          if ("layout/fragment_intro_language_0".equals(tag)) {
            return new FragmentIntroLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_language is invalid. Received: " + tag);
        }
        // fragment_intro_lessons and fragment_intro_themes both build AppInfoBinding, so that one
        // class is constructed over the view trees of both layouts.
        case  LAYOUT_FRAGMENTINTROLESSONS: {
          if ("layout/fragment_intro_lessons_0".equals(tag)) {
            return new AppInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_lessons is invalid. Received: " + tag);
        }
        // Likewise fragment_intro_play and fragment_intro_welcome both build AppItemBinding; a
        // change to that class reaches both layouts.
        case  LAYOUT_FRAGMENTINTROPLAY: {
          if ("layout/fragment_intro_play_0".equals(tag)) {
            return new AppItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROSIGNIN: {
          if ("layout/fragment_intro_sign_in_0".equals(tag)) {
            return new FragmentIntroSignInBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_sign_in is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROTHEMES: {
          if ("layout/fragment_intro_themes_0".equals(tag)) {
            return new AppInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_themes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTROWELCOME: {
          if ("layout/fragment_intro_welcome_0".equals(tag)) {
            return new AppItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONS: {
          if ("layout/fragment_lessons_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lessons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONSSUBTHEMES: {
          if ("layout/fragment_lessons_subthemes_0".equals(tag)) {
            return new RecyclerListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lessons_subthemes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLESSONSTHEMES: {
          if ("layout/fragment_lessons_themes_0".equals(tag)) {
            return new RecyclerSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lessons_themes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTENANCE: {
          if ("layout/fragment_maintenance_0".equals(tag)) {
            return new LayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maintenance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTENANCELESSONS: {
          if ("layout/fragment_maintenance_lessons_0".equals(tag)) {
            // The two maintenance layouts use different classes: ItemEditTextBinding for
            // fragment_maintenance_lessons and EditTextBinding for fragment_maintenance_questions.
            return new ItemEditTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maintenance_lessons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTENANCEQUESTIONS: {
          if ("layout/fragment_maintenance_questions_0".equals(tag)) {
            return new EditTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maintenance_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIPLAYER: {
          if ("layout/fragment_multiplayer_0".equals(tag)) {
            return new PlayersSetupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multiplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIPLAYERQUESTION: {
          if ("layout/fragment_multiplayer_question_0".equals(tag)) {
            return new GameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multiplayer_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIPLAYERSETTINGS: {
          if ("layout/fragment_multiplayer_settings_0".equals(tag)) {
            return new GameSetupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multiplayer_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAY: {
          if ("layout/fragment_play_0".equals(tag)) {
            return new FragmentPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUM: {
          if ("layout/fragment_premium_0".equals(tag)) {
            return new PurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCORES: {
          if ("layout/fragment_scores_0".equals(tag)) {
            return new ScoresBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scores is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new ContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMELEVELQUIZ: {
          if ("layout/fragment_theme_level_quiz_0".equals(tag)) {
            return new QuizBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme_level_quiz is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMELEVELS: {
          if ("layout/fragment_theme_levels_0".equals(tag)) {
            return new RecyclerPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme_levels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMES: {
          if ("layout/fragment_themes_0".equals(tag)) {
            return new RecyclerCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_themes is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, because every local id from 1 to 29 has a case that
    // either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null, and only the first view's tag is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Same lookup as the single-view method; an unknown layout returns null without reading any
    // tag.
    if(localizedLayoutId > 0) {
      // No case builds a binding from several root views, so a known layout whose first view is
      // tagged still yields null. Only the missing-tag check can end the call with an exception.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of getDataBinder's table: "layout/fragment_play_0" gives R.layout.fragment_play, while
   * a null tag or any tag not listed gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // First use of InnerLayoutIdLookup triggers its static initializer, so the tag map is built on
    // the first getLayoutId call with a non-null tag, not when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null from HashMap.get, which is turned into 0 here rather than being
    // unboxed into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bindings and view models use literal property ids; only 0, every property, has a name.
    return localId == 0 ? "_all" : null;
  }

  /**
   * The holder class keeps the 29 tag strings out of the outer class's static initializer. JVM
   * class initialization runs the build once, even when several threads call getLayoutId first.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys must equal the strings the getDataBinder switch accepts, for example
     * "layout/fragment_home_0", and values are the R.layout ids used as keys of
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Entries follow the same order as the constants above; order has no effect on lookups, but
      // keeping it makes a missing entry easy to spot.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_file_content_0", R.layout.fragment_file_content);
      sKeys.put("layout/fragment_file_explorer_0", R.layout.fragment_file_explorer);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_intro_kid_mode_0", R.layout.fragment_intro_kid_mode);
      sKeys.put("layout/fragment_intro_language_0", R.layout.fragment_intro_language);
      sKeys.put("layout/fragment_intro_lessons_0", R.layout.fragment_intro_lessons);
      sKeys.put("layout/fragment_intro_play_0", R.layout.fragment_intro_play);
      sKeys.put("layout/fragment_intro_sign_in_0", R.layout.fragment_intro_sign_in);
      sKeys.put("layout/fragment_intro_themes_0", R.layout.fragment_intro_themes);
      sKeys.put("layout/fragment_intro_welcome_0", R.layout.fragment_intro_welcome);
      sKeys.put("layout/fragment_lessons_0", R.layout.fragment_lessons);
      sKeys.put("layout/fragment_lessons_subthemes_0", R.layout.fragment_lessons_subthemes);
      sKeys.put("layout/fragment_lessons_themes_0", R.layout.fragment_lessons_themes);
      sKeys.put("layout/fragment_maintenance_0", R.layout.fragment_maintenance);
      sKeys.put("layout/fragment_maintenance_lessons_0", R.layout.fragment_maintenance_lessons);
      sKeys.put("layout/fragment_maintenance_questions_0", R.layout.fragment_maintenance_questions);
      sKeys.put("layout/fragment_multiplayer_0", R.layout.fragment_multiplayer);
      sKeys.put("layout/fragment_multiplayer_question_0", R.layout.fragment_multiplayer_question);
      sKeys.put("layout/fragment_multiplayer_settings_0", R.layout.fragment_multiplayer_settings);
      sKeys.put("layout/fragment_play_0", R.layout.fragment_play);
      sKeys.put("layout/fragment_premium_0", R.layout.fragment_premium);
      sKeys.put("layout/fragment_scores_0", R.layout.fragment_scores);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_theme_level_quiz_0", R.layout.fragment_theme_level_quiz);
      sKeys.put("layout/fragment_theme_levels_0", R.layout.fragment_theme_levels);
      sKeys.put("layout/fragment_themes_0", R.layout.fragment_themes);
    }
  }
}
