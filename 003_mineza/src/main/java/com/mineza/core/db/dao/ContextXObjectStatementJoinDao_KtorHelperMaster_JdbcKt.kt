/*
 * Looks up a ContextXObjectStatementJoin row by statement uid and object uid, returning it only
 * when it is pending for the given client. It matches the local helper except that it compares
 * verbMasterChangeSeqNum, not verbLocalChangeSeqNum, against the highest csn in
 * ContextXObjectStatementJoin_trk for that client and row with rx set. Rows last changed by the
 * same client are excluded, and clientId 0 disables the filter entirely.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import java.sql.Connection

class ContextXObjectStatementJoinDao_KtorHelperMaster_JdbcKt(
        public val _db: DoorDatabase
) : ContextXObjectStatementJoinDao_KtorHelperMaster() {
    override fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long, clientId: Int): ContextXObjectStatementJoin? {
        var _result: com.mineza.lib.db.entities.ContextXObjectStatementJoin? = null
        var _con: Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        var _resultSet: java.sql.ResultSet? = null
        try {
            _con = _db.openConnection()
            // Worked case: with clientId 4, verbMasterChangeSeqNum 12, a highest tracked csn of 12
            // and verbLastChangedBy 9, the row is dropped because 12 is not greater than 12.
            // Raising the sequence number to 13 would let it through. With no tracking rows, the
            // threshold falls back to 0.
            _stmt = _con!!.prepareStatement("SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin where contextStatementUid = ? and contextXObjectUid = ?) AS ContextXObjectStatementJoin WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContextXObjectStatementJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContextXObjectStatementJoin.contextXObjectStatementJoinUid \nAND rx), 0) \nAND verbLastChangedBy != ?))")
            _stmt!!.setLong(1, statementUid)
            _stmt!!.setLong(2, objectUid)
            // The same clientId fills all three client slots, so the bypass, tracking lookup and
            // exclusion always refer to one client.
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _stmt!!.setInt(5, clientId)

            _resultSet = _stmt!!.executeQuery()
            // At most one row is turned into an entity; the result stays null if the filter
            // removes every match.
            if(_resultSet!!.next()) {
                val tmp_contextXObjectStatementJoinUid = _resultSet.getLong("contextXObjectStatementJoinUid")
                val tmp_contextActivityFlag = _resultSet.getInt("contextActivityFlag")
                val tmp_contextStatementUid = _resultSet.getLong("contextStatementUid")
                val tmp_contextXObjectUid = _resultSet.getLong("contextXObjectUid")
                val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                val _entity = ContextXObjectStatementJoin()
                _entity.contextXObjectStatementJoinUid = tmp_contextXObjectStatementJoinUid
                _entity.contextActivityFlag = tmp_contextActivityFlag
                _entity.contextStatementUid = tmp_contextStatementUid
                _entity.contextXObjectUid = tmp_contextXObjectUid
                _entity.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
                _entity.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
                _entity.verbLastChangedBy = tmp_verbLastChangedBy
                _result = _entity
            }
        }catch(_ex: java.sql.SQLException) {
            // SQLException is printed, then wrapped in RuntimeException, and the finally block
            // still closes the result set, statement and connection in reverse order.
            _ex.printStackTrace()
            throw RuntimeException(_ex)
        }finally {
            if(_resultSet != null) _resultSet!!.close()
            if(_stmt != null) _stmt!!.close()
            if(_con != null) _con!!.close()
        }
        return _result
    }
}
