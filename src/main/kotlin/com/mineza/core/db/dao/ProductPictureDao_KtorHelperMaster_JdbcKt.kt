/*
 * Serves the two ProductPictureDao lookups for the client node given by clientId. Each method
 * nests the plain query as a subquery aliased ProductPicture, so the correlated lookup into
 * ProductPicture_trk can reach the chosen row's uid. That one row is then filtered by
 * productPictureMasterCsn. Connection handling, error wrapping and close order follow
 * ProductPictureDao_JdbcKt, and nothing here writes or notifies.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ProductPicture
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ProductPictureDao_KtorHelperMaster: each query is the ProductPictureDao query of the same name, less the
 * rows the client node has received or changed last (by the master change sequence number).
 */
class ProductPictureDao_KtorHelperMaster_JdbcKt(
  val _db: DoorDatabase
) : ProductPictureDao_KtorHelperMaster() {

  public override suspend fun findByProductUidAsync(productUid: Long, clientId: Int): ProductPicture? {
    var _result: ProductPicture? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR, so a row passes when ? is 0, or when masterCsn exceeds the
      // client's largest tracked csn and lastChangedBy is not the client. For client 7 and a row
      // with masterCsn 30 changed by node 2: tracked MAX(csn) 25 returns it, 30 or more filters
      // it, and no rx rows leaves COALESCE at 0. The check follows LIMIT 1, so a filtered newest
      // picture yields null, not an older one.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ProductPicture \n        WHERE productPictureProductUid = ?\n        AND CAST(productPictureActive AS INTEGER) = 1\n        ORDER BY productPictureTimestamp DESC LIMIT 1) AS ProductPicture WHERE (( ? = 0 OR productPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      // Slots 2 to 4 all take clientId: the zero test, the tracking subquery and the lastChangedBy
      // comparison.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = ProductPicture().apply {
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productPictureProductUid = _resultSet.getLong("productPictureProductUid")
          this.productPictureTimestamp = _resultSet.getLong("productPictureTimestamp")
          this.productPictureActive = _resultSet.getBoolean("productPictureActive")
          this.productPictureMasterCsn = _resultSet.getLong("productPictureMasterCsn")
          this.productPictureLocalCsn = _resultSet.getLong("productPictureLocalCsn")
          this.productPictureLastChangedBy = _resultSet.getInt("productPictureLastChangedBy")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Applies the same master-csn filter, but the inner query picks the newest picture with no
   * active-flag check; the row comes back as a plain value.
   */
  public override fun findByPersonUidLive(productUid: Long, clientId: Int): ProductPicture? {
    var _result: ProductPicture? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ProductPicture where productPictureProductUid = ? ORDER BY  productPictureTimestamp DESC LIMIT 1) AS ProductPicture WHERE (( ? = 0 OR productPictureMasterCsn > COALESCE((SELECT \nMAX(csn) FROM ProductPicture_trk  \nWHERE  clientId = ? \nAND epk = \nProductPicture.productPictureUid \nAND rx), 0) \nAND productPictureLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, productUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        _result = ProductPicture().apply {
          this.productPictureUid = _resultSet.getLong("productPictureUid")
          this.productPictureProductUid = _resultSet.getLong("productPictureProductUid")
          this.productPictureTimestamp = _resultSet.getLong("productPictureTimestamp")
          this.productPictureActive = _resultSet.getBoolean("productPictureActive")
          this.productPictureMasterCsn = _resultSet.getLong("productPictureMasterCsn")
          this.productPictureLocalCsn = _resultSet.getLong("productPictureLocalCsn")
          this.productPictureLastChangedBy = _resultSet.getInt("productPictureLastChangedBy")
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
