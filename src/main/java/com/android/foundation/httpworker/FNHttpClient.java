/*
 * Sends one HTTP or HTTPS request built from a URL holder, an optional body and headers, and turns
 * the reply into an FNHttpResponse. doRequest drives the flow: initHttpUrlConnection opens and
 * configures the connection through httpURLConnection, which httpsURLConnection wraps for https
 * URLs, then writes the body and stores Set-Cookie headers in the default CookieManager. doRequest
 * then reads the status and passes the body through readString or readError. Every field is fixed
 * at construction apart from the two timeouts, which the IHTTPReq constructor may override after
 * the main constructor set them.
 */
package com.android.foundation.httpworker;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNGson;
import com.android.foundation.FNTLSSocketFactory;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNLogUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class FNHttpClient {
	private final FNHttpUrl httpUrl;
	private final Object requestBody;
	private final Map<String, String> headers;
	private final HttpContentType contentType;
	private final HttpResultType resultType;
	/**
	 * When true, HTTPS connections get the platform default hostname verifier; when false no
	 * verifier is set by this class.
	 */
	private final boolean isVerifyHostName;

	/**
	 * Both timeouts start as the application's urlConnectionTimeout and go to setConnectTimeout
	 * and setReadTimeout, which take milliseconds.
	 */
	private int connectTimeout;
	private int readTimeout;

	public FNHttpClient(IHTTPReq httpRequest) {
		this(httpRequest, null);
	}

	/**
	 * Only the request's first URL (index 0) is used. A null, zero or negative timeout keeps the
	 * application default, while for example 15000 sets both timeouts to 15000 ms.
	 */
	public FNHttpClient(IHTTPReq httpRequest, Integer timeout) {
		this(httpRequest.urlForIndex(0), httpRequest.postContent(), httpRequest.requestHeaders(), httpRequest.contentType(), httpRequest.resultType(), httpRequest.isVerifyHostName());
		if (timeout != null && timeout > 0) {
            connectTimeout = timeout;
            readTimeout = timeout;
		}
	}

	/**
	 * Defaults to a JSON content type and JSON_FND, which parses the whole reply body straight
	 * into an FNHttpResponse.
	 */
	public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers) {
		this(httpUrl, requestBody, headers, HttpContentType.APP_JSON, HttpResultType.JSON_FND);
	}

	public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers, HttpContentType contentType, HttpResultType resultType) {
		// isVerifyHostName defaults to false here.
		this(httpUrl, requestBody, headers, contentType, resultType, false);
	}

	public FNHttpClient(FNHttpUrl httpUrl, Object requestBody, Map<String, String> headers, HttpContentType contentType, HttpResultType resultType, boolean isVerifyHostName) {
		this.httpUrl = httpUrl;
		this.requestBody = requestBody;
		this.headers = headers;
		this.contentType = contentType;
		this.resultType = resultType;
		this.connectTimeout = FNApplicationHelper.application().urlConnectionTimeout();
		this.readTimeout = this.connectTimeout;
		this.isVerifyHostName = isVerifyHostName;
	}

	/**
	 * Never throws: any exception while connecting, writing or reading becomes an error response
	 * with code -1 and MOB001. A status of 300 or more reads the error stream; a success either
	 * hands the raw input stream to the response (STREAM, not closed here) or reads it as text and
	 * maps it by result type.
	 */
	public FNHttpResponse doRequest(HttpMethod httpMethod) {
		int responseCode;
		FNHttpResponse response;
		try {
			FNLogUtil.sendToLogger(this.httpUrl.completeUrl(), true);
			HttpURLConnection connection = this.initHttpUrlConnection(httpMethod);
			responseCode = connection.getResponseCode();

			FNLogUtil.sendToLogger("Response Code : " + responseCode, true);
            // A status code of 0 gets an error response with no body text.
            if (responseCode == 0) {
                response = new FNHttpResponse().evaluateError(responseCode, null);
            }
            else if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                String errorResult = this.readError(connection);

                FNLogUtil.sendToLogger(errorResult, true);
                response = new FNHttpResponse().evaluateError(errorResult, responseCode);
            }
			else if (HttpResultType.STREAM.equals(this.resultType)) {
				response = new FNHttpResponse().addResult(connection.getInputStream(), responseCode);
			}
			else {
				String result = this.readString(connection);

				FNLogUtil.sendToLogger(result, true);
				if (HttpResultType.JSON_FND.equals(this.resultType)) {
					response = (FNHttpResponse) FNGson.store().fromJson(FNHttpResponse.class, result);
				}
				else if (HttpResultType.JSON_DEF.equals(this.resultType)) {
					response = new FNHttpResponse().addResult(FNGson.store().fromJson(Object.class, result));
				}
				else {
					response = new FNHttpResponse().addResult(result);
				}

				// A null from any parsing branch becomes a 204 error with MOB001, so doRequest
				// never returns null.
				if (response == null)
					response = new FNHttpResponse().evaluateError(HttpURLConnection.HTTP_NO_CONTENT, FNResponseErrorCode.MOB001);
			}
		}
		catch (Exception e) {
			response = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001, e);
		}
		return response;
	}

	/**
	 * The order matters: getHeaderFields sends the request and reads the response headers, so the
	 * body has to be written before the cookies are read.
	 */
	private HttpURLConnection initHttpUrlConnection(HttpMethod httpMethod) throws NoSuchAlgorithmException, IOException, KeyManagementException {

		BufferedWriter writer = null;
		try {
			HttpURLConnection connection;
			if (this.httpUrl.isHttps()) {
				connection = this.httpsURLConnection(httpMethod);
			}
			else {
				connection = this.httpURLConnection(httpMethod);
			}

			// An InputStream body is copied as raw bytes; any other non-empty body is cast to
			// String, so a body of another type throws here and ends in doRequest's -1 error.
			if (this.requestBody instanceof InputStream) {
				FNFileUtil.writeToStream((InputStream) this.requestBody, connection.getOutputStream(), true);
			}
			else if (FNObjectUtil.isNonEmpty(this.requestBody)) {
				FNLogUtil.sendToLogger((String) this.requestBody, true);

				// Text bodies are always encoded as UTF-8, whatever contentType says.
				writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
				writer.write((String) this.requestBody);
				writer.close();
			}

			List<String> cookies = null;
			// Only the first cookie parsed from each non-empty Set-Cookie value is stored, with no
			// URI. The default CookieHandler must already be a CookieManager; otherwise the cast
			// or call throws and doRequest returns its -1 error.
			if (connection.getHeaderFields() != null)
				cookies = connection.getHeaderFields().get("Set-Cookie");
			if (!FNObjectUtil.isEmpty(cookies)) {
				for (String cookie : cookies) {
					if (FNObjectUtil.isNonEmptyStr(cookie))
						((CookieManager) CookieManager.getDefault()).getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
				}
			}

			return connection;
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				}
				catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads with the platform default charset and ends every line with \n, so a body "a\r\nb"
	 * comes back as "a\nb\n".
	 */
	private String readString(HttpURLConnection connection) throws IOException {
		StringBuilder builder = new StringBuilder();
		InputStream inputStream = connection.getInputStream();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line).append("\n");
				}
			}
			finally {
				reader.close();
			}
		}
		finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return builder.toString();
	}

	/**
	 * Never throws: a failure to get or read the error stream turns into text from
	 * FNExceptionUtil, returned alone or appended to what was read. No error stream gives an empty
	 * string.
	 */
	private String readError(HttpURLConnection connection) {
		StringBuilder builder = new StringBuilder();
		InputStream inputStream;
		try {
            inputStream = connection.getErrorStream();
		}
		catch (Exception e) {
			builder.append(FNExceptionUtil.getExceptionMessage(e));
			return builder.toString();
		}
		if (inputStream == null)
			return "";

        try {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append("\n");
                    }
                }
                finally {
                    reader.close();
                }
            }
            finally {
                inputStream.close();
            }
        }
        catch (Exception e) {
            builder.append(FNExceptionUtil.getExceptionMessage(e));
        }
		return builder.toString();
	}

	private HttpURLConnection httpsURLConnection(HttpMethod httpMethod) throws IOException, NoSuchAlgorithmException, KeyManagementException {
		// The cast holds because isHttps matched an https URL, for which openConnection returns an
		// HttpsURLConnection. Each HTTPS connection gets a new FNTLSSocketFactory.
		HttpsURLConnection connection = (HttpsURLConnection) this.httpURLConnection(httpMethod);
		connection.setSSLSocketFactory(new FNTLSSocketFactory());
		if (this.isVerifyHostName) {
			connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}

		return connection;
	}

	private HttpURLConnection httpURLConnection(HttpMethod httpMethod) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(this.httpUrl.completeUrl()).openConnection();

		connection.setConnectTimeout(this.connectTimeout);
		connection.setReadTimeout(this.readTimeout);
		connection.setDoInput(true);
		// Output is enabled only for a non-empty body, matching the write step in
		// initHttpUrlConnection.
		connection.setDoOutput(FNObjectUtil.isNonEmpty(this.requestBody));
		connection.setRequestMethod(httpMethod.toString());

		connection.setRequestProperty("Content-type", this.contentType.toString());
		// For example, device type "android" and version code 42 give "android~appVersion/42".
		connection.setRequestProperty("User-Agent", FNApplicationHelper.application().deviceType() + "~appVersion/" + FNApplicationHelper.application().versionCode());
		connection.setRequestProperty("deviceModel", FNApplicationHelper.application().deviceModel());
		connection.setRequestProperty("deviceOS", FNApplicationHelper.application().deviceOS());

		if (this.httpUrl.isAuthRequired) {
			connection.setRequestProperty("Authorization", this.httpUrl.getAuthInfo());
		}

		// Caller headers are set last, so a key such as Authorization or User-Agent replaces the
		// value set above.
		if (!FNObjectUtil.isEmpty(this.headers)) {
			for (Map.Entry<String, String> header : this.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}

		return connection;
	}

}
