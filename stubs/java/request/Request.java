package request;

/**
 * Stand-in for the xUtils 2 HTTP request holder; only its method names are used.
 */
public class Request {

    public enum Method {
        GET, POST
    }
}
