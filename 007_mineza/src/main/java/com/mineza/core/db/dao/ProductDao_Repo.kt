/*
 * Serves product and category reads and product writes by wrapping a local ProductDao and pulling
 * fresh rows from remote mirrors over HTTP. Suspend and blocking reads follow one pattern: a
 * RepositoryLoadHelper is given a load function that GETs from the endpoint it offers, replaces
 * the rows locally inside a transaction through the sync helper, and posts an EntityAck. The
 * method then reads the local DAO, and it repeats while the helper asks to try another mirror.
 * Paged and live reads return the local result at once and run the same kind of load in a
 * GlobalScope coroutine. Writes stamp productLCB with the client id, assign a uid when it is 0 or
 * clear a sequence field, write locally, and then signal handleTableChanged("Product").
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductWithInventoryCount
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * _clientId is used twice: it goes out as the x-nid header on every GET and is written into
 * productLCB on every insert and update. Reads build their URL from the endpoint the load helper
 * offers, while acks always go to the fixed _endpoint. _dbPath is spliced into every request path.
 */
@Suppress("REDUNDANT_PROJECTION_CAST","REDUNDANT_LETTER_COMPARISON","CAST_NEVER_SUCCEEDS","REDUNDANT_ELVIS")
class ProductDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ProductDao,
    val _httpClient: HttpClient,
    val _clientId: Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ProductDao_SyncHelper
) : ProductDao() {

    @Query("SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1")
    override suspend fun findByName(name: String): Product? {
        // The second positional argument fills autoRetryEmptyMirrorResult, which is named in
        // findAllCategoriesOfProductUidAsync, so an empty mirror result is not retried by that
        // flag.
        val _loadHelper = RepositoryLoadHelper<Product?>(_repo, false, uri = "ProductDao/findByName") {
            _endpointToTry: String ->
            val _httpResult = _httpClient.getOrNull<Product> {
                url {
                    takeFrom(_endpointToTry)
                    // The path is appended, not replaced. For example, an endpoint whose path is
                    // "/api/" with _dbPath "db1" gives "/api/db1/ProductDao/findByName".
                    encodedPath = "$encodedPath$_dbPath/ProductDao/findByName"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("name", name)
            }
            val _seProduct = _httpResult
            // The transaction is opened even when the server returns null; only a non-null product
            // is replaced locally.
            _db.doorWithTransaction {
                if(_seProduct != null)
                    _syncHelper._replaceProduct(listOf(_seProduct))
            }
            // Acknowledge the received entity so the server does not send it again
            if(_seProduct != null) {
                // Each ack pairs the row's productUid with its productMCSN converted to Int.
                val _ackList = listOf(_seProduct).map { EntityAck(it.productUid, it.productMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ProductDao/_ackProductReceived", _repo)
            }
            _httpResult
        }
        var _daoResult: Product?
        do {
            try {
                _loadHelper.doRequest()
            }catch (_e: Exception) {
                // Cancellation is rethrown so the calling coroutine stops. Any other failure is
                // printed, and the local read below still runs.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.findByName(name)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }
    /**
     * onConflict = 1 is Room's REPLACE strategy, so a row with an existing productUid is
     * overwritten.
     */
    @Insert(onConflict = 1)
    override suspend fun insertOrReplace(entity: Product) {
        // The stamp and the id are set on the caller's object before the local write, so the
        // caller sees them after the call returns.
        entity.productLCB = _clientId
        if(entity.productUid == 0L) {
            // A uid of 0 means none has been assigned yet; the sync repository supplies the next
            // one, with the argument 213 passed as is.
            entity.productUid =  (_repo as DoorDatabaseSyncRepository).nextIdAsync(213)
        }
        _dao.insertOrReplace(entity)
        _repo.handleTableChanged("Product")
    }

    @Update
    override suspend fun updateAsync(entity: Product): Int {
        // On a syncable primary node productMCSN is zeroed, and on any other node productLCSN is
        // zeroed. Either way the change is written locally and the table-changed signal follows.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.productLCB = _clientId
        if(_isSyncablePrimary){
            entity.productMCSN = 0
        }else{
            entity.productLCSN = 0
        }
        val _result = _dao.updateAsync(entity)
        _repo.handleTableChanged("Product")
        return _result
    }


    @Query("SELECT * FROM Product WHERE productName = :name AND CAST(productActive AS INTEGER) = 1")
    override fun findByNameSync(name: String): Product? {
        // This is the blocking twin of findByName. The load function chains on the nullable GET
        // result, so a null response skips both the store and the ack.
        var _result: Product? = null
        // Fetches the product from the server, stores it locally and acknowledges receipt
        val _loadHelper = RepositoryLoadHelper<Product?>(
            _repo,
            false,
            uri = "ProductDao/findByNameSync",
        ) { _endpointToTry ->
            _httpClient.getOrNull<Product> {
                url { takeFrom("${_endpointToTry}${_dbPath}/ProductDao/findByNameSync") }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("name", name)
            }?.also { entity ->
                _db.doorWithTransaction { _syncHelper._replaceProduct(listOf(entity)) }
            }?.also { entity ->
               _httpClient.postEntityAck(listOf(EntityAck(entity.productUid, entity.productMCSN.toInt())), _endpoint, "${_dbPath}/ProductDao/_ackProductReceived", _repo)
            }
        }
        do {
            try {
                // runBlocking holds the calling thread until the load function finishes for this
                // mirror.
                runBlocking { _loadHelper.doRequest() }
            }catch (_e: Exception) {
                println("Caught doRequest exception: $_e")
            }
            // The local read runs after every attempt, so the result reflects any row the last
            // attempt stored.
            _result= _dao.findByNameSync(name)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    @Query("SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ")
    override fun findAllActiveProducts(): DataSource.Factory<Int, Product> {
        // The factory is taken from the local DAO before the remote load starts, so it is returned
        // immediately. Rows stored later by the background load reach it only through the local
        // database.
        val _result = _dao.findAllActiveProducts()
        // The coroutine is not tied to the caller. It keeps running after this method returns, and
        // its outcome is never reported back.
        GlobalScope.launch {
            try {
                val _loadHelper = RepositoryLoadHelper<List<Product>>(
                    _repo,
                    false,
                    uri = "ProductDao/findAllActiveProducts",
                ) { _endpointToTry -> findAllActiveProductsLoadHelper(_endpointToTry) }
                _loadHelper.doRequest()
            }catch(e: Exception) {
                if (e is CancellationException) throw e
                println("Caught doRequest exception: $e")
            }
        }
        return _result
    }


    /**
     * Asks each endpoint for the product with its stock count, stores and acknowledges any
     * result, then reads it from the local DAO, retrying while another mirror remains.
     */
    @Query("\n                SELECT Product.* ,\n                 (\n                SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n                    FROM Product\n                    LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n                    WHERE Product.productUid = :uid \n                 AND CAST(productActive AS INTEGER) = 1\n                 ")
    override suspend fun findProductWithInventoryCountAsync(uid: Long,
            leUid: Long): ProductWithInventoryCount? {
        // The fetched ProductWithInventoryCount is passed straight to _replaceProduct, so it is
        // stored as a Product row. Its stock value comes from the local query, not from the
        // server.
        val _repoLoadHelper = RepositoryLoadHelper<ProductWithInventoryCount?>(
          _repo,
          false,
          uri = "ProductDao/findProductWithInventoryCountAsync",
          loadFn = { _endpointToTry ->
            val _result = _httpClient.getOrNull<ProductWithInventoryCount> {
              url {
                takeFrom(_endpointToTry)
                encodedPath = "${encodedPath}${_dbPath}/ProductDao/findProductWithInventoryCountAsync"
              }
              doorNodeAndVersionHeaders(_repo)
              header("x-nid", _clientId)
              parameter("uid", uid)
              parameter("leUid", leUid)
            }

            //insert into repo
            _db.doorWithTransaction {
              if(_result != null) {
                _syncHelper._replaceProduct(listOf(_result))
              }
            }

            if(_result != null) {
              //ack
              _httpClient.postEntityAck(listOf(_result).map {
                // The ack uses the same productUid and productMCSN pair as the plain Product
                // loads.
                EntityAck(it.productUid, it.productMCSN.toInt())}, _endpoint,
                "$_dbPath/ProductDao/_ackProductReceived", _repo)
            }

            _result
          },
          )

        var _daoResult: ProductWithInventoryCount?
        do {
          try {
            _repoLoadHelper.doRequest()
          }catch(_e: Exception) {
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
          }

          // Stock is the sum of active InventoryItem quantities for the product, but only when
          // that sum is above 0; otherwise it is 0. For example, quantities 5 and -8 sum to -3,
          // giving stock 0. With no items the sum is NULL, which falls to ELSE, giving 0. An admin
          // LE counts every item; anyone else counts only items whose inventoryItemLeUid is leUid.
          // If leUid matches no Person, the LEFT JOIN leaves LE null and stock is 0.
          _daoResult = _dao.findProductWithInventoryCountAsync(uid, leUid)

        }while(_repoLoadHelper.shouldTryAnotherMirror())

        return _daoResult
    }


    /**
     * Products are filtered in stages. Each must be active and its name in any of the three
     * language columns, lowercased, must match searchText with LIKE. It must have been added by LE
     * unless LE is an admin. A categoryUid of 0 turns the category filter off; any other value
     * keeps only products with an active join to that category.
     */
    @Query("\n            SELECT Product.*, \n                (\n                SELECT CASE WHEN    \n                CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                THEN SUM(InventoryItem.inventoryItemQuantity) ELSE 0 END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n            FROM Product \n            LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n            WHERE CAST(productActive AS INTEGER) = 1\n             \n             AND (lower(Product.productName) like :searchText OR\n                     lower(Product.productNameDari) like :searchText OR \n                    lower(Product.productNamePashto) like :searchText )\n             \n            AND (Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1)\n            \n            AND (:categoryUid = 0 OR Product.productUid IN \n                    (SELECT productCategoryJoinProductUid FROM ProductCategoryJoin\n                    WHERE\n                    productCategoryJoinCategoryUid = :categoryUid\n                    AND CAST(productCategoryJoinActive AS INTEGER) = 1\n                    )\n                )\n        ")
    override fun findAllActiveProductWithInventoryCount(leUid: Long, searchText: String?, categoryUid: Long): DataSource.Factory<Int, com.mineza.lib.db.entities.ProductWithInventoryCount> {
        // The local factory is created with the same three arguments that are passed to the load
        // helper below, so the remote load targets the same filter.
        val _result = _dao.findAllActiveProductWithInventoryCount(leUid,searchText,categoryUid)
        // The local result is returned at once, whatever the remote load does. An exception other
        // than cancellation from the load is caught and only printed. The caller still gets local
        // data.
        GlobalScope.launch {
            // A new load helper is built each time this method is called; nothing is cached across
            // calls.
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          uri = "ProductDao/findAllActiveProductWithInventoryCount",
                          loadFn = {_httpEndpoint ->
                      FindAllActiveProductWithInventoryCountLoadHelper(this@ProductDao_Repo, leUid, searchText, categoryUid)(_httpEndpoint)
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {if (e is CancellationException) throw e; println("Caught doRequest exception: $e") }
        }
        return _result
                  }
  

    /**
     * sortOrder picks the ordering. A value of 1 sorts by productName ascending, and 2 sorts by
     * productName descending. Any other value makes both CASE keys the constant '', so no order is
     * imposed.
     */
    @Query("SELECT * FROM Product \n        WHERE CAST(productActive AS INTEGER) = 1\n         AND Product.productName LIKE :searchText\n        ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Product.productName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Product.productName\n                ELSE ''\n            END DESC\n    ")
    override fun findAllActiveProductsSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int, com.mineza.lib.db.entities.Product> {
        val _result = _dao.findAllActiveProductsSorted(sortOrder,searchText)
        GlobalScope.launch {
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          uri = "ProductDao/findAllActiveProductsSorted",
                          loadFn = {_httpEndpoint ->
                      productSortedLoadHelper(_httpEndpoint, sortOrder, searchText)
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {if (e is CancellationException) throw e; println("Caught doRequest exception: $e") }
        }
        return _result
                  }
  

    @Query("SELECT * FROM Product WHERE CAST(productActive AS INTEGER) = 1 ")
    override fun findAllActiveRolesLive(): DoorLiveData<List<com.mineza.lib.db.entities.Product>> {
        // The same live data returned to the caller is handed to the helper as
        // autoRetryOnEmptyLiveData.
        val _result = _dao.findAllActiveRolesLive()
        GlobalScope.launch {
            try{val _loadHelper = RepositoryLoadHelper(
                          _repo,
                          false,
                          autoRetryOnEmptyLiveData = _result,
                          uri = "ProductDao/findAllActiveRolesLive",
                          loadFn = {_httpEndpoint ->
                      ActiveRolesLoadHelper(this@ProductDao_Repo)(_httpEndpoint)
                  })
              _loadHelper.doRequest()
            }catch(e: Exception) {if (e is CancellationException) throw e; println("Caught doRequest exception: $e") }
        }
        return _result
                  }

    @Query("SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1")
    override suspend fun findByUidAsync(uid: Long): Product? {
        // The value the lambda returns becomes the helper's result; the method itself returns the
        // local row read afterwards.
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ProductDao/findByUidAsync") { endpoint ->
            val _result = _httpClient.getOrNull<Product> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}$_dbPath/ProductDao/findByUidAsync"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("uid", uid)
            }
            // The local val copies the class field into the lambda's scope; it is the same
            // database object.
            val _db = this._db
            
            _db.doorWithTransaction {
                if(_result != null) {
                    _syncHelper._replaceProduct(listOf(_result))
                }
            }
            
            if(_result != null)
                // The ack goes to the class-level _endpoint, not to the mirror endpoint this
                // request used.
                _httpClient.postEntityAck(listOf(_result).map { EntityAck(it.productUid,it.productMCSN.toInt()) }, this@ProductDao_Repo._endpoint, "$_dbPath/ProductDao/_ackProductReceived", _repo)
            _result
        }
        var _daoResult: Product?
        do {
            try { _loadHelper.doRequest() }
            catch(e: Exception) {if (e is CancellationException) throw e; println("Caught doRequest exception: $e")}
            _daoResult = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    /**
     * GROUP BY Category.categoryUid yields each category once even when several active join rows
     * link it to the product. The newest categoryDateAdded comes first.
     */
    override @androidx.room.Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        ")
    fun findAllCategoriesOfProductUid(productUid: Long): DataSource.Factory<Int, Category> {
        val _daoResult = _dao.findAllCategoriesOfProductUid(productUid)
        GlobalScope.launch {
            try {
                // The loader returns a fresh lambda capturing productUid for this call.
                val _loadHelper = RepositoryLoadHelper(_repo,false,uri="ProductDao/findAllCategoriesOfProductUid",loadFn = findAllCategoriesOfProductUidLoader(productUid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                if (_loadEx is CancellationException) throw _loadEx
                // Any other request failure is swallowed, so callers always get the local result;
                // the exception is printed.
                println("Caught doRequest exception: $_loadEx")
            }
        }

        return _daoResult
    }

    /**
     * Unlike most reads here, this query does not filter on productActive, so an inactive
     * product's row is still returned.
     */
    override @androidx.room.Query("\n        SELECT * From Product WHERE productUid = :productUid\n    ")
    fun findAllProductPictures(productUid: Long): DataSource.Factory<Int, Product> {
        // The remote load below stores any fetched products through storeAndAckProducts; the
        // factory sees them only via the local table.
        val _daoResult = _dao.findAllProductPictures(productUid)
        GlobalScope.launch {
            try {
                val _loadHelper = RepositoryLoadHelper(_repo,false,uri="ProductDao/findAllProductPictures",loadFn = findAllProductPicturesLoader(productUid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                if (_loadEx is CancellationException) throw _loadEx
                println("Caught doRequest exception: $_loadEx")
            }
        }

        return _daoResult
    }

    override @androidx.room.Query("SELECT * FROM Product WHERE productUid = :uid  AND CAST(productActive AS INTEGER) = 1")
    fun findByUidLive(uid: Long): DoorLiveData<Product?> {
        val _daoResult = _dao.findByUidLive(uid)
        GlobalScope.launch {
            try {
                // The returned live data is also handed to the helper as autoRetryOnEmptyLiveData,
                // as in findAllActiveRolesLive.
                val _loadHelper = RepositoryLoadHelper(_repo,false,autoRetryOnEmptyLiveData=_daoResult,uri="ProductDao/findByUidLive",loadFn = findByUidLiveLoader(uid))
                _loadHelper.doRequest()
            }catch(_loadEx: Exception) {
                if (_loadEx is CancellationException) throw _loadEx
                println("Caught doRequest exception: $_loadEx")
            }
        }

        return _daoResult
    }


    /*
     * Fetches the categories from the server, stores and acknowledges them, then
     * returns the local DAO result. Repeats while another mirror should be tried.
     */
    @Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid = :productUid\n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1 \n            GROUP BY Category.categoryUid\n            ORDER BY Category.categoryDateAdded DESC\n        ")
    override suspend fun findAllCategoriesOfProductUidAsync(productUid: Long): List<Category> {
            // The list result is not nullable: the plain get is used, so a response is expected to
            // decode as a list.
            val _loadHelper = RepositoryLoadHelper<List<Category>>(_repo,
                    autoRetryEmptyMirrorResult = false,
                    uri = "ProductDao/findAllCategoriesOfProductUidAsync") { _endpointToTry ->

                val _httpResult = _httpClient.get<List<Category>>(){
                    url {
                        takeFrom(_endpointToTry)
                        encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllCategoriesOfProductUidAsync"
                    }
                    doorNodeAndVersionHeaders(_repo)
                    header("x-nid", _clientId)
                    parameter("productUid", productUid)
                }

                val _seCategory = _httpResult
                _db.doorWithTransaction {
                    // _replaceCategory is called even with an empty list; only the ack below is
                    // skipped when nothing came back.
                    _syncHelper._replaceCategory(_seCategory)
                }

                // The acks go to the category ack path, with categoryUid and categoryMCSN for each
                // row.
                if(_seCategory.isNotEmpty()) {
                    val _ackList = _seCategory.map { EntityAck(it.categoryUid, it.categoryMCSN.toInt()) }
                    _httpClient.postEntityAck(_ackList, _endpoint,
                            "$_dbPath/ProductDao/_ackCategoryReceived", _repo)
                }

                _httpResult
            }

            var _daoResult: List<Category>
            do {
                try {
                    _loadHelper.doRequest()
                } catch(_e: Exception) {
                    if (_e is CancellationException) throw _e
                    println("Caught doRequest exception: ${_e}")
                }

                _daoResult = _dao.findAllCategoriesOfProductUidAsync(productUid)
            } while(_loadHelper.shouldTryAnotherMirror())

            return _daoResult
    }






    /**
     * The join-row filter uses the same rule as the product list: LE must have added the product,
     * or LE must be an admin. Each category appears once, newest first.
     */
    @androidx.room.Query("\n            SELECT Category.* FROM ProductCategoryJoin\n            LEFT JOIN Category ON Category.categoryUid = ProductCategoryJoin.productCategoryJoinCategoryUid\n            LEFT JOIN Person AS LE ON LE.personUid = :leUid\n            WHERE \n            ProductCategoryJoin.productCategoryJoinProductUid IN \n    \n            (SELECT Product.productUid FROM Product WHERE \n                Product.productPersonAdded = LE.personUid OR CAST(LE.admin AS INTEGER) = 1\n            )\n            \n            \n            AND CAST(productCategoryJoinActive AS INTEGER ) = 1\n             GROUP BY Category.categoryUid\n             ORDER BY Category.categoryDateAdded DESC\n        ")
    override suspend fun findAllCategoriesByLeUidAsync(leUid: kotlin.Long): 
            List<com.mineza.lib.db.entities.Category> {
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "ProductDao/findAllCategoriesByLeUidAsync") { _endpointToTry ->
            val _httpResult = _httpClient.get<List<Category>> {
                url {
                    takeFrom(_endpointToTry)
                    encodedPath = "${encodedPath}${_dbPath}/ProductDao/findAllCategoriesByLeUidAsync"
                }
                doorNodeAndVersionHeaders(_repo)
                header("x-nid", _clientId)
                parameter("leUid", leUid)
            }
            val _seCategory = _httpResult
            _db.doorWithTransaction {
                _syncHelper._replaceCategory(_seCategory)
            }
            // An empty server list sends no ack.
            if(_seCategory.isNotEmpty()) {
                val _ackList = _seCategory.map { EntityAck(it.categoryUid, it.categoryMCSN.toInt()) }
                _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/ProductDao/_ackCategoryReceived", _repo)
            }
            _httpResult
        }

        // Retry against another mirror while the load helper asks for it; the local DAO is always the result
        var _daoResult: List<Category>
        do {
            try {
                _loadHelper.doRequest()
            } catch(_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _daoResult = _dao.findAllCategoriesByLeUidAsync(leUid)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @androidx.room.Query("SELECT Product.productUid AS uid, Product.productName As labelName \n                    FROM Product WHERE productUid IN (:productList)")
    override suspend fun getProductsFromUids(productList: List<kotlin.Long>):
            List<com.mineza.lib.db.entities.UidAndLabel> {
        // This read has no remote load; it returns only what is already stored locally, as uid and
        // label pairs.
        return _dao.getProductsFromUids(productList)
    }

    @androidx.room.Insert
    override fun insert(entity: Product): kotlin.Long {
        entity.productLCB = _clientId
        if(entity.productUid == 0L) {
            // This is the blocking counterpart of nextIdAsync, called with the same argument.
            entity.productUid = (_repo as DoorDatabaseSyncRepository).nextId(213)
        }

        _dao.insert(entity)
        _repo.handleTableChanged("Product")
        // The assigned or caller-given uid is returned, not the row id from the DAO insert.
        return entity.productUid
    }

  /**
   * INSERT Operations
   */
  @androidx.room.Insert()
  override suspend fun insertAsync(entity: Product): Long {
    // This matches insert, except that the id comes from nextIdAsync.
    entity.productLCB = this._clientId
    if(entity.productUid == 0L) {
       entity.productUid = (this._repo as DoorDatabaseSyncRepository).nextIdAsync(213)
    }
    _dao.insertAsync(entity)
    _repo.handleTableChanged("Product")
   return entity.productUid
  }

  @androidx.room.Insert()
  override fun insertList(entityList: List<Product>) {
    // Every entity is stamped first, and those with uid 0 get their own id one at a time. The list
    // is then inserted in one DAO call, followed by a single table-changed signal.
    entityList.forEach {
            it.productLCB = this._clientId
            if(it.productUid == 0L) {
               it.productUid = (this._repo as DoorDatabaseSyncRepository).nextId(213)
            }
        }
    _dao.insertList(entityList)
    _repo.handleTableChanged("Product")
  }

  /**
   * UPDATE operations
   */
  @androidx.room.Update()
  override fun updateList(entityList: List<Product>) {
    // The syncable-and-primary flag is read once and applied to every entity in the list.
    val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.productLCB = this._clientId
            if(_isSyncablePrimary) {
               it.productMCSN = 0
            }else {
               it.productLCSN = 0
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Product")
  }

  @androidx.room.Update()
  override fun update(entity: Product) {
    // The same sequence-field rule as updateAsync is used here, with the flag read through the
    // property instead of the suspend getter.
    val _isSyncablePrimary = _db.syncableAndPrimary
            entity.productLCB = _clientId
            if(_isSyncablePrimary) {
               entity.productMCSN = 0
            }else {
               entity.productLCSN = 0
            }
        _dao.update(entity)
        _repo.handleTableChanged("Product")
  }


    // The load functions that findAllCategoriesOfProductUid, findAllProductPictures and
    // findByUidLive hand their load helpers: the first is FindAllCategoriesOfProductUidLoadHelper;
    // the other two stand in no file and are written in its form.
    private fun findAllCategoriesOfProductUidLoader(productUid: Long): suspend (String) -> List<Category> =
        { FindAllCategoriesOfProductUidLoadHelper(this, productUid)(it) }

    /**
     * The URL comes from FindAllProductPicturesUrl, called with the endpoint and this repository.
     * The fetched list is then stored and acknowledged before it is returned.
     */
    private fun findAllProductPicturesLoader(productUid: Long): suspend (String) -> List<Product> = { _endpointToTry ->
        _httpClient.get<List<Product>> {
            url(FindAllProductPicturesUrl(_endpointToTry, this@ProductDao_Repo))
            doorNodeAndVersionHeaders(_repo)
            header("x-nid", _clientId)
            parameter("productUid", productUid)
        }.also { storeAndAckProducts(it) }
    }

    /**
     * A null response skips the store; a product is wrapped in a one-item list for
     * storeAndAckProducts.
     */
    private fun findByUidLiveLoader(uid: Long): suspend (String) -> Product? = { _endpointToTry ->
        _httpClient.getOrNull<Product> {
            url {
                takeFrom(_endpointToTry)
                encodedPath = "${encodedPath}${_dbPath}/ProductDao/findByUidLive"
            }
            doorNodeAndVersionHeaders(_repo)
            header("x-nid", _clientId)
            parameter("uid", uid)
        }.also { if(it != null) storeAndAckProducts(listOf(it)) }
    }

    /**
     * The rows are replaced inside a single transaction before the ack is sent. An empty list
     * opens the transaction but posts no ack.
     */
    private suspend fun storeAndAckProducts(products: List<Product>) {
        _db.doorWithTransaction { _syncHelper._replaceProduct(products) }
        if(products.isNotEmpty()) {
            _httpClient.postEntityAck(products.map { EntityAck(it.productUid, it.productMCSN.toInt()) }, _endpoint,
                "$_dbPath/ProductDao/_ackProductReceived", _repo)
        }
    }
}
