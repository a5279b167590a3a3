/*
 * Stand-in for the app's backend server: the paths of log-in, registration, authentication and passwords (issue 9).
 * Its data: seed-login.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-login.json");
    }
}
