/*
 * Shows a member's stored profile and sends edits of address, city, phone and email to a server.
 * onCreate wires the buttons, opens the "MyPref" preferences for the session member number, and
 * starts checkData, which posts that number and fills the seven views from the JSON reply. The
 * change button builds a second JSON object from the four editable fields and hands it to
 * changeData. A reply whose Response is "True" shows the server message and closes the screen.
 * Both tasks encode their JSON the same way and report a null result as no connection.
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
import android.widget.EditText;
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

public class member_change_data extends AppCompatActivity {
    /**
     * Assigned in onCreate after the click listeners are set; the change handler reads it only on
     * a click, by which time onCreate has finished and it is set.
     */
    SharedPreferences pref;
    LinearLayout navMember;
    ImageView btnBack;
    Button btnChangeData;

    /**
     * Editable contact fields: filled from the server reply by checkData and read back when the
     * change button builds its request.
     */
    EditText txtAlamat;
    EditText txtKota;
    EditText txtTelp;
    EditText txtEmail;

    /**
     * Display-only fields: set from the reply but never included in a change request.
     */
    TextView txtNama;
    TextView txtGender;
    TextView txtLahir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_change_data);

        txtNama = this.findViewById(R.id.txtNama);
        txtGender = this.findViewById(R.id.txtGender);
        txtLahir = this.findViewById(R.id.txtLahir);
        txtAlamat = this.findViewById(R.id.txtAlamat);
        txtKota = this.findViewById(R.id.txtKota);
        txtTelp = this.findViewById(R.id.txtHp);
        txtEmail = this.findViewById(R.id.txtEmail);

        btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member_change_data.this.onBackPressed();
            }
        });
        btnChangeData = this.findViewById(R.id.btnChangeData);
        btnChangeData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user input is quoted so that quotes or backslashes keep the JSON valid
                String json = "{\"no_kaj\":\""+pref.getString("session_kaj","0")+"\","
                        +"\"alamat\":"+JSONObject.quote(txtAlamat.getText().toString())+","
                        +"\"telp\":"+JSONObject.quote(txtTelp.getText().toString())+","
                        +"\"kota\":"+JSONObject.quote(txtKota.getText().toString())+","
                        +"\"email\":"+JSONObject.quote(txtEmail.getText().toString())+"}";

                // A new task is made on each click, because one AsyncTask instance can be executed
                // only once; two quick taps send two requests.
                changeData task = new changeData();
                task.execute(json);
            }
        });

        // set pref
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        // Aktifkan menu content
        navMember = findViewById(R.id.navMember);
        navMember.setAlpha(1);

        // The member number goes between quotes as stored, without JSONObject.quote, so a stored
        // 123 gives {"no_kaj":"123"}, and with no session the default "0" is sent.
        String json = "{\"no_kaj\":\""+pref.getString("session_kaj","0")+"\"}";
        checkData task = new checkData();
        task.execute(json);
    }

    /**
     * Fetches the member record on a background thread and applies it on the UI thread; its result
     * is null only when the request threw.
     */
    private class checkData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String sURL = "https://www.church-portal.example/kaj-full/app/getDataMember.php";
                // The JSON becomes UTF-8 bytes, then Base64 with Base64.DEFAULT, which adds line
                // breaks, then URL encoding, so the +, /, = and newlines survive inside the form
                // field.
                String data = "key=API_KEY_PLACEHOLDER&action=getdata&data="+ URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                URL url = new URL(sURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // setDoOutput(true) lets getOutputStream be used for the request body; writing to
                // it is what sends the POST data.
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

                urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String res = "";
                String line = "";
                // Each line overwrites res, so only the last line of the body is returned; an
                // empty body yields "" rather than null.
                while ((line = bufferedReader.readLine()) != null) {
                    res = line;
                }
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    // set params
                    JSONObject obj = new JSONObject(result);
                    // getString throws on a missing key, so fields after the first missing one
                    // keep their old text.
                    txtNama.setText(obj.getString("nama"));
                    txtGender.setText(obj.getString("gender"));
                    txtLahir.setText(obj.getString("tanggallahir"));
                    txtAlamat.setText(obj.getString("alamat"));
                    txtKota.setText(obj.getString("kota"));
                    txtTelp.setText(obj.getString("telp"));
                    txtEmail.setText(obj.getString("email"));
                } catch (Exception es) {
                    es.printStackTrace();
                    // Reached for text that is not a JSON object, including the "" of an empty
                    // body, or when any expected key is absent.
                    Toast.makeText(member_change_data.this, "Terjadi kesalahan. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(member_change_data.this, "Tidak ada koneksi. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the edited contact fields; uses the same transport and encoding as checkData, with a
     * different endpoint and action value.
     */
    private class changeData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String sURL = "https://www.church-portal.example/kaj-full/app/sendRequestUpdate.php";
                String data = "key=API_KEY_PLACEHOLDER&action=sendrequest&data="+ URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                URL url = new URL(sURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.getOutputStream().write(data.getBytes("UTF-8"));

                urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String res = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    res = line;
                }
                return res;
            } catch (Exception e) {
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
                    // Only the exact string "True" counts as success; any other value, such as
                    // "true", shows the message and keeps the screen open.
                    if(obj.getString("Response").equals("True")) {
                        Toast.makeText(member_change_data.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                        // Finishing after the toast is queued still lets the message show, since a
                        // toast is not tied to this screen's window.
                        member_change_data.this.onBackPressed();
                    } else {
                        Toast.makeText(member_change_data.this, obj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception es) {
                    es.printStackTrace();
                    Toast.makeText(member_change_data.this, "Terjadi kesalahan. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(member_change_data.this, "Tidak ada koneksi. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /* -- for link navigation -- */
    public void linkNavigation(View v) {
        // Chooses the screen to open from the clicked view's id; each of the five known ids starts
        // its screen without animation, and any other id does nothing.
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
        // Passing 0 for both arguments turns off the transition animations when another screen
        // replaces this one.
        overridePendingTransition(0, 0);
    }
}
