/*
 * Part of the stand-in for the school's web API (see SchoolServer): notice and work lists.
 */
package com.zalrofen.stubs;

class ListRoutes {

    static void register(SchoolServer server) {
    }
}
