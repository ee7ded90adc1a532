/*
 * Registers three GET routes on a Ktor Route, one per invite query or update. Each handler gets
 * the DAO and database for the call from the adapter, builds a door request from the call and that
 * database, and passes both, with the server config, to the matching _DoorHttp function. The
 * result is sent back as JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.ClazzInviteDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<ClazzInviteDao>
) {
    get("findInviteAsync") {
        // Resolved inside the handler, so the adapter runs once for every request to this path.
        daoCallAdapter.invoke(this.context).also { daoAndDb ->
            call.respondDoorJson(
                findInviteAsync_DoorHttp(daoAndDb.dao, serverConfig, toDoorRequest(call, daoAndDb.db)))
        }
    }

    get("findClazzInviteEntityForInviteToken") {
        daoCallAdapter.invoke(this.context).also { daoAndDb ->
            call.respondDoorJson(
                findClazzInviteEntityForInviteToken_DoorHttp(daoAndDb.dao, serverConfig, toDoorRequest(call, daoAndDb.db)))
        }
    }

    get("updateInviteStatus") {
        daoCallAdapter.invoke(this.context).also { daoAndDb ->
            call.respondDoorJson(
                updateInviteStatus_DoorHttp(daoAndDb.dao, serverConfig, toDoorRequest(call, daoAndDb.db)))
        }
    }

}
