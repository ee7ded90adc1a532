package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.SiteTerms

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Each query opens its own connection and closes it before returning, so no connection, statement
 * or result set outlives a call.
 */
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : UmAppDatabaseSyncDao_KtorHelperMaster()  {

    /**
     * Returns sessions of learner groups whose members a person signed in on device clientId may
     * see. Only rows the tracker does not show as already received by that client are returned.
     */
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // The outer condition parses as "? = 0 OR (MCSN > tracked AND LCB != ?)" because AND
            // binds tighter than OR. A clientId of 0 therefore returns every permitted row.
            // Inside, the "0 = 0" term is always true, so each member always counts as permitted
            // on their own Person row.
            val _sql = """SELECT * FROM (SELECT GroupLearningSession.* FROM 
        GroupLearningSession
        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid
        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?) AS GroupLearningSession WHERE (( ? = 0 OR groupLearningSessionMCSN > COALESCE((SELECT 
MAX(csn) FROM GroupLearningSession_trk  
WHERE  clientId = ? 
AND epk = 
GroupLearningSession.groupLearningSessionUid 
AND rx), 0) 
AND groupLearningSessionLCB != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            // The same clientId fills all four slots: the device id in the DeviceSession filter,
            // the zero switch, the tracker clientId, and the last-changed-by exclusion. Reordering
            // the SQL means renumbering these.
            _stmt!!.setInt(1, clientId)
            _stmt!!.setInt(2, clientId)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _resultSet = _stmt!!.executeQuery()
            // Columns are read by name, so the column order from SELECT * does not matter. A SQL
            // NULL in a numeric column reads as 0, and a NULL boolean reads as false.
            while(_resultSet.next()) {
                val tgroupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                val tgroupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                val tgroupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                val tgroupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                val tgroupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                val tgroupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                val tgroupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                val _retVal = GroupLearningSession().apply {
                    this.groupLearningSessionUid = tgroupLearningSessionUid
                    this.groupLearningSessionContentUid = tgroupLearningSessionContentUid
                    this.groupLearningSessionLearnerGroupUid = tgroupLearningSessionLearnerGroupUid
                    this.groupLearningSessionInactive = tgroupLearningSessionInactive
                    this.groupLearningSessionMCSN = tgroupLearningSessionMCSN
                    this.groupLearningSessionCSN = tgroupLearningSessionCSN
                    this.groupLearningSessionLCB = tgroupLearningSessionLCB
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            // The SQLException is printed and rethrown unchecked, so callers see a
            // RuntimeException rather than an empty list.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Resources are closed in reverse order of opening. Each is null-checked because a
            // failure in openConnection or prepareStatement leaves the later ones unassigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Returns rows last changed by this node (the nodeClientId in SyncNode) whose local CSN is
     * ahead of what the tracker holds for destClientId.
     */
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession> {
        val _result = mutableListOf<GroupLearningSession>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // LIMIT is applied in the inner query before the outer tracking filter. With limit
            // 100, the inner query may pick 100 rows and the outer filter may drop some, so fewer
            // than limit can come back even when more rows qualify.
            val _sql = """SELECT * FROM (SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?) AS GroupLearningSession WHERE (( ? = 0 OR groupLearningSessionMCSN > COALESCE((SELECT 
MAX(csn) FROM GroupLearningSession_trk  
WHERE  clientId = ? 
AND epk = 
GroupLearningSession.groupLearningSessionUid 
AND rx), 0) 
AND groupLearningSessionLCB != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            // Slot 1 is destClientId for the local-CSN tracker lookup and slot 2 is the row limit.
            // Slots 3 to 5 are clientId for the same outer filter used by the master query.
            _stmt!!.setInt(1, destClientId)
            _stmt!!.setInt(2, limit)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _stmt!!.setInt(5, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tgroupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                val tgroupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                val tgroupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                val tgroupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                val tgroupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                val tgroupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                val tgroupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                val _retVal = GroupLearningSession().apply {
                    this.groupLearningSessionUid = tgroupLearningSessionUid
                    this.groupLearningSessionContentUid = tgroupLearningSessionContentUid
                    this.groupLearningSessionLearnerGroupUid = tgroupLearningSessionLearnerGroupUid
                    this.groupLearningSessionInactive = tgroupLearningSessionInactive
                    this.groupLearningSessionMCSN = tgroupLearningSessionMCSN
                    this.groupLearningSessionCSN = tgroupLearningSessionCSN
                    this.groupLearningSessionLCB = tgroupLearningSessionLCB
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Unlike the group session query, there is no permission or device join here, so every
     * SiteTerms row is subject only to the tracking filter.
     */
    override suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // Only tracker rows with rx set count. Example: sTermsPrimaryCsn 5, no such rows for
            // this client, so MAX is NULL and COALESCE gives 0; 5 > 0 and the row is sent unless
            // sTermsLastChangedBy equals clientId.
            val _sql = """SELECT * FROM (SELECT * FROM SiteTerms) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            _stmt!!.setInt(1, clientId)
            _stmt!!.setInt(2, clientId)
            _stmt!!.setInt(3, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tsTermsUid = _resultSet.getLong("sTermsUid")
                // getString returns null for a NULL column, so termsHtml and sTermsLang can be
                // null on the returned objects.
                val ttermsHtml = _resultSet.getString("termsHtml")
                val tsTermsLang = _resultSet.getString("sTermsLang")
                val tsTermsLangUid = _resultSet.getLong("sTermsLangUid")
                val tsTermsActive = _resultSet.getBoolean("sTermsActive")
                val tsTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                val tsTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                val tsTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                val _retVal = SiteTerms().apply {
                    this.sTermsUid = tsTermsUid
                    this.termsHtml = ttermsHtml
                    this.sTermsLang = tsTermsLang
                    this.sTermsLangUid = tsTermsLangUid
                    this.sTermsActive = tsTermsActive
                    this.sTermsLastChangedBy = tsTermsLastChangedBy
                    this.sTermsPrimaryCsn = tsTermsPrimaryCsn
                    this.sTermsLocalCsn = tsTermsLocalCsn
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    /**
     * Same selection as the local group session query, applied to SiteTerms using sTermsLocalCsn
     * and sTermsLastChangedBy.
     */
    override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms> {
        val _result = mutableListOf<SiteTerms>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            
            // The inner tracker lookup takes a single csn for destClientId with no MAX and no rx
            // check, whereas the outer filter uses the MAX of rx rows for clientId.
            val _sql = """SELECT * FROM (SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?) AS SiteTerms WHERE (( ? = 0 OR sTermsPrimaryCsn > COALESCE((SELECT 
MAX(csn) FROM SiteTerms_trk  
WHERE  clientId = ? 
AND epk = 
SiteTerms.sTermsUid 
AND rx), 0) 
AND sTermsLastChangedBy != ?))"""
            
            _stmt = _con.prepareStatement(_sql)
            _stmt!!.setInt(1, destClientId)
            _stmt!!.setInt(2, limit)
            _stmt!!.setInt(3, clientId)
            _stmt!!.setInt(4, clientId)
            _stmt!!.setInt(5, clientId)
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                val tsTermsUid = _resultSet.getLong("sTermsUid")
                val ttermsHtml = _resultSet.getString("termsHtml")
                val tsTermsLang = _resultSet.getString("sTermsLang")
                val tsTermsLangUid = _resultSet.getLong("sTermsLangUid")
                val tsTermsActive = _resultSet.getBoolean("sTermsActive")
                val tsTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
                val tsTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
                val tsTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
                val _retVal = SiteTerms().apply {
                    this.sTermsUid = tsTermsUid
                    this.termsHtml = ttermsHtml
                    this.sTermsLang = tsTermsLang
                    this.sTermsLangUid = tsTermsLangUid
                    this.sTermsActive = tsTermsActive
                    this.sTermsLastChangedBy = tsTermsLastChangedBy
                    this.sTermsPrimaryCsn = tsTermsPrimaryCsn
                    this.sTermsLocalCsn = tsTermsLocalCsn
                }
                _result.add(_retVal)
            }
            
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        
        return _result
        
    }

    
}
