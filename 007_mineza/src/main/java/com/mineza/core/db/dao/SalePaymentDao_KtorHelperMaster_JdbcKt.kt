/*
 * Runs read queries for SalePayment rows through JDBC. Each method opens its own connection from
 * _db, binds parameters to a prepared statement and copies each returned row, column by column,
 * into a new SalePayment. It closes the result set, statement and connection in a finally block.
 * All three queries keep only rows whose salePaymentActive is 1. They then apply the same outer
 * filter driven by clientId. No state is shared between calls except _db, so calls need no
 * particular order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.SalePayment

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the lookups declared by SalePaymentDao_KtorHelperMaster with plain JDBC against the
 * connection source held in _db.
 */
public class SalePaymentDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase,
) : SalePaymentDao_KtorHelperMaster() {
    @Suppress("UNCHECKED_CAST")
    public override suspend fun findByUidAsync(uid: Long, clientId: Int): SalePayment? {
        // Stays null unless the query returns at least one row, so a missing, inactive or
        // filtered-out uid yields null.
        var _result: SalePayment? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // When the bound clientId is 0, the outer WHERE is true and every active row with the
            // uid is returned. Otherwise a row passes only if its salePaymentMCSN is above the
            // largest csn in SalePayment_trk for that clientId and this row's uid with rx set, and
            // its salePaymentLCB differs from clientId. For example, with clientId 5 and a tracked
            // max csn of 10, a row with MCSN 12 and LCB 3 passes. A row with MCSN 10 does not.
            // COALESCE turns "no tracking rows" into 0.
            val _sql =
                "SELECT * FROM (\n\n        SELECT * FROM SalePayment WHERE salePaymentUid = ? \n        AND CAST(salePaymentActive AS INTEGER) = 1\n    \n) AS SalePayment WHERE (( ? = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))"
            _stmt = _con.prepareStatement(_sql)
            // Placeholders are positional: 1 is the uid, and 2 to 4 are all clientId, because the
            // filter refers to it three times.
            _stmt.setLong(1, uid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // Only the first row is read; any further rows the query might return are ignored.
            if(_resultSet.next()) {
                val tmp_salePaymentUid = _resultSet.getLong("salePaymentUid")
                val tmp_salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
                val tmp_salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
                val tmp_salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
                val tmp_salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
                // Both flags are read with getBoolean, matching the integer comparison the query
                // uses on salePaymentActive.
                val tmp_salePaymentDone = _resultSet.getBoolean("salePaymentDone")
                val tmp_salePaymentActive = _resultSet.getBoolean("salePaymentActive")
                val tmp_salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
                val tmp_salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
                val tmp_salePaymentLCB = _resultSet.getInt("salePaymentLCB")
                val _entity = SalePayment()
                _entity.salePaymentUid = tmp_salePaymentUid
                _entity.salePaymentPaidDate = tmp_salePaymentPaidDate
                _entity.salePaymentPaidAmount = tmp_salePaymentPaidAmount
                _entity.salePaymentCurrency = tmp_salePaymentCurrency
                _entity.salePaymentSaleUid = tmp_salePaymentSaleUid
                _entity.salePaymentDone = tmp_salePaymentDone
                _entity.salePaymentActive = tmp_salePaymentActive
                _entity.salePaymentMCSN = tmp_salePaymentMCSN
                _entity.salePaymentLCSN = tmp_salePaymentLCSN
                _entity.salePaymentLCB = tmp_salePaymentLCB
                _result = _entity
            }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        // Callers see an unchecked RuntimeException wrapping the SQLException, after its stack
        // trace has been printed.
        throw RuntimeException(_e)
    } finally {
        // Closing runs in reverse order of opening, and the safe calls skip anything never created
        // when openConnection, prepareStatement or executeQuery threw first.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
     }
    return _result
    }

    /**
     * Non-suspending, paged variant that lists the active payments of one sale, filtered by
     * clientId as in findByUidAsync.
     */
    public override fun findAllBySale(
        saleUid: Long,
        offset: Int,
        limit: Int,
        clientId: Int,
    ): List<SalePayment> {
        val _result = mutableListOf<SalePayment>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // Same query as findAllBySaleAsList, with LIMIT and OFFSET applied after the clientId
            // filter. For example, limit 20 and offset 40 returns at most the 41st to 60th rows
            // that pass it.
            val _sql =
                "SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( ? = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?)) LIMIT ? OFFSET ?"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, saleUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // Limit is bound before offset because the SQL ends with LIMIT ? OFFSET ?; swapping
            // these two binds would swap the page size and start.
            _stmt.setInt(5, limit)
            _stmt.setInt(6, offset)
            _resultSet = _stmt.executeQuery()
            // Each row becomes a new SalePayment appended in result-set order; with no rows the
            // returned list is empty.
            while(_resultSet.next()) {
                val tmp_salePaymentUid = _resultSet.getLong("salePaymentUid")
                val tmp_salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
                val tmp_salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
                val tmp_salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
                val tmp_salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
                val tmp_salePaymentDone = _resultSet.getBoolean("salePaymentDone")
                val tmp_salePaymentActive = _resultSet.getBoolean("salePaymentActive")
                val tmp_salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
                val tmp_salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
                val tmp_salePaymentLCB = _resultSet.getInt("salePaymentLCB")
                val _entity = SalePayment()
                _entity.salePaymentUid = tmp_salePaymentUid
                _entity.salePaymentPaidDate = tmp_salePaymentPaidDate
                _entity.salePaymentPaidAmount = tmp_salePaymentPaidAmount
                _entity.salePaymentCurrency = tmp_salePaymentCurrency
                _entity.salePaymentSaleUid = tmp_salePaymentSaleUid
                _entity.salePaymentDone = tmp_salePaymentDone
                _entity.salePaymentActive = tmp_salePaymentActive
                _entity.salePaymentMCSN = tmp_salePaymentMCSN
                _entity.salePaymentLCSN = tmp_salePaymentLCSN
                _entity.salePaymentLCB = tmp_salePaymentLCB
                _result.add(_entity)
            }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
     }
    return _result
    }

    /**
     * Suspending variant of findAllBySale with no paging: it returns every active payment of the
     * sale that passes the clientId filter.
     */
    @Suppress("UNCHECKED_CAST")
    public override suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SalePayment>
            {
        val _result = mutableListOf<SalePayment>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The sale filter and the ORDER BY on salePaymentPaidDate sit inside the subquery, and
            // the clientId filter is applied to its output.
            val _sql =
                "SELECT * FROM (\n \n                 SELECT * FROM SalePayment WHERE salePaymentSaleUid = ? AND \n                 CAST(salePaymentActive AS INTEGER) = 1 ORDER BY salePaymentPaidDate DESC\n                    \n                \n) AS SalePayment WHERE (( ? = 0 OR salePaymentMCSN > COALESCE((SELECT \nMAX(csn) FROM SalePayment_trk  \nWHERE  clientId = ? \nAND epk = \nSalePayment.salePaymentUid \nAND rx), 0) \nAND salePaymentLCB != ?))"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, saleUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            // Only four placeholders exist here, so nothing is bound after the third clientId.
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val tmp_salePaymentUid = _resultSet.getLong("salePaymentUid")
                val tmp_salePaymentPaidDate = _resultSet.getLong("salePaymentPaidDate")
                val tmp_salePaymentPaidAmount = _resultSet.getLong("salePaymentPaidAmount")
                val tmp_salePaymentCurrency = _resultSet.getString("salePaymentCurrency")
                val tmp_salePaymentSaleUid = _resultSet.getLong("salePaymentSaleUid")
                val tmp_salePaymentDone = _resultSet.getBoolean("salePaymentDone")
                val tmp_salePaymentActive = _resultSet.getBoolean("salePaymentActive")
                val tmp_salePaymentMCSN = _resultSet.getLong("salePaymentMCSN")
                val tmp_salePaymentLCSN = _resultSet.getLong("salePaymentLCSN")
                val tmp_salePaymentLCB = _resultSet.getInt("salePaymentLCB")
                val _entity = SalePayment()
                _entity.salePaymentUid = tmp_salePaymentUid
                _entity.salePaymentPaidDate = tmp_salePaymentPaidDate
                _entity.salePaymentPaidAmount = tmp_salePaymentPaidAmount
                _entity.salePaymentCurrency = tmp_salePaymentCurrency
                _entity.salePaymentSaleUid = tmp_salePaymentSaleUid
                _entity.salePaymentDone = tmp_salePaymentDone
                _entity.salePaymentActive = tmp_salePaymentActive
                _entity.salePaymentMCSN = tmp_salePaymentMCSN
                _entity.salePaymentLCSN = tmp_salePaymentLCSN
                _entity.salePaymentLCB = tmp_salePaymentLCB
                _result.add(_entity)
            }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        // As in the other methods, the SQLException is printed and rethrown unchecked, and the
        // finally block still closes whatever was opened.
        throw RuntimeException(_e)
    } finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
     }
    // Returned as a fresh list built for this call; it is empty when no row matched.
    return _result
    }
}
