package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.SiteTerms

/**
 * JDBC-backed sync DAO helper. Reads unsent group learning sessions and
 * site terms, both from the master side and the local side, and exposes
 * the database handle.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(val _db: DoorDatabase) : UmAppDatabaseSyncDao_KtorHelperLocal() {

    /**
     * Returns sessions for the device whose id equals clientId that this client has not yet
     * acknowledged. Because of the DeviceSession join and the role subquery, a session is listed
     * only when a person signed in on that device passes the permission check against a member of
     * the session's learner group.
     */
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The outer filter keeps every row when the bound client id is 0. Otherwise a row is
            // kept only if its CSN is above the highest CSN the client has acknowledged, meaning
            // _trk rows with rx true, or 0 when none are tracked. It must also not have been last
            // changed by that same client, so a client never gets its own edits echoed back.
            // Example: tracked MAX(csn) 7, row CSN 9, LCB 3, client 5 gives sent; the same row for
            // client 3 is skipped.
            var _sql =  "SELECT * FROM" +
                    " (SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS GroupLearningSession WHERE (( ? = 0"+
                    " OR groupLearningSessionCSN > COALESCE((SELECT \nMAX(csn) FROM GroupLearningSession_trk  \nWHERE  clientId = ? \nAND epk = \nGroupLearningSession.groupLearningSessionUid \nAND rx), 0) \nAND groupLearningSessionLCB != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // All four placeholders take clientId: 1 is DeviceSession.dsDeviceId, 2 the "? = 0"
            // switch, 3 the tracker clientId, 4 the last-changed-by exclusion. Any reordering of
            // the SQL needs these indexes renumbered.
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = GroupLearningSession()
                // getLong, getInt and getBoolean yield 0 or false for SQL NULL, so a NULL column
                // cannot be told apart from zero here.
                val tmp_groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _entity.groupLearningSessionUid = tmp_groupLearningSessionUid
                val tmp_groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _entity.groupLearningSessionContentUid = tmp_groupLearningSessionContentUid
                val tmp_groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _entity.groupLearningSessionLearnerGroupUid = tmp_groupLearningSessionLearnerGroupUid
                val tmp_groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _entity.groupLearningSessionInactive = tmp_groupLearningSessionInactive
                val tmp_groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _entity.groupLearningSessionMCSN = tmp_groupLearningSessionMCSN
                val tmp_groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _entity.groupLearningSessionCSN = tmp_groupLearningSessionCSN
                val tmp_groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _entity.groupLearningSessionLCB = tmp_groupLearningSessionLCB
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers see a
            // RuntimeException with the SQL error as its cause.
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            // Handles are closed in reverse order of opening. Each one is nullable because
            // openConnection, prepareStatement or executeQuery can throw before the later handles
            // exist.
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Picks rows this node changed itself (LCB equals SyncNode.nodeClientId) whose CSN is newer
     * than the csn tracked for destClientId. LIMIT applies in the inner query before the outer
     * clientId filter, so fewer than limit rows can come back while more are still pending. A
     * short list does not mean nothing is left.
     */
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?) AS GroupLearningSession WHERE (( ? = 0"+
                    " OR groupLearningSessionCSN > COALESCE((SELECT \nMAX(csn) FROM GroupLearningSession_trk  \nWHERE  clientId = ? \nAND epk = \nGroupLearningSession.groupLearningSessionUid \nAND rx), 0) \nAND groupLearningSessionLCB != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Placeholder order is 1 destClientId for the inner tracker lookup, 2 limit, then 3 to
            // 5 clientId for the same outer filter as the master query. The inner lookup reads csn
            // without MAX or rx, unlike the outer one.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = GroupLearningSession()
                val tmp_groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _entity.groupLearningSessionUid = tmp_groupLearningSessionUid
                val tmp_groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _entity.groupLearningSessionContentUid = tmp_groupLearningSessionContentUid
                val tmp_groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _entity.groupLearningSessionLearnerGroupUid = tmp_groupLearningSessionLearnerGroupUid
                val tmp_groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _entity.groupLearningSessionInactive = tmp_groupLearningSessionInactive
                val tmp_groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _entity.groupLearningSessionMCSN = tmp_groupLearningSessionMCSN
                val tmp_groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _entity.groupLearningSessionCSN = tmp_groupLearningSessionCSN
                val tmp_groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _entity.groupLearningSessionLCB = tmp_groupLearningSessionLCB
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Applies the same unsent filter as the group session query, but over every SiteTerms row with
     * no permission join. sTermsLocalCsn takes the CSN role and sTermsLastChangedBy the
     * last-changed-by role. Placeholders 1 to 3 all take clientId.
     */
    override suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM SiteTerms) AS SiteTerms WHERE (( ? = 0"+
                    " OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            _stmt.setInt(2, clientId)
            _stmt.setInt(3, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SiteTerms()
                val tmp_sTermsUid = _resultSet.getLong("sTermsUid")
                _entity.sTermsUid = tmp_sTermsUid
                // termsHtml and sTermsLang stay null when the column is NULL, because getString
                // gives no default.
                val tmp_termsHtml = _resultSet.getString("termsHtml")
                _entity.termsHtml = tmp_termsHtml
                val tmp_sTermsLang = _resultSet.getString("sTermsLang")
                _entity.sTermsLang = tmp_sTermsLang
                val tmp_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
                _entity.sTermsLangUid = tmp_sTermsLangUid
                val tmp_sTermsActive = _resultSet.getBoolean("sTermsActive")
                _entity.sTermsActive = tmp_sTermsActive
                val tmp_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                _entity.sTermsLastChangedBy = tmp_sTermsLastChangedBy
                val tmp_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                _entity.sTermsPrimaryCsn = tmp_sTermsPrimaryCsn
                val tmp_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                _entity.sTermsLocalCsn = tmp_sTermsLocalCsn
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Mirrors the local group session query: only terms last changed by this node, with the limit
     * applied before the outer filter. Placeholders are destClientId, limit, then clientId three
     * times.
     */
    override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms >()
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            var _sql =  "SELECT * FROM" +
                    " (SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?) AS SiteTerms WHERE (( ? = 0"+
                    " OR sTermsLocalCsn > COALESCE((SELECT \nMAX(csn) FROM SiteTerms_trk  \nWHERE  clientId = ? \nAND epk = \nSiteTerms.sTermsUid \nAND rx), 0) \nAND sTermsLastChangedBy != ?))"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _stmt.setInt(3, clientId)
            _stmt.setInt(4, clientId)
            _stmt.setInt(5, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = SiteTerms()
                val tmp_sTermsUid = _resultSet.getLong("sTermsUid")
                _entity.sTermsUid = tmp_sTermsUid
                val tmp_termsHtml = _resultSet.getString("termsHtml")
                _entity.termsHtml = tmp_termsHtml
                val tmp_sTermsLang = _resultSet.getString("sTermsLang")
                _entity.sTermsLang = tmp_sTermsLang
                val tmp_sTermsLangUid = _resultSet.getLong("sTermsLangUid")
                _entity.sTermsLangUid = tmp_sTermsLangUid
                val tmp_sTermsActive = _resultSet.getBoolean("sTermsActive")
                _entity.sTermsActive = tmp_sTermsActive
                val tmp_sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                _entity.sTermsLastChangedBy = tmp_sTermsLastChangedBy
                val tmp_sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                _entity.sTermsPrimaryCsn = tmp_sTermsPrimaryCsn
                val tmp_sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                _entity.sTermsLocalCsn = tmp_sTermsLocalCsn
                _result.add(_entity)
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw  RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }
}
