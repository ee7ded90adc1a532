package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.Report
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-based queries that read rows not yet sent to the other side of a sync.
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
    private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao_KtorHelperMaster() {
    /**
     * Returns rows this node changed itself that destClientId has not yet tracked. At most limit
     * rows are picked before the per-client filter runs.
     */
    override suspend fun _findLocalUnsentClazzWorkQuestionResponse(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ):
            List<ClazzWorkQuestionResponse> {
        // These indexes must follow the order of the ? placeholders in the SQL text. Adding or
        // moving a placeholder means renumbering them all.
        val _stmt_paramIndex_destClientId = 1
        val _stmt_paramIndex_limit = 2
        val _stmt_paramIndex_clientId = 3
        val _stmt_paramIndex_clientId_0 = 4
        val _stmt_paramIndex_clientId_1 = 5
        val _result = mutableListOf<ClazzWorkQuestionResponse>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query keeps rows whose LCB equals this node's SyncNode.nodeClientId and
            // whose LCSN is above the csn tracked for destClientId. A missing tracker row counts
            // as 0. For example, a tracked csn of 5 keeps a row with LCSN 7 and drops one with
            // LCSN 5. LIMIT is applied to that inner set, with no ORDER BY, so which rows fill it
            // is not fixed. The outer filter can then remove some of them, so getting fewer than
            // limit rows does not show that nothing qualifying is left.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM " +
                    "ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE " +
                    "clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND " +
                    "(ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > " +
                    "COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE " +
                    "epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND " +
                    "clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR " +
                    "clazzWorkQuestionResponseMCSN > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ClazzWorkQuestionResponse_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \n" +
                    "AND rx), 0) \n" +
                    "AND clazzWorkQuestionResponseLCB != ?))")
            _stmtToClose = _stmt
            // destClientId is used only in the inner tracker lookup. clientId fills the three
            // outer placeholders.
            _stmt.setInt(_stmt_paramIndex_destClientId, destClientId)
            _stmt.setInt(_stmt_paramIndex_limit, limit)
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            // With clientId 0 the outer filter passes every inner row. Otherwise a row passes only
            // if its MCSN is above the highest csn that clientId has marked rx, and it was not
            // last changed by that client. For example, with a highest rx csn of 10, MCSN 12
            // passes and MCSN 10 does not. A nonzero clientId equal to this node's own id yields
            // no rows, because the inner filter requires LCB to be that id.
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // getLong, getInt and getBoolean return 0 or false when the column is SQL NULL, so
                // a null column becomes 0 or false on the entity.
                val _result_clazzWorkQuestionResponseUid =
                        _resultSet.getLong("clazzWorkQuestionResponseUid")
                val _result_clazzWorkQuestionResponseClazzWorkUid =
                        _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
                val _result_clazzWorkQuestionResponseQuestionUid =
                        _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
                // getString returns null for SQL NULL, so the text can be null.
                val _result_clazzWorkQuestionResponseText =
                        _resultSet.getString("clazzWorkQuestionResponseText")
                val _result_clazzWorkQuestionResponseOptionSelected =
                        _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
                val _result_clazzWorkQuestionResponsePersonUid =
                        _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
                val _result_clazzWorkQuestionResponseClazzMemberUid =
                        _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
                val _result_clazzWorkQuestionResponseInactive =
                        _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
                val _result_clazzWorkQuestionResponseDateResponded =
                        _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
                val _result_clazzWorkQuestionResponseMCSN =
                        _resultSet.getLong("clazzWorkQuestionResponseMCSN")
                val _result_clazzWorkQuestionResponseLCSN =
                        _resultSet.getLong("clazzWorkQuestionResponseLCSN")
                val _result_clazzWorkQuestionResponseLCB =
                        _resultSet.getInt("clazzWorkQuestionResponseLCB")
                val _entity = ClazzWorkQuestionResponse()
                _entity.clazzWorkQuestionResponseUid = _result_clazzWorkQuestionResponseUid
                _entity.clazzWorkQuestionResponseClazzWorkUid =
                        _result_clazzWorkQuestionResponseClazzWorkUid
                _entity.clazzWorkQuestionResponseQuestionUid =
                        _result_clazzWorkQuestionResponseQuestionUid
                _entity.clazzWorkQuestionResponseText = _result_clazzWorkQuestionResponseText
                _entity.clazzWorkQuestionResponseOptionSelected =
                        _result_clazzWorkQuestionResponseOptionSelected
                _entity.clazzWorkQuestionResponsePersonUid =
                        _result_clazzWorkQuestionResponsePersonUid
                _entity.clazzWorkQuestionResponseClazzMemberUid =
                        _result_clazzWorkQuestionResponseClazzMemberUid
                _entity.clazzWorkQuestionResponseInactive =
                        _result_clazzWorkQuestionResponseInactive
                _entity.clazzWorkQuestionResponseDateResponded =
                        _result_clazzWorkQuestionResponseDateResponded
                _entity.clazzWorkQuestionResponseMCSN = _result_clazzWorkQuestionResponseMCSN
                _entity.clazzWorkQuestionResponseLCSN = _result_clazzWorkQuestionResponseLCSN
                _entity.clazzWorkQuestionResponseLCB = _result_clazzWorkQuestionResponseLCB
                _result += _entity
            }
        } catch(_e: SQLException) {
            // Only SQLException is logged and rethrown, wrapped in an unchecked exception. Other
            // exceptions pass through unchanged. The finally block runs in both cases.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // These close in reverse order of opening. Each holder is still null if its open step
            // was never reached, so only what was actually opened is closed.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        // Returns an empty list, not null, when no row matches.
        return _result
    }

    /**
     * Returns ContentEntryProgress rows for people whom someone with a DeviceSession on device
     * clientId may see. These are then filtered per client in the same way as the local queries.
     * This query has no LIMIT.
     */
    override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
            List<ContentEntryProgress> {
        val _stmt_paramIndex_clientId = 1
        val _stmt_paramIndex_clientId_0 = 2
        val _stmt_paramIndex_clientId_1 = 3
        val _stmt_paramIndex_clientId_2 = 4
        val _result = mutableListOf<ContentEntryProgress>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // A person with a session qualifies as a viewer in any of these cases: they are admin,
            // they are the row's own person, or they hold a role whose permissions have the tested
            // bit set. The role's EntityRole erEntityUid must match one of the following: the
            // row's person, a class uid from that person's ClazzMember rows, a school uid from
            // their SchoolMember rows, or the school of a class they are in. The literal 0 = 0 is
            // always true, so the self condition rests only on the personUid match. The joins are
            // not de-duplicated, so one progress row can appear once for each matching viewer and
            // session.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT ContentEntryProgress.* " +
                    "FROM\n" +
                    "        ContentEntryProgress\n" +
                    "        JOIN Person ON Person.personUid = " +
                    "ContentEntryProgress.contentEntryProgressPersonUid\n" +
                    "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
                    "            ( \n" +
                    "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
                    "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = " +
                    "PersonGroupMember.groupMemberPersonUid\n" +
                    "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = " +
                    "PersonGroupMember.groupMemberGroupUid\n" +
                    "            LEFT JOIN Role ON EntityRole.erRoleUid = " +
                    "Role.roleUid\n" +
                    "            WHERE\n" +
                    "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
                    "             0 \n" +
                    "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
                    "            OR\n" +
                    "            (\n" +
                    "            ((EntityRole.erTableId = 9 AND " +
                    "EntityRole.erEntityUid = Person.personUid) OR \n" +
                    "            (EntityRole.erTableId = 6 AND " +
                    "EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM " +
                    "ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
                    "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT " +
                    "DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid " +
                    "= Person.PersonUid)) OR\n" +
                    "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                    "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                    "                FROM Clazz\n" +
                    "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = " +
                    "Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                    "            ))\n" +
                    "            ) \n" +
                    "            AND (Role.rolePermissions & \n" +
                    "         33554432 ) > 0) )\n" +
                    "        JOIN DeviceSession ON DeviceSession.dsPersonUid = " +
                    "Person_With_Perm.personUid\n" +
                    "        WHERE DeviceSession.dsDeviceId = ?) AS ContentEntryProgress WHERE (( ? " +
                    "= 0 OR contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryProgress.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?))")
            _stmtToClose = _stmt
            // All four placeholders take clientId. The first is matched against
            // DeviceSession.dsDeviceId. The others drive the filter: a value of 0 disables it, and
            // otherwise it uses the MAX rx csn and the last-changed-by check.
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_2, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_contentEntryProgressUid =
                        _resultSet.getLong("contentEntryProgressUid")
                val _result_contentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                val _result_contentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                val _result_contentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                val _result_contentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                val _result_contentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                val _result_contentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                val _result_contentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                val _result_contentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                val _entity = ContentEntryProgress()
                _entity.contentEntryProgressUid = _result_contentEntryProgressUid
                _entity.contentEntryProgressActive = _result_contentEntryProgressActive
                _entity.contentEntryProgressContentEntryUid =
                        _result_contentEntryProgressContentEntryUid
                _entity.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
                _entity.contentEntryProgressProgress = _result_contentEntryProgressProgress
                _entity.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
                _entity.contentEntryProgressLocalChangeSeqNum =
                        _result_contentEntryProgressLocalChangeSeqNum
                _entity.contentEntryProgressMasterChangeSeqNum =
                        _result_contentEntryProgressMasterChangeSeqNum
                _entity.contentEntryProgressLastChangedBy =
                        _result_contentEntryProgressLastChangedBy
                _result += _entity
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
     * Same shape as the ClazzWorkQuestionResponse query. Rows must be last changed by this node,
     * and their local change seq num must be above the csn tracked for destClientId.
     */
    override suspend fun _findLocalUnsentContentEntryProgress(
        destClientId: Int,
        limit: Int,
        clientId: Int,
    ):
            List<ContentEntryProgress> {
        val _stmt_paramIndex_destClientId = 1
        val _stmt_paramIndex_limit = 2
        val _stmt_paramIndex_clientId = 3
        val _stmt_paramIndex_clientId_0 = 4
        val _stmt_paramIndex_clientId_1 = 5
        val _result = mutableListOf<ContentEntryProgress>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // LIMIT is applied here before the outer per-client filter and without ORDER BY. As a
            // result the batch can come back short even when more qualifying rows exist.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM " +
                    "ContentEntryProgress ) AS ContentEntryProgress WHERE " +
                    "contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND " +
                    "(ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > " +
                    "COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE " +
                    "epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) " +
                    "LIMIT ?) AS ContentEntryProgress WHERE (( ? = 0 OR " +
                    "contentEntryProgressMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM ContentEntryProgress_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "ContentEntryProgress.contentEntryProgressUid \n" +
                    "AND rx), 0) \n" +
                    "AND contentEntryProgressLastChangedBy != ?))")
            _stmtToClose = _stmt
            // destClientId goes only into the tracker lookup. The three clientId bindings fill the
            // outer filter.
            _stmt.setInt(_stmt_paramIndex_destClientId, destClientId)
            _stmt.setInt(_stmt_paramIndex_limit, limit)
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_contentEntryProgressUid =
                        _resultSet.getLong("contentEntryProgressUid")
                val _result_contentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                val _result_contentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                val _result_contentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                val _result_contentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                val _result_contentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                val _result_contentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                val _result_contentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                val _result_contentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                val _entity = ContentEntryProgress()
                _entity.contentEntryProgressUid = _result_contentEntryProgressUid
                _entity.contentEntryProgressActive = _result_contentEntryProgressActive
                _entity.contentEntryProgressContentEntryUid =
                        _result_contentEntryProgressContentEntryUid
                _entity.contentEntryProgressPersonUid = _result_contentEntryProgressPersonUid
                _entity.contentEntryProgressProgress = _result_contentEntryProgressProgress
                _entity.contentEntryProgressStatusFlag = _result_contentEntryProgressStatusFlag
                _entity.contentEntryProgressLocalChangeSeqNum =
                        _result_contentEntryProgressLocalChangeSeqNum
                _entity.contentEntryProgressMasterChangeSeqNum =
                        _result_contentEntryProgressMasterChangeSeqNum
                _entity.contentEntryProgressLastChangedBy =
                        _result_contentEntryProgressLastChangedBy
                _result += _entity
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
     * Returns Reports owned by anyone with a DeviceSession on device clientId, minus those the
     * client already has or last changed itself. There is no LIMIT.
     */
    override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
        val _stmt_paramIndex_clientId = 1
        val _stmt_paramIndex_clientId_0 = 2
        val _stmt_paramIndex_clientId_1 = 3
        val _stmt_paramIndex_clientId_2 = 4
        val _result = mutableListOf<Report>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // An owner with several sessions on the same device returns each of their reports once
            // per session, because the join is not de-duplicated.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Report.* FROM\n" +
                    "        Report\n" +
                    "        JOIN DeviceSession ON Report.reportOwnerUid = " +
                    "DeviceSession.dsPersonUid\n" +
                    "        WHERE DeviceSession.dsDeviceId = ?) AS Report WHERE (( ? = 0 OR " +
                    "reportMasterChangeSeqNum > COALESCE((SELECT \n" +
                    "MAX(csn) FROM Report_trk  \n" +
                    "WHERE  clientId = ? \n" +
                    "AND epk = \n" +
                    "Report.reportUid \n" +
                    "AND rx), 0) \n" +
                    "AND reportLastChangedBy != ?))")
            _stmtToClose = _stmt
            // The same clientId serves as the device id and as the client in the outer filter.
            // With 0 the outer filter keeps every joined row.
            _stmt.setInt(_stmt_paramIndex_clientId, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_0, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_1, clientId)
            _stmt.setInt(_stmt_paramIndex_clientId_2, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _result_reportUid = _resultSet.getLong("reportUid")
                val _result_reportOwnerUid = _resultSet.getLong("reportOwnerUid")
                val _result_chartType = _resultSet.getInt("chartType")
                val _result_xAxis = _resultSet.getInt("xAxis")
                val _result_yAxis = _resultSet.getInt("yAxis")
                val _result_subGroup = _resultSet.getInt("subGroup")
                val _result_fromDate = _resultSet.getLong("fromDate")
                val _result_toDate = _resultSet.getLong("toDate")
                // reportTitle is null when the column is SQL NULL. The numeric and boolean columns
                // read as 0 or false instead.
                val _result_reportTitle = _resultSet.getString("reportTitle")
                val _result_reportInactive = _resultSet.getBoolean("reportInactive")
                val _result_reportMasterChangeSeqNum =
                        _resultSet.getLong("reportMasterChangeSeqNum")
                val _result_reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                val _result_reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                val _entity = Report()
                _entity.reportUid = _result_reportUid
                _entity.reportOwnerUid = _result_reportOwnerUid
                _entity.chartType = _result_chartType
                _entity.xAxis = _result_xAxis
                _entity.yAxis = _result_yAxis
                _entity.subGroup = _result_subGroup
                _entity.fromDate = _result_fromDate
                _entity.toDate = _result_toDate
                _entity.reportTitle = _result_reportTitle
                _entity.reportInactive = _result_reportInactive
                _entity.reportMasterChangeSeqNum = _result_reportMasterChangeSeqNum
                _entity.reportLocalChangeSeqNum = _result_reportLocalChangeSeqNum
                _entity.reportLastChangedBy = _result_reportLastChangedBy
                _result += _entity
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
