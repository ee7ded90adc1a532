/*
 * Answers a Ktor call with the stock and delivery list for a product. It resolves the call's
 * database from the type token and reads the client id header and three query parameters. It asks
 * the KtorHelper DAO for the list, not the plain DAO. The result goes through the response
 * pipeline, typed as a list of PersonWithInventoryItemAndStock unless it is already raw content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock
import io.ktor.application.ApplicationCall
import io.ktor.http.content.OutgoingContent
import io.ktor.request.header
import io.ktor.response.setResponseType
import io.ktor.util.pipeline.PipelineContext
import kotlin.reflect.typeOf
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.stockAndDeliveryListByProductRoute(typeToken: TypeToken,
                          daoFn: (DoorDatabase) -> InventoryItemDao,
                          ktorHelperDaoFn: (DoorDatabase) -> InventoryItemDao_KtorHelper) {
    val _di = di()

    val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives a client id of 0, while a non-integer value makes toInt throw.
    val _clientId = context.request.header("x-nid")?.toInt() ?: 0


    val _ktorHelperDao = ktorHelperDaoFn(_db)
    val productUid = context.request.queryParameters["productUid"]?.toLong() ?: 0L
    val leUid: Long = context.request.queryParameters["leUid"]?.toLong() ?: 0
    val saleDeliveryUid = context.request.queryParameters["saleDeliveryUid"]?.toLong()?: 0L
    val _result = _ktorHelperDao.getStockAndDeliveryListByProduct(productUid, leUid, saleDeliveryUid,  _clientId)
    // Setting the type is skipped for OutgoingContent, String and ByteArray results. Any error
    // from it is swallowed, so the result is still sent.
    if((_result as Any) !is OutgoingContent && (_result as Any) !is String && (_result as Any) !is ByteArray) {
        try {
            context.response.setResponseType(typeOf<List<PersonWithInventoryItemAndStock>>())
        }catch (t: Throwable) {
            //do nothing
        }
    }
    context.response.pipeline.execute(context, _result)
}
