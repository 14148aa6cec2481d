/*
 * Carries the start and end values that CargoService.getNewCargoPrompt posts; both are set once in
 * the constructor and have no getters.
 */
package com.fentadex.logistics.network.request;

/** Body asking how many cargoes near the route's start are new. */
public class NearbyCargoPromptRequest {
    private int start;
    private int end;

    public NearbyCargoPromptRequest(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
