/*
 * Plain holder for a challenge's transaction id, URL, validity flag, status and message, with two
 * getters.
 */
package cardinal.processor;

public class ChallengeInfo {


    public String transactionId;
    public String challengeUrl;
    public Boolean valid;
    public String status;
    public String message;

    public String getTransactionId() {
        return transactionId;
    }

    public String getChallengeUrl() {
        return challengeUrl;
    }

}
