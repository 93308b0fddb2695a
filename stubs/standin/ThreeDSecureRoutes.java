/*
 * Registers routes that share two in-memory maps for as long as the server runs: Init adds a
 * session under a fresh ConsumerSessionId, which DeviceFingerprint, the merchant lookup and StepUp
 * look up, and the lookup adds a transaction with status "C" that StepUp reads. The calls must
 * therefore come in order: merchant session JWT, then Init, then lookup, then StepUp. StepUp works
 * only while the transaction is still "C". A resend keeps that status, while a cancel ("X") or any
 * entered code ("Y" or "N") ends the transaction.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside 3-D Secure services that the SDK parts talk to (under /threeds/, the
 * base URL of the string threeds_server): the step-up server (Order/JWT/Init, DeviceFingerprint,
 * Order/JWT/StepUp), its device-profiling page, and the merchant server's part (a session JWT and
 * the lookup that opens a challenge). Every JWT is signed HS256 with the seed's "threeds" api_key.
 * The step-up answers a resend with a new challenge response (CRes) and an entered code with a
 * validate response JWT: SUCCESS for the seed's code, FAILURE for any other.
 */
final class ThreeDSecureRoutes {

    private ThreeDSecureRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject config = server.store.getAsJsonObject("threeds");
        byte[] key = StandInServer.text(config, "api_key").getBytes(StandardCharsets.UTF_8);
        String base = "http://127.0.0.1:" + StandInServer.PORT + "/threeds/";
        Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
        Map<String, JsonObject> transactions = new ConcurrentHashMap<>();

        // The merchant server's part: the JWT that the app gives AuthProcessor.init.
        server.route("POST", "/threeds/merchant/session", r -> {
            Map<String, Object> claims = new LinkedHashMap<>();
            claims.put("OrgUnitId", StandInServer.text(config, "org_unit_id"));
            claims.put("ReferenceId", UUID.randomUUID().toString());
            claims.put("Payload", new Gson().fromJson(r.body(), Map.class));
            JsonObject answer = new JsonObject();
            answer.addProperty("jwt", sign(key, claims));
            r.send(200, answer);
        });
        server.route("POST", "/threeds/Order/JWT/Init", r -> {
            Map<String, Object> payload = new LinkedHashMap<>();
            Map<String, Object> claims = new LinkedHashMap<>();
            JWTClaimsSet merchant = verified(key, StandInServer.text(r.body(), "ServerJWT"));
            if (merchant == null) {
                payload.put("ErrorNumber", 1010);
                payload.put("ErrorDescription", "Invalid JWT");
            } else {
                String sessionId = UUID.randomUUID().toString();
                JsonObject session = new JsonObject();
                session.addProperty("reference_id", String.valueOf(merchant.getClaim("ReferenceId")));
                session.addProperty("sdk_jwt", StandInServer.text(r.body(), "SdkJWT"));
                sessions.put(sessionId, session);
                claims.put("ConsumerSessionId", sessionId);
                claims.put("ReferenceId", StandInServer.text(session, "reference_id"));
                payload.put("ErrorNumber", 0);
                payload.put("ErrorDescription", "");
                payload.put("DeviceFingerprintingURL", base + "profiling?SessionId=" + sessionId);
                payload.put("orgUnitId", StandInServer.text(config, "org_unit_id"));
            }
            claims.put("Payload", payload);
            sendJwt(r, sign(key, claims));
        });
        server.route("POST", "/threeds/DeviceFingerprint", r -> {
            JsonObject session = sessions.get(StandInServer.text(r.body(), "ConsumerSessionId"));
            if (session == null || !StandInServer.text(config, "org_unit_id").equals(StandInServer.text(r.body(), "OrgUnitId"))) {
                r.fail(404, "No such session");
            }
            session.add("device_data", r.body().get("DeviceData"));
            r.send(200, new JsonObject());
        });
        StandInServer.Handler profiling = r -> r.send(200, "text/html; charset=utf-8",
                StandInServer.text(config, "profiling_page").getBytes(StandardCharsets.UTF_8));
        server.route("GET", "/threeds/profiling", profiling);
        server.route("POST", "/threeds/profiling", profiling);
        // The merchant server's lookup: opens a challenge (a code field, or with ChallengeType
        // "html" an HTML form) for a session of Init.
        server.route("POST", "/threeds/merchant/lookup", r -> {
            JsonObject session = sessions.get(StandInServer.text(r.body(), "ConsumerSessionId"));
            if (session == null) {
                r.fail(404, "No such session");
            }
            String template = StandInServer.text(r.body(), "ChallengeType").equals("html") ? "html_challenge" : "challenge";
            JsonObject cres = config.getAsJsonObject(template).deepCopy();
            String transactionId = UUID.randomUUID().toString();
            cres.addProperty("threeDSServerTransID", transactionId);
            cres.addProperty("acsTransID", UUID.randomUUID().toString());
            cres.addProperty("sdkTransID", UUID.randomUUID().toString());
            cres.addProperty("acsCounterAtoS", "000");
            JsonObject transaction = new JsonObject();
            transaction.addProperty("session_id", StandInServer.text(r.body(), "ConsumerSessionId"));
            transaction.addProperty("status", "C");
            transaction.add("cres", cres);
            transactions.put(transactionId, transaction);
            JsonObject answer = new JsonObject();
            answer.addProperty("TransactionId", transactionId);
            answer.addProperty("Payload", Base64.getEncoder().encodeToString(new Gson().toJson(cres).getBytes(StandardCharsets.UTF_8)));
            r.send(200, answer);
        });
        server.route("POST", "/threeds/Order/JWT/StepUp", r -> {
            JsonObject body = r.body();
            JsonObject stepUp = body.getAsJsonObject("BrowserPayload").getAsJsonObject("StepUp");
            String sessionId = StandInServer.text(body, "ConsumerSessionId");
            JsonObject transaction = transactions.get(StandInServer.text(stepUp, "TransactionId"));
            JsonObject session = sessions.get(sessionId);
            Map<String, Object> payload = new LinkedHashMap<>();
            Map<String, Object> claims = new LinkedHashMap<>();
            claims.put("ConsumerSessionId", sessionId);
            claims.put("ReferenceId", StandInServer.text(session, "reference_id"));
            payload.put("Successful", false);
            if (verified(key, StandInServer.text(body, "ServerJWT")) == null) {
                payload.put("ErrorNumber", 1010);
                payload.put("ErrorDescription", "Invalid JWT");
            } else if (transaction == null || session == null || !sessionId.equals(StandInServer.text(transaction, "session_id"))) {
                payload.put("ErrorNumber", 1011);
                payload.put("ErrorDescription", "No such transaction");
            } else if (!StandInServer.text(transaction, "status").equals("C")) {
                payload.put("ErrorNumber", 1012);
                payload.put("ErrorDescription", "The transaction has ended");
            } else if (StandInServer.text(stepUp, "ChallengeCancel").equals("01")) {
                transaction.addProperty("status", "X");
                payload.put("Successful", true);
                payload.put("ValidateResponse", sign(key, validation(claims, "CANCEL", "Cancelled")));
            } else if (StandInServer.text(stepUp, "ResendChallenge").equals("Y")) {
                JsonObject cres = transaction.getAsJsonObject("cres");
                cres.addProperty("acsCounterAtoS", String.format("%03d", Integer.parseInt(StandInServer.text(cres, "acsCounterAtoS")) + 1));
                cres.addProperty("challengeInfoText", StandInServer.text(config, "resent_info_text"));
                payload.put("Successful", true);
                payload.put("CRes", Base64.getUrlEncoder().encodeToString(new Gson().toJson(cres).getBytes(StandardCharsets.UTF_8)));
            } else {
                boolean right = StandInServer.text(config, "code").equals(entered(stepUp));
                transaction.addProperty("status", right ? "Y" : "N");
                payload.put("Successful", true);
                payload.put("ValidateResponse", sign(key, right ? validation(claims, "SUCCESS", "Success")
                        : validation(claims, "FAILURE", "Authentication failed")));
            }
            payload.put("ErrorNumber", payload.getOrDefault("ErrorNumber", 0));
            claims.put("Payload", payload);
            sendJwt(r, sign(key, claims));
        });
    }

    /** The entered code: the data entry, or the "code" field of an HTML form's data. */
    private static String entered(JsonObject stepUp) {
        String html = StandInServer.text(stepUp, "ChallengeHTMLDataEntry");
        for (String field : html.split("&")) {
            if (field.startsWith("code=")) {
                return field.substring(5);
            }
        }
        return StandInServer.text(stepUp, "ChallengeDataEntry");
    }

    /** The claims of a validate response with the given action code. */
    private static Map<String, Object> validation(Map<String, Object> claims, String actionCode, String description) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("ActionCode", actionCode);
        payload.put("Validated", actionCode.equals("SUCCESS"));
        payload.put("ErrorNumber", 0);
        payload.put("ErrorDescription", description);
        Map<String, Object> validation = new LinkedHashMap<>(claims);
        validation.put("Payload", payload);
        return validation;
    }

    private static String sign(byte[] key, Map<String, Object> claims) {
        JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .jwtID(UUID.randomUUID().toString())
                .issuer("stand-in step-up server")
                .issueTime(new Date())
                .expirationTime(new Date(System.currentTimeMillis() + 3600_000L));
        for (Map.Entry<String, Object> claim : claims.entrySet()) {
            builder.claim(claim.getKey(), claim.getValue());
        }
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), builder.build());
        try {
            jwt.sign(new MACSigner(key));
        } catch (JOSEException e) {
            throw new IllegalStateException(e);
        }
        return jwt.serialize();
    }

    /** The claims of a JWT signed with the key, or null when it is not one. */
    static JWTClaimsSet verified(byte[] key, String token) {
        try {
            SignedJWT jwt = SignedJWT.parse(token);
            return jwt.verify(new MACVerifier(key)) ? jwt.getJWTClaimsSet() : null;
        } catch (ParseException | JOSEException e) {
            return null;
        }
    }

    private static void sendJwt(StandInServer.Call r, String jwt) {
        r.send(200, "application/jwt", jwt.getBytes(StandardCharsets.UTF_8));
    }
}
