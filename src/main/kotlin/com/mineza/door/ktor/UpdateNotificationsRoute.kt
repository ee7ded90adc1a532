/*
 * Serves the two endpoints that a device polls for update notifications. Each handler resolves the
 * database through unwrappedDbOnCall with the default tag and builds a JDBC DAO on it for that one
 * call. It then either answers the device's pending notifications or deletes one notification and
 * answers 204 with an empty body.
 */
package com.mineza.door.ktor

import com.mineza.door.DoorDatabase
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.route
import org.kodein.type.TypeToken

/**
 * `UpdateNotifications/pending` answers the update notifications pending for the calling device
 * (header `x-nid`); `UpdateNotifications/ack?tableId=&lastModTimestamp=` removes the one it has
 * received for that table.
 */
fun Route.UpdateNotificationsRoute(typeToken: TypeToken<out DoorDatabase>) {
    route("UpdateNotifications") {
        get("pending") {
            // A missing x-nid header reads as device 0, and a header that is not a number throws
            // from toInt.
            val deviceId = call.request.header("x-nid")?.toInt() ?: 0
            val db: DoorDatabase = unwrappedDbOnCall(typeToken)
            call.respond(SyncHelperEntitiesDao_JdbcKt(db).findPendingUpdateNotifications(deviceId))
        }
        get("ack") {
            val deviceId = call.request.header("x-nid")?.toInt() ?: 0
            val tableId = call.request.queryParameters["tableId"]?.toInt() ?: 0
            // Missing parameters become 0, and the delete is run with those zeros.
            val lastModTimestamp = call.request.queryParameters["lastModTimestamp"]?.toLong() ?: 0L
            val db: DoorDatabase = unwrappedDbOnCall(typeToken)
            SyncHelperEntitiesDao_JdbcKt(db).deleteUpdateNotification(deviceId, tableId, lastModTimestamp)
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
