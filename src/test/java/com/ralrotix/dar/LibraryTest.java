/*
 * Checks shared pieces outside the DAR pages: FNHttpClient against a local echo server built on
 * the JDK HttpServer, the settings content provider, and RankingTileView's layout attributes and
 * image loading. serve starts a server for the test and stopEcho stops it afterwards. The echoed
 * answer lets a test see exactly what the client sent.
 */
package com.ralrotix.dar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.HttpContentType;
import com.android.foundation.httpworker.HttpMethod;
import com.android.foundation.httpworker.HttpResultType;
import com.ralrotix.dar.ui.component.RankingTileView;
import com.ralrotix.foundation.ui.fragment.ProfileFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class LibraryTest extends ERSTestBase {
	/**
	 * Set by serve; stays null in tests that never call it.
	 */
	private HttpServer echo;

	/** A server that answers the body, with $BODY and the like replaced by what it was sent, byte for byte. */
	private FNHttpUrl serve(String body) throws Exception {
		echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			// ISO-8859-1 maps each byte to one char and back, so binary bodies such as the PNG
			// survive the round trip. UTF-8 text such as Café goes back as the same bytes it
			// arrived as.
			String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			// $QUERY becomes the decoded query, or the text null when there is none. $AUTH is the
			// Authorization header or null, and $AGENT joins User-Agent and Content-type with a
			// bar.
			String answer = body.replace("$BODY", sent).replace("$QUERY", String.valueOf(exchange.getRequestURI().getQuery()))
				.replace("$AUTH", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))
				.replace("$AGENT", exchange.getRequestHeaders().getFirst("User-Agent") + "|" + exchange.getRequestHeaders().getFirst("Content-type"));
			byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
			// Every answer sets the ERS cookie, which the JSON test then reads back from the
			// default CookieManager.
			exchange.getResponseHeaders().add("Set-Cookie", "ERS=abc");
			// The length is the byte count, which can differ from the character count of the body.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		echo.start();
		// The handler is registered on /, so it answers the /api/ path of this base as well as any
		// other.
		return new FNHttpUrl("http://127.0.0.1:" + echo.getAddress().getPort(), "/api/");
	}

	@After
	public void stopEcho() {
		if (echo != null)
			echo.stop(0);
	}

	private static FNHttpResponse send(FNHttpUrl url, Object body) {
		// A custom Content-type header is passed alongside APP_JSON; the JSON test checks that the
		// server receives the custom one.
		return new FNHttpClient(url, body, Collections.singletonMap("Content-type", "text/x-custom"), HttpContentType.APP_JSON, HttpResultType.JSON_FND).doRequest(HttpMethod.POST);
	}

	@Test
	public void jsonAnswerCarriesWhatWasSentHeadersAuthAndQuery() throws Exception {
		// $BODY is not quoted in the template, so the JSON that was sent comes back as a nested
		// object.
		FNHttpUrl url = serve("{\"result\":{\"body\":$BODY,\"query\":\"$QUERY\",\"auth\":\"$AUTH\",\"agent\":\"$AGENT\"}}");
		url.setAuthInfo("user", "pass");
		// The value holds a space, an ampersand and a hash, yet the server's decoded query shows
		// it unchanged.
		url.setUrlQuery(Collections.singletonMap("a", (Object) "1 &#"));
		FNHttpResponse response = send(url, "{\"name\":\"Café\"}");
		Map<?, ?> result = (Map<?, ?>) response.result;
		assertEquals("Café", ((Map<?, ?>) result.get("body")).get("name"));
		assertEquals("a=1 &#", result.get("query"));
		// setAuthInfo becomes a Basic Authorization header on the request.
		assertEquals("Basic dXNlcjpwYXNz", result.get("auth"));
		assertEquals("Android~appVersion/24|text/x-custom", result.get("agent"));
		// The Set-Cookie answer lands in the process-wide default CookieHandler, which must be a
		// CookieManager for this cast to work.
		assertEquals("abc", ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().get(0).getValue());
	}

	@Test
	public void contentProviderAnswersThePersistedSettings() {
		app().persistString(ProfileFragment.thresholdValue, "25");
		// The setting key goes in as the selection argument; the cursor has one row, and its
		// column 1 holds the persisted value.
		Cursor cursor = app().getContentResolver().query(Uri.parse("content://com.ralrotix.ersdashboard/settings"), null, null, new String[]{ProfileFragment.thresholdValue}, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("25", cursor.getString(1));
		assertEquals(1, cursor.getCount());
	}

	@Test
	public void rankingTileTakesItsLayoutAttributesAndLoadsImages() throws Exception {
		launch();
		RankingTileView tile = activity.findViewById(R.id.rank_1);
		ImageView image = tile.findViewById(R.id.rank_image);
		// The tile's layout sets the image height to the _30dp dimension; it is compared as an int
		// because layout params are whole pixels.
		assertEquals((int) activity.getResources().getDimension(R.dimen._30dp), image.getLayoutParams().height);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encodes a bundled drawable as PNG so the echo server can answer with a real image.
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.rank_3).compress(Bitmap.CompressFormat.PNG, 100, png);
		FNHttpUrl url = serve(new String(png.toByteArray(), StandardCharsets.ISO_8859_1));
		tile.setImageUrl(url.completeUrl());
		// Read before idle, so it is the drawable shown while the download runs.
		Drawable placeholder = image.getDrawable();
		idle();
		assertNotSame("the loaded image replaces the placeholder", placeholder, image.getDrawable());
		// An empty URL with a name gives a drawn letter image rather than a bitmap.
		tile.setImageUrl("", "Mall");
		assertFalse("a letter image", image.getDrawable() instanceof BitmapDrawable);
	}
}
