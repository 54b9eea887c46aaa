/*
 * Part of the stand-in for the school's web API (see SchoolServer): classes and timetables.
 */
package com.zalrofen.stubs;

class TimetableRoutes {

    static void register(SchoolServer server) {
    }
}
