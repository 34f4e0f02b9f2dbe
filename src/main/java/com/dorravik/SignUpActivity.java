/*
 * Collects email, name, last name and password, checks them locally and posts them to the server's
 * register endpoint. signUp first requires an active network, then calls validate, which marks
 * every bad field at once. Only a fully valid form reaches the asynchronous POST. A progress
 * dialog covers the wait, and the reply's message is shown as a toast. The login link opens the
 * Login activity.
 */
package com.dorravik;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class SignUpActivity extends AppCompatActivity {

    /**
     * Base API address, which can be overridden by the "dorravik.api" system property.
     * register.php is appended directly, so the value must end with a slash.
     */
    String urlApiDorraVik = System.getProperty("dorravik.api", "https://app.example/app/dorravik/api/");
    EditText emailLabel;
    EditText nameLabel;
    EditText lastnameLabel;
    EditText passwordLabel;
    Button signUpButton;
    TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        emailLabel = (EditText)findViewById(R.id.input_emailSignUp);
        nameLabel = (EditText)findViewById(R.id.input_nameSignup);
        lastnameLabel = (EditText)findViewById(R.id.input_lastnameSignup);
        passwordLabel = (EditText)findViewById(R.id.input_passwordSignup);
        signUpButton = (Button)findViewById(R.id.btn_signup);
        loginButton = (TextView)findViewById(R.id.link_login);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(SignUpActivity.this, Login.class);
                startActivity(loginIntent);
            }
        });
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar_logo_dorravik_centered);
    }

    /**
     * Returns true only when an active network exists and reports connected. A null result from
     * getActiveNetworkInfo counts as no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs when the sign-up button is tapped. The order of network check, then validation, then
     * request means nothing is sent while offline or with an invalid form.
     */
    public void signUp(){
        if (isNetworkAvailable()){
            if (!validate()){
                Toast.makeText(this, "Signup failed!", Toast.LENGTH_LONG).show();
            }
            else {
                // Dismissed first thing in the callback, so it closes whether or not the reply
                // parses.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Signup...");
                progressDialog.show();

                String emailTxt = emailLabel.getText().toString();
                String nameTxt = nameLabel.getText().toString();
                String lastnameTxt = lastnameLabel.getText().toString();
                String passwordTxt = passwordLabel.getText().toString();

                // The email is sent under the "username" key. These four keys are the form fields
                // posted to register.php.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("username", emailTxt);
                postData.put("password", passwordTxt);
                postData.put("name", nameTxt);
                postData.put("lastname", lastnameTxt);

                // Because postData is passed in, the task sends these fields as a POST to the URL
                // given to execute.
                PostResponseAsyncTask signUpTask = new PostResponseAsyncTask(SignUpActivity.this, postData,
                        new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(s);
                            // A status of "1" and any other status both show the server's message.
                            // Only unparseable JSON or a missing key falls through to the generic
                            // failure toast.
                            if (jsonObject.getString("status").equals("1")) {
                                Toast.makeText(SignUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(SignUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SignUpActivity.this, "Signup failed!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                signUpTask.execute(urlApiDorraVik + "register.php");
            }
        } else {
            Toast.makeText(this, "Check your internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show together.
     * Each valid field has its error cleared, which removes marks left by an earlier attempt.
     */
    public boolean validate() {
        boolean valid = true;

        String emailTxt = emailLabel.getText().toString();
        String nameTxt = nameLabel.getText().toString();
        String lastnameTxt = lastnameLabel.getText().toString();
        String passwordTxt = passwordLabel.getText().toString();

        // Empty text would also fail the pattern, but the isEmpty test short-circuits before the
        // matcher runs.
        if (emailTxt.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailTxt).matches()) {
            emailLabel.setError("Enter a valid email address!");
            valid = false;
        } else {
            emailLabel.setError(null);
        }

        if (nameTxt.isEmpty()){
            nameLabel.setError("Enter your name!");
            valid = false;
        }
        else {
            nameLabel.setError(null);
        }

        if (lastnameTxt.isEmpty()){
            lastnameLabel.setError("Enter your lastname!");
            valid = false;
        }
        else {
            lastnameLabel.setError(null);
        }

        // Requires at least 8 characters, so "abc12345" passes and "abc1234" fails. The isEmpty
        // test is already covered by the length check.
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
        // Reports resume and pause to MyApplicationName, as the other screens do.
        MyApplicationName.activityResumed();
    }

    protected void onPause() {
        super.onPause();
        MyApplicationName.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
