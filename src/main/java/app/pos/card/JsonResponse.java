/*
 * Wraps a reply in a JSON object with the keys result, desc and data. The three fields are filled
 * through the setters or parseData and are read by toJson() and toString(), which give the same
 * text. The three-argument toJson ignores the fields and builds its object from its arguments
 * alone.
 */
package app.pos.card;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {

	private static final String KEY_RESULT = "result";
	private static final String KEY_DESC = "desc";
	private static final String KEY_DATA = "data";

	/**
	 * Defaults to -1 and an empty desc, so an instance that is never set gives
	 * {"result":-1,"desc":""}.
	 */
	private int resultCode = -1;
	private String description = "";
	/**
	 * org.json drops a key whose value put is given as null, so while this stays null the output
	 * has no data key.
	 */
	private JSONObject data = null;

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * If the text is not valid JSON, the constructor throws before the assignment, so the earlier
	 * data value stays.
	 */
	public void parseData(String dataJson) throws JSONException {
		this.data = new JSONObject(dataJson);
	}

	/**
	 * 構造 Json 字串回傳
	 * 
	 * @return
	 */
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(KEY_RESULT, this.resultCode);
			obj.put(KEY_DESC, this.description);
			obj.put(KEY_DATA, this.data); 
		} catch (JSONException e) {
			// When a put fails, the error is only printed and the keys added so far are still
			// returned.
			e.printStackTrace();
		}
		return obj.toString();
	}

	public String toJson(int result, String desc, JSONObject data) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(KEY_RESULT, result);
			obj.put(KEY_DESC, desc);
			obj.put(KEY_DATA, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(KEY_RESULT, this.resultCode);
			obj.put(KEY_DESC, this.description);
			obj.put(KEY_DATA, this.data); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
