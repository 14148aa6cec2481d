/*
 * Empty package-private class that declares no members.
 */
package com.fentadex.logistics.common.http.mock;

class MockPlaceholder {
}
