/*
 * Stand-in for the app's backend server: the paths of publishing car finds and batch release (issue 13).
 * Its data: seed-find.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class FindRoutes {

    private FindRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-find.json");
    }
}
