package device.attestation.callback;

import java.util.List;

/**
 * The host's rewards callback: it sees the new transactions and returns true to have them confirmed.
 */
public interface SurveyFilter {
    boolean matches(List list);
}
