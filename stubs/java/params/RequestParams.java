package params;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the xUtils 2 RequestParams: named values sent as request headers, plus an optional body.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String contentType;
    private HttpEntity entity;

    public void put(String name, String value) {
        params.put(name, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
