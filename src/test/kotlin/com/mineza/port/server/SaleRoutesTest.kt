/*
 * Tests the sale module routes against a fresh SQLite primary per test. It covers a sales list
 * filtered by seller and payment state, and acknowledgement routes that hide rows from one client
 * only. It also covers insert, replace and update routes whose stored results are read back
 * through the DAOs. call takes the full path, so every URI here spells out /UmAppDatabase/. A sale
 * item joined with its product stays in a client's answer until that client has acknowledged both
 * the item and the product.
 */
package com.mineza.port.server

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorConstants
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct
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

    /**
     * Lazy because dir is injected after construction. serverModule(db) triggers the open.
     */
    private val db: UmAppDatabase by lazy { ServerApp.openDatabase(dir.resolve("server.db").toString()) }

    private fun withServer(test: TestApplicationEngine.() -> Unit) = withTestApplication({ serverModule(db) }, test)

    private fun TestApplicationEngine.call(method: HttpMethod, uri: String, clientId: Int? = null, body: String? = null): TestApplicationResponse =
        handleRequest(method, uri) {
            addHeader(DoorConstants.HEADER_DBVERSION, db.dbVersion.toString())
            clientId?.let { addHeader("x-nid", it.toString()) }
            body?.let { setBody(it) }
        }.response

    /**
     * Decodes a JSON array into the given Array class and copies it to a List, so it compares
     * equal to listOf or emptyList.
     */
    private fun <T> TestApplicationResponse.list(type: Class<Array<T>>): List<T> = Gson().fromJson(content, type).toList()

    @Test
    fun saleQueryAnswersTheSalesOfTheSellerWithTheirFilter() = withServer {
        val leUid = db.personDao.insert(Person().apply { firstNames = "Lead"; active = true })
        // Each sale's creation date is its title's length, so Rugs gets 4 and Carpets 7. The
        // seller defaults to the person stored just above.
        fun sale(title: String, paid: Boolean, seller: Long = leUid) = db.saleDao.insert(Sale().apply {
            saleTitle = title; saleActive = true; salePaymentDone = paid; salePersonUid = seller; saleCreationDate = title.length.toLong()
        })
        val dueUid = sale("Rugs", paid = false)
        val paidUid = sale("Carpets", paid = true)
        // Sold by person 99, so the lists for leUid leave it out.
        sale("Scarves", paid = false, seller = 99)

        // %25 decodes to %. Filter 0 is expected to give both of the seller's sales, and filter 1
        // only the unpaid Rugs.
        val all = call(HttpMethod.Get, "/UmAppDatabase/SaleDao/findAllSales?leUid=$leUid&filter=0&searchText=%25&limit=10")
        val due = call(HttpMethod.Get, "/UmAppDatabase/SaleDao/findAllSales?leUid=$leUid&filter=1&searchText=%25&limit=10")

        assertEquals(HttpStatusCode.OK, all.status())
        // The expected order puts Carpets, creation date 7, before Rugs, date 4.
        assertEquals(listOf(paidUid, dueUid), all.list(Array<SaleListDetail>::class.java).map { it.saleUid })
        assertEquals(listOf(dueUid), due.list(Array<SaleListDetail>::class.java).map { it.saleUid })
    }

    @Test
    fun queriesLeaveOutWhatTheClientAcknowledged() = withServer {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        val paymentUid = db.salePaymentDao.insert(SalePayment().apply {
            // The payment is stored with change number 4, and the ack below sends that same 4.
            salePaymentSaleUid = saleUid; salePaymentActive = true; salePaymentMCSN = 4
        })
        val query = "/UmAppDatabase/SalePaymentDao/findAllBySaleAsList?saleUid=$saleUid"
        assertEquals(listOf(paymentUid), call(HttpMethod.Get, query, clientId = 7).list(Array<SalePayment>::class.java).map { it.salePaymentUid })

        val ack = call(HttpMethod.Post, "/UmAppDatabase/SalePaymentDao/_ackSalePaymentReceived", clientId = 7,
            body = Gson().toJson(listOf(EntityAck(paymentUid, 4))))

        assertEquals(HttpStatusCode.NoContent, ack.status())
        // Client 7's answer is now empty. Client 8, which sent no ack, still gets the payment.
        assertEquals(emptyList(), call(HttpMethod.Get, query, clientId = 7).list(Array<SalePayment>::class.java))
        assertEquals(listOf(paymentUid), call(HttpMethod.Get, query, clientId = 8).list(Array<SalePayment>::class.java).map { it.salePaymentUid })
    }

    @Test
    fun writesThroughTheRoutesAreStoredWithTheirChangeNumbersReset() = withServer {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        // Posted with change number 9, which the checks below expect to be replaced by 1; the
        // category is posted the same way.
        val delivery = call(HttpMethod.Post, "/UmAppDatabase/SaleDeliveryDao/insert", body = Gson().toJson(SaleDelivery().apply {
            saleDeliverySaleUid = saleUid; saleDeliveryActive = true; saleDeliveryMCSN = 9
        }))
        val category = call(HttpMethod.Post, "/UmAppDatabase/CategoryDao/insertAsync", body = Gson().toJson(Category().apply {
            categoryName = "Wool"; categoryActive = true; categoryMCSN = 9
        }))
        // insertOrReplace keeps the given uid 42, which the DAO read below relies on.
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

    @Test
    fun aSalesItemsAnswerWithTheirProductUntilTheClientAcknowledgesBoth() = withServer {
        val productUid = db.productDao.insert(Product().apply { productName = "Rug"; productActive = true })
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        fun item(sale: Long, active: Boolean = true) = db.saleItemDao.insert(SaleItem().apply {
            saleItemSaleUid = sale; saleItemProductUid = productUid; saleItemActive = active; saleItemQuantity = 2
        })
        // Three items are stored: an active one on the sale, an inactive one on the sale, and an
        // active one on the next sale uid. Only the first is expected back.
        val itemUid = item(saleUid)
        item(saleUid, active = false)
        item(saleUid + 1)
        val list = "/UmAppDatabase/SaleItemDao/findAllBySaleListAsList?saleUid=$saleUid"

        // Both item queries must give the same single item with its product name attached.
        for (query in listOf(list, "/UmAppDatabase/SaleItemDao/findAllBySale?saleUid=$saleUid")) {
            val items = call(HttpMethod.Get, query, clientId = 7).list(Array<SaleItemWithProduct>::class.java)
            assertEquals(listOf(itemUid to "Rug"), items.map { it.saleItemUid to it.saleItemProduct?.productName })
        }
        val one = call(HttpMethod.Get, "/UmAppDatabase/SaleItemDao/findWithProductByUidAsync?uid=$itemUid&leUid=0")
        assertEquals("Rug", Gson().fromJson(one.content, SaleItemWithProduct::class.java).saleItemProduct?.productName)

        // Read through the DAO to get the change numbers of the item and of its joined product for
        // the two acks.
        val item = runBlocking { db.saleItemDao.findAllBySaleListAsList(saleUid) }.single()
        call(HttpMethod.Post, "/UmAppDatabase/SaleItemDao/_ackSaleItemReceived", clientId = 7,
            body = Gson().toJson(listOf(EntityAck(itemUid, item.saleItemMCSN.toInt()))))
        // With only the item acknowledged, client 7 still gets it, because its product has not
        // been acknowledged yet.
        assertEquals(listOf(itemUid), call(HttpMethod.Get, list, clientId = 7).list(Array<SaleItemWithProduct>::class.java).map { it.saleItemUid })
        call(HttpMethod.Post, "/UmAppDatabase/SaleItemDao/_ackProductReceived", clientId = 7,
            body = Gson().toJson(listOf(EntityAck(productUid, item.saleItemProduct!!.productMCSN.toInt()))))
        // Once the product is acknowledged too, client 7's list is empty, while client 8 still
        // gets the item.
        assertEquals(emptyList(), call(HttpMethod.Get, list, clientId = 7).list(Array<SaleItemWithProduct>::class.java))
        assertEquals(listOf(itemUid), call(HttpMethod.Get, list, clientId = 8).list(Array<SaleItemWithProduct>::class.java).map { it.saleItemUid })
    }

    @Test
    fun postedSaleItemsAndProductCategoryJoinsAreStored() = withServer {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        val posted = call(HttpMethod.Post, "/UmAppDatabase/SaleItemDao/insertAsync", body = Gson().toJson(SaleItem().apply {
            // Quantity 3 at price 5 gives the total of 15 asserted below. The posted change number
            // 9 is expected to be replaced by 1.
            saleItemSaleUid = saleUid; saleItemActive = true; saleItemQuantity = 3; saleItemPricePerPiece = 5f; saleItemMCSN = 9
        }))
        val productUid = db.productDao.insert(Product().apply { productName = "Rug"; productActive = true })
        val categoryUids = listOf("Wool", "Silk").map { name ->
            db.categoryDao.insert(Category().apply { categoryName = name; categoryActive = true })
        }
        // Join uids are set to 1 and 2 so that the update below targets the same rows the insert
        // created.
        val joins = categoryUids.mapIndexed { i, categoryUid -> ProductCategoryJoin().apply {
            productCategoryJoinUid = i + 1L; productCategoryJoinProductUid = productUid
            productCategoryJoinCategoryUid = categoryUid; productCategoryJoinActive = true
        } }
        call(HttpMethod.Post, "/UmAppDatabase/ProductCategoryJoinDao/insertList", body = Gson().toJson(joins))
        // Read before the update, while both joins are still active.
        val insertedCategories = runBlocking { db.productDao.findAllCategoriesOfProductUidAsync(productUid) }.map { it.categoryName }
        // Wool's join is deactivated and the whole list is posted to updateListAsync. Afterwards
        // only Silk is listed for the product.
        joins[0].productCategoryJoinActive = false
        val updated = call(HttpMethod.Post, "/UmAppDatabase/ProductCategoryJoinDao/updateListAsync", body = Gson().toJson(joins))

        assertEquals(HttpStatusCode.OK, posted.status())
        val stored = runBlocking { db.saleItemDao.findAllBySaleListAsList(saleUid) }.single()
        // The stored uid must match the route's answer, and its change number must be 1.
        assertEquals(listOf(posted.content?.toLong(), 1L), listOf(stored.saleItemUid, stored.saleItemMCSN))
        // The total route answers as text: 3 pieces × 5 = 15.
        assertEquals("15", call(HttpMethod.Get, "/UmAppDatabase/SaleItemDao/findTotalBySaleLive?saleUid=$saleUid").content)
        assertEquals(setOf("Wool", "Silk"), insertedCategories.toSet())
        assertEquals(HttpStatusCode.NoContent, updated.status())
        assertEquals(listOf("Silk"), runBlocking { db.productDao.findAllCategoriesOfProductUidAsync(productUid) }.map { it.categoryName })
    }
}
