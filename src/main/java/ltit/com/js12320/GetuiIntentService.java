/*
 * Handles callbacks from the push SDK's GTIntentService. When a transmitted payload contains
 * "walk", it parses the payload as JSON and takes its "date". It posts a notification that opens
 * MainActivity, then starts a background thread that reads that day's WALKNUM from SQLiteHelper
 * and the stored client id from SQLClientid. It passes both, with the date, to a new HttpUrl.
 * onReceiveClientId is what fills the client-id table that this thread reads. The remaining
 * callbacks only log.
 */
package ltit.com.js12320;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    private boolean isOpen = false;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        //初始化之后回调推送sdk的pid
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        byte[] payload = msg.getPayload();
        // Decodes the payload bytes with the platform default charset.
        String pdata = new String(payload);
        Log.e("GTIntentService", "onReceiveMessageData -> cmdMessage1 = " + pdata);
        // This is only a substring test, so any payload containing "walk" anywhere is parsed as
        // JSON. A payload that is not JSON, or has no "date" key, throws here; the catch below
        // then skips both the notification and the upload.
        if (pdata.indexOf("walk") != -1) {
            try {
                JSONObject jsonObject = new JSONObject(pdata);
                // Declared final so the anonymous thread below can capture it.
                final String date = jsonObject.getString("date");
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(context, MainActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means every such notification shares and
                // refreshes one PendingIntent.
                PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                Bitmap bmp = BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.ic_launcher);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(calendar.getTime());
                // Notification id 0 means each new push replaces the previous notification instead
                // of stacking. The text shows the local receive time, not the payload's date.
                nm.notify(
                        0,

                        new NotificationCompat.Builder(context)
                                .setAutoCancel(true)
                                .setContentTitle("嘉善12320健康热线")
                                .setContentText(time)
                                .setTicker(time)
                                .setContentIntent(pi)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setLargeIcon(bmp)
                                .setWhen(System.currentTimeMillis())
                                .build()
                );
                // Both helpers are process-wide singletons, so the context passed here matters
                // only if they have not been created yet.
                final SQLiteHelper helper = SQLiteHelper.getInstance(this);
                final SQLClientid chelper = SQLClientid.getInstance(this);

                // Report the step count for the requested day together with the client id
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String url = "http://www.health-hotline.example/wx1/main.walk_detail.html";
                        // Stays "0" when no row exists for the requested date.
                        String walknum="0";
                        Cursor cursor = helper.querylast(date);
                        String cid="";
                        // If several rows match the date, the last row's WALKNUM wins.
                        if (cursor.moveToFirst()) {
                            do {
                                walknum = cursor.getString(cursor.getColumnIndex("WALKNUM"));
                            }
                            while (cursor.moveToNext());
                        }
                        cursor.close();
                        Cursor cidCursor = chelper.query();
                        if (cidCursor.moveToFirst()) {
                            do {
                                // Takes the last CID among rows with ABLE "0"; it stays empty if
                                // no id has been stored yet.
                                cid = cidCursor.getString(cidCursor.getColumnIndex("CID"));
                            }
                            while (cidCursor.moveToNext());
                        }
                        cidCursor.close();

                        // The object is constructed and not kept, so only its constructor's
                        // effects matter.
                        new HttpUrl(url, cid,date,walknum);
                    }
                }.start();


            } catch (Exception e) {
                // This catches failures on the service's own path only; exceptions thrown inside
                // the started thread do not reach here.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        // Upserts the id, so repeated callbacks overwrite the stored value rather than adding
        // rows.
        SQLClientid.getInstance(context).update(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "online -> online = " + context);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessages = " + context);
    }
}
