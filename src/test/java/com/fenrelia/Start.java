package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the game under Robolectric as Android does: SplashActivity, then MainActivity. Then it
 * stands for the game script: each line of standard input is one command in the #@$ form, passed to
 * KYPlatform.call; the answer is printed, and the callbacks and log go to standard output.
 */
public class Start {

    public static void main(String[] args) {
        // The session runs through JUnit so that the Robolectric runner sets up Android before any
        // activity is built.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the session finished without failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // The log shares standard output with the answers, in the order it happens.
            ShadowLog.stream = System.out;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // One second of looper time is enough for the splash to have started MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent main = shadowOf(splash).getNextStartedActivity();
            // MainActivity is built from the splash's own intent, so it gets the same extras.
            Robolectric.buildActivity(MainActivity.class, main).setup();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("ready: one command a line, e.g. getValue#@$sh_ver");

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // Blank lines are skipped. The end of input ends the session and the process.
                if (!line.isEmpty()) {
                    System.out.println("=> " + KYPlatform.call(line));
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }
}
