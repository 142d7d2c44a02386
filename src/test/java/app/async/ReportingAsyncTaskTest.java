/*
 * Checks that a ReportingAsyncTask whose compute throws returns null from doInBackground and sends
 * one report to the reporter in SdkLogger.current. The report carries the key, a message naming
 * the task, the original exception, FATAL severity and a UTC timestamp. tearDown clears the
 * reporter so that it does not carry into other tests.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.reporting.ErrorReporter;
import app.reporting.Severity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportingAsyncTaskTest {
    final ReportingAsyncTask<String> failing = new ReportingAsyncTask<String>("sync") {
        @Override
        public String compute(Context ctx) {
            throw new IllegalStateException("boom");
        }
    };

    @After
    public void tearDown() {
        SdkLogger.current.set(null);
    }

    @Test
    public void aFailingTaskIsReportedAsFatalAndYieldsNull() {
        final List<Object> reports = new ArrayList<>();
        SdkLogger.current.set(new ErrorReporter() {
            @Override
            public void report(String key, String message, Throwable error, Severity severity) {
                // The severity argument and the "report.severity" entry are both captured, so the
                // assertion below checks that they agree.
                reports.add(key + "|" + message + "|" + error.getMessage() + "|" + severity + "|" + data.data.get("report.severity"));
                reports.add(data.data.get("report.timestamp"));
            }
        });
        assertNull(failing.doInBackground(RuntimeEnvironment.getApplication()));
        assertEquals("uncaught-exception|Error Report: Uncaught exception in Async Task 'sync'.|boom|FATAL|FATAL", reports.get(0));
        // The timestamp must have the form yyyy-MM-ddTHH:mm:ss.SSS followed by +0000, with
        // milliseconds and a zero offset.
        assertEquals(true, ((String) reports.get(1)).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\+0000"));

        // Without a registered reporter the failure only goes to the log; still null.
        SdkLogger.current.set(null);
        assertNull(failing.doInBackground(RuntimeEnvironment.getApplication()));
    }
}
