/*
 * Presents the member login screen and links to member service pages, and jumps straight to
 * member_home when a session is already stored. onCreate wires the links, builds two sentences
 * that each hold one tappable phrase, and sets up the password visibility toggle. Last, it checks
 * session_kaj in the "MyPref" preferences. The login button serializes the card number and
 * password to JSON and hands it to checkLogin, which posts it Base64-encoded in the background. On
 * the main thread, checkLogin then either stores the returned kaj value and opens member_home, or
 * shows the server's message. Back press sends the user to the launcher instead of closing this
 * screen.
 */
package com.app.hfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class member extends AppCompatActivity {

    Button btnLogin;

    LinearLayout navMember;
    LinearLayout infoPassword;
    LinearLayout layoutInfoPassword;

    EditText etUser;
    EditText etPass;

    TextView txtInfoPassword;
    TextView txtRegister;
    TextView txtForgot;
    TextView txtPrivacy;

    ImageView hidePassword;
    ImageView imageBibbleclub;
    ImageView linkChurch;
    ImageView linkVolunteer;
    ImageView linkConseling;
    ImageView linkBaby;
    ImageView linkHoly;
    ImageView linkBaptism;
    ImageView linkPsSupport;

    /**
     * Password field state: 0 means masked, 1 means shown as plain text. Only the hidePassword
     * listener changes it.
     */
    private Integer flagHide = 0;

    /**
     * Also used by checkLogin, which writes the session through editor into the same private
     * "MyPref" file that onCreate reads.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        navMember = findViewById(R.id.navMember);

        navMember.setAlpha(1);

        etUser = findViewById(R.id.etUser);
        etPass = findViewById(R.id.etPass);
        txtInfoPassword = findViewById(R.id.txtInfoPassword);
        infoPassword = findViewById(R.id.infoPassword);
        txtForgot = findViewById(R.id.txtForgot);
        layoutInfoPassword = findViewById(R.id.layoutInfoPassword);

        linkChurch = findViewById(R.id.linkChurch);
        linkVolunteer = findViewById(R.id.linkVolunteer);
        linkConseling = findViewById(R.id.linkConseling);
        linkBaby = findViewById(R.id.linkBaby);
        linkHoly = findViewById(R.id.linkHoly);
        linkBaptism = findViewById(R.id.linkBaptism);
        linkPsSupport = findViewById(R.id.linkPsSupport);

        // Each of these image taps opens a fixed web page with ACTION_VIEW; they are set up
        // whether or not a session exists.
        linkPsSupport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://congregation.example/memberservice-prayer.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkChurch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://congregation.example/v4/kaj/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkVolunteer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/form_umum/form_pengajuan_pelayanan");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkConseling.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/form_umum/form_konseling");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkBaby.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/form_umum/form_penyerahan_anak");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkHoly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/form_umum/form_pemberkatan");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linkBaptism.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/form_umum/form_baptis");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        imageBibbleclub = findViewById(R.id.imageBibbleclub);
        imageBibbleclub.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Uri uri = Uri.parse("http://congregation.example/pendaftaran/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        SpannableString ss = new SpannableString("Apabila anda lupa password anda. Klik disini");

        // the link covers the text after ". " up to the end
        String sstwo = "Apabila anda lupa password anda. Klik disini";
        int dotIndex = sstwo.indexOf(".");

        // Clickable spans only receive taps when the TextView uses LinkMovementMethod, which is
        // set right after setText below.
        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("http://www.congregation.example/v4/kaj/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        // dotIndex is 31 in this sentence, so the span runs from 33 to 44 and covers "Klik
        // disini". 44 is the sentence's full length, so editing the text means updating that bound
        // too, since setSpan rejects an end past the length.
        ss.setSpan(clickableSpanTwo, dotIndex+2, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtForgot.setText(ss);
        txtForgot.setMovementMethod(LinkMovementMethod.getInstance());

        txtRegister = findViewById(R.id.txtRegister);
        txtPrivacy = findViewById(R.id.txtPrivacy);

        String st = "Apabila anda belum memiliki kartu Anggota Jemaat (KAJ), silahkan Klik disini untuk mendaftar";

        SpannableString s = new SpannableString(st);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Uri uri = Uri.parse("http://www.congregation.example/v4/kaj/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.WHITE);
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        // Offsets are counted by hand: 65 is where "Klik" starts and 77 is just past the space
        // after "disini". Any change to st shifts the link and the offsets must be counted again.
        s.setSpan(clickableSpan, 65, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtRegister.setText(s);
        txtRegister.setMovementMethod(LinkMovementMethod.getInstance());

        // Swaps the short password prompt for the full password information panel.
        txtInfoPassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                infoPassword.setVisibility(View.VISIBLE);
                layoutInfoPassword.setVisibility(View.GONE);
            }
        });

        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.congregation.example/privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        hidePassword = findViewById(R.id.hidePassword);
        hidePassword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The selection is captured before the transformation changes and applied again
                // afterward, so the cursor or highlighted range survives the switch.
                int pos1 = etPass.getSelectionStart();
                int pos2 = etPass.getSelectionEnd();
                if(flagHide == 0)
                {
                    flagHide = 1;
                    // A null transformation method shows the typed characters as they are; a new
                    // PasswordTransformationMethod masks them again.
                    etPass.setTransformationMethod(null);
                    etPass.setSelection( pos1, pos2 );
                    hidePassword.setImageResource(R.drawable.icon_password_show);
                }
                else
                {
                    flagHide = 0;
                    etPass.setTransformationMethod(new PasswordTransformationMethod());
                    etPass.setSelection( pos1, pos2 );
                    hidePassword.setImageResource(R.drawable.icon_password_hide);
                }
            }
        });

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // JSONObject.quote escapes and wraps the raw field text, so quotes or backslashes
                // in the card number or password cannot break the JSON. token is always sent empty
                // and os is fixed to android.
                String json = "{\"no_kaj\":" + JSONObject.quote(etUser.getText().toString()) + ",\"password\":" + JSONObject.quote(etPass.getText().toString()) + ",\"os\":\"android\",\"token\":\"\"}";
                // A new task object is created for each tap, because an AsyncTask instance can be
                // executed only once; every tap therefore starts another request.
                new checkLogin().execute(json);
            }
        });

        // Runs after all listeners are set. Any stored value other than the default "0" counts as
        // a logged-in session. This screen does not call finish, so it stays behind member_home.
        if(!pref.getString("session_kaj", "0").equals("0")){

            Intent intent = new Intent(getApplicationContext(), member_home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }
    /**
     * Picks the destination by the tapped view's id and opens it without animation; any other id
     * does nothing.
     */
    public void linkNavigation(View v) {
        Intent intent;
        if (v.getId() == R.id.navHome) {
            intent = new Intent(getApplicationContext(), home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navProfile){
            intent = new Intent(getApplicationContext(), profile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navSchedule){
            intent = new Intent(getApplicationContext(), schedule.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navMedia){
            intent = new Intent(getApplicationContext(), media.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        else
        if (v.getId() == R.id.navMember){
            intent = new Intent(getApplicationContext(), member.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    /**
     * Cancels the exit transition to match the FLAG_ACTIVITY_NO_ANIMATION used when starting
     * screens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Posts the login JSON, Base64-encoded, and stores the session on success. Only strings[0] is
     * read, and it must be the JSON built in the login button handler.
     */
    private class checkLogin extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            String data, data_encode;

            try{
                data = "key=LOGIN_API_KEY&action=login&data=";

                // Base64 of the UTF-8 bytes, URL-encoded and appended after "data=" in the form body.
                data_encode = URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");

                URL url = new URL( "https://www.congregation.example/kaj-full/app/login.php" );
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                data += data_encode;
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(data.getBytes("UTF-8"));

                // An HTTP error status makes getInputStream throw; the catch turns that into null
                // and the no-connection toast.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // only the last line of the response is kept
                String result = "";
                String line;
                while ((line=bufferedReader.readLine())!=null) {
                    result = line;
                }
                return result;
            }
            catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result!=null){

                try {

                    // A body that is not JSON, or that lacks Response, kaj or Message where read,
                    // throws here or below and is only logged, so the user gets no feedback.
                    JSONObject json = new JSONObject(result);

                    // Response must equal the exact string "True"; any other value, including
                    // "true", is handled as a failed login.
                    if(json.getString("Response").equals("True")){

                        // commit writes synchronously, so the session is stored before member_home
                        // starts, and a later onCreate here redirects at once.
                        editor.putString("session_kaj", json.getString("kaj"));
                        editor.commit();

                        Intent intent = new Intent(getApplicationContext(), member_home.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                    else{
                        // The error text is the server's Message field, shown as it is.
                        Toast.makeText(member.this, json.getString("Message"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                // Shown only when doInBackground returned null, meaning the request or the reading
                // of its reply threw.
                Toast.makeText(member.this, "Tidak ada koneksi. Silahkan coba kembali beberapa saat lagi.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
