package app.intro.signin;

import android.app.Application;

import app.auth.sync.FirebaseUserManager;
import app.base.BaseViewModel;

/**
 * The sign-in slide: offers the sign-in until the user is signed in, then shows the user's name.
 */
public final class IntroSignInViewModel extends BaseViewModel {
    private boolean signedIn;

    public IntroSignInViewModel(Application application) {
        super(application);
        signedIn = FirebaseUserManager.instance.isSignedIn();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public String getUserName() {
        return signedIn ? FirebaseUserManager.instance.getUserName() : null;
    }

    // Called once a sign-in has succeeded.
    public void signIn() {
        signedIn = FirebaseUserManager.instance.isSignedIn();
        notifyPropertyChanged(29);
    }
}
