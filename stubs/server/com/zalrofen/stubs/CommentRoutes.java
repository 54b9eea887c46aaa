/*
 * Part of the stand-in for the school's web API (see SchoolServer): comments.
 */
package com.zalrofen.stubs;

class CommentRoutes {

    static void register(SchoolServer server) {
    }
}
