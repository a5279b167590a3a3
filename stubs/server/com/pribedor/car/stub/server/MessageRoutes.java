/*
 * Stand-in for the app's backend server: the paths of the message centre (issue 17).
 * Its data: seed-message.json beside it, loaded into the Store at start.
 */
package com.pribedor.car.stub.server;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(CarServer server) {
        server.store().load("seed-message.json");
    }
}
