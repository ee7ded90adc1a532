package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC queries that select unsent clazz work questions and their options for the sync process.
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
        private val _db: DoorDatabase
) : `UmAppDatabaseSyncDao_KtorHelperMaster`() {
    /**
     * Returns the options that the device identified by clientId is allowed to see and has not yet
     * received. Each call opens and closes its own connection.
     */
    public override suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int):
            List<ClazzWorkQuestionOption> {
        try {
            var _result: MutableList<ClazzWorkQuestionOption> = mutableListOf()
            // These are declared outside the inner try and set right after each object opens, so
            // the finally block closes only what was actually opened if a later step throws.
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // The inner query keeps an option only when some person with a DeviceSession for
                // device id clientId passes the permission subquery. That subquery passes when
                // Person.admin is 1, or when the person holds a role on the option's class (table
                // id 6) or on that class's school (table id 164) whose rolePermissions share a bit
                // with 8388608.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT ClazzWorkQuestionOption.* FROM\n        "+
                        "ClazzWorkQuestionOption\n        "+
                        "JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid\n        "+
                        "JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        "+
                        "JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        "+
                        "JOIN Person ON Person.personUid IN  (\n            "+
                        "SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            "+
                        "LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            "+
                        "LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            "+
                        "LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            "+
                        "WHERE \n            "+
                        "CAST(Person.admin AS INTEGER) = 1\n            "+
                        "OR \n            (\n            "+
                        "((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            "+
                        "(EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            "+
                        ")\n            "+
                        "AND\n            "+
                        "(Role.rolePermissions &  \n         8388608 ) > 0))\n        "+
                        "JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        "+
                        "WHERE DeviceSession.dsDeviceId = ?) AS ClazzWorkQuestionOption WHERE "+
                        "(("+
                        " ? = 0 OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestionOption.clazzWorkQuestionOptionUid \nAND rx), 0) \n"+
                        "AND clazzWorkQuestionOptionLastChangedBy != ?))") 
                _stmtToClose = _stmt
                // The four placeholders are, in order, the DeviceSession device id, the "? = 0"
                // test, the tracker clientId and the last-changed-by check, and all four take
                // clientId.
                _stmt.setInt(1, clientId) 
                _stmt.setInt(2, clientId) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestionOption
                    var tmp_clazzWorkQuestionOptionUid: Long
                    var tmp_clazzWorkQuestionOptionText: String?
                    var tmp_clazzWorkQuestionOptionQuestionUid: Long
                    var tmp_clazzWorkQuestionOptionMasterChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLocalChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLastChangedBy: Int
                    var tmp_clazzWorkQuestionOptionActive: Boolean
                    // JDBC getLong, getInt and getBoolean return 0 or false for SQL NULL, so null
                    // numeric or flag columns arrive as 0 or false. Only the text column can come
                    // back null.
                    tmp_clazzWorkQuestionOptionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionUid")
                    tmp_clazzWorkQuestionOptionText =
                            _resultSet.getString("clazzWorkQuestionOptionText")
                    tmp_clazzWorkQuestionOptionQuestionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                    tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLastChangedBy =
                            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                    tmp_clazzWorkQuestionOptionActive =
                            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                    _entity = ClazzWorkQuestionOption()
                    _entity.clazzWorkQuestionOptionUid = tmp_clazzWorkQuestionOptionUid
                    _entity.clazzWorkQuestionOptionText = tmp_clazzWorkQuestionOptionText
                    _entity.clazzWorkQuestionOptionQuestionUid =
                            tmp_clazzWorkQuestionOptionQuestionUid
                    _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                            tmp_clazzWorkQuestionOptionMasterChangeSeqNum
                    _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                            tmp_clazzWorkQuestionOptionLocalChangeSeqNum
                    _entity.clazzWorkQuestionOptionLastChangedBy =
                            tmp_clazzWorkQuestionOptionLastChangedBy
                    _entity.clazzWorkQuestionOptionActive = tmp_clazzWorkQuestionOptionActive
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                // The SQLException is printed and wrapped in an unchecked RuntimeException. The
                // finally block still closes the resources before it propagates.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Closing runs result set, then statement, then connection, the reverse of
                // opening. It also runs when the loop or the query throws.
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            // When no row matches, the result is an empty list rather than null.
            return _result
        } catch(t_kt_: Throwable) {
            // Every Throwable, including the wrapped SQLException, is passed through rethrow
            // before leaving the method.
            throw rethrow(t_kt_)
        }
    }

    /**
     * Returns options changed on this node that have not yet been sent to destClientId. At most
     * limit rows are considered before the clientId filter is applied.
     */
    public override suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestionOption> {
        try {
            var _result: MutableList<ClazzWorkQuestionOption> = mutableListOf()
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // Rows are chosen in two stages. The inner query takes up to limit rows last
                // changed by this node (SyncNode.nodeClientId) whose local change seq num is above
                // the tracker csn stored for destClientId. A missing tracker row counts as 0, so a
                // row with local csn 12 and no tracker entry qualifies, as does 12 against a
                // stored 9.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQue"+
                        "stionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastCha"+
                        "ngedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.cla"+
                        "zzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQu"+
                        "estionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionU"+
                        "id AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionOption WHERE (( ? = 0 "+
                        "OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestionOption.clazzWorkQuestionOptionUid \n"+
                        "AND rx), 0) \n"+
                        "AND clazzWorkQuestionOptionLastChangedBy != ?))") 
                _stmtToClose = _stmt
                // Bind order follows the placeholders: destClientId for the inner tracker, then
                // limit, then clientId three times, for the "? = 0" test, the rx tracker lookup
                // and the last-changed-by check.
                _stmt.setInt(1, destClientId) 
                _stmt.setInt(2, limit) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                _stmt.setInt(5, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestionOption
                    var tmp_clazzWorkQuestionOptionUid: Long
                    var tmp_clazzWorkQuestionOptionText: String?
                    var tmp_clazzWorkQuestionOptionQuestionUid: Long
                    var tmp_clazzWorkQuestionOptionMasterChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLocalChangeSeqNum: Long
                    var tmp_clazzWorkQuestionOptionLastChangedBy: Int
                    var tmp_clazzWorkQuestionOptionActive: Boolean
                    tmp_clazzWorkQuestionOptionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionUid")
                    tmp_clazzWorkQuestionOptionText =
                            _resultSet.getString("clazzWorkQuestionOptionText")
                    tmp_clazzWorkQuestionOptionQuestionUid =
                            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
                    tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
                            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
                    tmp_clazzWorkQuestionOptionLastChangedBy =
                            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
                    tmp_clazzWorkQuestionOptionActive =
                            _resultSet.getBoolean("clazzWorkQuestionOptionActive")
                    _entity = ClazzWorkQuestionOption()
                    _entity.clazzWorkQuestionOptionUid = tmp_clazzWorkQuestionOptionUid
                    _entity.clazzWorkQuestionOptionText = tmp_clazzWorkQuestionOptionText
                    _entity.clazzWorkQuestionOptionQuestionUid =
                            tmp_clazzWorkQuestionOptionQuestionUid
                    _entity.clazzWorkQuestionOptionMasterChangeSeqNum =
                            tmp_clazzWorkQuestionOptionMasterChangeSeqNum
                    _entity.clazzWorkQuestionOptionLocalChangeSeqNum =
                            tmp_clazzWorkQuestionOptionLocalChangeSeqNum
                    _entity.clazzWorkQuestionOptionLastChangedBy =
                            tmp_clazzWorkQuestionOptionLastChangedBy
                    _entity.clazzWorkQuestionOptionActive = tmp_clazzWorkQuestionOptionActive
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            return _result
        } catch(t_kt_: Throwable) {
            throw rethrow(t_kt_)
        }
    }

    /**
     * Returns questions changed on this node that have not yet been sent to destClientId. Resource
     * handling and error handling match the option queries.
     */
    public override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, limit: Int,
            clientId: Int): List<ClazzWorkQuestion> {
        try {
            var _result: MutableList<ClazzWorkQuestion> = mutableListOf()
            var _conToClose: Connection? = null
            var _stmtToClose: PreparedStatement? = null
            var _resultSetToClose: ResultSet? = null
            try {
                var _con: Connection = _db.openConnection()
                _conToClose = _con
                // Same two-stage selection as the option query, using the LCB, LCSN and MCSN
                // columns. LIMIT is applied before the clientId filter, so the result can be
                // shorter than limit.
                var _stmt: PreparedStatement =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQue"+
                        "stion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientI"+
                        "d FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SEL"+
                        "ECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQue"+
                        "stionUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestion WHERE (( ? = 0 "+
                        "OR clazzWorkQuestionMCSN > COALESCE((SELECT \n"+
                        "MAX(csn) FROM ClazzWorkQuestion_trk  \n"+
                        "WHERE  clientId = ? \nAND epk = \n"+
                        "ClazzWorkQuestion.clazzWorkQuestionUid \nAND rx), 0) \n"+
                        "AND clazzWorkQuestionLCB != ?))") 
                _stmtToClose = _stmt
                // Bind order is destClientId, limit, then clientId for the three outer
                // placeholders.
                _stmt.setInt(1, destClientId) 
                _stmt.setInt(2, limit) 
                _stmt.setInt(3, clientId) 
                _stmt.setInt(4, clientId) 
                _stmt.setInt(5, clientId) 
                var _resultSet: ResultSet = _stmt.executeQuery()
                _resultSetToClose = _resultSet
                while(_resultSet.next()){
                    var _entity: ClazzWorkQuestion
                    var tmp_clazzWorkQuestionUid: Long
                    var tmp_clazzWorkQuestionText: String?
                    var tmp_clazzWorkQuestionClazzWorkUid: Long
                    var tmp_clazzWorkQuestionIndex: Int
                    var tmp_clazzWorkQuestionType: Int
                    var tmp_clazzWorkQuestionActive: Boolean
                    var tmp_clazzWorkQuestionMCSN: Long
                    var tmp_clazzWorkQuestionLCSN: Long
                    var tmp_clazzWorkQuestionLCB: Int
                    tmp_clazzWorkQuestionUid = _resultSet.getLong("clazzWorkQuestionUid")
                    tmp_clazzWorkQuestionText = _resultSet.getString("clazzWorkQuestionText")
                    tmp_clazzWorkQuestionClazzWorkUid =
                            _resultSet.getLong("clazzWorkQuestionClazzWorkUid")
                    tmp_clazzWorkQuestionIndex = _resultSet.getInt("clazzWorkQuestionIndex")
                    tmp_clazzWorkQuestionType = _resultSet.getInt("clazzWorkQuestionType")
                    tmp_clazzWorkQuestionActive = _resultSet.getBoolean("clazzWorkQuestionActive")
                    tmp_clazzWorkQuestionMCSN = _resultSet.getLong("clazzWorkQuestionMCSN")
                    tmp_clazzWorkQuestionLCSN = _resultSet.getLong("clazzWorkQuestionLCSN")
                    tmp_clazzWorkQuestionLCB = _resultSet.getInt("clazzWorkQuestionLCB")
                    _entity = ClazzWorkQuestion()
                    _entity.clazzWorkQuestionUid = tmp_clazzWorkQuestionUid
                    _entity.clazzWorkQuestionText = tmp_clazzWorkQuestionText
                    _entity.clazzWorkQuestionClazzWorkUid = tmp_clazzWorkQuestionClazzWorkUid
                    _entity.clazzWorkQuestionIndex = tmp_clazzWorkQuestionIndex
                    _entity.clazzWorkQuestionType = tmp_clazzWorkQuestionType
                    _entity.clazzWorkQuestionActive = tmp_clazzWorkQuestionActive
                    _entity.clazzWorkQuestionMCSN = tmp_clazzWorkQuestionMCSN
                    _entity.clazzWorkQuestionLCSN = tmp_clazzWorkQuestionLCSN
                    _entity.clazzWorkQuestionLCB = tmp_clazzWorkQuestionLCB
                    _result.add(_entity)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                if(_resultSetToClose != null) {
                    _resultSetToClose.close()
                }
                if(_stmtToClose != null) {
                    _stmtToClose.close()
                }
                if(_conToClose != null) {
                    _conToClose.close()
                }
            }
            return _result
        } catch(t_kt_: Throwable) {
            throw rethrow(t_kt_)
        }
    }
}
