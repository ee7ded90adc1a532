package com.mineza.core.db.dao

import androidx.room.Query
import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ProductWithInventoryCount
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

@Suppress("UNCHECKED_CAST")
class ProductDao_Repo: ProductDao()  {

    /**
     * Asks each endpoint for the product with its stock count, stores and acknowledges any
     * result, then reads it from the local DAO, retrying while another mirror remains.
     */
    @Query("\n                SELECT Product.* ,\n                 (\n                SELECT \n                    CASE WHEN CAST(SUM(InventoryItem.inventoryItemQuantity) AS INTEGER) > 0 \n                        THEN SUM(InventoryItem.inventoryItemQuantity) \n                        ELSE 0 \n                    END\n                FROM InventoryItem WHERE\n                InventoryItem.inventoryItemProductUid = Product.productUid\n                AND (CAST(LE.admin AS INTEGER) = 1 OR InventoryItem.inventoryItemLeUid = LE.personUid)\n                AND CAST(InventoryItem.inventoryItemActive AS INTEGER) = 1\n                ) as stock\n                    FROM Product\n                    LEFT JOIN PERSON AS LE ON LE.personUid = :leUid\n                    WHERE Product.productUid = :uid \n                 AND CAST(productActive AS INTEGER) = 1\n                 ")
    override suspend fun findProductWithInventoryCountAsync(uid: Long,
            leUid: Long): ProductWithInventoryCount? {
        val _repoLoadHelper = RepositoryLoadHelper<ProductWithInventoryCount?>(
          _repo,
          false,
          uri = "ProductDao/findProductWithInventoryCountAsync",
          loadFn = { _endpointToTry ->
            val _result = _httpClient.getOrNull<ProductWithInventoryCount> {
              url {
                takeFrom(_endpointToTry)
                // Appends to the endpoint's existing encoded path, so any path prefix in the
                // endpoint is kept.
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
                // Stored before the ack is posted, so the server hears of receipt only after the
                // local write.
                _syncHelper._replaceProduct(listOf(_result))
              }
            }

            if(_result != null) {
              //ack
              _httpClient.postEntityAck(listOf(_result).map {
                // Each ack carries productUid and productMCSN converted to Int.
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
            println("Caught doRequest exception: $_e")
          }

          // The value returned always comes from this local read, never straight from the server,
          // so a failed or empty request still yields any row already stored.
          _daoResult = _dao.findProductWithInventoryCountAsync(uid, leUid)

        }while(_repoLoadHelper.shouldTryAnotherMirror())

        // Result of the last pass's local read; null when the DAO finds no row.
        return _daoResult
    }

}
