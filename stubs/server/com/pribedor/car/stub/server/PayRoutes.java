/*
 * Stand-in for the app's backend server: the paths of buying a car, paying and the balance (issue 15).
 * Its data: seed-pay.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class PayRoutes {

    private PayRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-pay.json");
    }
}
