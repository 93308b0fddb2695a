package sdk.mobile.app.auth.jwt;

import app.config.SdkConfig;
import sdk.mobile.common.core.logging.SdkInfo;

import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.PlainJWT;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Builds the SDK's own JWT (unsigned) that goes with init and the challenge: the SDK version and
 * the configuration's environment, UI type, challenge types and timeout.
 */
public class JwtBuilder {

    public static String build(SdkConfig config) {
        List<String> renderTypes = new ArrayList<>();
        for (int i = 0; i < config.supportedChallengeTypes.length(); i++) {
            renderTypes.add(String.valueOf(config.supportedChallengeTypes.opt(i)));
        }
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .jwtID(UUID.randomUUID().toString())
                .issueTime(new Date())
                .claim("SdkVersion", SdkInfo.buildVersion)
                .claim("Environment", String.valueOf(config.environment))
                .claim("UiType", String.valueOf(config.uiType))
                .claim("RenderType", renderTypes)
                .claim("Timeout", config.timeout)
                .build();
        return new PlainJWT(claims).serialize();
    }
}
