/*
 * Looks up one XObjectEntity row over JDBC through a DoorDatabase connection, keyed either by
 * objectId or by xObjectUid. Both methods run the same filter. With clientId 0 any matching row is
 * returned. Otherwise a row is returned only when its master change sequence number is above the
 * highest csn in XObjectEntity_trk for that client and row with rx true (0 if there is none), and
 * the row was not last changed by that client. Each call opens its own connection, copies the
 * first result row into a new entity, and closes the result set, statement and connection in that
 * order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.XObjectEntity

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class XObjectDao_KtorHelperMaster_JdbcKt(
        val _db: DoorDatabase
) : XObjectDao_KtorHelperMaster() {

    override fun findByObjectId(id: String?, clientId: Int): XObjectEntity? {
        val _retVal: XObjectEntity?
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            // clientId is bound three times, to the zero test, the tracker lookup and the
            // last-changed-by check. Example: for clientId 5, master seq 12, highest tracked csn
            // 10 and last changed by 3, the row is returned; if it was last changed by 5, it is
            // dropped.
            val _sql = "SELECT * FROM (SELECT * from XObjectEntity WHERE objectId = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, id)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            // Only the first row is read, so further rows are ignored; an empty result gives null.
            if (_resultSet.next()) {
                _retVal = XObjectEntity()
                _retVal.xObjectUid = _resultSet.getLong("xObjectUid")
                _retVal.objectType = _resultSet.getString("objectType")
                _retVal.objectId = _resultSet.getString("objectId")
                _retVal.definitionType = _resultSet.getString("definitionType")
                _retVal.interactionType = _resultSet.getString("interactionType")
                _retVal.correctResponsePattern = _resultSet.getString("correctResponsePattern")
                _retVal.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                _retVal.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                _retVal.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                _retVal.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
            } else {
                _retVal = null
            }
        } catch (e: SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers get a
            // RuntimeException rather than null; the finally block still runs.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Each close is null-guarded because openConnection, prepareStatement or executeQuery
            // may throw before its variable is assigned.
            if (_resultSet != null) _resultSet.close()
            if (_stmt != null) _stmt.close()
            if (_con != null) _con.close()
        }
        return _retVal
    }

    /**
     * Runs the same query and mapping as findByObjectId, but matches on the primary uid, which is
     * bound with setLong.
     */
    override fun findByXobjectUid(xObjectUid: Long, clientId: Int): XObjectEntity? {
        val _retVal: XObjectEntity?
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            val _sql = "SELECT * FROM (SELECT * from XObjectEntity WHERE xObjectUid = ?) AS XObjectEntity WHERE (( ? = 0 OR xObjectMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM XObjectEntity_trk  \nWHERE  clientId = ? \nAND epk = \nXObjectEntity.xObjectUid \nAND rx), 0) \nAND xObjectLastChangedBy != ?))"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setLong(1, xObjectUid)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            if (_resultSet.next()) {
                _retVal = XObjectEntity()
                _retVal.xObjectUid = _resultSet.getLong("xObjectUid")
                _retVal.objectType = _resultSet.getString("objectType")
                _retVal.objectId = _resultSet.getString("objectId")
                _retVal.definitionType = _resultSet.getString("definitionType")
                _retVal.interactionType = _resultSet.getString("interactionType")
                _retVal.correctResponsePattern = _resultSet.getString("correctResponsePattern")
                _retVal.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                _retVal.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                _retVal.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                _retVal.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
            } else {
                _retVal = null
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            if (_resultSet != null) _resultSet.close()
            if (_stmt != null) _stmt.close()
            if (_con != null) _con.close()
        }
        return _retVal
    }

}
