package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import app.core.GlobalPrefs;
import app.core.LanguageHelper;
import app.intro.language.IntroLanguageViewModel;
import app.settings.SwitchItemViewModel;
import com.talvovik.topislamicquiz.FitrahQuizApp;
import com.talvovik.topislamicquiz.R;

import home.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quiz.QuizQuestions;

/**
 * The bound view models through their layouts: values reach the views, clicks reach the view
 * models, and a property the view model changes reaches its view.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundViewModelsTest {
    private final FitrahQuizApp app = ApplicationProvider.getApplicationContext();
    private final List<String> calls = new ArrayList<>();

    private <T extends androidx.databinding.ViewDataBinding> T inflate(int layoutId) {
        return DataBindingUtil.inflate(LayoutInflater.from(app), layoutId, null, false);
    }

    @Test
    public void theHomeDashboardShowsTheStoredProgressAndTheCardsNavigate() throws Exception {
        app.initialize();
        // 1500 XP is star level 12, whose XP runs from 1440 to 1690; play asks at the easiest level.
        GlobalPrefs.instance.putInt(app, "PLAY_SCORE_SHARED_PREF", 1500);
        CardListBindingBase binding = inflate(R.layout.fragment_home);
        binding.setItem(new HomeViewModel(app, new HomeViewModel.Navigator() {
            public void navigateToPrimarySection() { calls.add("play"); }
            public void navigateToSecondarySection() { calls.add("themes"); }
            public void navigateToTertiarySection() { calls.add("lessons"); }
            public void navigateToQuaternarySection() { calls.add("multiplayer"); }
        }));
        binding.executePendingBindings();

        assertEquals("12", binding.secondTextView.getText().toString());
        assertEquals("1500", binding.thirteenthTextView.getText().toString());
        assertEquals("1690", binding.fourthTextView.getText().toString());
        assertEquals(250, binding.progressBar.getMax());
        assertEquals(60, binding.progressBar.getProgress());
        assertEquals(QuizQuestions.companion.getLevels().get(0).getName(), binding.sixthTextView.getText().toString());
        assertEquals("0", binding.eighthTextView.getText().toString());
        assertEquals(String.valueOf(QuizQuestions.companion.getThemes().size() * QuizQuestions.companion.getLevels().size() * 3),
                binding.seventhTextView.getText().toString());
        assertEquals(QuizQuestions.companion.getThemes().get(0).getName(), binding.eleventhTextView.getText().toString());
        // Multiplayer is for premium users only.
        assertEquals(View.GONE, binding.secondCardView.getVisibility());

        binding.thirdCardView.performClick();
        binding.fourthCardView.performClick();
        binding.firstCardView.performClick();
        assertEquals(List.of("play", "themes", "lessons"), calls);
    }

    @Test
    public void choosingALanguageSavesItMovesTheCheckAndRestarts() {
        ThemeItemBaseBinding binding = inflate(R.layout.fragment_intro_language);
        binding.setItem(new IntroLanguageViewModel(app, () -> calls.add("restart")));
        binding.executePendingBindings();
        assertEquals("English", binding.option1Check.getText().toString());
        assertEquals("Français", binding.option2Check.getText().toString());
        assertTrue(binding.option1Check.isChecked());
        assertNotNull(binding.option1Check.getCheckMarkDrawable());

        binding.option2Check.performClick();
        binding.executePendingBindings();
        assertEquals("fr", LanguageHelper.INSTANCE.getCurrentLanguage(app));
        assertFalse(binding.option1Check.isChecked());
        assertNull(binding.option1Check.getCheckMarkDrawable());
        assertTrue(binding.option2Check.isChecked());
        assertEquals(List.of("restart"), calls);

        // The language in use is no change: nothing is saved and the app is not restarted.
        binding.option2Check.performClick();
        assertEquals(List.of("restart"), calls);
    }

    @Test
    public void theSwitchShowsAndTogglesItsPreference() throws Exception {
        GlobalPrefs.instance.putBoolean(app, "PREF_KEY_KID_MODE", true);
        SwitchRowBaseBinding binding = inflate(R.layout.fragment_intro_kid_mode);
        binding.setItem(new SwitchItemViewModel(app, "PREF_KEY_KID_MODE"));
        binding.executePendingBindings();
        assertTrue(binding.toggle.isChecked());

        binding.toggle.performClick();
        binding.executePendingBindings();
        assertFalse(binding.toggle.isChecked());
        assertFalse(GlobalPrefs.instance.getBoolean(app, "PREF_KEY_KID_MODE", true));
    }
}
