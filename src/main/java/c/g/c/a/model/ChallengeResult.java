/*
 * Holds the outcome of a challenge: status, server transaction ID, ACS URL and reference. copyFrom
 * updates the object from a ChallengeResponse.
 */
package c.g.c.a.model;

public class ChallengeResult {

    public String transactionStatus;
    public String threeDSServerTransID;
    public String acsUrl;
    public String acsReference;

    /**
     * The server transaction ID starts as an empty string, not null. The other fields stay null
     * until they are assigned directly.
     */
    public ChallengeResult() {
        this.threeDSServerTransID = "";
    }

    /**
     * Only threeDSServerTransID on this object is overwritten. The other fields keep their current
     * values.
     */
    public void copyFrom(ChallengeResponse challengeResponse)
    {
        String acsTransID = challengeResponse.acsTransID;
        this.threeDSServerTransID = challengeResponse.threeDSServerTransID;
        String sdkTransID = challengeResponse.sdkTransID;
    }

    public String getAcsUrl()
    {
        return acsUrl;
    }

    public String getAcsReference()
    {
        return acsReference;
    }
}
