/*
 * An SdkError subtype that ChallengeListener receives through onInvalidField.
 */
package c.g.b.errors;

public class InvalidFieldError extends SdkError {

    public InvalidFieldError(String str, String str2) {
    }

}
