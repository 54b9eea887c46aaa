/*
 * Part of the stand-in for the school's web API (see SchoolServer): tests and results.
 */
package com.zalrofen.stubs;

class PerformanceRoutes {

    static void register(SchoolServer server) {
    }
}
