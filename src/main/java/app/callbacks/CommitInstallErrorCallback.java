package app.callbacks;

import com.garnenix.app.services.CommitInstallEvent;

import e.a.c.q;
import e.a.c.u;

public class CommitInstallErrorCallback implements q.a {
    public CommitInstallErrorCallback(CommitInstallEvent commitInstallEvent) {
    }

    /**
     * Failures are dropped silently; nothing is retried or reported.
     */
    @Override
    public void a(u error) {

    }
}
