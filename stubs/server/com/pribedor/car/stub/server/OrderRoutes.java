/*
 * Stand-in for the app's backend server: the paths of orders bought and sold (issue 14).
 * Its data: seed-order.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-order.json");
    }
}
