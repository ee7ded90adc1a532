/*
 * Handles one Ktor call that inserts a ProductPicture: the JSON body is parsed with the Gson
 * instance from Kodein, written through the DAO that daoFn builds, then handed to the repository's
 * sync handling before the DAO's insert result is sent back.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit,ApplicationCall>.productPictureInsert(typeToken: TypeToken<*>,
		daoFn: (DoorDatabase) -> ProductPictureDao) {
	val _di = di()
	val _dao = daoFn.invoke(unwrappedDbOnCall(typeToken))
	val _gson: Gson by _di.instance()
	// This second handle is cast to DoorDatabaseRepository after the insert, so that step throws
	// if unwrappedDbOnCall returns any other type for these arguments.
	val _db = unwrappedDbOnCall(typeToken, 2)
	val entity = _gson.fromJson<ProductPicture>(call.receiveOrNull<String>(),
			object:com.google.gson.reflect.TypeToken<ProductPicture>() {
	}.getType())

	// Sync change sequence numbers are reset so the server assigns its own
	entity.productPictureMasterCsn = 0
	entity.productPictureLocalCsn = 0
	val retVal = _dao.insert(entity)
	(_db as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductPicture::class, listOf(entity))
	call.respond(retVal)
}
