/*
 * Reads and writes flags and strings in one preferences file named by DEVICE_DETAILS, which every
 * method opens afresh. Each saver writes under a fixed key and commits at once. Each getter takes
 * its key from the caller, so a read only finds a saved value when the caller passes the same key
 * the saver used, for example getKey(ctx, "loginStatus_live") after saveKey. Missing keys give
 * false for booleans and null for strings. clearSharedPreferences wipes every key at once, while
 * remove deletes one.
 */
package com.welnelia.livestreamong.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    /**
     * Name of the single preferences file behind every method; changing it makes all methods read
     * and write a different file, leaving earlier values unreachable.
     */
    public static final String DEVICE_DETAILS = "deviceDetails";
    //device default name selection
    public static final String Device_name = "name";
    /**
     * Boolean keys written by saveddevice1 through saveddevice4, in that order; Device_name
     * belongs to saveddevice.
     */
    public static final String Device_name1 = "name1";
    public static final String Device_name2 = "name2";
    public static final String Device_name3 = "name3";
    public static final String Device_name4 = "name4";


    //device name selection
    public void saveddevice(Context context, boolean value) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Device_name, value);
        // commit() writes to disk before returning and blocks the calling thread; its boolean
        // success result is ignored here and in every other saver.
        editor.commit();
    }

    //schedule email
    public void saveScheduleEmail(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Schedule_Email", value);
        editor.commit();
    }

    public String getScheduleEmail(Context context) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        // Returns null until saveScheduleEmail has stored a value, and again after
        // clearSharedPreferences or remove(context, "Schedule_Email").
        String text = settings.getString("Schedule_Email",null);
        return text;
    }

    /**
     * Ignores the Device_name constant and reads whatever boolean key the caller passes,
     * defaulting to false; getValue1 to getValue4 have the same body, so any of them can read any
     * device flag.
     */
    public boolean getValue(Context context,String device_name) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        boolean text = settings.getBoolean(device_name,false);
        return text;
    }

    public void saveddevice1(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Device_name1, value);
        editor.commit();
    }
    public boolean getValue1(Context context,String device_name) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        boolean text = settings.getBoolean(device_name,false);
        return text;
    }

    public void saveddevice2(Context context, boolean value) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Device_name2, value);
        editor.commit();
    }
    public boolean getValue2(Context context,String device_name) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        boolean text = settings.getBoolean(device_name,false);
        return text;
    }
    public void saveddevice3(Context context, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Device_name3, value);
        editor.commit();
    }
    public boolean getValue3(Context context,String device_name) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        boolean text = settings.getBoolean(device_name,false);
        return text;
    }
    public void saveddevice4(Context context, boolean value) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Device_name4, value);
        editor.commit();
    }
    public boolean getValue4(Context context,String device_name) {

        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        boolean text = settings.getBoolean(device_name,false);
        return text;
    }
    /**
     * Takes the context as its second argument, unlike the other savers; the value goes under the
     * key "user".
     */
    public void saveUser(String user, Context con)
    {
        SharedPreferences settings = con.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user", user);
        editor.commit();
    }

    /**
     * senderId is used directly as the key, so passing "user" returns what saveUser stored, and
     * any other key returns that key's string or null.
     */
    public String getUser(Context context, String senderId) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        String text = settings.getString(senderId,null);
        return text;
    }

    /**
     * Removes every value stored in the file; use remove for single keys.
     */
    public void clearSharedPreferences(Context ctx){
        SharedPreferences settings = ctx.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }
    ////////////////login status//////////////////////////////////////////////////
    public void saveKey(Context context, String keyee){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stored under "loginStatus_live"; getKey only returns it when called with that exact key.
        editor.putString("loginStatus_live", keyee);
        editor.commit();
    }

    public String getKey(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        // getString throws ClassCastException if the key holds a non-string value, such as one of
        // the boolean device flags.
        String text = settings.getString(key,null);
        return text;
    }
    ///////////////////link store/////////////////////////
    public void storelink(Context context, String keyee){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // storelink, currenttym and comparedtym each store under a key equal to the method name;
        // their getters need that same string as the argument, e.g. getstorelink(ctx,
        // "storelink").
        editor.putString("storelink", keyee);
        editor.commit();
    }

    public String getstorelink(Context context, String present){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        String text = settings.getString(present,null);
        return text;
    }
    //////////current time/////////////////
    public void currenttym(Context context, String storelastsenttym){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites the previous value on every call, so only the most recent string is kept.
        editor.putString("currenttym", storelastsenttym);
        editor.commit();
    }

    public String getcurrenttym(Context context, String present){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        String text = settings.getString(present,null);
        return text;
    }

public void comparedtym(Context co, String sharedvalue) {
    SharedPreferences settings = co.getSharedPreferences(DEVICE_DETAILS, 0);
    SharedPreferences.Editor editor = settings.edit();
    // Read back with getcomparedtym(co, "comparedtym"); any other argument reads an unrelated key.
    editor.putString("comparedtym", sharedvalue);
    editor.commit();
}

    public String getcomparedtym(Context context, String presentvalue){
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        String text = settings.getString(presentvalue,null);
        return text;
    }


    /**
     * Deletes only the given key, and a key absent from the file is a no-op; afterwards the
     * getters return false or null for it.
     */
    public void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(DEVICE_DETAILS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }

}
