/*
 * Stand-in for the app's backend server: the paths of car source and car find lists, search, filters and brands (issue 10).
 * Its data: seed-cars.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class CarRoutes {

    private CarRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-cars.json");
    }
}
