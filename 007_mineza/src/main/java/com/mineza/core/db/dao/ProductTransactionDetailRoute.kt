/*
 * Answers a Ktor call with a product's inventory transaction detail. It resolves the call's
 * database from the type token and gets the DAO through daoFn. It then reads the query parameters
 * and sends the DAO's result through the response pipeline.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryTransactionDetail
import io.ktor.application.ApplicationCall
import io.ktor.http.content.OutgoingContent
import io.ktor.response.setResponseType
import io.ktor.util.pipeline.PipelineContext
import kotlin.reflect.typeOf
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.productTransactionDetailRoute(typeToken: TypeToken<T>,
                                                                                 daoFn: (DoorDatabase) -> InventoryItemDao) {
    val _di = di()

    val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()


    // A missing parameter becomes 0, while a non-numeric value makes toLong throw.
    val productUid = context.request.queryParameters["productUid"]?.toLong() ?: 0L
    val leUid: Long = context.request.queryParameters["leUid"]?.toLong() ?: 0

    val _result = _dao.getProductTransactionDetail( productUid, leUid)
    // Only a result that is not already raw content, text or bytes gets a declared response type,
    // which the pipeline uses to serialize it. Any failure to set that type is ignored.
    if((_result as Any) !is OutgoingContent && (_result as Any) !is String && (_result as Any) !is ByteArray) {
        try {
            context.response.setResponseType(typeOf<DataSource.Factory<Int, InventoryTransactionDetail>>())
        }catch (t: Throwable) {
            //do nothing
        }
    }

    context.response.pipeline.execute(context, _result)
}
