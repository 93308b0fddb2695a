/*
 * Declares an empty public class with no members or behaviour.
 */
package app.auth.challenge;

public class ChallengeStub {
}
