/*
 * Receives GCM broadcasts and hands each one to GcmNotificationIntentService under a wake lock.
 * When the JSON in the "m" extra has an "Intent" of 9, it also stores the "msg" text as a chat row
 * in the std_mng.db database. If the app is in the background or ChatFragment.isVisible is false,
 * the row is written on a new thread and nothing else happens. Otherwise the message is also
 * appended to ChatFragment's static adapter, the list scrolls to its end, and the row is written
 * on the calling thread.
 */
package com.lanmedex.btsfollowapp.GCM;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanmedex.btsfollowapp.Adapter.sql.ChatQueries;
import com.lanmedex.btsfollowapp.model.ChatMessage;
import com.lanmedex.btsfollowapp.fragments.ChatFragment;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {


            // The explicit component makes the wakeful start target GcmNotificationIntentService,
            // whose onHandleIntent releases the wake lock when it finishes.
            ComponentName comp = new ComponentName(context.getPackageName(), GcmNotificationIntentService.class.getName());

            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);



            // The service is started before parsing, so a missing or malformed "m" extra only
            // skips the chat handling: the exception goes to the outer catch.
            final JSONObject object = new JSONObject(intent.getStringExtra("m"));


            if (object.getInt("Intent") == 9){

                // chat code

                final Date currentTime = new Date();

                final int year = Calendar.getInstance().get(Calendar.YEAR);
                // Date.getMonth is zero-based, hence the +1. For month 3, day 7 at 14:05 the stamp
                // becomes year + "/3/7 - 14:5", with no zero padding.
                final int month = currentTime.getMonth() + 1;
                final int date = currentTime.getDate();

                final int H = currentTime.getHours();
                final int M = currentTime.getMinutes();

                final SQLiteDatabase db = context.openOrCreateDatabase("std_mng.db", Context.MODE_PRIVATE, null);

                // when the chat screen is not shown, the message is only stored
                if (GcmNotificationIntentService.isAppInBackground(context) || !ChatFragment.isVisible){

                    // The thread closes db itself after the insert, so the early return below
                    // leaves db to that thread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                ChatMessage msg = new ChatMessage(object.getString("msg"),
                                        year + "/" + month + "/" + date + " - " + H + ":" + M, 0);

                                String query = ChatQueries.insertChat(msg.getText(),
                                        msg.getDate(), Integer.toString(msg.getType()));

                                db.execSQL(query);

                            }catch (Exception e){
                            }
                            db.close();
                        }
                    }.start();

                    return;
                }

                // The last ChatMessage argument is type 0 on both paths, and the same value is
                // written to the table as the string "0".
                final ChatMessage chatMessage = new ChatMessage(
                        object.getString("msg"),
                        year + "/" + (month) + "/" + date + " - " + H + ":" + M,
                        0);

                ChatFragment.chatAdapter.addMessage(chatMessage);
                ChatFragment.chatAdapter.notifyDataSetChanged();

                // Scrolling runs only with two or more items, and the target is the last index,
                // getItemCount() - 1.
                if(ChatFragment.chatAdapter.getItemCount() > 1)
                    ChatFragment.recyclerView.getLayoutManager().smoothScrollToPosition(ChatFragment.recyclerView, null, ChatFragment.chatAdapter.getItemCount() - 1);

                try {
                    String q = ChatQueries.insertChat(chatMessage.getText(),
                            chatMessage.getDate(), Integer.toString(chatMessage.getType()));

                    db.execSQL(q);

                }catch (Exception e){
                }
                db.close();

            }


        }catch (Exception e){
        }

    }
}
