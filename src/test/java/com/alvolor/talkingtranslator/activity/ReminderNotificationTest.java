/*
 * Takes a phrase reminder from the phrasebook's offer and runs the scheduled reminder work by hand
 * to check the posted notification. The startup provider is created first so WorkManager exists
 * when the offer's OK schedules the reminders as system jobs. Each pending job is then handed to
 * WorkManager's job service with JobParameters built by reflection. The notification on the phrase
 * channel is inflated to read its phrase, and its tap intent is followed through two screens to
 * the category detail, which must hold that phrase.
 */
package com.alvolor.talkingtranslator.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.StartApp;
import com.alvolor.talkingtranslator.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;

/** A phrase reminder taken in the phrasebook: at its time a phrase of the phrasebook is posted, which opens in its category. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReminderNotificationTest {
    @Test
    public void atAReminderTimeAPhraseIsPostedThatOpensInItsCategory() throws Exception {
        // the app's startup provider, which the system creates with the process, sets up WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, "com.alvolor.talkingtranslator.androidx-startup");
        Activity phrasebook = StartApp.launch(".activity.ConversationActivity", "");
        // OK with the dialog's default choice takes the usual reminder times.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_conversation_noti_ok).performClick(); // the usual times

        // the system runs each reminder's work at its time
        JobScheduler jobs = (JobScheduler) phrasebook.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Screens.waitFor(() -> !jobs.getAllPendingJobs().isEmpty());
        for (JobInfo job : jobs.getAllPendingJobs()) {
            // Starts from any public constructor and keeps the one with the most parameters.
            Constructor<?> c = JobParameters.class.getConstructors()[0]; // hidden: the system's own
            for (Constructor<?> k : JobParameters.class.getConstructors()) if (k.getParameterCount() > c.getParameterCount()) c = k;
            Object[] args = new Object[c.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = c.getParameterTypes()[i];
                // Arguments are filled by type: each int gets the job id, each boolean false, the
                // persistable and transient bundles get the job's extras, and every other
                // parameter gets null.
                args[i] = type == int.class ? job.getId() : type == boolean.class ? false
                        : type == android.os.PersistableBundle.class ? job.getExtras() : type == android.os.Bundle.class ? job.getTransientExtras() : null;
            }
            // A newly created service runs each job; onStartJob hands the job id to WorkManager,
            // which runs the matching work.
            Robolectric.buildService(SystemJobService.class).create().get().onStartJob((JobParameters) c.newInstance(args));
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) phrasebook.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda below keep the found notification; when several
        // match, the last one seen wins.
        Notification[] posted = {null};
        Screens.waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (n.getChannelId().equals("TalkingTranslator_CONVERSATION_NOTI_CHANNEL_ID")) posted[0] = n;
            }
            return posted[0] != null;
        });
        Notification n = posted[0];
        // The notification's custom view is inflated into a throwaway parent so its phrase text
        // can be read.
        String phrase = ((TextView) n.contentView.apply(app, new FrameLayout(app))
                .findViewById(ViewIds.tv_noti_conversation_explain)).getText().toString();

        // tapped, it opens the translator screen, which goes on to the phrase's category
        Activity translator = Screens.open(shadowOf(n.contentIntent).getSavedIntent());
        // The translator screen opens a second screen, which opens the detail, hence the two
        // steps.
        Activity detail = Screens.next(Screens.next(translator));
        assertEquals(ConversationDetailActivity.class, detail.getClass());
        // The phrase shown in the notification must be the translation the detail screen holds.
        assertEquals(phrase, ((ConversationDetailActivity) detail).conversationData.phraseTrans);
    }
}
