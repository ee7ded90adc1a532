/*
 * Exercises the sale module's DAOs against a new SQLite database for each test. Small helpers
 * insert people, products and categories and return their uids, and each test seeds rows and then
 * asserts what the query methods return. Paged queries are read through firstPage, which builds
 * the factory's data source and takes its first block of rows. The database is opened lazily from
 * the JUnit temp directory, so it is first created inside a test body, after the directory has
 * been injected.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.lib.db.entities.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The sale module's DAOs (products, categories and their joins, product pictures, sale payments,
 * locations) through UmAppDatabase_JdbcKt, on a new SQLite file each time.
 */
class SaleModuleDaoGroupTest {

    /**
     * JUnit fills this in before each test method runs; nothing may read it earlier, which is why
     * db is a lazy delegate.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * Lazy so that openTestDatabase runs on first use, after dir is set; an eager initializer
     * would run while dir is still unset and fail.
     */
    private val db by lazy { openTestDatabase(dir) }

    /**
     * The cast assumes every factory passed here creates a PositionalDataSource; any other kind
     * fails with ClassCastException. The suppression covers that unchecked cast and the deprecated
     * paging API.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T : Any> DataSource.Factory<Int, T>.firstPage(): List<T> {
        // The request starts at position 0 and asks for 50 rows with a page size of 50 and no
        // placeholders, so a test that seeded more than 50 rows would see only the first 50.
        var rows = emptyList<T>()
        (create() as PositionalDataSource<T>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<T>() {
                // Both overloads keep the list. rows is read as soon as loadInitial returns, so
                // this relies on the callback running before that return; if it did not, the
                // method would return the empty list.
                override fun onResult(data: List<T>, position: Int, totalCount: Int) { rows = data }
                override fun onResult(data: List<T>, position: Int) { rows = data }
            })
        return rows
    }

    /**
     * Returns the uid that insert gives back. this.admin is needed because the parameter has the
     * same name.
     */
    private fun person(name: String, admin: Boolean = false) =
        db.personDao.insert(Person().apply { firstNames = name; active = true; this.admin = admin })

    /**
     * productPersonAdded is the person the list queries filter on, so it decides who can see the
     * product.
     */
    private fun product(name: String, addedBy: Long) = db.productDao.insert(Product().apply {
        productName = name; productActive = true; productPersonAdded = addedBy
    })

    /**
     * categoryDateAdded sets the newest-first order of the category lists, so Silk (2000) comes
     * before Wool (1000).
     */
    private fun category(name: String, dateAdded: Long) = db.categoryDao.insert(Category().apply {
        categoryName = name; categoryActive = true; categoryDateAdded = dateAdded
    })

    /**
     * Builds the join without inserting it, so several joins can go in one insertListAsync call.
     */
    private fun join(productUid: Long, categoryUid: Long, active: Boolean = true) = ProductCategoryJoin().apply {
        productCategoryJoinProductUid = productUid; productCategoryJoinCategoryUid = categoryUid; productCategoryJoinActive = active
    }

    @Test
    fun productWithCategoriesStockAndPicture() = runBlocking {
        // The same person both adds the product and holds the inventory, so both the product and
        // the stock queries link back to it.
        val leUid = person("Lead")
        val rugUid = product("Rug", leUid)
        val woolUid = category("Wool", 1000)
        val silkUid = category("Silk", 2000)
        val cottonUid = category("Cotton", 3000)
        // Rug and Silk are joined twice and Cotton only through an inactive join, so the category
        // queries must drop the repeated row and the inactive one.
        db.productCategoryJoinDao.insertListAsync(listOf(join(rugUid, woolUid), join(rugUid, silkUid), join(rugUid, silkUid),
            join(rugUid, cottonUid, active = false)))
        // Two active stock rows, 3 and 4, which the count query has to add up to 7.
        listOf(3L, 4L).forEach { quantity ->
            db.inventoryItemDao.insert(InventoryItem().apply {
                inventoryItemProductUid = rugUid; inventoryItemLeUid = leUid; inventoryItemQuantity = quantity; inventoryItemActive = true
            })
        }
        db.productPictureDao.insert(ProductPicture().apply { productPictureProductUid = rugUid; productPictureTimestamp = 10; productPictureActive = true })
        // Timestamp 20 is newer than 10, so this is the picture the lookup by product is expected
        // to return.
        val newestUid = db.productPictureDao.insert(ProductPicture().apply {
            productPictureProductUid = rugUid; productPictureTimestamp = 20; productPictureActive = true
        })

        assertEquals("Rug", db.productDao.findByName("Rug")?.productName)
        // Each active category once, newest first; the inactive join is left out.
        assertEquals(listOf("Silk", "Wool"), db.productDao.findAllCategoriesOfProductUidAsync(rugUid).map { it.categoryName })
        assertEquals(listOf("Silk", "Wool"), db.productDao.findAllCategoriesOfProductUid(rugUid).firstPage().map { it.categoryName })
        // Reaches the same two categories starting from the person's uid instead of the product's.
        assertEquals(listOf("Silk", "Wool"), db.productDao.findAllCategoriesByLeUidAsync(leUid).map { it.categoryName })
        // 3 + 4 = 7, the sum of both stock rows for this product and person.
        assertEquals(7, db.productDao.findProductWithInventoryCountAsync(rugUid, leUid)?.stock)
        assertEquals(newestUid, db.productPictureDao.findByProductUidAsync(rugUid)?.productPictureUid)
        // Uid 999 has no product, so it is dropped rather than returned as an empty row; labelName
        // carries the product's name.
        assertEquals(listOf("Rug"), db.productDao.getProductsFromUids(listOf(rugUid, 999)).map { it.labelName })
        // Cotton is returned even though its only join is inactive, because this lookup reads
        // categories by uid alone. The order is Wool, Cotton, the order of the uids, not newest
        // first, which would put Cotton (3000) ahead of Wool (1000).
        assertEquals(listOf("Wool", "Cotton"), db.categoryDao.getCategoriesFromUids(listOf(woolUid, cottonUid)).map { it.labelName })
    }

    @Test
    fun salePaymentsAgainstTheSaleTotal() = runBlocking {
        val saleUid = db.saleDao.insert(Sale().apply { saleTitle = "Order"; saleActive = true })
        // One line of 2 pieces at 50 each, so the sale total is 100.
        db.saleItemDao.insert(SaleItem().apply { saleItemSaleUid = saleUid; saleItemQuantity = 2; saleItemPricePerPiece = 50f; saleItemActive = true })
        // Local helper that returns each payment's uid so the order of the lists can be checked.
        fun pay(amount: Long, date: Long, active: Boolean = true) = db.salePaymentDao.insert(SalePayment().apply {
            salePaymentSaleUid = saleUid; salePaymentPaidAmount = amount; salePaymentPaidDate = date; salePaymentActive = active
        })
        val firstUid = pay(30, 100)
        val secondUid = pay(45, 200)
        // The inactive 500 must not count toward the paid total.
        pay(500, 300, active = false)

        assertEquals(100L, db.saleItemDao.findTotalBySale(saleUid))
        // 30 + 45 = 75; the inactive 500 is left out.
        assertEquals(75L, db.salePaymentDao.findTotalBySale(saleUid))
        // Newest paid date first: the payment dated 200 comes before the one dated 100.
        assertEquals(listOf(secondUid, firstUid), db.salePaymentDao.findAllBySaleAsList(saleUid).map { it.salePaymentUid })
        assertEquals(listOf(secondUid, firstUid), db.salePaymentDao.findAllBySale(saleUid).firstPage().map { it.salePaymentUid })

        // Returns the number of rows changed, 1 for the one payment.
        assertEquals(1, db.salePaymentDao.deactivateSaleFromSalePayment(secondUid))
        // 75 − 45 = 30 once the second payment is inactive.
        assertEquals(30L, db.salePaymentDao.findTotalBySale(saleUid))
        // A sale with no payments gives 0, not null.
        assertEquals(0L, db.salePaymentDao.findTotalBySale(999))
    }

    @Test
    fun activeLocationsAreListed() = runBlocking {
        // Locations are written with plain JDBC on a new connection per row, which use closes
        // after each insert; setBoolean stores the active flag.
        listOf(Triple(1L, "Market", true), Triple(2L, "Store", true), Triple(3L, "Closed shop", false)).forEach { (uid, title, active) ->
            db.openConnection().use { con ->
                con.prepareStatement("INSERT INTO Location (locationUid, locationTitle, locationActive) VALUES (?, ?, ?)").use {
                    it.setLong(1, uid); it.setString(2, title); it.setBoolean(3, active); it.executeUpdate()
                }
            }
        }

        // Compared as a set because the order is not checked; the inactive Closed shop is left
        // out.
        assertEquals(setOf("Market", "Store"), db.locationDao.findAllLocations().firstPage().mapNotNull { it.locationTitle }.toSet())
        assertEquals("Store", db.locationDao.findByUidAsync(2)?.locationTitle)
        // The lookup by uid skips an inactive location and gives null.
        assertNull(db.locationDao.findByUidAsync(3))
    }

    @Test
    fun productListsShowOnlyWhatTheLeAddedUnlessAdminAndFilterByCategoryAndName() {
        val leUid = person("Lead")
        val otherUid = person("Other")
        val adminUid = person("Admin", admin = true)
        val rugUid = product("Rug", leUid)
        // Added by another person, so only the admin's list shows it.
        product("Red scarf", otherUid)
        product("Runner", leUid)
        val woolUid = category("Wool", 1)
        runBlocking { db.productCategoryJoinDao.insertListAsync(listOf(join(rugUid, woolUid))) }

        // Lists the names for one viewer, search pattern and category; category 0 means no
        // category filter, as the next assertions show.
        fun names(le: Long, search: String?, categoryUid: Long) =
            db.productDao.findAllActiveProductWithInventoryCount(le, search, categoryUid).firstPage().mapNotNull { it.productName }.toSet()

        // SQLite LIKE ignores case for ASCII letters, so r% matches Rug and Runner; Red scarf is
        // hidden because someone else added it.
        assertEquals(setOf("Rug", "Runner"), names(leUid, "r%", 0))
        // The admin sees products added by anyone.
        assertEquals(setOf("Rug", "Red scarf", "Runner"), names(adminUid, "r%", 0))
        // Only Rug is joined to Wool.
        assertEquals(setOf("Rug"), names(leUid, "r%", woolUid))
        // %nn% matches Runner only.
        assertEquals(setOf("Runner"), names(leUid, "%nn%", 0))
        // A null search gives no rows at all, not every row.
        assertEquals(emptySet(), names(leUid, null, 0))
    }

    @Test
    fun sortedProductsFollowTheSortOrder() {
        // Added by person 0; these tests do not filter by who added.
        listOf("Beta", "Alpha", "Gamma").forEach { product(it, 0) }

        // With sort code 1 names come back A to Z, and with 2 they come back Z to A.
        assertEquals(listOf("Alpha", "Beta", "Gamma"), db.productDao.findAllActiveProductsSorted(1, "%").firstPage().map { it.productName })
        assertEquals(listOf("Gamma", "Beta", "Alpha"), db.productDao.findAllActiveProductsSorted(2, "%").firstPage().map { it.productName })
        // The name pattern still applies while sorting.
        assertEquals(listOf("Alpha"), db.productDao.findAllActiveProductsSorted(1, "A%").firstPage().map { it.productName })
    }

    @Test
    fun inactiveProductsAreNotFoundAndInsertOrReplaceOverwrites() = runBlocking {
        val uid = product("Rug", 0)
        // Same uid, so the existing Rug row is overwritten and becomes Carpet.
        db.productDao.insertOrReplace(Product().apply { productUid = uid; productName = "Carpet"; productActive = true })
        assertEquals("Carpet", db.productDao.findByUidAsync(uid)?.productName)

        // Update keeps the uid but makes the product inactive.
        db.productDao.update(Product().apply { productUid = uid; productName = "Carpet"; productActive = false })
        assertNull(db.productDao.findByUidAsync(uid))
        assertNull(db.productDao.findByNameSync("Carpet"))
        // findAllProductPictures reads the product whether it is active or not.
        assertEquals(listOf(uid), db.productDao.findAllProductPictures(uid).firstPage().map { it.productUid })
        // The only product is inactive, so the active list is empty.
        assertTrue(db.productDao.findAllActiveProducts().firstPage().isEmpty())
    }
}
