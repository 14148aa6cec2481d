/*
 * Shared string constants for support contact numbers and a test value.
 */
package app.etc.constants;

public interface ServiceConstants {

    String SUPPORT_PHONE = "10000000000";
    String TEST_VALUE = "test";
    String SUPPORT_HOTLINE = "90000000";
}
