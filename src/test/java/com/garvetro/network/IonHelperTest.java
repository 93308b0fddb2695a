/*
 * Tests IonHelper's request building and response handling through the session's helper. It checks
 * that URL path placeholders and query parameters are filled from request DTO fields, that a bound
 * member is sent as the body and kept out of the query, and that failed responses are turned into
 * user-facing messages by appComponents.formatResponseError. send executes one request and runs
 * the main looper until its callback fires.
 */
package com.garvetro.network;

import app.network.UrlBuilder;
import app.session.SessionManager;

import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.application.GarvetroApplication;

import org.junit.Test;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IonHelperTest extends ServerTest {

    private static IonHelper helper() {
        return SessionManager.instance.getIonHelper();
    }

    @Test
    public void pathPlaceholdersAndQueryComeFromTheRequestFields() {
        // Seller id 7 fills the path placeholder and advert id 12 becomes the query parameter,
        // giving ".../sellers/7/phone?advert_id=12".
        IonHelper.PendingRequest<?> request = helper().get(helper().ion.a(GarvetroApplication.instance),
                new RequestDtos.ShowSellerPhoneRequest().setSellerId(7).setAdvertId(12));
        assertEquals("http://127.0.0.1:18480/api/mobile/sellers/7/phone?advert_id=12", request.url);
    }

    @Test
    public void theBoundMemberIsTheBodyAndStaysOutOfTheQuery() {
        CheckoutAddress address = new CheckoutAddress();
        IonHelper.PendingRequest<?> request = helper().put(helper().ion.a(GarvetroApplication.instance),
                new RequestDtos.CheckoutOrderDetails().setBodyParameters(address));
        assertEquals("http://127.0.0.1:18480/api/mobile/cart", request.url);
        // Compared by identity: the body is the very address object that was bound.
        assertTrue(UrlBuilder.applyBinding(request.body) == address);
    }

    @Test
    public void aFailedStatusWithNoResultCarriesTheServersMessage() {
        User taken = new User();
        taken.setUsername("anna");
        taken.setPassword("other");
        // Signing up with a username that is already taken is answered with status 422.
        c.l.b.v<?> response = send(helper().post(helper().ion.a(GarvetroApplication.instance), new RequestDtos.SignupRequest().setUser(taken)));
        assertEquals(422, response.c.b);
        // The failure is reported as a ResponseStatusException, and formatResponseError turns it
        // into "Request failed: " followed by the server's own message.
        assertTrue(response.b instanceof IonHelper.ResponseStatusException);
        assertEquals("Request failed: A user with that name or email address already exists",
                GarvetroApplication.instance.appComponents.formatResponseError(response));
    }

    @Test
    public void anUnauthorizedAnswerAsksToLogInAgain() {
        // Session details requested with no user logged in get a 401 with no exception, which
        // formatResponseError maps to a request to log in again.
        c.l.b.v<?> response = send(helper().get(helper().ion.a(GarvetroApplication.instance), new RequestDtos.SessionDetailsRequest()));
        assertEquals(401, response.c.b);
        assertNull(response.b);
        assertEquals("Please log in again", GarvetroApplication.instance.appComponents.formatResponseError(response));
    }

    private static c.l.b.v<?> send(IonHelper.PendingRequest<?> request) {
        // A one-element array lets the callback lambda store the response; the wait ends once it
        // is non-null.
        final c.l.b.v<?>[] outcome = new c.l.b.v<?>[1];
        request.execute().a((e, response) -> outcome[0] = response);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }
}
