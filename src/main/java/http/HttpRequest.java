package http;

/**
 * One request for the native API client: where it goes, its body, and whether the body is sent
 * encrypted.
 */
public class HttpRequest {
    private String url;
    private String body;
    private boolean encrypted = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
