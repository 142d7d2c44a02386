package app.reporting;

/**
 * Where the host wants the SDK's error reports; it is registered in SdkLogger.current.
 */
public abstract class ErrorReporter {
    public ReportBuilder data;

    public ErrorReporter withData(ReportBuilder data) {
        this.data = data;
        return this;
    }

    public abstract void report(String key, String message, Throwable error, Severity severity);
}
