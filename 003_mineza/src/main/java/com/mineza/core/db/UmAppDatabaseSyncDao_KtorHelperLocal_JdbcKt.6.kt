package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.PersonCustomFieldValue

import java.sql.SQLException

/**
 * JDBC-backed query methods that read unsent sync rows for clazz members, person custom
 * field values and content entries.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
        private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal() {

    /**
     * Returns ClazzMember rows last changed by this node whose local change number is above the
     * one tracked for destClientId, then filters them again against clientId. AND binds tighter
     * than OR, so a clientId of 0 lets every inner row through.
     */
    override suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int, clientId: Int): List<ClazzMember> {
        val _result = mutableListOf<ClazzMember>()
        try {
            val _con = _db.openConnection()
            // LIMIT sits in the inner query, before the outer clientId filter. Fewer than limit
            // rows can come back even when more qualifying rows exist, because some of the limited
            // rows may then be dropped.
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzMember_trk  
WHERE  clientId = ? 
AND epk = 
ClazzMember.clazzMemberUid 
AND rx), 0) 
AND clazzMemberLastChangedBy != ?))""")
                try {
                    // Bind order must follow the placeholders in the SQL text: destClientId goes
                    // to the inner tracker lookup, limit to LIMIT, and clientId to the three outer
                    // placeholders. Swapping any two still compiles but selects the wrong rows.
                    _stmt.setInt(1, destClientId)
                    _stmt.setInt(2, limit)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    _stmt.setInt(5, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            // Under JDBC, getLong, getInt, getFloat and getBoolean turn SQL NULL
                            // into 0 or false, so a NULL column cannot be told apart from a real
                            // zero here. getString keeps NULL as null.
                            val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
                            val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
                            val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
                            val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
                            val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
                            val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
                            val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
                            val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
                            val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
                            val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
                            val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
                            val _entity = ClazzMember()
                            _entity.clazzMemberUid = tmp_clazzMemberUid
                            _entity.clazzMemberPersonUid = tmp_clazzMemberPersonUid
                            _entity.clazzMemberClazzUid = tmp_clazzMemberClazzUid
                            _entity.clazzMemberDateJoined = tmp_clazzMemberDateJoined
                            _entity.clazzMemberDateLeft = tmp_clazzMemberDateLeft
                            _entity.clazzMemberRole = tmp_clazzMemberRole
                            _entity.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
                            _entity.clazzMemberActive = tmp_clazzMemberActive
                            _entity.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
                            _entity.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
                            _entity.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        // The result set, then the statement, then the connection are each closed
                        // in their own finally block, in reverse order of opening. This holds even
                        // when mapping a row throws.
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Returns PersonCustomFieldValue rows whose person can be seen by someone holding a device
     * session on the device given as clientId. That is an admin, the person themselves, or a
     * holder of a role grant with bit 64 set in rolePermissions and scoped through the erTableId
     * branches shown.
     */
    override suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int): List<PersonCustomFieldValue> {
        val _result = mutableListOf<PersonCustomFieldValue>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT PersonCustomFieldValue.* FROM 
        PersonCustomFieldValue
        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid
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
        WHERE DeviceSession.dsDeviceId = ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM PersonCustomFieldValue_trk  
WHERE  clientId = ? 
AND epk = 
PersonCustomFieldValue.personCustomFieldValueUid 
AND rx), 0) 
AND personCustomFieldValueLastChangedBy != ?))""")
                try {
                    // The same clientId is bound four times. The first binding is compared with
                    // DeviceSession.dsDeviceId, and the rest drive the outer tracker filter. Keep
                    // all four if the SQL changes.
                    _stmt.setInt(1, clientId)
                    _stmt.setInt(2, clientId)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_personCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
                            val tmp_personCustomFieldValuePersonCustomFieldUid = _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
                            val tmp_personCustomFieldValuePersonUid = _resultSet.getLong("personCustomFieldValuePersonUid")
                            val tmp_fieldValue = _resultSet.getString("fieldValue")
                            val tmp_personCustomFieldValueMasterChangeSeqNum = _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
                            val tmp_personCustomFieldValueLocalChangeSeqNum = _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
                            val tmp_personCustomFieldValueLastChangedBy = _resultSet.getInt("personCustomFieldValueLastChangedBy")
                            val _entity = PersonCustomFieldValue()
                            _entity.personCustomFieldValueUid = tmp_personCustomFieldValueUid
                            _entity.personCustomFieldValuePersonCustomFieldUid = tmp_personCustomFieldValuePersonCustomFieldUid
                            _entity.personCustomFieldValuePersonUid = tmp_personCustomFieldValuePersonUid
                            _entity.fieldValue = tmp_fieldValue
                            _entity.personCustomFieldValueMasterChangeSeqNum = tmp_personCustomFieldValueMasterChangeSeqNum
                            _entity.personCustomFieldValueLocalChangeSeqNum = tmp_personCustomFieldValueLocalChangeSeqNum
                            _entity.personCustomFieldValueLastChangedBy = tmp_personCustomFieldValueLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Uses the same selection as _findLocalUnsentClazzMember, applied to PersonCustomFieldValue.
     * The parameters bind in the same order: destClientId, limit, then clientId three times.
     */
    override suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<PersonCustomFieldValue> {
        val _result = mutableListOf<PersonCustomFieldValue>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = ?), 0)) LIMIT ?) AS PersonCustomFieldValue WHERE (( ? = 0 OR personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM PersonCustomFieldValue_trk  
WHERE  clientId = ? 
AND epk = 
PersonCustomFieldValue.personCustomFieldValueUid 
AND rx), 0) 
AND personCustomFieldValueLastChangedBy != ?))""")
                try {
                    _stmt.setInt(1, destClientId)
                    _stmt.setInt(2, limit)
                    _stmt.setInt(3, clientId)
                    _stmt.setInt(4, clientId)
                    _stmt.setInt(5, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_personCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
                            val tmp_personCustomFieldValuePersonCustomFieldUid = _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
                            val tmp_personCustomFieldValuePersonUid = _resultSet.getLong("personCustomFieldValuePersonUid")
                            val tmp_fieldValue = _resultSet.getString("fieldValue")
                            val tmp_personCustomFieldValueMasterChangeSeqNum = _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
                            val tmp_personCustomFieldValueLocalChangeSeqNum = _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
                            val tmp_personCustomFieldValueLastChangedBy = _resultSet.getInt("personCustomFieldValueLastChangedBy")
                            val _entity = PersonCustomFieldValue()
                            _entity.personCustomFieldValueUid = tmp_personCustomFieldValueUid
                            _entity.personCustomFieldValuePersonCustomFieldUid = tmp_personCustomFieldValuePersonCustomFieldUid
                            _entity.personCustomFieldValuePersonUid = tmp_personCustomFieldValuePersonUid
                            _entity.fieldValue = tmp_fieldValue
                            _entity.personCustomFieldValueMasterChangeSeqNum = tmp_personCustomFieldValueMasterChangeSeqNum
                            _entity.personCustomFieldValueLocalChangeSeqNum = tmp_personCustomFieldValueLocalChangeSeqNum
                            _entity.personCustomFieldValueLastChangedBy = tmp_personCustomFieldValueLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

    /**
     * Returns ContentEntry rows not yet acknowledged (rx) by clientId and not last changed by
     * clientId, so a client's own changes are not sent back to it.
     */
    override suspend fun _findMasterUnsentContentEntry(clientId: Int): List<ContentEntry> {
        val _result = mutableListOf<ContentEntry>()
        try {
            val _con = _db.openConnection()
            try {
                //language=ROOM_SQL
                val _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM ContentEntry) AS ContentEntry WHERE (( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ContentEntry_trk  
WHERE  clientId = ? 
AND epk = 
ContentEntry.contentEntryUid 
AND rx), 0) 
AND contentEntryLastChangedBy != ?))""")
                try {
                    _stmt.setInt(1, clientId)
                    _stmt.setInt(2, clientId)
                    _stmt.setInt(3, clientId)
                    val _resultSet = _stmt.executeQuery()
                    try {
                        while(_resultSet.next()) {
                            val tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
                            val tmp_title = _resultSet.getString("title")
                            val tmp_description = _resultSet.getString("description")
                            val tmp_entryId = _resultSet.getString("entryId")
                            val tmp_author = _resultSet.getString("author")
                            val tmp_publisher = _resultSet.getString("publisher")
                            val tmp_licenseType = _resultSet.getInt("licenseType")
                            val tmp_licenseName = _resultSet.getString("licenseName")
                            val tmp_licenseUrl = _resultSet.getString("licenseUrl")
                            val tmp_sourceUrl = _resultSet.getString("sourceUrl")
                            val tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
                            val tmp_lastModified = _resultSet.getLong("lastModified")
                            val tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
                            val tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
                            val tmp_contentFlags = _resultSet.getInt("contentFlags")
                            val tmp_leaf = _resultSet.getBoolean("leaf")
                            val tmp_publik = _resultSet.getBoolean("publik")
                            val tmp_ceInactive = _resultSet.getBoolean("ceInactive")
                            val tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
                            val tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
                            val tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
                            val tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
                            val _entity = ContentEntry()
                            _entity.contentEntryUid = tmp_contentEntryUid
                            _entity.title = tmp_title
                            _entity.description = tmp_description
                            _entity.entryId = tmp_entryId
                            _entity.author = tmp_author
                            _entity.publisher = tmp_publisher
                            _entity.licenseType = tmp_licenseType
                            _entity.licenseName = tmp_licenseName
                            _entity.licenseUrl = tmp_licenseUrl
                            _entity.sourceUrl = tmp_sourceUrl
                            _entity.thumbnailUrl = tmp_thumbnailUrl
                            _entity.lastModified = tmp_lastModified
                            _entity.primaryLanguageUid = tmp_primaryLanguageUid
                            _entity.languageVariantUid = tmp_languageVariantUid
                            _entity.contentFlags = tmp_contentFlags
                            _entity.leaf = tmp_leaf
                            _entity.publik = tmp_publik
                            _entity.ceInactive = tmp_ceInactive
                            _entity.contentTypeFlag = tmp_contentTypeFlag
                            _entity.contentEntryLocalChangeSeqNum = tmp_contentEntryLocalChangeSeqNum
                            _entity.contentEntryMasterChangeSeqNum = tmp_contentEntryMasterChangeSeqNum
                            _entity.contentEntryLastChangedBy = tmp_contentEntryLastChangedBy
                            _result.add(_entity)
                        }
                    } finally {
                        _resultSet.close()
                    }
                } finally {
                    _stmt.close()
                }
            }  finally {
                _con.close()
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }
        return _result
    }

}
