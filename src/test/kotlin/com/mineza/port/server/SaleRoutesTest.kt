package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleListDetail
import com.mineza.lib.db.entities.SalePayment
import com.mineza.port.server.ServerApp.serverModule
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.TestApplicationResponse
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.server.testing.withTestApplication
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * 007's sale-module routes as [ServerApp] mounts them, over a primary database on a new SQLite file.
 */
class SaleRoutesTest {

    @TempDir
    lateinit var dir: Path

    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, clientId: Int? = null, body: String? = null): TestApplicationResponse =
        handleRequest(method, uri) {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            clientId?.let { addHeader("x-nid", it.toString()) }
            body?.let { setBody(it) }
        }.response

    private fun <T> TestApplicationResponse.list(type: Class<Array<T>>): List<T> = Gson().fromJson(content, type).toList()

    @Test
    fun saleQueryAnswersTheSalesOfTheSellerWithTheirFilter() = withServer {
        val leUid = db.personDao.insert(Person().apply { firstNames = "Lead"; active = true })
        fun sale(title: String, paid: Boolean, seller: Long = leUid) = db.saleDao.insert(Sale().apply {
            saleTitle = title; saleActive = true; salePaymentDone = paid; salePersonUid = seller; saleCreationDate = title.length.toLong()
        })
        val dueUid = sale("Rugs", paid = false)
        val paidUid = sale("Carpets", paid = true)
        sale("Scarves", paid = false, seller = 99)

        val all = call(HttpMethod.Get, "/UmAppDatabase/SaleDao/findAllSales?leUid=$leUid&filter=0&searchText=%25&limit=10")
        val due = call(HttpMethod.Get, "/UmAppDatabase/SaleDao/findAllSales?leUid=$leUid&filter=1&searchText=%25&limit=10")

        assertEquals(HttpStatusCode.OK, all.status())
        assertEquals(listOf(paidUid, dueUid), all.list(Array<SaleListDetail>::class.java).map { it.saleUid })
        assertEquals(listOf(dueUid), due.list(Array<SaleListDetail>::class.java).map { it.saleUid })
    }

    @Test
    fun queriesLeaveOutWhatTheClientAcknowledged() = withServer {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        val paymentUid = db.salePaymentDao.insert(SalePayment().apply {
            salePaymentSaleUid = saleUid; salePaymentActive = true; salePaymentMCSN = 4
        })
        val query = "/UmAppDatabase/SalePaymentDao/findAllBySaleAsList?saleUid=$saleUid"
        assertEquals(listOf(paymentUid), call(HttpMethod.Get, query, clientId = 7).list(Array<SalePayment>::class.java).map { it.salePaymentUid })

        val ack = call(HttpMethod.Post, "/UmAppDatabase/SalePaymentDao/_ackSalePaymentReceived", clientId = 7,
            body = Gson().toJson(listOf(EntityAck(paymentUid, 4))))

        assertEquals(HttpStatusCode.NoContent, ack.status())
        assertEquals(emptyList(), call(HttpMethod.Get, query, clientId = 7).list(Array<SalePayment>::class.java))
        assertEquals(listOf(paymentUid), call(HttpMethod.Get, query, clientId = 8).list(Array<SalePayment>::class.java).map { it.salePaymentUid })
    }

    @Test
    fun writesThroughTheRoutesAreStoredWithTheirChangeNumbersReset() = withServer {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        val delivery = call(HttpMethod.Post, "/UmAppDatabase/SaleDeliveryDao/insert", body = Gson().toJson(SaleDelivery().apply {
            saleDeliverySaleUid = saleUid; saleDeliveryActive = true; saleDeliveryMCSN = 9
        }))
        val category = call(HttpMethod.Post, "/UmAppDatabase/CategoryDao/insertAsync", body = Gson().toJson(Category().apply {
            categoryName = "Wool"; categoryActive = true; categoryMCSN = 9
        }))
        call(HttpMethod.Post, "/UmAppDatabase/ProductDao/insertOrReplace", body = Gson().toJson(Product().apply {
            productUid = 42; productName = "Rug"; productActive = true
        }))

        assertEquals(HttpStatusCode.OK, delivery.status())
        val stored = runBlocking { db.saleDeliveryDao.findAllBySaleAsList(saleUid) }.single()
        assertEquals(delivery.content?.toLong(), stored.saleDeliveryUid)
        assertEquals(1L, stored.saleDeliveryMCSN)
        val categoryUid = category.content!!.toLong()
        assertEquals("Wool", runBlocking { db.categoryDao.findByUidAsync(categoryUid) }?.categoryName)
        assertEquals(1L, runBlocking { db.categoryDao.findByUidAsync(categoryUid) }?.categoryMCSN)
        assertEquals("Rug", runBlocking { db.productDao.findByUidAsync(42) }?.productName)
    }
}
