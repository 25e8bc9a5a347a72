/*
 * Contract for turning a JSONObject, together with a JsonContext, into MediaMetadata.
 */
package config;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.JsonContext;

public interface JsonParser {

    MediaMetadata parse(JsonContext json, JSONObject jsonObject) throws JSONException;
}
