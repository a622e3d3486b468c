package com.prirovel.recipes.box;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.prirovel.recipes.box.stubs.RecipeSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as the README says: the stand-in recipe site on 127.0.0.1, then the launcher
 * under Robolectric against it, and prints what its first screen shows. Its name keeps it out of
 * the test suite; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Starts the stand-in site once and points the app at it; gives its address. */
	static String site() {
		try {
			// startOnce reuses the address once it is set, so repeated calls share one server; its
			// checked exception is wrapped so callers need no throws clause.
			return RecipeSite.startOnce();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the app's worker threads make the condition true. */
	static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds from the first call, so a start at t fails at the first
		// check after t+10000 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the queued main-thread tasks, so work posted by worker threads reaches
			// the views before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is still checked once after the deadline, and fail throws, which ends
			// the loop.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for the app");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void start() {
		System.out.println("Recipe site stand-in: " + site());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.categoriesList);
		// A set adapter is taken as the sign that the categories have loaded.
		waitFor(() -> list.getAdapter() != null);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Button: " + ((Button) activity.findViewById(R.id.bookBtn)).getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("Row: " + list.getAdapter().getItem(i));
	}
}
