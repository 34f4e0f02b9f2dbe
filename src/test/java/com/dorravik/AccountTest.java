/*
 * Drives sign-up, login, the drawer, the profile screen and logout against the local web API that
 * AppTest starts. Forms are filled by setting EditText text and clicking the real buttons. Results
 * are awaited through toasts, the Login activity finishing, or the stored preferences. The API's
 * user file lasts for the whole class, so each test signs up its own email; reusing one would get
 * the "already registered" answer.
 */
package com.dorravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Assumes the view with this id is an EditText; any other type throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Compares only with the latest toast, so a toast with the same text shown earlier would end
     * the wait at once.
     */
    static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    SharedPreferences loginPreferences() {
        return app.getSharedPreferences("loginPreferences", Activity.MODE_PRIVATE);
    }

    void signUp(String email, String password) throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.input_emailSignUp, email);
        type(signUp, R.id.input_nameSignup, "Ana");
        type(signUp, R.id.input_lastnameSignup, "Diaz");
        type(signUp, R.id.input_passwordSignup, password);
        // Clears earlier toasts so that a "Signup completed!" from a previous sign-up cannot end
        // the next wait early.
        ShadowToast.reset();
        signUp.findViewById(R.id.btn_signup).performClick();
    }

    /**
     * Returns right after the click, before the answer arrives, so callers wait for a toast or for
     * isFinishing.
     */
    Login logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.input_emailLogin, email);
        type(login, R.id.input_passwordLogin, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signUpValidatesRegistersOnceAndLinksToLogin() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Three bad fields come from one click. "ana@" fails the email pattern, the name is left
        // empty, and "1234567" has 7 characters, one under the minimum.
        type(signUp, R.id.input_emailSignUp, "ana@");
        type(signUp, R.id.input_passwordSignup, "1234567");
        signUp.findViewById(R.id.btn_signup).performClick();
        assertEquals("Signup failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter a valid email address!", signUp.emailLabel.getError().toString());
        assertEquals("Enter your name!", signUp.nameLabel.getError().toString());
        assertEquals("Min 8 characters", signUp.passwordLabel.getError().toString());

        signUp("ana@example.org", "12345678");
        waitForToast("Signup completed!");
        // Same email again, so the server refuses the second registration.
        signUp("ana@example.org", "12345678");
        waitForToast("This email is already registered!");

        signUp.findViewById(R.id.link_login).performClick();
        assertEquals(Login.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInStoresTheUserOrToastsTheRefusal() throws Exception {
        signUp("luis@example.org", "12345678");
        waitForToast("Signup completed!");

        // A refused login must leave the preferences untouched, as the null username below checks.
        logIn("luis@example.org", "wrong-password");
        waitForToast("Wrong email or password!");
        assertNull(loginPreferences().getString("username", null));

        final Login login = logIn("luis@example.org", "12345678");
        // Login finishes only on status "1", so isFinishing marks success.
        waitFor(login::isFinishing);
        assertEquals("luis@example.org", loginPreferences().getString("username", null));
        assertEquals("Ana", loginPreferences().getString("name", null));
        assertEquals("Diaz", loginPreferences().getString("lastname", null));
        // The server gives a new user the avatar "0", which the profile screen maps to the bundled
        // picture.
        assertEquals("0", loginPreferences().getString("avatar", null));

        login.findViewById(R.id.link_signup).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheUserOpensAccountAndLogsOut() throws Exception {
        signUp("eva@example.org", "12345678");
        waitForToast("Signup completed!");
        final Login login = logIn("eva@example.org", "12345678");
        waitFor(login::isFinishing);

        // Created after login so its header reads the stored name and email.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        NavigationView menu = home.findViewById(R.id.menu);
        assertEquals("Ana Diaz", home.nameLastnameHomePage.getText().toString());
        assertEquals("eva@example.org", home.emailLabelHomePage.getText().toString());

        menu.getMenu().performIdentifierAction(R.id.nav_account, 0);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        final ProfileActivity profileActivity = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        assertEquals("Ana Diaz", profileActivity.nameLastnameProfile.getText().toString());
        assertEquals("eva@example.org", profileActivity.emailProfile.getText().toString());
        // With avatar "0", Picasso loads the bundled drawable and hands it on after a delay, hence
        // the wait.
        waitFor(() -> profileActivity.avatarProfile.getDrawable() != null);

        menu.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("Logout", ShadowToast.getTextOfLatestToast());
        // Logout clears every key, not only the username.
        assertTrue(loginPreferences().getAll().isEmpty());
        assertEquals("Username", home.nameLastnameHomePage.getText().toString());
        assertEquals("example@emai.com", home.emailLabelHomePage.getText().toString());
        // A second logout finds nothing stored and only shows a toast.
        menu.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals("Already logged out!", ShadowToast.getTextOfLatestToast());

        // Once signed out, the account item opens Login instead of the profile.
        menu.getMenu().performIdentifierAction(R.id.nav_account, 0);
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.getMenu().performIdentifierAction(R.id.nav_home_page, 0);
        Intent homePage = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), homePage.getComponent().getClassName());
        // The flags must equal exactly FLAG_ACTIVITY_SINGLE_TOP; any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, homePage.getFlags());
    }
}
