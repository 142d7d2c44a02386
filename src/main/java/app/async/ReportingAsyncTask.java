/*
 * Runs a subclass's compute step on a background thread and turns any exception it throws into a
 * fatal error report and a null result. The worker thread is renamed with the task name first.
 * When no reporter is registered, the error is only logged.
 */
package app.async;

import android.content.Context;
import android.os.AsyncTask;

import app.reporting.ErrorReporter;
import app.reporting.ReportBuilder;
import app.reporting.Severity;

import java.util.HashMap;

public abstract class ReportingAsyncTask<R> extends AsyncTask<Context, Void, R> {
    public final String taskName;

    public ReportingAsyncTask(String taskName) {
        this.taskName = taskName;
    }

    public abstract R compute(Context ctx);

    @Override
    public R doInBackground(Context... contexts) {
        try {
            Thread.currentThread().setName("lumora-" + taskName);
            // Only the first Context handed to execute is used; executing with none throws inside
            // the try and is reported like any other failure.
            return compute(contexts[0]);
        } catch (Exception e) {
            HashMap<String, Object> data = new HashMap<>();
            long currentTimeMillis = System.currentTimeMillis();
            String key = "uncaught-exception";
            new Exception("Error Report: " + key);
            String message = "Uncaught exception in Async Task '" + taskName + "'.";
            Severity severity = Severity.FATAL;
            // Any failure while reporting is swallowed, so the task still returns null.
            try {
                ErrorReporter errorReporter = SdkLogger.current.get();
                if (errorReporter != null) {
                    ReportBuilder reportBuilder = new ReportBuilder(data);
                    reportBuilder.put("report.timestamp", AppUsageUtils.formatTime(currentTimeMillis));
                    reportBuilder.put("report.severity", severity.toString());
                    errorReporter.withData(reportBuilder)
                            .report(key, "Error Report: " + message, e, severity);
                } else {
                    SdkLogger.logError(key, "Error Report: " + message, e);
                }
            } catch (Exception ignored) {
            }
            return null;
        }
    }
}
