package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugaring runtime that Android's build tools put into an app (not served by
 * Maven Central). The app calls only printStackTrace, which prints the throwable with its causes
 * and suppressed exceptions, as Throwable.printStackTrace does.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
