/*
 * Empty package-private class with no members, state or behavior.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

class WebUiMarker {
}
