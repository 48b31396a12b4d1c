/*
 * A view model whose only data is the verse text, read from the application's string resources on
 * each call.
 */
package verse;

import android.app.Application;

import com.talvovik.topislamicquiz.R;

import app.base.BaseViewModel;

/**
 * The verse the about screen shows.
 */
public final class AyahItem extends BaseViewModel {
    public AyahItem(Application application) {
        super(application);
    }

    public String getText() {
        return getApplication().getString(R.string.about_ayah_text);
    }
}
