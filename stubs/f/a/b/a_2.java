// Stand-in for json-smart's JSONArray (scrambled name f.a.b.a_2): a JSON array as a list.
package f.a.b;

import java.util.ArrayList;

public class a_2 extends ArrayList<Object> {
}
