package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync helper queries. Each call opens its own connection from _db and
 * closes it before returning, so no connection or statement is shared between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "USELESS_CAST", "ClassName")
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase,
    ) : UmAppDatabaseSyncDao_KtorHelperLocal() {
    /**
     * Returns question rows last changed by this node (clazzWorkQuestionLCB equals
     * SyncNode.nodeClientId) whose local change number is above what the tracker table records for
     * destClientId. A missing tracker row counts as 0, so any row with LCSN above 0 qualifies. The
     * list is empty when nothing matches.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int,
            limit: Int, clientId: Int): List<ClazzWorkQuestion> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestion>()
        // LIMIT is applied in the inner query before the outer filter, so fewer than limit rows
        // can come back even when more rows would pass it. In the outer WHERE, AND binds tighter
        // than OR, so a clientId of 0 lets every inner row through. Otherwise a row needs LCSN
        // above the highest received (rx) csn for clientId, and an LCB different from clientId.
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestion WHERE (( ? = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestion_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \nAND clazzWorkQuestionLCB != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // Placeholders are bound by position, in the order they appear in _sql: tracker
            // client, LIMIT, the "= 0" switch, the rx tracker client, then the LCB exclusion.
            // Reordering the SQL means renumbering these calls.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionUid: Long
            var _tmpClazzWorkQuestionText: String?
            var _tmpClazzWorkQuestionClazzWorkUid: Long
            var _tmpClazzWorkQuestionIndex: Int
            var _tmpClazzWorkQuestionType: Int
            var _tmpClazzWorkQuestionActive: Boolean
            var _tmpClazzWorkQuestionMCSN: Long
            var _tmpClazzWorkQuestionLCSN: Long
            var _tmpClazzWorkQuestionLCB: Int
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestion()
                // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so null
                // columns arrive as defaults. getString keeps null.
                _tmpClazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
                _entity.clazzWorkQuestionUid = _tmpClazzWorkQuestionUid
                _tmpClazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
                _entity.clazzWorkQuestionText = _tmpClazzWorkQuestionText
                _tmpClazzWorkQuestionClazzWorkUid = _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
                _entity.clazzWorkQuestionClazzWorkUid = _tmpClazzWorkQuestionClazzWorkUid
                _tmpClazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
                _entity.clazzWorkQuestionIndex = _tmpClazzWorkQuestionIndex
                _tmpClazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
                _entity.clazzWorkQuestionType = _tmpClazzWorkQuestionType
                _tmpClazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
                _entity.clazzWorkQuestionActive = _tmpClazzWorkQuestionActive
                _tmpClazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
                _entity.clazzWorkQuestionMCSN = _tmpClazzWorkQuestionMCSN
                _tmpClazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
                _entity.clazzWorkQuestionLCSN = _tmpClazzWorkQuestionLCSN
                _tmpClazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
                _entity.clazzWorkQuestionLCB = _tmpClazzWorkQuestionLCB
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            // Only SQLException is wrapped. Any other exception propagates as thrown.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closing runs in reverse order of opening, on success and on failure. Each close is
            // guarded because a failure can occur before later resources exist.
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

    /**
     * Returns options the device may receive. Its DeviceSession person must either be an admin or
     * hold an EntityRole on the option's class or on that class's school. That role must have
     * permission bit 8388608 set in rolePermissions. The same "= 0" switch and rx-tracker filter
     * as the local queries then apply, with no LIMIT.
     */
    override suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int):
            List<ClazzWorkQuestionOption> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestionOption>()
        val _sql =
                "SELECT * FROM (SELECT ClazzWorkQuestionOption.* FROM\n        ClazzWorkQuestionOption\n        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // All four placeholders take clientId. The first matches DeviceSession.dsDeviceId, so
            // the device id and the sync client id are the same value here.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionOptionUid: Long
            var _tmpClazzWorkQuestionOptionText: String?
            var _tmpClazzWorkQuestionOptionQuestionUid: Long
            var _tmpClazzWorkQuestionOptionMasterChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLocalChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLastChangedBy: Int
            var _tmpClazzWorkQuestionOptionActive: Boolean
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestionOption()
                _tmpClazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
                _entity.clazzWorkQuestionOptionUid = _tmpClazzWorkQuestionOptionUid
                _tmpClazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
                _entity.clazzWorkQuestionOptionText = _tmpClazzWorkQuestionOptionText
                _tmpClazzWorkQuestionOptionQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                _entity.clazzWorkQuestionOptionQuestionUid = _tmpClazzWorkQuestionOptionQuestionUid
                _tmpClazzWorkQuestionOptionMasterChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                        _tmpClazzWorkQuestionOptionMasterChangeSeqNum
                _tmpClazzWorkQuestionOptionLocalChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                        _tmpClazzWorkQuestionOptionLocalChangeSeqNum
                _tmpClazzWorkQuestionOptionLastChangedBy =
                        _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                _entity.clazzWorkQuestionOptionLastChangedBy = _tmpClazzWorkQuestionOptionLastChangedBy
                _tmpClazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                _entity.clazzWorkQuestionOptionActive = _tmpClazzWorkQuestionOptionActive
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

    /**
     * Option counterpart of _findLocalUnsentClazzWorkQuestion. It has the same selection, the same
     * LIMIT-before-filter behaviour and the same placeholder order, using LastChangedBy and
     * LocalChangeSeqNum in place of LCB and LCSN.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestionOption> {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        val _result = mutableListOf<ClazzWorkQuestionOption>()
        val _sql =
                "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionOption_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \nAND clazzWorkQuestionOptionLastChangedBy != ?))"
        try {
            _con = _db.openConnection()
            _stmt = _con!!.prepareStatement(_sql)
            // The order is destClientId for the tracker lookup, then limit, then clientId three
            // times: the "= 0" switch, the rx tracker client, and the LastChangedBy exclusion.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            _resultSet = _stmt.executeQuery()
            var _tmpClazzWorkQuestionOptionUid: Long
            var _tmpClazzWorkQuestionOptionText: String?
            var _tmpClazzWorkQuestionOptionQuestionUid: Long
            var _tmpClazzWorkQuestionOptionMasterChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLocalChangeSeqNum: Long
            var _tmpClazzWorkQuestionOptionLastChangedBy: Int
            var _tmpClazzWorkQuestionOptionActive: Boolean
            while(_resultSet.next()) {
                val _entity = ClazzWorkQuestionOption()
                _tmpClazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
                _entity.clazzWorkQuestionOptionUid = _tmpClazzWorkQuestionOptionUid
                _tmpClazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
                _entity.clazzWorkQuestionOptionText = _tmpClazzWorkQuestionOptionText
                _tmpClazzWorkQuestionOptionQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                _entity.clazzWorkQuestionOptionQuestionUid = _tmpClazzWorkQuestionOptionQuestionUid
                _tmpClazzWorkQuestionOptionMasterChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                        _tmpClazzWorkQuestionOptionMasterChangeSeqNum
                _tmpClazzWorkQuestionOptionLocalChangeSeqNum =
                        _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                        _tmpClazzWorkQuestionOptionLocalChangeSeqNum
                _tmpClazzWorkQuestionOptionLastChangedBy =
                        _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                _entity.clazzWorkQuestionOptionLastChangedBy = _tmpClazzWorkQuestionOptionLastChangedBy
                _tmpClazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                _entity.clazzWorkQuestionOptionActive = _tmpClazzWorkQuestionOptionActive
                _result.add(_entity)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }
}
