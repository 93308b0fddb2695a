// Stand-in for json-smart's JSONObject (scrambled name f.a.b.d_2): a JSON object as a map.
package f.a.b;

import java.util.HashMap;

public class d_2 extends HashMap<String, Object> {
}
