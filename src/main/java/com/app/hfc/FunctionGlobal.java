package com.app.hfc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers shared by the screens. getFlagKota turns the switches that message_setting stores in
 * "MyPref" into the setting sent to the server.
 */
public class FunctionGlobal {
    /**
     * Switch code prefixes in switch order (Surabaya, Mojokerto, Magelang, Yogyakarta) and how many
     * switches each city has; the codes are the prefix plus 1..count.
     */
    private static final String[] KODE_KOTA = {"su", "mo", "ma", "yo"};
    private static final int[] JUMLAH_SWITCH = {11, 3, 6, 7};

    SharedPreferences pref;

    public FunctionGlobal(Context context){
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * The codes of the switches that are on, comma-separated in switch order, e.g. "su1,mo2,yo7";
     * empty when none is on. As in message_setting, any stored value other than "0" is on.
     */
    public String getFlagKota(){
        StringBuilder flag = new StringBuilder();
        for(int k = 0; k < KODE_KOTA.length; k++){
            for(int n = 1; n <= JUMLAH_SWITCH[k]; n++){
                String kode = KODE_KOTA[k] + n;
                if(!pref.getString(kode, "0").equals("0")){
                    if(flag.length() > 0) flag.append(",");
                    flag.append(kode);
                }
            }
        }
        return flag.toString();
    }
}
