/*
 * Signs a user in against the web API and stores the profile it returns. A click on the login
 * button first checks for an active network, then validates the form, then posts the email and
 * password in a background request. On status "1" the answer's name, lastname and avatar go to the
 * "loginPreferences" file together with the typed email, and the activity finishes. Any other
 * status shows the server's message as a toast. onResume and onPause keep MyApplicationName's
 * visibility flag current.
 */
package com.dorravik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /**
     * Read once when the activity object is built, so the system property must be set before the
     * activity is created. Each endpoint name is appended to it, so it needs a trailing slash:
     * base plus "login.php".
     */
    String urlApiDorraVik = System.getProperty("dorravik.api", "https://app.example/app/dorravik/api/");
    EditText emailLabel;
    EditText passwordLabel;
    Button loginButton;
    TextView signUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailLabel = (EditText)findViewById(R.id.input_emailLogin);
        passwordLabel = (EditText)findViewById(R.id.input_passwordLogin);
        loginButton = (Button)findViewById(R.id.btn_login);
        signUpButton = (TextView)findViewById(R.id.link_signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(Login.this, SignUpActivity.class);
                startActivity(signUpIntent);
            }
        });
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_logo_dorravik_centered);
    }

    /**
     * Returns false both when there is no active network and when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void login(){
        if (isNetworkAvailable()){
            // validate marks every bad field, not just the first, before this toast appears.
            if (!validate()){
                Toast.makeText(this, "Login failed!", Toast.LENGTH_LONG).show();
            }
            else {
                // Shown before the request starts and dismissed first thing in the callback, so it
                // closes even when the answer cannot be parsed.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Login...");
                progressDialog.show();

                // Final so the callback stores the email typed at click time, even if the field
                // changes before the answer arrives.
                final String emailTxt = emailLabel.getText().toString();
                String passwordTxt = passwordLabel.getText().toString();

                HashMap<String, String> postData = new HashMap<>();
                // The form's email is sent under the key "username".
                postData.put("username", emailTxt);
                postData.put("password", passwordTxt);

                PostResponseAsyncTask loginTask = new PostResponseAsyncTask(Login.this, postData,
                        new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            // Status is compared as text, so only "1" succeeds. A missing key or a
                            // body that is not JSON throws JSONException and falls to the generic
                            // failure toast.
                            if (jsonObject.getString("status").equals("1")) {
                                // HomePageActivity reads these to fill the drawer header.
                                SharedPreferences.Editor editor = getSharedPreferences("loginPreferences", MODE_PRIVATE).edit();
                                editor.putString("username", emailTxt);
                                editor.putString("name", jsonObject.getString("name"));
                                editor.putString("lastname", jsonObject.getString("lastname"));
                                editor.putString("avatar", jsonObject.getString("avatar"));
                                // commit writes synchronously, so the values are stored before
                                // finish returns to the previous screen.
                                editor.commit();
                                finish();
                            } else
                                Toast.makeText(Login.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Login.this, "Login failed!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The request runs in the background; login returns at once and the result arrives
                // in processFinish.
                loginTask.execute(urlApiDorraVik + "login.php");
            }
        } else {
            Toast.makeText(this, "Check your internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Example: "ana@" fails the email pattern, and "1234567" has 7 characters, one under the
     * minimum of 8. Both errors are set and false is returned. A field that passes has its error
     * cleared, so a corrected field loses its old message.
     */
    public boolean validate() {
        boolean valid = true;

        String emailTxt = emailLabel.getText().toString();
        String passwordTxt = passwordLabel.getText().toString();

        if (emailTxt.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailTxt).matches()) {
            emailLabel.setError("Enter a valid email address!");
            valid = false;
        } else {
            emailLabel.setError(null);
        }

        if (passwordTxt.isEmpty() || passwordTxt.length() < 8) {
            passwordLabel.setError("Min 8 characters");
            valid = false;
        } else {
            passwordLabel.setError(null);
        }
        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each screen sets the shared flag itself. Android pauses the old screen before resuming
        // the new one, so moving between screens ends with the flag true.
        MyApplicationName.activityResumed();
    }

    protected void onPause() {
        super.onPause();
        MyApplicationName.activityPaused();
    }
}
