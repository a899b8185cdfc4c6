/*
 * Named constants for two HTTP status codes: 200 for success and 503 for service unavailable.
 */
package zenvatix.me.common;

public class HttpStatus {
    public static final int OK = 200;
    public static final int SERVICE_UNAVAILABLE = 503;
}
