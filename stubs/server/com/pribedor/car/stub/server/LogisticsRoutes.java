/*
 * Stand-in for the app's backend server: the paths of logistics orders (issue 16).
 * Its data: seed-logistics.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class LogisticsRoutes {

    private LogisticsRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-logistics.json");
    }
}
