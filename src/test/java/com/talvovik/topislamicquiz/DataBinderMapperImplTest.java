package com.talvovik.topislamicquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.AppInfoBinding;
import app.databinding.AppItemBinding;
import app.databinding.ContainerBindingImpl;
import app.databinding.DrawerNavigationBinding;
import app.databinding.EditTextBinding;
import app.databinding.GameBinding;
import app.databinding.GameSetupBinding;
import app.databinding.HeaderBinding;
import app.databinding.ItemEditTextBinding;
import app.databinding.LanguageSelectionBinding;
import app.databinding.LayoutBinding;
import app.databinding.ListBinding;
import app.databinding.MainMenuBinding;
import app.databinding.PlayersSetupBinding;
import app.databinding.PurchaseBinding;
import app.databinding.QuizBinding;
import app.databinding.QuizQuestionBinding;
import app.databinding.RecyclerBinding;
import app.databinding.RecyclerCardBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.RecyclerPanelBinding;
import app.databinding.RecyclerSheetBinding;
import app.databinding.RecyclerSimpleBinding;
import app.databinding.ScoresBindingImpl;
import app.databinding.SlideItemBindingImpl;
import app.databinding.SwitchRowBinding;
import app.databinding.VerseContentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();

    private void assertBinds(int layoutId, Class<?> bindingClass) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layoutId, null, false);
        binding.executePendingBindings();
        assertEquals(bindingClass, binding.getClass());
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() {
        activity.setTheme(R.style.AppTheme_NoActionBar);
        assertEquals(DrawerNavigationBinding.class, DataBindingUtil.setContentView(activity, R.layout.activity_main).getClass());
        assertBinds(R.layout.activity_splash_screen, HeaderBinding.class);
        assertBinds(R.layout.fragment_about, VerseContentBinding.class);
        assertBinds(R.layout.fragment_file_content, RecyclerBinding.class);
        assertBinds(R.layout.fragment_file_explorer, RecyclerSimpleBinding.class);
        assertBinds(R.layout.fragment_home, MainMenuBinding.class);
        assertBinds(R.layout.fragment_intro_kid_mode, SwitchRowBinding.class);
        assertBinds(R.layout.fragment_intro_language, LanguageSelectionBinding.class);
        assertBinds(R.layout.fragment_intro_lessons, AppInfoBinding.class);
        assertBinds(R.layout.fragment_intro_play, AppItemBinding.class);
        assertBinds(R.layout.fragment_intro_sign_in, SlideItemBindingImpl.class);
        assertBinds(R.layout.fragment_intro_themes, AppInfoBinding.class);
        assertBinds(R.layout.fragment_intro_welcome, AppItemBinding.class);
        assertBinds(R.layout.fragment_lessons, ListBinding.class);
        assertBinds(R.layout.fragment_lessons_subthemes, RecyclerListBinding.class);
        assertBinds(R.layout.fragment_lessons_themes, RecyclerSheetBinding.class);
        assertBinds(R.layout.fragment_maintenance, LayoutBinding.class);
        assertBinds(R.layout.fragment_maintenance_lessons, ItemEditTextBinding.class);
        assertBinds(R.layout.fragment_maintenance_questions, EditTextBinding.class);
        assertBinds(R.layout.fragment_multiplayer, PlayersSetupBinding.class);
        assertBinds(R.layout.fragment_multiplayer_question, GameBinding.class);
        assertBinds(R.layout.fragment_multiplayer_settings, GameSetupBinding.class);
        assertBinds(R.layout.fragment_play, QuizQuestionBinding.class);
        assertBinds(R.layout.fragment_premium, PurchaseBinding.class);
        assertBinds(R.layout.fragment_scores, ScoresBindingImpl.class);
        assertBinds(R.layout.fragment_settings, ContainerBindingImpl.class);
        assertBinds(R.layout.fragment_theme_level_quiz, QuizBinding.class);
        assertBinds(R.layout.fragment_theme_levels, RecyclerPanelBinding.class);
        assertBinds(R.layout.fragment_themes, RecyclerCardBinding.class);
    }

    @Test
    public void theRootTagChoosesTheBindingAndAWrongOneFails() {
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_play, null, false);
        // A plainly inflated root still carries its tag, which names its layout.
        assertEquals(QuizQuestionBinding.class, DataBindingUtil.bind(root).getClass());

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View other = LayoutInflater.from(activity).inflate(R.layout.fragment_about, null, false);
        try {
            mapper.getDataBinder(null, other, R.layout.fragment_home);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for fragment_home is invalid. Received: layout/fragment_about_0", e.getMessage());
        }
        other.setTag(null);
        try {
            mapper.getDataBinder(null, other, R.layout.fragment_about);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        assertNull(mapper.getDataBinder(null, other, R.layout.item_themes));
    }
}
