package c.g.b.errors;

/**
 * The base of the errors that ChallengeListener receives.
 */
public class SdkError {
}
