/*
 * Builds one instance of each app helper and holds it in a public static field, so any code can
 * reach the helpers after init has run with the application Context. PrefsHelper is created first,
 * because first-launch detection and the launch counter both read it. IsFirstLaunch and
 * VersionCode are then computed before the helpers that take them. Once all helpers exist, init
 * bumps the stored launch count, starts a CRM set chosen from that count, and schedules a weekly
 * wake-up broadcast to TrendingServiceReceiver. Until init runs, every field keeps its default of
 * null, 0 or false.
 */
package com.obtenex.suspension_trainer.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.helper.AnalyticsHelper;
import com.obtenex.suspension_trainer.helper.CompletionHelper;
import com.obtenex.suspension_trainer.helper.CreatePostHelper;
import com.obtenex.suspension_trainer.helper.CrmHelper;
import com.obtenex.suspension_trainer.helper.HomeFeedHelper;
import com.obtenex.suspension_trainer.helper.ImageUploadHelper;
import com.obtenex.suspension_trainer.helper.InstallationHelper;
import com.obtenex.suspension_trainer.helper.LibraryHelper;
import com.obtenex.suspension_trainer.helper.LikeHelper;
import com.obtenex.suspension_trainer.helper.LocationHelper;
import com.obtenex.suspension_trainer.helper.LockerRoomHelper;
import com.obtenex.suspension_trainer.helper.MyEventsHelper;
import com.obtenex.suspension_trainer.helper.NotificationCenterHelper;
import com.obtenex.suspension_trainer.helper.PrefsHelper;
import com.obtenex.suspension_trainer.helper.PurchaseHelper;
import com.obtenex.suspension_trainer.helper.SearchEventsHelper;
import com.obtenex.suspension_trainer.helper.TopicPostsHelper;
import com.obtenex.suspension_trainer.helper.TopicsHelper;
import com.obtenex.suspension_trainer.helper.TrainingProgramHelper;
import com.obtenex.suspension_trainer.helper.TrendingAppsHelper;
import com.obtenex.suspension_trainer.helper.UploadHelper;
import com.obtenex.suspension_trainer.helper.UserContextHelper;
import com.obtenex.suspension_trainer.helper.UserHelper;
import com.obtenex.suspension_trainer.receiver.TrendingServiceReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class F7Manager {
    /**
     * The installed versionCode, or 0 when the package lookup fails.
     */
    public static int VersionCode;
    public static PrefsHelper PrefsHelper;
    public static AnalyticsHelper AnalyticsHelper;
    public static CompletionHelper CompletionHelper;
    public static ImageUploadHelper ImageUploadHelper;
    public static InstallationHelper InstallationHelper;
    public static LocationHelper LocationHelper;
    public static LockerRoomHelper LockerRoomHelper;
    public static PurchaseHelper PurchaseHelper;
    public static MyEventsHelper MyEventsHelper;
    public static SearchEventsHelper SearchEventsHelper;
    public static TrainingProgramHelper TrainingProgramHelper;
    public static TrendingAppsHelper TrendingAppsHelper;
    public static UserContextHelper UserContextHelper;
    public static UserHelper UserHelper;
    public static TopicsHelper TopicsHelper;
    public static TopicPostsHelper TopicPostsHelper;
    public static LikeHelper LikeHelper;
    public static CreatePostHelper CreatePostHelper;
    public static NotificationCenterHelper NotificationCenterHelper;
    /**
     * The lower-case name keeps expressions such as CrmHelper.CrmSet.FIRST_LAUNCH pointing at the
     * class's nested type. A field named CrmHelper would obscure that type, because Java prefers a
     * variable when resolving such a name.
     */
    public static CrmHelper crmHelper;
    public static HomeFeedHelper HomeFeedHelper;
    public static UploadHelper UploadHelper;
    public static LibraryHelper LibraryHelper;
    /**
     * True when init found that the stored version or build number differed from the installed
     * one.
     */
    public static boolean IsFirstLaunch;

    /**
     * Calling this again replaces every helper, counts one more launch and reschedules the alarm.
     */
    public static void init(Context appContext) {
        PrefsHelper = new PrefsHelper(appContext);
        // Must be computed before MyEventsHelper and TrainingProgramHelper are built, since both
        // take it. isFirstLaunch also stores the current version, so a second call would return
        // false.
        IsFirstLaunch = isFirstLaunch(appContext);
        VersionCode = getVersionCode(appContext);
        AnalyticsHelper = new AnalyticsHelper(appContext);
        CompletionHelper = new CompletionHelper(appContext);
        ImageUploadHelper = new ImageUploadHelper(appContext);
        InstallationHelper = new InstallationHelper(appContext);
        LocationHelper = new LocationHelper();
        LockerRoomHelper = new LockerRoomHelper(appContext);
        PurchaseHelper = new PurchaseHelper(appContext);
        MyEventsHelper = new MyEventsHelper(appContext, IsFirstLaunch);
        SearchEventsHelper = new SearchEventsHelper(appContext);
        TrainingProgramHelper = new TrainingProgramHelper(appContext, IsFirstLaunch);
        TrendingAppsHelper = new TrendingAppsHelper(appContext);
        UserContextHelper = new UserContextHelper(appContext);
        UserHelper = new UserHelper(appContext);
        TopicsHelper = new TopicsHelper(appContext);
        TopicPostsHelper = new TopicPostsHelper(appContext);
        LikeHelper = new LikeHelper(appContext);
        CreatePostHelper = new CreatePostHelper(appContext);
        NotificationCenterHelper = new NotificationCenterHelper(appContext);
        HomeFeedHelper = new HomeFeedHelper();
        UploadHelper = new UploadHelper();
        LibraryHelper = new LibraryHelper(appContext);
        crmHelper = new CrmHelper(appContext);



        // Runs before setupCrmWork so that the count it reads includes this launch.
        updateLaunchCount();
        setupCrmWork(appContext);
        setupPeriodicWork(appContext);
    }

    private static void updateLaunchCount() {
        PrefsHelper.updateLaunchCount();
    }

    /**
     * Maps launch counts 1 to 4 onto the matching CrmSet and starts that set; for example, a count
     * of 3 picks THIRD_LAUNCH. Counts of 0 or less, and of 5 or more, only log.
     */
    private static void setupCrmWork(Context appContext) {


        int launchCount = PrefsHelper.getLaunchCount();


        if (launchCount > 0 && launchCount < 5) {
            CrmHelper.CrmSet crmSet = CrmHelper.CrmSet.FIRST_LAUNCH;

            switch (launchCount) {
                case 1:
                    crmSet = CrmHelper.CrmSet.FIRST_LAUNCH;
                    break;
                case 2:
                    crmSet = CrmHelper.CrmSet.SECOND_LAUNCH;
                    break;
                case 3:
                    crmSet = CrmHelper.CrmSet.THIRD_LAUNCH;
                    break;
                case 4:
                    crmSet = CrmHelper.CrmSet.FOURTH_LAUNCH;
                    break;
            }

            Log.e("CRM", "Starting CRM");
            crmHelper.setupCrm(crmSet);
        } else {
            Log.e("CRM", "Launch count too high " + String.valueOf(launchCount));
        }

    }




    private static void setupPeriodicWork(Context appContext) {

        setupTrendingAppNotification(appContext);
    }

    /**
     * Schedules a repeating RTC_WAKEUP alarm for Monday at hour 10 in the device time zone, which
     * broadcasts to TrendingServiceReceiver once a week.
     */
    private static void setupTrendingAppNotification(Context appContext) {
        Calendar updateTime = Calendar.getInstance();
        updateTime.setTimeZone(TimeZone.getDefault());
        updateTime.set(Calendar.HOUR_OF_DAY, 10);
        // Setting the day moves the date within the current week. If today is Wednesday, the date
        // becomes this week's Monday, which is already past, so the check below pushes it to next
        // Monday.
        updateTime.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // A Monday 10 already past this week moves to next week; a past start would fire at once
        // on every launch.
        if (updateTime.before(Calendar.getInstance())) {
            updateTime.add(Calendar.WEEK_OF_YEAR, 1);
        }

        Intent downloader = new Intent(appContext, TrendingServiceReceiver.class);
        // Lets the receiver run at foreground priority when the broadcast arrives.
        downloader.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // Request code 0 together with the same Intent yields a matching PendingIntent on every
        // launch. As a result, setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent recurringDownload = PendingIntent.getBroadcast(appContext, 0, downloader, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY * 7 = 604,800,000 ms, which is one week.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, recurringDownload);
    }

    /**
     * Returns true and saves the current versionCode and build_number string when the stored
     * version is -1, the stored build is null, or either value differs. For example, a stored 41
     * with 42 installed gives true and stores 42, and the next launch then returns false.
     */
    private static boolean isFirstLaunch(Context appContext) {
        long curVersion = PrefsHelper.getAppVersion();
        String curBuildVersion = PrefsHelper.getBuildVersion();
        String buildVersion = appContext.getString(R.string.build_number);
        boolean isFirst = false;
        // The null test comes before equals, so a missing stored build string short-circuits
        // instead of throwing.
        if (curVersion == -1 || curBuildVersion == null || curVersion != getVersionCode(appContext) || !curBuildVersion.equals(buildVersion)) {
            PrefsHelper.setAppVersion(getVersionCode(appContext));
            PrefsHelper.setBuildVersion(buildVersion);
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * Reads the versionCode of this app's own package and returns 0 if the lookup throws
     * NameNotFoundException.
     */
    private static int getVersionCode(Context appContext) {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

}
