/*
 * Handles an HTTP call whose body is a JSON array of ProductPicture entities, as the list form of
 * the single insert handler. It zeroes the change sequence numbers on each entity and inserts the
 * whole list in one DAO call. It then hands that same list to the repository's sync hook and
 * answers with an empty 204 body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> productPictureInsertListHandler(
    call: PipelineContext<Unit, ApplicationCall>,
    typeToken: TypeToken<T>,
    daoFn: (T) -> ProductPictureDao
) {
    val _di = call.di()
    val _dao: ProductPictureDao = daoFn(
        call.unwrappedDbOnCall(typeToken))
    val _gson: Gson by _di.instance()
    val _repo: Any = call.unwrappedDbOnCall(typeToken, 2)
    val _respWork: ApplicationCall = call.context
    val _postData: String? = _respWork.receiveOrNull()
    
    // The anonymous Gson TypeToken subclass keeps the List element type, so Gson builds
    // ProductPicture objects for the list items.
    val _entityVal: List<ProductPicture> = _gson.fromJson<List<ProductPicture>>(_postData,
        object : com.google.gson.reflect.TypeToken<List<ProductPicture>>(){}.type)
    // Received entities get their change sequence numbers reset
    for(_entity in _entityVal){
        _entity.productPictureMasterCsn = 0
        _entity.productPictureLocalCsn = 0
    }
    
    // insertList returns nothing here, so no ids reach the client, unlike the single-entity
    // handler.
    _dao.insertList(_entityVal)
    
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductPicture::class,
        _entityVal)
    
    // The 204 response is sent only after both the insert and the sync call have returned.
    _respWork.respond(HttpStatusCode.NoContent, "")
}
