/*
 * Stand-in for the app's backend server: the paths of the person pages (issue 18).
 * Its data: seed-person.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class PersonRoutes {

    private PersonRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-person.json");
    }
}
