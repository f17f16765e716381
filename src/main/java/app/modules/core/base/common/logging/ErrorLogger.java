package app.modules.core.base.common.logging;

import timber.log.Timber;

/**
 * Reports a problem that the app carries on from, such as bad data from the server.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String message) {
        Timber.e("%s", message);
    }
}
