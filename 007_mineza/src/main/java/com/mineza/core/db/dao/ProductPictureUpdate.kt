/*
 * Handles one Ktor call that updates a ProductPicture: the JSON body is parsed with the
 * Kodein-provided Gson, its change sequence numbers are cleared, and the DAO's updateAsync writes
 * it, with no sync notification.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit,ApplicationCall>.productPictureUpdate(
		typeToken: TypeToken<*>,
		daoFn: (DoorDatabase) -> ProductPictureDao) {
	val _di = di()
	val _dao = daoFn.invoke(unwrappedDbOnCall(typeToken))
	val _gson: Gson by _di.instance()
	val entity = _gson.fromJson<ProductPicture>(call.receiveOrNull<String>(),
			object:com.google.gson.reflect.TypeToken<ProductPicture>() {
	}.getType())

	// Sync change sequence numbers are reset so the server assigns its own
	entity.productPictureMasterCsn = 0
	entity.productPictureLocalCsn = 0
	_dao.updateAsync(entity)
	// The status is set before respond so that the empty body goes out as 204 No Content.
	call.response.status(HttpStatusCode.NoContent)
	call.respond("")
}
