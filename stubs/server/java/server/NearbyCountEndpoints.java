package server;

/**
 * The nearby tab of the route cargo list (api.NearbyCargoService): how many cargoes the route has
 * near it, counted like the nearby-cargo prompt, and the tab's red dot while there are any.
 */
final class NearbyCountEndpoints {
    private NearbyCountEndpoints() {
    }

    static void register(AppServer server, CargoEndpoints cargo) {
        server.register("/cargo-notify-app/cargo/getnearbycount", (r, reply) -> {
            int count = cargo.match(r).size();
            reply.addProperty("count", count);
            reply.addProperty("showRedDot", count > 0);
        });
    }
}
