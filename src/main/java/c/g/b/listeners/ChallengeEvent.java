/*
 * A marker interface with no methods, for challenge event types.
 */
package c.g.b.listeners;

public interface ChallengeEvent {

}
