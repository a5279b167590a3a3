/*
 * Stand-in for the app's backend server: the paths of car details, collections, follows, bids and price charts (issue 11).
 * Its data: seed-detail.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class DetailRoutes {

    private DetailRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-detail.json");
    }
}
