/*
 * Started service that acts on a "type" extra in each start command. Type 1 downloads the
 * "downurl" file through an RxJava chain of DownloadManager steps, and type 3 starts a
 * VideoCountdownTimer for a package. Type 10 puts the service in the foreground with a custom
 * notification showing the stored money value. delayTimer is shared between the type-3 branch and
 * onDestroy, which cancels it. claimReward is a separate static entry that sends a reward claim
 * and reports the outcome through RewardToastCallback.
 */
package com.fentario.pgg.module.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.core.AppContext;
import app.download.DownloadManager;
import app.download.DownloadPrepareFunction;
import app.download.DownloadTask;
import app.http.RetrofitFactory;
import app.http.api.RewardApi;
import app.download.DownloadObserver;
import video.reward.RewardToastCallback;
import video.reward.VideoCountdownTimer;

import com.fentario.pgg.R;
import com.fentario.pgg.module.main.MainActivity;
import com.fentario.pgg.receiver.NotificationReceiver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FentaRioVideoService extends Service {
    public DownloadTask downloadTask;
    public CountDownTimer delayTimer;
    public ServiceCallback serviceCallback = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the timer from the latest type-3 command, since each such command
        // overwrites this field.
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }

    public class LocalBinder extends Binder {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new empty binder on every bind; it exposes no methods to the client.
        return  new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service with a null intent, and this
        // check then skips every branch.
        if(intent!=null){
           // A missing type falls back to -1, and unknown types match no branch, so nothing
           // happens.
           int type=intent.getIntExtra("type",-1);

            if(type== 1){
                String url =intent.getStringExtra("downurl");
                DownloadManager manager = DownloadManager.getInstance();
                DownloadObserver downloadObserver=new DownloadObserver(this);
                // A URL that is already downloading is filtered out, so no second task starts.
                // Work runs on the io scheduler and the observer receives results on the main
                // thread. A missing downurl yields null, which Observable.just rejects.
                Observable.just(url).filter(manager::isNotRunning).flatMap(manager::fromUrl)
                        .map(new DownloadPrepareFunction(manager))
                        .flatMap(manager::fromTask).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(downloadObserver);

            }else if(type==3) {
                // The delay is in seconds with a default of 20, so the timer runs 20000ms and
                // ticks once per second.
                int delaytime = intent.getIntExtra("delaytime", 20);
                String pkgName=intent.getStringExtra("pkgName");
                delayTimer=new VideoCountdownTimer(this,delaytime*1000, 1000,pkgName);
                delayTimer.start();
            }else if(type==10){
                String money = AppContext.getContext().getSharedPreferences("sp_login_data", MODE_PRIVATE).getString("money", "");
                String channelId=null;
                // Notification channels exist only from Android O. Below it channelId stays null
                // and NotificationCompat ignores it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = "channel_name_01";
                    NotificationChannel notificationChannel = new NotificationChannel("channel_id_01",
                            channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setDescription("channel_desc_01");
                    notificationChannel.enableVibration(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationChannel.setSound(null, null);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    channelId = "channel_id_01";
                }
                RemoteViews contentView=new RemoteViews(getPackageName(), R.layout.notification_reward);
                contentView.setTextViewText(R.id.reward_info, money);
                // setOnlyAlertOnce keeps later posts under the same notification id from alerting
                // again.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId)
                       .setOnlyAlertOnce(true);

                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("from", "notification");
                 // Tapping the notification sends a broadcast to NotificationReceiver.
                 // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and replaces
                 // its extras.
                 PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The id 10000 is fixed, so repeated type-10 commands update the same foreground
                // notification with the current money text.
                startForeground(10000,builder
                        .setSmallIcon(R.drawable.ic_noti)
                        .setColor(0xFFFFFFFF)
                         .setDefaults(Notification.DEFAULT_ALL)
                        .setCustomContentView(contentView)
                        .setContentIntent(pendingIntent)
                        .setCategory(NotificationCompat.CATEGORY_REMINDER)

                        .build());


            }
        }
        return Service.START_STICKY;
    }

    /**
     * Takes the service as the context for the toast callback. The request runs on io and its
     * result is handled on the main thread.
     */
    public static void claimReward(FentaRioVideoService service, String token, String channel) {
        //add reward
        RetrofitFactory.createServiceWithToast(RewardApi.class, "http://api.example")
                .claimReward(token, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RewardToastCallback(service, token));
    }




    public interface ServiceCallback {


    }

}
