/*
 * A checked exception with no extra state. PushChannelParser throws it for its rollback input
 * values.
 */
package com.fentadex.logistics.push;

public class ServerKneltDownException extends Exception {
}
