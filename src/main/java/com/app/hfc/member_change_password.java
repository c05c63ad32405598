/*
 * Lets a signed-in member change their password. The button handler checks that the two
 * new-password fields match, then builds a JSON object from the session member number in the
 * "MyPref" preferences and both passwords. It runs changePassword, which posts that object encoded
 * in Base64 and parses the JSON reply. A Response of "True" shows the server message and closes
 * the screen. Other replies show the message and keep it open, while failures show a fixed error
 * text.
 */
package com.app.hfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class member_change_password extends AppCompatActivity {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Password inputs, read only when the button is clicked; nothing here clears them after a
     * request.
     */
    TextView txtOldPassword;
    TextView txtNewPassword;
    TextView txtNewPassword2;
    Button btnChangePassword;

    LinearLayout navMember;
    ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_change_password);

        // set pref
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // Aktifkan menu content
        navMember = findViewById(R.id.navMember);
        navMember.setAlpha(1);

        txtOldPassword = this.findViewById(R.id.txtOldPassword);
        txtNewPassword = this.findViewById(R.id.txtNewPassword);
        txtNewPassword2 = this.findViewById(R.id.txtNewPassword2);
        btnChangePassword = this.findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a new password that its confirmation doesn't repeat is not sent
                if(!txtNewPassword.getText().toString().equals(txtNewPassword2.getText().toString())){
                    Toast.makeText(member_change_password.this, "Konfirmasi password baru tidak sama", Toast.LENGTH_LONG).show();
                    // Returning here skips the request. No other field is checked, so an empty old
                    // password is still sent, quoted as "".
                    return;
                }
                // passwords are quoted so that quotes or backslashes keep the JSON valid
                String json = "{\"no_kaj\":\""+pref.getString("session_kaj","0")+"\","
                        +"\"oldpassword\":"+JSONObject.quote(txtOldPassword.getText().toString())+","
                        +"\"newpassword\":"+JSONObject.quote(txtNewPassword.getText().toString())+"}";

                // A new task per click, since an AsyncTask instance runs only once; each tap that
                // passes the check sends its own request.
                changePassword task = new changePassword();
                task.execute(json);
            }
        });

        btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member_change_password.this.onBackPressed();
            }
        });
    }

    /**
     * Posts the password change on a background thread and reports the outcome on the UI thread; a
     * null result means the request threw.
     */
    private class changePassword extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String sURL = "https://www.church-portal.example/kaj-full/app/changePassword.php";
                // The same encoding chain as the profile screens: UTF-8 bytes, Base64 with line
                // breaks, then URL encoding. Only the endpoint and action value differ.
                String data = "key=API_KEY_PLACEHOLDER&action=changepassword&data="+ URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                URL url = new URL(sURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

                urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String res = "";
                String line = "";
                // Only the last line of the reply is kept, so the parser sees the final line even
                // if the body has several.
                while ((line = bufferedReader.readLine()) != null) {
                    res = line;
                }
                return res;
            } catch (Exception e) {
                // Any failure while connecting, writing or reading ends here, and the method
                // returns null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success requires the exact text "True"; a missing Response or Message key
                    // throws and shows the generic error instead.
                    if (obj.getString("Response").equals("True")) {
                        Toast.makeText(member_change_password.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        member_change_password.this.onBackPressed();
                    } else {
                        Toast.makeText(member_change_password.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception es) {
                    es.printStackTrace();
                    // Shown when the reply is not a JSON object or lacks an expected key.
                    Toast.makeText(member_change_password.this, "Terjadi kesalahan. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(member_change_password.this, "Tidak ada koneksi. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /* -- for link navigation -- */
    public void linkNavigation(View v) {
        // Opens the screen matching the clicked view's id, without animation; an unknown id is
        // ignored.
        if(v.getId() == R.id.navHome) {
            Intent openTargetIntent = new Intent(getApplicationContext(), home.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navProfile) {
            Intent openTargetIntent = new Intent(getApplicationContext(), profile.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navSchedule) {
            Intent openTargetIntent = new Intent(getApplicationContext(), schedule.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navMedia) {
            Intent openTargetIntent = new Intent(getApplicationContext(), media.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        } else if (v.getId() == R.id.navMember) {
            Intent openTargetIntent = new Intent(getApplicationContext(), member.class);
            openTargetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(openTargetIntent);
        }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Zero for both animations makes leaving this screen instant.
        overridePendingTransition(0, 0);
    }
}
