/*
 * Turns a failed network response or an exception into one user-facing message. The first matching
 * case wins: a non-null b field, then a RequestDtos.ErrorDataBase body, then a DocumentBase body
 * with its error list, then a c.b value of 401, and otherwise a generic server-error string.
 * formatException repeats only the first case, without the prefix.
 */
package app.session;

import android.content.Context;

import com.koushikdutta.ion.Response;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.ex.ResponseBaseHelper;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;

import java.util.ArrayList;
import java.util.List;

import org.jsonapi.models.DocumentBase;

public class ErrorMessageFormatter {
	public final Context context;

	public ErrorMessageFormatter(Context context) {
		this.context = context;
	}

	public String formatResponseError(Response<?> result) {
		String msg;
		if (result.b != null) {
			// A ResponseStatusException contributes its own localized message; any other exception
			// gets the request_fail string, giving "Request failed: " followed by that text.
			msg = new StringBuilder("Request failed: ").append(result.b instanceof IonHelper.ResponseStatusException ? result.b.getLocalizedMessage() : context.getString(R.string.request_fail)).toString();
			// the detailed messages below are built but not used
			new StringBuilder("Error: ").append(FormatUtils.anyEmpty(result.b.getMessage(), result.b.getClass().getSimpleName())).append("\nProd message: ").append(msg).toString();
		} else if (result.a instanceof RequestDtos.ErrorDataBase) {
			msg = ResponseBaseHelper.formatMessage((RequestDtos.ErrorDataBase) result.a);
		} else if (result.a instanceof DocumentBase) {
			List<org.jsonapi.models.Error> error = ((DocumentBase) result.a).getErrors();
			// The document's error list is passed to FormatUtils.join with a ", " separator and
			// appended after the prefix.
			msg = new StringBuilder("Request failed: ").append(FormatUtils.join(error, ", ", true)).toString();
			List<String> errorDetails = new ArrayList<>();
			for (org.jsonapi.models.Error e : error) {
				errorDetails.add(e.getTitle() + ": " + e.getDetail());
			}
			FormatUtils.join(errorDetails, ", ", false);
		} else if (result.c.b == 401) {
			msg = context.getString(R.string.request_fail_unauthorized);
			new StringBuilder("HTTP ").append(result.c.b).append(" ").append(result.c.c).append("\nProd message: ").append(msg).toString();
		} else {
			msg = context.getString(R.string.request_fail_server_error);
			new StringBuilder("HTTP ").append(result.c.b).append(" ").append(result.c.c).append("\nProd message: ").append(msg).toString();
		}
		return msg;
	}

	public String formatException(Exception e) {
		// Same choice as the first case of formatResponseError but without the "Request failed: "
		// prefix.
		return e instanceof IonHelper.ResponseStatusException ? e.getLocalizedMessage() : context.getString(R.string.request_fail);
	}
}
