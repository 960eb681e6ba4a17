/*
 * Runs the background service and then four web services against whatever server talsadex.baseUrl
 * names, printing each result as JSON. Requests finish on pooled threads, but their listeners are
 * posted to the main looper, so every wait here idles that looper; PatientAppTest reuses
 * runService and Result.
 */
package com.talsadex.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.talsadex.patient.Manager.*;
import com.talsadex.patient.Model.*;
import com.talsadex.patient.Utility.*;
import com.talsadex.patient.WebService.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** The host's part for the README's start command; its name keeps it out of `mvn test`. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /** Runs the main looper, as Android does, until the condition holds; fails after 5 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 500 rounds, about 5 s, checking before each sleep so a
        // condition already true costs nothing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Under Robolectric the main looper runs posted tasks only when idled, so without this
            // no listener posted by WebServiceImplementation would ever run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the service as Android does; its alarms once it stopped itself. */
    static ShadowAlarmManager runService(long sessionExpiry) throws InterruptedException {
        UserSessionManager.getSharedUserSessionManager().setSessionExpiry(sessionExpiry);
        BackgroundFetchService service = Robolectric.buildService(BackgroundFetchService.class).create().startCommand(0, 1).get();
        // The callers read therapies and alarms only once this holds.
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        return shadowOf(service.getSystemService(AlarmManager.class));
    }

    /**
     * One onCompletion serves both listener interfaces because they share its signature; the other
     * web services accept it too.
     */
    static class Result implements ForgotPasswordWebService.ForgotPasswordWebServiceListener, PostRemoteLogsWebService.PostRemoteLogsWebServiceListener {
        Object object;
        AppError error;
        boolean done;

        @Override
        public void onCompletion(Object object, AppError error) {
            this.object = object;
            this.error = error;
            done = true;
        }

        Result await() throws InterruptedException {
            idleUntil(() -> done);
            return this;
        }
    }

    @Test
    public void run() throws Exception {
        Gson gson = new Gson();
        long now = System.currentTimeMillis();
        ShadowAlarmManager alarms = runService(now + AlarmManager.INTERVAL_HOUR);
        System.out.println("Therapies: " + gson.toJson(TherapyManager.getSharedInstance().getTherapies()));
        // Measured from before the service started, so an alarm set an hour ahead prints as 3600
        // s, with integer division dropping the extra milliseconds.
        System.out.println("Next alarm in " + (alarms.peekNextScheduledAlarm().getTriggerAtMs() - now) / 1000 + " s");

        Result[] results = {new Result(), new Result(), new Result(), new Result()};
        new ForgotPasswordWebService("jane@example.com", results[0]).execute();
        new GetLeadGenerationWebService(results[1]).execute();
        IHHAPI_LeadResource lead = new IHHAPI_LeadResource();
        lead.name = "Jane Doe";
        new PostLeadResourceWebService(lead, results[2]).execute();
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("level", "info");
        RemoteLogRequest log = new RemoteLogRequest();
        log.setText("Example run");
        new PostRemoteLogsWebService(log, queryParams, results[3]).execute();
        // The four requests already run in parallel; awaiting them in order only fixes the order
        // of the printed lines.
        for (Result result : results) {
            result.await();
            System.out.println(gson.toJson(result.object) + ", error: " + gson.toJson(result.error));
        }
    }
}
