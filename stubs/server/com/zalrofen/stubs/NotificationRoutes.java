/*
 * Part of the stand-in for the school's web API (see SchoolServer): notifications.
 */
package com.zalrofen.stubs;

class NotificationRoutes {

    static void register(SchoolServer server) {
    }
}
