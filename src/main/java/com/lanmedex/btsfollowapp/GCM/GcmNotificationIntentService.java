/*
 * Runs on the IntentService worker thread for each wakeful intent from GcmBroadcastReceiver,
 * checks its GCM message type, and posts a notification through showNotification. showNotification
 * parses the JSON payload, records its "Intent" code in StartActivity.pendingFragmentIndex, bumps
 * the matching per-category counter in UserPrefs, and builds a notification that opens
 * WelcomeActivity with the raw payload. The static unreadCount and receivedMessages keep their
 * values across intents for the life of the process. The receiver calls isAppInBackground to
 * decide whether chat messages go to the visible chat screen.
 */
package com.lanmedex.btsfollowapp.GCM;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanmedex.btsfollowapp.Activity.StartActivity;
import com.lanmedex.btsfollowapp.Activity.WelcomeActivity;
import com.lanmedex.btsfollowapp.Adapter.preferences.UserPrefs;
import com.lanmedex.btsfollowapp.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GcmNotificationIntentService extends IntentService {

    // number of notifications shown so far, used in the notification title
    public static int unreadCount = 0;
    // raw payloads of the received GCM messages
    public static final ArrayList<String> receivedMessages = new ArrayList<>();

    public GcmNotificationIntentService() {
        // The name passed to IntentService only labels its worker thread.
        super("GcmIntentService");
    }


    private int getNotificationIcon() {
        // From Lollipop on, a separate drawable serves as the small icon; older releases use the
        // launcher mipmap.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_2 : R.mipmap.ic_launcher;
    }

    private void showNotification(String msg) {

        try{

            // If parsing fails, message stays empty and the notification is still posted, with
            // empty content text.
            String message = "";


            try {

                //{"Intent":"1","msg":"\u0633\u0644\u0627\u0645 ."}

                JSONObject object = new JSONObject(msg);

                // org.json's getInt also accepts the code as a JSON string such as "1", as well as
                // a number.
                int stringIntent = object.getInt("Intent");


                // This is set before the counters, so StartActivity gets the newest message's code
                // even if a counter update below throws.
                StartActivity.pendingFragmentIndex = stringIntent;

                message = object.getString("msg");



                UserPrefs userPrefs = new UserPrefs(getApplicationContext());

                if (stringIntent == 0){
                    // Each category counter is stored as a decimal string that is parsed,
                    // incremented and written back, so "4" becomes "5". A non-numeric stored value
                    // throws, which leaves this block with the counter unchanged.
                    userPrefs.setNews(Integer.toString(Integer.parseInt(userPrefs.getNews()) + 1));
                }

                if (stringIntent == 1){
                    userPrefs.setAdvice(Integer.toString(Integer.parseInt(userPrefs.getAdvice()) + 1));
                }

                if (stringIntent == 2){
                    userPrefs.setLate(Integer.toString(Integer.parseInt(userPrefs.getLate()) + 1));
                }


                if (stringIntent == 3){
                    userPrefs.setAbsence(Integer.toString(Integer.parseInt(userPrefs.getAbsence()) + 1));

                    // This thread only writes a log line and does not touch the counters.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            Log.e("TAG", "TAG");
                        }
                    }.start();

                }

                if (stringIntent == 4){
                    userPrefs.setExam(Integer.toString(Integer.parseInt(userPrefs.getExam()) + 1));
                }

                if (stringIntent == 5){

                    userPrefs.setTest(Integer.toString(Integer.parseInt(userPrefs.getTest()) + 1));
                }

                if (stringIntent == 6){

                    userPrefs.setNote(Integer.toString(Integer.parseInt(userPrefs.getNote()) + 1));
                }

                if (stringIntent == 7){

                    userPrefs.setMassage(Integer.toString(Integer.parseInt(userPrefs.getMassage()) + 1));
                }

                if (stringIntent == 8){

                    userPrefs.setVote(Integer.toString(Integer.parseInt(userPrefs.getVote()) + 1));
                }

                if (stringIntent == 9){

                    userPrefs.setChat(Integer.toString(Integer.parseInt(userPrefs.getChat()) + 1));
                }


            }catch (Exception e){}



            Intent notificationIntent = new Intent(this, WelcomeActivity.class);
            notificationIntent.putExtra("msg", msg);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // "msg" extra, so a tap delivers only the newest payload.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                    .setLights(0xFF1E88E5, 1000, 100)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(message)
                    .setContentText(message)
                    .setNumber(unreadCount + 1)
                    .setDefaults(7);

            // check unread message to change notification title
            if (unreadCount < 1) {

                // The title set from message above is replaced here in both branches. The first
                // call uses a fixed string, and when unreadCount is 2 the title reads you_have + "
                // 3 " + new_notification.
                notificationBuilder.setContentTitle(getString(R.string.have_notification));
            } else {

                notificationBuilder.setContentTitle(getString(R.string.you_have) + " " + (unreadCount + 1) + " " +
                        getString(R.string.new_notification));
            }

            notificationBuilder.setContentIntent(contentIntent);
            // Every post uses ID 0, so each notification replaces the previous one instead of
            // stacking.
            mNotificationManager.notify(0, notificationBuilder.build());

        }catch (Exception e){
        }

        // The counter is incremented even when building or posting the notification threw.
        unreadCount = unreadCount + 1;

    }

    /**
     * Returns false when this package is in the foreground. From API 21 it scans processes marked
     * IMPORTANCE_FOREGROUND and their package lists. On older releases it checks the package of
     * the top activity in the first running task.
     */
    public static boolean isAppInBackground(Context context) {

        ActivityManager reAct = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : reAct.getRunningAppProcesses()) {
                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : runningAppProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> task = reAct.getRunningTasks(1);
            if (task.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {


            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received
            // in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                /*
				 * Filter messages based on message type; other message types
				 * are ignored.
				 */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                        .equals(messageType)) {

                    // Send-error and deleted notices pass the Bundle's toString, which is not
                    // JSON, so showNotification leaves message empty and only the title string
                    // appears.
                    showNotification(extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                        .equals(messageType)) {

                    showNotification(extras.toString());

                    // If it's a regular GCM message, do some work.
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                        .equals(messageType)) {

                    // Concatenating with "" turns a missing "m" extra into the text "null" instead
                    // of throwing.
                    showNotification("" + extras.get("m"));

                    // Each regular payload is appended to the static list in arrival order.
                    receivedMessages.add(extras.get("m").toString());
                }

            }
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);

        }catch (Exception e){
        }

    }

}
