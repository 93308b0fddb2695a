/*
 * Posts a step-up request as JSON to the base url plus a fixed path, reads the reply as a JWT,
 * decodes its claims and hands the outcome to the callback. onPreExecute runs first on the UI
 * thread and reports a cancel result when challengeCancel is "01"; doInBackground then still posts
 * the request but returns without reading the reply. Inside the JWT, a nested Payload JSON may
 * carry a CRes, which goes to onResponse, or a ValidateResponse, which goes to onResult. A nonzero
 * error number, or any caught exception passed through reportError, becomes an error
 * ChallengeResult.
 */
package app.auth.challenge;

import android.os.AsyncTask;

import cardinal.processor.StepUpRequest;
import app.jwt.JwtDecoder;
import app.config.ChallengeResult;
import app.config.ResultStatus;
import c.g.c.a.model.ChallengeResponse;
import app.location.ChallengeCallback;
import core.util.ChallengeDecoder;
import app.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async task that posts the step-up request to the base url and
 * decodes the JWT it gets back.
 */
public class ChallengeTask extends AsyncTask<Void, Void, Void> {
	public static final String TAG = ChallengeTask.class.getSimpleName();
	/**
	 * Static and not final, so it is shared by every task and can be replaced.
	 */
	public static Logger LOGGER = Logger.DEFAULT;
	/**
	 * The Step up request. StepUpRequest
	 */
	public StepUpRequest request;
	/**
	 * The callback.
	 */
	public ChallengeCallback callback;

	/**
	 * Joined to "Order/JWT/StepUp" with no separator, so a base ending in /api/ gives
	 * .../api/Order/JWT/StepUp.
	 */
	public String BASE_URL;

	@Override
	public Void doInBackground(final Void... params) {
		HttpURLConnection connection = null;
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			final URL powerStartEndpoint = new URL(BASE_URL + "Order/JWT/StepUp");

			connection = (HttpURLConnection) powerStartEndpoint.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			// Ten seconds for reads; expiry raises SocketTimeoutException, reported as 10617. No
			// connect timeout is set here.
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);

			writer = new OutputStreamWriter(connection.getOutputStream());
			LOGGER.log(TAG, "Challenge task endpoint : " + powerStartEndpoint.toString());
			writer.write(String.valueOf(request.toJson()));
			writer.flush();

			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			final StringBuilder response = new StringBuilder();

			// a cancelled challenge leaves the response unread
			if (request.getChallengeCancel() != null && request.getChallengeCancel().equalsIgnoreCase("01")) {
				return null;
			}
			// Each line gets "\n" appended, so the JWT string passed to the decoder ends with a
			// newline.
			while ((line = reader.readLine()) != null) {
				response.append(line);
				response.append("\n");
			}
			String challengeJwt = response.toString();
			writer.close();
			//decode jwt and get challenge response payload
			String payload = JwtDecoder.decodePayload(challengeJwt);
			JSONObject response_payload = new JSONObject(payload);
			// Of these claims, only Payload affects the outcome below; a missing claim becomes ""
			// or 0.
			String iss = response_payload.optString("iss", "");
			int iat = response_payload.optInt("iat", 0);
			int exp = response_payload.optInt("exp", 0);
			String jti = response_payload.optString("jti", "");
			String sessionId = response_payload.optString("ConsumerSessionId", "");
			String referenceID = response_payload.optString("ReferenceId", "");
			String aud = response_payload.optString("aud", "");
			String payload_encoded = response_payload.optString("Payload", "");
			//if payload has response values
			boolean successful = false;
			int errorNumber = 0;
			String errorDesc = null;
			String challengeCres = null;
			String payloadjwt = null;
			ChallengeResponse cres = null; //decoded CRes is going to be here
			ChallengeResult validateResponse = null;
			// Payload holds a JSON string of its own; when it is empty, errorNumber stays 0,
			// successful stays false and cres stays null, so the 10702 error is reported.
			if (payload_encoded != null && !payload_encoded.equalsIgnoreCase("")) {
				JSONObject validatePayload = new JSONObject(payload_encoded);
				successful = validatePayload.optBoolean("Successful", false);
				errorNumber = validatePayload.optInt("ErrorNumber", 0);
				errorDesc = validatePayload.optString("ErrorDescription", "");
				challengeCres = validatePayload.optString("CRes", "");
				if (challengeCres != null && !challengeCres.equalsIgnoreCase("")) {
					String cresJWT = ChallengeDecoder.decode(challengeCres);
					cres = new ChallengeResponse(cresJWT);
				}
				payloadjwt = validatePayload.optString("ValidateResponse", "");
				if (payloadjwt != null && !payloadjwt.equalsIgnoreCase("")) {
					validateResponse = new ChallengeResult(payloadjwt);
				}
			}
			// A nonzero ErrorNumber wins; otherwise a CRes beats Successful. For example,
			// ErrorNumber 0, no CRes and Successful true calls onResult with the ValidateResponse
			// and its raw JWT.
			if (errorNumber == 0) {
				if (cres != null) {
					LOGGER.log(TAG, "Step update ready AcsCounterAtoS " + cres.getAcsCounterAtoS());
					if (request.paymentType.equals(cres.getPaymentType())) {
						callback.onResponse(cres);
					} else {
						callback.onResponse(cres);
					}
				} else if (successful) {
					callback.onResult(validateResponse, payloadjwt);
				} else {
					ChallengeResult result = new ChallengeResult(false, ResultStatus.ERROR, 10702,"Challenge Response Error");
					callback.onResult(result, null);
				}
			} else {
				ChallengeResult result = new ChallengeResult(false, ResultStatus.ERROR, errorNumber, errorDesc);
				callback.onResult(result, null);
			}

		} catch (ProtocolException e) {
			LOGGER.error(TAG, "10613", e);
			reportError(e, 10613);
		} catch (MalformedURLException e) {
			LOGGER.error(TAG, "10616", e);
			reportError(e, 10616);
		} catch (SocketTimeoutException e) {
			LOGGER.error(TAG, "10617", e);
			reportError(e, 10617);
		} catch (IOException e) {
			LOGGER.error(TAG, "10615", e);
			reportError(e, 10615);
		} catch (JSONException e) {
			LOGGER.error(TAG, "10614", e);
			reportError(e, 10614);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					LOGGER.error(TAG, e1.getMessage());
					reportError(e1, 10615);
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground; "01" is compared ignoring case, and the
		// result carries CANCEL with code 0.
		if (request.challengeCancel != null && request.challengeCancel.equalsIgnoreCase("01")) {
			LOGGER.log(TAG, "Challenge Cancelled");
			ChallengeResult cancelled = new ChallengeResult(false, ResultStatus.CANCEL, 0, "");
			callback.onResult(cancelled, null);
		}
	}

	/**
	 * Instantiates a new Step up async.
	 *
	 * @param request  the request
	 * @param callback the callback
	 * @param BASE_URL the base url
	 */
	public ChallengeTask(final StepUpRequest request, final ChallengeCallback callback, String BASE_URL) {
		// Stores the references without checks; request and callback are dereferenced later, so
		// neither may be null.
		this.request = request;
		this.callback = callback;
		this.BASE_URL = BASE_URL;
		LOGGER.log(TAG, "Challenge task initialized");
	}

	/**
	 * Report error.
	 *
	 * @param e    the exception
	 * @param tag the error no
	 */
	public final void reportError(final Exception e, int tag) {
		// Builds the error result from the given code and the exception message; no JWT is sent
		// with it.
		ChallengeResult parsingError = new ChallengeResult(false,
				ResultStatus.ERROR,
				tag,
				e.getMessage());
		callback.onResult(parsingError, null);
	}
}
