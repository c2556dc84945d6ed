/*
 * Drives MainActivity from standard input: main runs the single test method run through JUnit,
 * prints each failure's trace and exits 0 or 1. run launches the activity under Robolectric. For
 * each line it calls the named activity method with the remaining words as String arguments and
 * drains the main looper. It then prints the return value, a failure's cause, any new toast and
 * each started activity.
 */
package com.dalsalix.fastracing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The start: does the Unity game's part. Launches MainActivity under Robolectric, then reads lines
 * "method arg..." and calls that method of MainActivity, as the game's scripts do; "back" presses
 * the Back key. At the end of input the activity is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class Console
{
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Console.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Calls the target's own method of that name, private ones too, as Unity's calls do. */
	static Object call(Object target, String name, Object... args) throws Exception {
		// Matches by name and argument count only, over the target class's own declared methods,
		// so inherited ones are not found; the first match is invoked.
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.create().start().resume().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+");
			// A blank line splits to a single empty word and is skipped.
			if (words[0].isEmpty()) {
				continue;
			}
			Toast before = ShadowToast.getLatestToast();
			try {
				Object result;
				if (words[0].equals("back")) {
					// Sends the down and up events of one press; the non-short-circuit or
					// dispatches both and is true if either was handled.
					result = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
							| activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else {
					result = call(activity, words[0], (Object[]) Arrays.copyOfRange(words, 1, words.length));
				}
				// Runs work posted to the main thread, such as billing and ad callbacks, before
				// the output is read.
				shadowOf(Looper.getMainLooper()).idle();
				if (result != null) {
					System.out.println("returned: " + result);
				}
			} catch (Exception e) {
				// Method.invoke wraps the method's own exception, so its cause is printed when
				// present.
				System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
			}
			// The identity comparison reports only a toast shown while handling this line.
			if (ShadowToast.getLatestToast() != before) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("started: " + started.toUri(0));
			}
		}
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
