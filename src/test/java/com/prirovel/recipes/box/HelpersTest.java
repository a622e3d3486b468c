/*
 * Tests the helpers outside the screens: the day bounds and AM check in DateUtil, the eviction
 * order of ImageCache, body decoding in HttpUtils and its fixed reply for a server error, and
 * HTTPCalls.toTitleCase. Each expected value is built here independently, so a change in a
 * helper's rounding, capacity or character handling makes a test fail.
 */
package com.prirovel.recipes.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.prirovel.recipes.box.util.DateUtil;
import com.prirovel.recipes.box.util.HTTPCalls;
import com.prirovel.recipes.box.util.HttpUtils;
import com.prirovel.recipes.box.util.ImageCache;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Before
	public void pointTheAppAtTheStandInSite() {
		StartApp.site();
	}

	@Test
	public void dateUtilCrossesMonthsEndsDaysAtTheLastMillisecondAndReadsA24HourClock() {
		Calendar start = Calendar.getInstance();
		// Forty days ahead always crosses at least one month end.
		start.add(Calendar.DAY_OF_MONTH, 40);
		// The expected start is local midnight of that day; set leaves milliseconds as they were,
		// so the next line zeroes them.
		start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis(), DateUtil.buildStartAndEndDateUTC(40, true));

		// The expected end is today at 23:59:59.999, the last millisecond of the day.
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 999);
		assertEquals(end.getTimeInMillis(), DateUtil.buildStartAndEndDateUTC(0, false));

		// Half past twelve is already afternoon on a 24-hour clock.
		assertFalse(DateUtil.isAmDate("2026-12-16 12:30:00"));
		Locale locale = Locale.getDefault();
		try {
			// A locale with different AM/PM text checks that the hour alone decides the result.
			Locale.setDefault(Locale.KOREA);
			assertTrue(DateUtil.isAmDate("2026-12-16 09:30:00"));
		} finally {
			// Restored in finally, so a failure here does not change the locale for later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void imageCacheEvictsTheOldestOf15OnThe16thAdd() {
		// The cache is one shared instance; refreshCache runs first so entries left by other tests
		// don't change which key is oldest.
		ImageCache.getImageCache().refreshCache();
		ImageCache cache = ImageCache.getImageCache();
		Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		for (int i = 1; i <= 16; i++)
			cache.addImage("image" + i, image);
		// Sixteen adds into room for fifteen leave only the first key, image1, gone.
		assertFalse(cache.containsKey("image1"));
		assertTrue(cache.containsKey("image2"));
		assertTrue(cache.containsKey("image16"));
	}

	@Test
	public void httpUtilsReadUtf8AndMapA500Page() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The length is counted in UTF-8 bytes, not characters, because the accented letters
			// take two bytes each.
			byte[] body = (path.equals("/down") ? "<html>down</html>" : "Crème brûlée").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/down") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String local = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			assertEquals("Crème brûlée", HttpUtils.sendHttpCall(client, new HttpGet(local + "/ok")));
			// A 500 reply yields this fixed JSON message instead of the page body.
			assertEquals("{\"ID\":500,\"Description\":\"Service is currently unavailable, please try again later.\"}",
					HttpUtils.sendHttpCall(client, new HttpGet(local + "/down")));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void toTitleCaseCapitalisesAfterSpacesOnly() {
		// The tab is not treated as a word break, so "sauce" keeps its lower case.
		assertEquals("Hot Chilli\tsauce", HTTPCalls.toTitleCase("hot chilli\tsauce"));
	}
}
