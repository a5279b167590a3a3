/*
 * Stand-in for the app's backend server: the paths of company employees and the company shop (issue 19).
 * Its data: seed-company.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class CompanyRoutes {

    private CompanyRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-company.json");
    }
}
