/*
 * Part of the stand-in for the school's web API (see SchoolServer): students: search and a class's list.
 */
package com.zalrofen.stubs;

class StudentRoutes {

    static void register(SchoolServer server) {
    }
}
