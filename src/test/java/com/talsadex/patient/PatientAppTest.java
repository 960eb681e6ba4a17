/*
 * Each test gets a fresh MockWebServer, aims WebServiceImplementation at it through the system
 * property, queues canned replies, runs a service or web service, and then checks both the outcome
 * and the exact request that was sent. Replies are consumed in queue order, and sent reads the
 * recorded requests in the order they arrived.
 */
package com.talsadex.patient;

import static com.talsadex.patient.AppExample.runService;
import static org.junit.Assert.*;

import com.talsadex.patient.AppExample.Result;
import com.talsadex.patient.Manager.*;
import com.talsadex.patient.Model.*;
import com.talsadex.patient.WebService.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class PatientAppTest {

    private static final String BRAND = "com.talsadex.excelsiorpt.patient";
    private static final long HOUR = 60 * 60 * 1000;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // server.url("/") ends in a slash, which the base URL needs because paths are appended to
        // it by plain concatenation.
        System.setProperty("talsadex.baseUrl", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private String sent(String methodAndPath) throws InterruptedException {
        // Blocks until the next recorded request, so it also waits for a request still in flight.
        RecordedRequest request = server.takeRequest();
        assertEquals(methodAndPath, request.getMethod() + " " + request.getPath());
        return request.getBody().readUtf8();
    }

    @Test
    public void validSessionDownloadsTherapiesThenSetsOneAlarmAnHourAhead() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"id\":1,\"name\":\"Knee flexion\"}]"));
        long now = System.currentTimeMillis();
        ShadowAlarmManager alarms = runService(now + HOUR);

        // A GET carries no body, so the recorded body is empty.
        assertEquals("", sent("GET /therapies"));
        assertEquals("Knee flexion", TherapyManager.getSharedInstance().getTherapies()[0].name);
        assertEquals(1, alarms.getScheduledAlarms().size());
        long delay = alarms.peekNextScheduledAlarm().getTriggerAtMs() - now;
        // now is taken before the service runs, so the delay is at least an hour; the extra minute
        // allows for run time.
        assertTrue(delay >= HOUR && delay < HOUR + 60000);
    }

    @Test
    public void expiredSessionStopsWithoutDownloadOrAlarm() throws Exception {
        // An expiry one millisecond in the past fails the strict check, so nothing is requested or
        // scheduled.
        assertTrue(runService(System.currentTimeMillis() - 1).getScheduledAlarms().isEmpty());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void downloadWithNoAnswerKeepsTherapiesAndStillSetsTheAlarm() throws Exception {
        // With the server down the connection is refused, which reaches TherapyManager as an error
        // with a null status.
        server.shutdown();
        Therapy[] before = TherapyManager.getSharedInstance().getTherapies();

        assertEquals(1, runService(System.currentTimeMillis() + HOUR).getScheduledAlarms().size());
        // assertSame shows the old array is kept, not replaced by an equal copy.
        assertSame(before, TherapyManager.getSharedInstance().getTherapies());
    }

    @Test
    public void forgotPasswordPostsTheResetRequest() throws Exception {
        server.enqueue(new MockResponse());
        Result result = new Result();
        new ForgotPasswordWebService("jane@example.com", result).execute();

        assertNull(result.await().error);
        assertEquals("{\"email\":\"jane@example.com\",\"application\":\"patient\",\"brandId\":\"" + BRAND + "\"}", sent("POST /passwords"));
    }

    @Test
    public void leadGenerationIsFetchedForTheBrandAndARefusalIsAnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"Excelsior PT\"}"));
        // The second queued reply answers the second request, giving a 404 for the refused case.
        server.enqueue(new MockResponse().setResponseCode(404));
        Result result = new Result(), refused = new Result();
        new GetLeadGenerationWebService(result).execute();

        assertEquals("Excelsior PT", ((IHHAPI_LeadGeneration) result.await().object).name);
        sent("GET /branded-apps/" + BRAND);
        new GetLeadGenerationWebService(refused).execute();
        // A non-2xx status skips parsing, so object stays null and the status is kept in the
        // error.
        assertNull(refused.await().object);
        assertEquals(Integer.valueOf(404), refused.error.statusCode);
    }

    @Test
    public void leadIsPostedToTheBrand() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":4}"));
        IHHAPI_LeadResource lead = new IHHAPI_LeadResource();
        lead.name = "Jane";
        Result result = new Result();
        new PostLeadResourceWebService(lead, result).execute();

        // The numeric id 4 is read into the String field as "4".
        assertEquals("4", ((IHHAPI_LeadResource) result.await().object).id);
        // Gson leaves out the null email, phone and id, so only name is sent.
        assertEquals("{\"name\":\"Jane\"}", sent("POST /branded-apps/" + BRAND + "/leads"));
    }

    @Test
    public void remoteLogSendsQueryParametersAndVersions() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":7}"));
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("level", "error log");
        Result result = new Result();
        RemoteLogRequest log = new RemoteLogRequest();
        log.setText("Crash");
        new PostRemoteLogsWebService(log, queryParams, result).execute();

        assertEquals("7", ((RemoteLogResource) result.await().object).id);
        // The space in the query value goes out as %20, encoded by appendQueryParameter.
        assertEquals("{\"text\":\"Crash  OSVersion: 35  AppVersion: 3.0.2 (510)\"}", sent("POST /remote-logs?level=error%20log"));
    }
}
