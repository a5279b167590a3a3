/*
 * Stand-in for the app's backend server: the paths of publishing car sources, addresses and photos (issue 12).
 * Its data: seed-publish.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class PublishRoutes {

    private PublishRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-publish.json");
    }
}
