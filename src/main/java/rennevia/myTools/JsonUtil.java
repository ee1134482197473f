/*
 * Turns JSON array text into a list of maps, one per element, copying each object's keys and
 * values unchanged; nested objects and arrays stay as org.json objects.
 */
package rennevia.myTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a JSON array of flat objects into maps. Values keep their JSON form, so a whole number
 * stays "0", not "0.0".
 */
public class JsonUtil {

    public static ArrayList<HashMap<String, Object>> parseJsonToarraylist(String json) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.get(key));
                }
                list.add(map);
            }
        } catch (Exception e) {
            // A failure ends the loop but keeps the rows read before it, so malformed text yields
            // an empty list and a non-object element cuts the list short.
            e.printStackTrace();
        }
        return list;
    }
}
