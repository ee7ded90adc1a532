package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

fun <T : DoorDatabase> Route.SaleDeliveryDao_KtorRoute(
    `_typeToken`: TypeToken<T>,
    `_daoFn`: (T) -> SaleDeliveryDao,
    `_syncHelperFn`: (T) -> SaleDeliveryDao_SyncHelper,
    `_ktorHelperDaoFn`: (T) -> SaleDeliveryDao_KtorHelper
) {
    route("SaleDeliveryDao") {
        post("updateAsync") {
            val _di = di()
            // The DAO is resolved per request from the database unwrapped for this call, not
            // captured once at route setup.
            val _dao: SaleDeliveryDao = `_daoFn`(unwrappedDbOnCall(`_typeToken`))
            val _gson: Gson by _di.instance()
            val _requestBody: String? = call.receiveOrNull<String>()
            // A missing body makes receiveOrNull give null, and the non-null declared type then
            // makes this line throw before the DAO is reached.
            val updated_saledel: SaleDelivery = _gson.fromJson(_requestBody,
                object: com.google.gson.reflect.TypeToken<SaleDelivery>() {}.type)
            // Change sequence numbers sent by the client are never kept; every update through this
            // route is stored with MCSN and LCSN both 0.
            updated_saledel.saleDeliveryMCSN = 0
            updated_saledel.saleDeliveryLCSN = 0
            val _result: Int = _dao.updateAsync(updated_saledel)
            // Responds with the Int that updateAsync returns.
            call.respond(_result)
        }
        get("findAllBySale", findAllBySaleHandler(`_typeToken`, `_daoFn`, `_ktorHelperDaoFn`))
        get("findAllBySaleAsList", findAllBySaleAsListHandler(`_typeToken`, `_daoFn`, `_ktorHelperDaoFn`))
        get("findAllProductsInThisDelivery",
                findAllProductsInThisDeliveryHandler(`_typeToken`, `_daoFn`, `_ktorHelperDaoFn`))
        get("findByUidAsync", findByUidAsyncHandler(`_typeToken`, `_daoFn`, `_ktorHelperDaoFn`))
        get("findAllSaleItemsByDelivery",
                findAllSaleItemsByDeliveryHandler(`_typeToken`, `_daoFn`, `_ktorHelperDaoFn`))
        get("deactivateSaleFromSaleDelivery",
                deactivateSaleFromSaleDeliveryHandler(`_typeToken`, `_daoFn`))
        post("insert", insertHandler(`_typeToken`, `_daoFn`))
        post("insertAsync", insertAsyncHandler(`_typeToken`, `_daoFn`))
        post("insertList", insertListHandler(`_typeToken`, `_daoFn`))
        post("updateList", updateListHandler(`_typeToken`, `_daoFn`))
        post("update", updateHandler(`_typeToken`, `_daoFn`))
        post("insertListAsync", insertListAsyncHandler(`_typeToken`, `_daoFn`))
        post("updateListAsync", updateListAsyncHandler(`_typeToken`, `_daoFn`))
        // The underscore ack routes go to the sync helper, not the DAO.
        post("_ackSaleDeliveryReceived",
                ackSaleDeliveryReceivedHandler(`_typeToken`, `_syncHelperFn`))
        post("_ackProductReceived", ackProductReceivedHandler(`_typeToken`, `_syncHelperFn`))
        post("_ackSaleItemReceived", ackSaleItemReceivedHandler(`_typeToken`, `_syncHelperFn`))
    }
}
