/*
 * Registers a GET route that resolves a DAO and database for each call, passes the request,
 * converted against that database, to the DAO's getAllActivePasskeys HTTP handler, and replies
 * with the result as JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.toDoorRequest
import com.mineza.door.ktor.respondDoorJson

import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.PersonPasskeyDao_KtorRoute(
	serverConfig: DoorHttpServerConfig,
	daoCallAdapter: KtorCallDaoAdapter<PersonPasskeyDao>
) {
	get("getAllActivePasskeys") {
		// The adapter is invoked inside the handler, so it gets each request's own call context.
		val _daoAndDb = daoCallAdapter(this.context)
		_daoAndDb.dao.getAllActivePasskeys_DoorHttp(
			serverConfig, this.context.toDoorRequest(_daoAndDb.db)).also {
			this.context.respondDoorJson(it)
		}
	}
}
