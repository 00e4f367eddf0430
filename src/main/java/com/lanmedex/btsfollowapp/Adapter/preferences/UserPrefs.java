/*
 * Keeps the signed-in user's session and per-section string values in the private "User"
 * preferences file. Every setter writes through the one editor built in the constructor and
 * commits synchronously before returning. Getters read prefs directly with a fallback, so an unset
 * key reads as that fallback, mostly "0". saveUserSession marks the user logged in and resets the
 * section values. logout wipes every key and relaunches MainActivity.
 */
package com.lanmedex.btsfollowapp.Adapter.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanmedex.btsfollowapp.Activity.MainActivity;

public class UserPrefs {
    final SharedPreferences prefs;
    /**
     * Shared by all setters and by logout, so whatever is put on it is written by whichever commit
     * comes next.
     */
    final SharedPreferences.Editor editor;
    final Context context;
    final int reserved = 0;


    public UserPrefs(Context con) {
        this.context = con;
        prefs = this.context.getSharedPreferences("User", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getRegId() {
        // Reads "0" until a registration id has been stored, and again after logout clears the
        // file.
        return prefs.getString("regID", "0");
    }

    public void setRegId(String regId) {
        prefs.edit().putString("regID", regId);
        // The value becomes visible to getRegId once the following commit returns.
        editor.putString("regID", regId);
        editor.commit();
    }

    /**
     * One commit writes the login flag, identity and eight section values together. Calling it
     * again resets those eight to "0" but leaves lang, chat, vote, chatLoaded, regID and the
     * launch flags as they were.
     */
    public void saveUserSession(String name, String guid, String gender) {
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("name", name);
        editor.putString("guid", guid);

        editor.putString("news", "0");
        editor.putString("note", "0");
        editor.putString("advice", "0");
        editor.putString("massage", "0");
        editor.putString("late", "0");
        editor.putString("absence", "0");
        editor.putString("test", "0");
        editor.putString("exam", "0");

        editor.putString("gender", gender);
        editor.commit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        prefs.edit().putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.commit();
    }

    public void setNews(String news) {
        prefs.edit().putString("news", news);
        editor.putString("news", news);
        editor.commit();
    }

    public void setFirstLogIn(boolean firstLogIn) {
        prefs.edit().putBoolean("firstLogIn", firstLogIn);
        editor.putBoolean("firstLogIn", firstLogIn);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install or a file cleared by logout reports a first launch
        // until setFirstTimeLaunch(false) is committed.
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public Boolean getFirstLogIn() {
        // The stored boolean is boxed on return, so callers never get null; an unset key reads as
        // false.
        return prefs.getBoolean("firstLogIn", false);
    }

    public void setLang(String lang) {
        prefs.edit().putString("lang", lang);
        editor.putString("lang", lang);
        editor.commit();
    }

    public String getNews() {
        return prefs.getString("news", "0");
    }

    public void setNote(String note) {
        prefs.edit().putString("note", note);
        editor.putString("note", note);
        editor.commit();
    }

    public String getLang() {
        // Falls back to "ar" when no language has been chosen, including right after logout.
        return prefs.getString("lang", "ar");
    }

    public void setMassage(String massage) {
        prefs.edit().putString("massage", massage);
        editor.putString("massage", massage);
        editor.commit();
    }

    public String getNote() {
        return prefs.getString("note", "0");
    }

    public void setAdvice(String advice) {
        prefs.edit().putString("advice", advice);
        editor.putString("advice", advice);
        editor.commit();
    }

    public String getMassage() {
        return prefs.getString("massage", "0");
    }

    public void setLate(String late) {
        prefs.edit().putString("late", late);
        editor.putString("late", late);
        editor.commit();
    }

    public String getAdvice() {
        return prefs.getString("advice", "0");
    }

    public void setAbsence(String absence) {
        prefs.edit().putString("absence", absence);
        editor.putString("absence", absence);
        editor.commit();
    }

    public String getLate() {
        return prefs.getString("late", "0");
    }

    public void setTest(String test) {
        prefs.edit().putString("test", test);
        editor.putString("test", test);
        editor.commit();
    }

    public String getAbsence() {
        return prefs.getString("absence", "0");
    }

    public void setExam(String exam) {
        prefs.edit().putString("exam", exam);
        editor.putString("exam", exam);
        editor.commit();
    }

    public String getTest() {
        return prefs.getString("test", "0");
    }

    public void setChat(String chat) {
        prefs.edit().putString("chat", chat);
        editor.putString("chat", chat);
        editor.commit();
    }

    public String getExam() {
        return prefs.getString("exam", "0");
    }

    public void setVote(String vote) {
        prefs.edit().putString("vote", vote);
        editor.putString("vote", vote);
        editor.commit();
    }

    public String getChat() {
        // Unlike the section keys, chat is not reset by saveUserSession, so it keeps its value
        // across logins until logout clears it.
        return prefs.getString("chat", "0");
    }

    public void setChatLoaded(boolean chatLoaded) {
        prefs.edit().putBoolean("chatLoaded", chatLoaded);
        editor.putBoolean("chatLoaded", chatLoaded);
        editor.commit();
    }

    public boolean isChatLoaded() {
        return prefs.getBoolean("chatLoaded", false);
    }

    public String getVote() {
        return prefs.getString("vote", "0");
    }

    public String getGender() {
        return prefs.getString("gender", "0");
    }

    public String getName() {
        // Reads "User" when no session has been saved.
        return prefs.getString("name", "User");
    }

    public String getGuid() {
        // Reads the literal "guid" when no session has been saved, so callers cannot tell a
        // missing id from a stored one by null.
        return prefs.getString("guid", "guid");
    }

    public void logout() {
        // Clearing removes every key in the file, not only the session ones, so afterwards
        // isFirstTimeLaunch is true, getLang is "ar" and isLoggedIn is false.
        editor.clear();
        editor.commit();

        // NEW_TASK lets startActivity work when context is not an Activity; CLEAR_TOP drops
        // activities stacked above an existing MainActivity.
        Intent i = new Intent(context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting the main activity
        context.startActivity(i);
    }

    public boolean isLoggedIn() {
        // False until saveUserSession runs, and false again after logout.
        return prefs.getBoolean("IsLoggedIn", false);
    }
}
