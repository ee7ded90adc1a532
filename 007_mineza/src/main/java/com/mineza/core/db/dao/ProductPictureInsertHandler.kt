/*
 * Handles an HTTP call whose body is one ProductPicture as JSON. It takes the DAO and a repository
 * object from the call's database, parses the body with the Gson instance from Kodein DI, and
 * zeroes both change sequence numbers. It then inserts the entity and passes it to
 * handleSyncEntitiesReceived, and only after both steps replies with the insert result.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture
import io.ktor.application.ApplicationCall
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> productPictureInsertHandler(
    call: PipelineContext<Unit, ApplicationCall>,
    typeToken: TypeToken<T>,
    daoFn: (T) -> ProductPictureDao
) {
    val _di = call.di()
    val _dao: ProductPictureDao = daoFn(
        call.unwrappedDbOnCall(typeToken))
    val _gson: Gson by _di.instance()
    // The object is cast to DoorDatabaseRepository only at the sync step further down.
    val _repo: Any = call.unwrappedDbOnCall(typeToken, 2)
    val _respWork: ApplicationCall = call.context
    val _postData: String? = _respWork.receiveOrNull()
    
    val _entityVal: ProductPicture = _gson.fromJson<ProductPicture>(_postData,
        object : com.google.gson.reflect.TypeToken<ProductPicture>(){}.type)
    // Received entities get their change sequence numbers reset
    _entityVal.productPictureMasterCsn = 0
    _entityVal.productPictureLocalCsn = 0
    // The zeroed CSNs are set before this call, so the stored row carries them; the returned Long
    // becomes the response body.
    val _result: Long = _dao.insertAsync(_entityVal)
    
    
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductPicture::class,
        listOf(_entityVal))
    
    _respWork.respond(_result)
}
