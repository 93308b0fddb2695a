/*
 * Parses a JSON object string with the string keys "medium", "extraHigh" and "high" into three
 * threshold fields. valid reports whether parsing succeeded.
 */
package c.g.c.a.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ThresholdConfig implements Serializable {

    public boolean valid;

    public String mediumThreshold;
    public String extraHighThreshold;
    public String highThreshold;

    public ThresholdConfig(String data)
    {
        this.valid = true;
        // The data must be non-null. An empty string is treated as no configuration: valid stays
        // true and all thresholds stay null.
        if (!data.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                this.mediumThreshold = jsonObject.getString("medium");
                this.extraHighThreshold = jsonObject.getString("extraHigh");
                this.highThreshold = jsonObject.getString("high");
            }
            catch (Exception e) {
                this.valid = false;
            }
        }
    }

}
