/*
 * Lets the user choose which push-notification topics to receive, grouped under four spinner
 * entries, and then reports that choice to a server. onCreate loads the stored device token,
 * restores every switch from its stored "0"/"1" flag, and only then attaches listeners, so each
 * later toggle saves its flag and subscribes or unsubscribes the Firebase topic with the same key.
 * The spinner shows one group's switch list at a time. The complete button posts the token and
 * functionGlobal.getFlagKota() through the setSetting background task, whose reply decides whether
 * to open home or go back. The MyPref preferences and their single editor are state shared by all
 * of these steps.
 */
package com.app.hfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class message_setting extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Spinner labels; their order fixes the positions that onItemSelected maps to lists (0
     * Surabaya, 1 Mojokerto, 2 Magelang, 3 Yogyakarta), so reordering this array also requires
     * changing that mapping.
     */
    String[] kota = {"Surabaya","Mojokerto","Magelang","Yogyakarta"};
    FunctionGlobal functionGlobal;
    /**
     * The "MyPref" store, read by setFlagSwitch and onPostExecute and written through editor by
     * displayFirebaseRegId, setSubscribe and onPostExecute.
     */
    SharedPreferences pref;
    /**
     * One editor created in onCreate and reused for every write; each write is followed by
     * commit(), which saves synchronously before the next step runs.
     */
    SharedPreferences.Editor editor;
    /**
     * Device token copied from the "ah_firebase" store; it stays "0" when no token has been stored
     * yet, and that value is still sent by the complete button.
     */
    String regId;
    LinearLayout listSurabaya,listMagelang,listMojokerto,listYogyakarta;
    Button btnComplete;
    /**
     * Each switch below corresponds to one preference key and one Firebase topic name: a
     * two-letter group prefix plus its index, for example switchSurabaya10 uses "su10".
     */
    Switch switchSurabaya1,switchSurabaya2,switchSurabaya3,switchSurabaya4,switchSurabaya5,switchSurabaya6,switchSurabaya7,switchSurabaya8,switchSurabaya9,switchSurabaya10,switchSurabaya11;
    Switch switchMojokerto1,switchMojokerto2,switchMojokerto3;
    Switch switchMagelang1,switchMagelang2,switchMagelang3,switchMagelang4,switchMagelang5,switchMagelang6;
    Switch switchYogyakarta1,switchYogyakarta2,switchYogyakarta3,switchYogyakarta4,switchYogyakarta5,switchYogyakarta6,switchYogyakarta7;
    /**
     * Builds the screen and wires it up; the order matters because displayFirebaseRegId must set
     * regId before the button can send it, and setFlagSwitch must run before any checked-change
     * listener exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        // The spinner reports selections to this activity's onItemSelected, which decides which
        // group's list is visible.
        Spinner spin = findViewById(R.id.spinner);
        spin.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,kota);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        // functionGlobal supplies the settings string sent to the server; it is built from the
        // application context, so it does not hold this activity.
        functionGlobal = new FunctionGlobal(getApplicationContext());
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Needs editor, so it must stay after the line that creates it.
        displayFirebaseRegId();
        listSurabaya = findViewById(R.id.listSurabaya);
        listMagelang = findViewById(R.id.listMagelang);
        listMojokerto = findViewById(R.id.listMojokerto);
        listYogyakarta = findViewById(R.id.listYogyakarta);
        btnComplete = findViewById(R.id.btnComplete);
        switchSurabaya1 = findViewById(R.id.switchSurabaya1);
        switchSurabaya2 = findViewById(R.id.switchSurabaya2);
        switchSurabaya3 = findViewById(R.id.switchSurabaya3);
        switchSurabaya4 = findViewById(R.id.switchSurabaya4);
        switchSurabaya5 = findViewById(R.id.switchSurabaya5);
        switchSurabaya6 = findViewById(R.id.switchSurabaya6);
        switchSurabaya7 = findViewById(R.id.switchSurabaya7);
        switchSurabaya8 = findViewById(R.id.switchSurabaya8);
        switchSurabaya9 = findViewById(R.id.switchSurabaya9);
        switchSurabaya10 = findViewById(R.id.switchSurabaya10);
        switchSurabaya11 = findViewById(R.id.switchSurabaya11);
        switchMojokerto1 = findViewById(R.id.switchMojokerto1);
        switchMojokerto2 = findViewById(R.id.switchMojokerto2);
        switchMojokerto3 = findViewById(R.id.switchMojokerto3);
        switchMagelang1 = findViewById(R.id.switchMagelang1);
        switchMagelang2 = findViewById(R.id.switchMagelang2);
        switchMagelang3 = findViewById(R.id.switchMagelang3);
        switchMagelang4 = findViewById(R.id.switchMagelang4);
        switchMagelang5 = findViewById(R.id.switchMagelang5);
        switchMagelang6 = findViewById(R.id.switchMagelang6);
        switchYogyakarta1 = findViewById(R.id.switchYogyakarta1);
        switchYogyakarta2 = findViewById(R.id.switchYogyakarta2);
        switchYogyakarta3 = findViewById(R.id.switchYogyakarta3);
        switchYogyakarta4 = findViewById(R.id.switchYogyakarta4);
        switchYogyakarta5 = findViewById(R.id.switchYogyakarta5);
        switchYogyakarta6 = findViewById(R.id.switchYogyakarta6);
        switchYogyakarta7 = findViewById(R.id.switchYogyakarta7);
        // Restoring the switches here, before the listeners below are attached, means setChecked
        // does not trigger setSubscribe, so opening the screen causes no subscribe or unsubscribe
        // calls or preference writes.
        setFlagSwitch();
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The JSON is built by string concatenation, for example token "abc" gives
                // {"token":"abc","setting":"<value of getFlagKota()>"}; the network call runs in
                // setSetting off the UI thread.
                String dataToServer = "{\"token\":\""+regId+"\",\"setting\":\""+functionGlobal.getFlagKota()+"\"}";
                new setSetting().execute(dataToServer);
            }
        });
        // Every listener below follows the same pattern: map the new checked state to "1" or "0"
        // and pass it to setSubscribe with the switch's fixed key, so the stored flag and the
        // topic subscription change together on each toggle.
        switchSurabaya1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su1";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su2";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su3";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su4";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su5";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su6";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su7";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su8";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su9";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su10";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchSurabaya11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "su11";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        // Mojokerto switches use the "mo" prefix, keys "mo1" to "mo3".
        switchMojokerto1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "mo1";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMojokerto2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "mo2";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMojokerto3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "mo3";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        // Magelang switches use the "ma" prefix, keys "ma1" to "ma6".
        switchMagelang1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma1";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMagelang2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma2";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMagelang3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma3";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMagelang4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma4";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMagelang5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma5";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchMagelang6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "ma6";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        // Yogyakarta switches use the "yo" prefix, keys "yo1" to "yo7".
        switchYogyakarta1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo1";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo2";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo3";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo4";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo5";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo6";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
        switchYogyakarta7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String keypref = "yo7";
                String flag = (b ? "1" : "0");
                setSubscribe(keypref,flag);
            }
        });
    }
    /**
     * Sets each switch from its stored flag in MyPref: a missing key defaults to "0" and shows as
     * off, and any stored value other than "0" shows as on. The keys must stay identical to the
     * ones the listeners pass to setSubscribe.
     */
    public void setFlagSwitch(){
        if(pref.getString("su1","0").equals("0")){
            switchSurabaya1.setChecked(false);
        }else{
            switchSurabaya1.setChecked(true);
        }
        if(pref.getString("su2","0").equals("0")){
            switchSurabaya2.setChecked(false);
        }else{
            switchSurabaya2.setChecked(true);
        }
        if(pref.getString("su3","0").equals("0")){
            switchSurabaya3.setChecked(false);
        }else{
            switchSurabaya3.setChecked(true);
        }
        if(pref.getString("su4","0").equals("0")){
            switchSurabaya4.setChecked(false);
        }else{
            switchSurabaya4.setChecked(true);
        }
        if(pref.getString("su5","0").equals("0")){
            switchSurabaya5.setChecked(false);
        }else{
            switchSurabaya5.setChecked(true);
        }
        if(pref.getString("su6","0").equals("0")){
            switchSurabaya6.setChecked(false);
        }else{
            switchSurabaya6.setChecked(true);
        }
        if(pref.getString("su7","0").equals("0")){
            switchSurabaya7.setChecked(false);
        }else{
            switchSurabaya7.setChecked(true);
        }
        if(pref.getString("su8","0").equals("0")){
            switchSurabaya8.setChecked(false);
        }else{
            switchSurabaya8.setChecked(true);
        }
        if(pref.getString("su9","0").equals("0")){
            switchSurabaya9.setChecked(false);
        }else{
            switchSurabaya9.setChecked(true);
        }
        if(pref.getString("su10","0").equals("0")){
            switchSurabaya10.setChecked(false);
        }else{
            switchSurabaya10.setChecked(true);
        }
        if(pref.getString("su11","0").equals("0")){
            switchSurabaya11.setChecked(false);
        }else{
            switchSurabaya11.setChecked(true);
        }
        if(pref.getString("mo1","0").equals("0")){
            switchMojokerto1.setChecked(false);
        }else{
            switchMojokerto1.setChecked(true);
        }
        if(pref.getString("mo2","0").equals("0")){
            switchMojokerto2.setChecked(false);
        }else{
            switchMojokerto2.setChecked(true);
        }
        if(pref.getString("mo3","0").equals("0")){
            switchMojokerto3.setChecked(false);
        }else{
            switchMojokerto3.setChecked(true);
        }
        if(pref.getString("ma1","0").equals("0")){
            switchMagelang1.setChecked(false);
        }else{
            switchMagelang1.setChecked(true);
        }
        if(pref.getString("ma2","0").equals("0")){
            switchMagelang2.setChecked(false);
        }else{
            switchMagelang2.setChecked(true);
        }
        if(pref.getString("ma3","0").equals("0")){
            switchMagelang3.setChecked(false);
        }else{
            switchMagelang3.setChecked(true);
        }
        if(pref.getString("ma4","0").equals("0")){
            switchMagelang4.setChecked(false);
        }else{
            switchMagelang4.setChecked(true);
        }
        if(pref.getString("ma5","0").equals("0")){
            switchMagelang5.setChecked(false);
        }else{
            switchMagelang5.setChecked(true);
        }
        if(pref.getString("ma6","0").equals("0")){
            switchMagelang6.setChecked(false);
        }else{
            switchMagelang6.setChecked(true);
        }
        if(pref.getString("yo1","0").equals("0")){
            switchYogyakarta1.setChecked(false);
        }else{
            switchYogyakarta1.setChecked(true);
        }
        if(pref.getString("yo2","0").equals("0")){
            switchYogyakarta2.setChecked(false);
        }else{
            switchYogyakarta2.setChecked(true);
        }
        if(pref.getString("yo3","0").equals("0")){
            switchYogyakarta3.setChecked(false);
        }else{
            switchYogyakarta3.setChecked(true);
        }
        if(pref.getString("yo4","0").equals("0")){
            switchYogyakarta4.setChecked(false);
        }else{
            switchYogyakarta4.setChecked(true);
        }
        if(pref.getString("yo5","0").equals("0")){
            switchYogyakarta5.setChecked(false);
        }else{
            switchYogyakarta5.setChecked(true);
        }
        if(pref.getString("yo6","0").equals("0")){
            switchYogyakarta6.setChecked(false);
        }else{
            switchYogyakarta6.setChecked(true);
        }
        if(pref.getString("yo7","0").equals("0")){
            switchYogyakarta7.setChecked(false);
        }else{
            switchYogyakarta7.setChecked(true);
        }
    }
    /**
     * Reads the token from the separate "ah_firebase" store into regId and mirrors a real token
     * into MyPref as "session_token".
     */
    private void displayFirebaseRegId() {
        // This local pref shadows the field on purpose: it reads the other store, while editor
        // still writes to MyPref.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        regId = pref.getString("regId", "0");
        // "0" is the default returned when no token is stored, so it is not copied to
        // "session_token".
        if(!regId.equals("0")){
            editor.putString("session_token", regId);
            editor.commit();
        }
        Log.i("token_fire",regId);
    }
    /**
     * Saves statusSubs under the key kodekota and uses the same string as the Firebase topic name,
     * so the stored flag and the topic subscription share one identifier. "1" subscribes; any
     * other value, including "0", unsubscribes.
     */
    public void setSubscribe(String kodekota,String statusSubs){
        if(statusSubs.equals("1")){
            // The flag is committed before the topic call in both branches, so the stored value
            // reflects the switch even if the topic request later fails.
            editor.putString(kodekota, statusSubs);
            editor.commit();
            FirebaseMessaging.getInstance().subscribeToTopic(kodekota);
        }else{
            editor.putString(kodekota, statusSubs);
            editor.commit();
            FirebaseMessaging.getInstance().unsubscribeFromTopic(kodekota);
        }
    }
    /**
     * Shows only the list for the chosen position by hiding all four first; a position outside 0
     * to 3 leaves every list hidden. Android also calls this for the spinner's initial selection,
     * which is how the Surabaya list becomes visible at start.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        resetKota();
        if(i==0){
            listSurabaya.setVisibility(View.VISIBLE);
        }else if(i==1){
            listMojokerto.setVisibility(View.VISIBLE);
        }else if(i==2){
            listMagelang.setVisibility(View.VISIBLE);
        }else if(i==3){
            listYogyakarta.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Empty, so clearing the selection leaves whichever list is currently shown.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Hides all four lists so that onItemSelected can then show exactly one.
     */
    public void resetKota(){
        listSurabaya.setVisibility(View.GONE);
        listMagelang.setVisibility(View.GONE);
        listMojokerto.setVisibility(View.GONE);
        listYogyakarta.setVisibility(View.GONE);
    }

    /**
     * Background POST of the settings. The JSON string is passed in as the first argument, and the
     * result is the last line of the response body, or null when any step throws.
     */
    private class setSetting extends AsyncTask<String,Void,String> {
        /**
         * Only defers to the superclass; nothing is prepared before the request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread, so it must not touch views; any exception (bad URL, I/O error,
         * or an HTTP error status raised by getInputStream) is printed and turned into null.
         */
        @Override
        protected String doInBackground(String... strings) {
            try
            {
                // The JSON is Base64-encoded from its UTF-8 bytes and sent, URL-encoded, as the data
                // form field.
                String data = "key=YOUR_API_KEY&action=updatesetting&data="
                        + URLEncoder.encode(Base64.encodeToString(strings[0].getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
                String result="";
                URL url = new URL("https://www.messages.example/kaj-full/app/loadMessage.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // Enabling output makes the connection accept a request body, which is written as
                // the form string in UTF-8.
                conn.setDoOutput(true);
                OutputStream oStream = conn.getOutputStream();
                oStream.write(data.getBytes("UTF-8"));
                // Reading the input stream is what completes the request and obtains the response.
                conn.getInputStream();
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = "";
                // only the last line of the response is kept
                while ((line = bufferReader.readLine()) != null) {
                    result = line;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread with doInBackground's result. A null result shows the "Try Again."
         * toast, and a response with Response equal to "True" continues the flow.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    // If the last line is not a JSON object (for example an empty body, which
                    // leaves result as ""), the constructor throws, the exception is printed
                    // below, and the user sees no message.
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "Response" is absent, which also ends in the silent
                    // catch below.
                    String resp = jsonObject.getString("Response");
                    // The comparison is case-sensitive, so "true" or "TRUE" counts as failure and
                    // shows the retry toast.
                    if (resp.equals("True")) {
                        // flag_splash starts as "0" (the default when the key is missing), so the
                        // first successful save marks it "1" and opens home without animation;
                        // later saves just leave this screen.
                        if (pref.getString("flag_splash", "0").equals("0")) {
                            editor.putString("flag_splash", "1");
                            editor.commit();
                            Intent mainIntent = new Intent(getApplicationContext(), home.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mainIntent);
                        } else {
                            onBackPressed();
                        }
                    } else {
                        // The server answered, but not with "True".
                        Toast.makeText(message_setting.this, "Coba Lagi", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Reached when doInBackground returned null because the request itself failed.
                Toast.makeText(message_setting.this, "Try Again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
