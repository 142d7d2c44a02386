package app.reporting;

import java.util.Map;

/**
 * The data sent along with an error report.
 */
public final class ReportBuilder {
    public final Map<String, Object> data;

    public ReportBuilder(Map<String, Object> data) {
        this.data = data;
    }

    public ReportBuilder put(String key, Object value) {
        data.put(key, value);
        return this;
    }
}
