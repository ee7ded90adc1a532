/*
 * Declares the same three SalePayment lookups as Room queries, with the SQL held in annotations
 * and the bodies left to Room. The filters match the JDBC versions except that freshness is
 * checked against salePaymentMCSN instead of salePaymentLCSN. Parameters are bound by name, so
 * each :clientId is filled from the single clientId argument.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.SalePayment

@Dao
public abstract class SalePaymentDao_KtorHelperMaster : SalePaymentDao_KtorHelper {
  /**
   * A row passes when clientId is 0, or when its MCSN exceeds the client's highest tracked csn (0
   * if none) and the row was not last changed by that client.
   */
  @Query("SELECT * FROM (\n\n        SELECT * FROM SalePayment WHERE salePaymentUid = :uid \n        AND CAST(salePaymentActive AS INTEGER) = 1\n    \n) AS SalePayment WHERE (( :clientId = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = :clientId \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != :clientId))")
  public abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): SalePayment?

  @Query("SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = :saleUid AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( :clientId = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = :clientId \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != :clientId)) LIMIT :limit OFFSET :offset")
  public abstract override fun findAllBySale(
    saleUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<SalePayment>

  /**
   * Runs the paged query's filter with no LIMIT or OFFSET, so every matching payment for the sale
   * is returned.
   */
  @Query("SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = :saleUid AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( :clientId = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = :clientId \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != :clientId))")
  public abstract override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int):
      List<SalePayment>
}
