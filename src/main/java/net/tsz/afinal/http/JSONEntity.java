package net.tsz.afinal.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEntity extends AbstractHttpEntity {

	JSONObject mRootObject;

	/**
	 * The body is rebuilt from mRootObject on every call, so it can be sent more than once.
	 */
	@Override
	public boolean isRepeatable() {
		return true;
	}

	/**
	 * Creates a new JSONEntity from a JSON string with the specified content encoding.
	 * 
	 * @param JSONString
	 *            JSON text of the root object
	 * @param contentEncoding
	 *            The content encoding, ISO-8859-1 if null.
	 */
	public JSONEntity(String JSONString, String contentEncoding)
			throws JSONException {
		// Throws JSONException unless the text parses as a JSON object.
		mRootObject = new JSONObject(JSONString);
		setContentType("application/json");
		if (contentEncoding == null) {
			setContentEncoding("ISO-8859-1");
		} else {
			setContentEncoding(contentEncoding);
		}
	}

	/**
	 * Creates a new JSONEntity from a JSONObject with the specified content encoding.
	 * 
	 * @param object
	 *            JSONObject root obj
	 * @param contentEncoding
	 *            The content encoding, ISO-8859-1 if null.
	 */
	public JSONEntity(JSONObject object, String contentEncoding) {
		// object is not checked here; a null only fails once the body is sized or written.
		mRootObject = object;
		setContentType("application/json");
		if (contentEncoding == null) {
			setContentEncoding("ISO-8859-1");
		} else {
			setContentEncoding(contentEncoding);
		}
	}

	@Override
	public long getContentLength() {
		// byte length of what getContent() and writeTo() send
		return mRootObject.toString().getBytes().length;
	}

	/**
	 * Each call serialises the object again, so later changes to it show up. A change between
	 * getContentLength() and this call makes the two disagree.
	 */
	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		ByteArrayInputStream bais = new ByteArrayInputStream(mRootObject
				.toString().getBytes());
		return bais;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Uses the platform default charset; contentEncoding only sets the header.
		outstream.write(mRootObject.toString().getBytes());
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
