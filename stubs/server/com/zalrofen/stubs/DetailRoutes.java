/*
 * Part of the stand-in for the school's web API (see SchoolServer): a work's or notice's details and actions, and the files they name.
 */
package com.zalrofen.stubs;

class DetailRoutes {

    static void register(SchoolServer server) {
    }
}
