package c.e.a.i0;

import com.braintreepayments.api.models.Authorization;

/**
 * Stand-in for the Braintree HTTP client bound to an authorization. Plain: it only holds the
 * authorization; the analytics sender that takes it sends nothing.
 */
public class e_2 {
    public final Authorization authorization;

    public e_2(Authorization authorization) {
        this.authorization = authorization;
    }
}
