/*
 * Reads report filter rows over JDBC through the given DoorDatabase and maps each result row into
 * ReportFilter or ReportFilterWithDisplayDetails objects. Each method opens its own connection,
 * prepares one statement, binds a uid if it takes one and then clientId into every remaining
 * placeholder, walks the result set, and closes the result set, statement and connection in
 * finally. All three queries share a clientId filter: 0 lets every row through, while any other
 * value keeps a row only when a tracked entity's local change sequence number exceeds that
 * client's highest tracked csn and the client did not make the last change. SQL errors are printed
 * and rethrown unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails

/**
 * Holds only the DoorDatabase. No connection, statement or result is kept between calls, so each
 * method call stands on its own.
 */
class ReportFilterDao_KtorHelperLocal_JdbcKt(
    
    val _db: DoorDatabase
    ): ReportFilterDao_KtorHelperLocal() {
    
    /**
     * Returns the active filters of one report that pass the clientId filter. Each filter carries
     * its joined Person, VerbEntity or ContentEntry and the verb's language-map display value.
     * Rows come back in the order the database returns them. An unknown reportUid, or a result
     * that the clientId filter removes entirely, gives an empty list rather than null.
     */
    override suspend fun findByReportUid(reportUid: Long, clientId: Int): List<ReportFilterWithDisplayDetails> {
    val _retVal = mutableListOf<ReportFilterWithDisplayDetails>()
                // Declared outside the try as nullable so the finally block can close whichever of
                // the three was opened before a failure. A failure inside openConnection leaves
                // all three null, so nothing is closed.
                var _con_0: java.sql.Connection? = null
                var _stmt_0: java.sql.PreparedStatement? = null
                var _resultSet_0: java.sql.ResultSet? = null
                try {
                    _con_0 = _db.openConnection()
                    
                    // The inner query keeps only the filters of the given report that are not
                    // marked filterInactive. It LEFT JOINs each entity table under an entityType
                    // guard: Person columns are filled only where entityType is 50, VerbEntity
                    // only where it is 70, and ContentEntry only where it is 80; otherwise those
                    // columns come back NULL. XLangMapEntry hangs off the verb, so a verb with
                    // several matching XLangMapEntry rows gives one output row per entry, and that
                    // filter then appears that many times in the list.
                    _stmt_0 = _con_0.prepareStatement("SELECT * FROM (\n" + 
						"SELECT ReportFilter.*, Person.*, VerbEntity.*, \n" + 
						"        XLangMapEntry.valueLangMap \n" + 
						"        AS xlangMapDisplay, \n" + 
						"        ContentEntry.* FROM ReportFilter \n" + 
						"        LEFT JOIN Person On ReportFilter.entityType = 50 \n" + 
						"        AND Person.personUid = ReportFilter.entityUid \n" + 
						"        LEFT JOIN VerbEntity On ReportFilter.entityType = 70 \n" + 
						"        AND VerbEntity.verbUid = ReportFilter.entityUid \n" + 
						"          LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid \n" + 
						"          LEFT JOIN ContentEntry On ReportFilter.entityType = 80\n" + 
						"           AND ContentEntry.contentEntryUid = ReportFilter.entityUid\n" + 
						"        WHERE ReportFilter.reportFilterReportUid = ? AND NOT ReportFilter.filterInactive\n" + 
						") AS ReportFilterWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM Person_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilterWithDisplayDetails.personUid \n" + 
						"AND rx), 0) \n" + 
						"AND personLastChangedBy != ?) OR ( ? = 0 OR verbLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM VerbEntity_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilterWithDisplayDetails.verbUid \n" + 
						"AND rx), 0) \n" + 
						"AND verbLastChangedBy != ?) OR ( ? = 0 OR contentEntryLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM ContentEntry_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilterWithDisplayDetails.contentEntryUid \n" + 
						"AND rx), 0) \n" + 
						"AND contentEntryLastChangedBy != ?) OR ( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM ReportFilter_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilterWithDisplayDetails.reportFilterUid \n" + 
						"AND rx), 0) \n" + 
						"AND reportFilterLastChangedBy != ?))")
                    // Placeholder 1 is the report uid. Placeholders 2 to 13 are the clientId,
                    // three per tracked table in the order Person, VerbEntity, ContentEntry,
                    // ReportFilter, filling each group's '? = 0', 'clientId = ?' and
                    // 'LastChangedBy != ?' slots. Adding a table group means binding three more
                    // clientId values after these.
                    _stmt_0.setLong(1, reportUid) 
                    // Because AND binds tighter than OR, each group reads '? = 0 OR
                    // (localChangeSeqNum > max csn AND lastChangedBy != clientId)', and the four
                    // groups are ORed. Example: clientId is 7, Person_trk holds csn 12 with rx set
                    // for this person, personLocalChangeSeqNum is 15 and personLastChangedBy is 3,
                    // so 15 > 12 and 3 != 7 keep the row. With no tracker row, COALESCE yields 0,
                    // so any positive local sequence number passes that comparison. With clientId
                    // 0, every inner row is returned.
                    _stmt_0.setInt(2, clientId) 
                    _stmt_0.setInt(3, clientId) 
                    _stmt_0.setInt(4, clientId) 
                    _stmt_0.setInt(5, clientId) 
                    _stmt_0.setInt(6, clientId) 
                    _stmt_0.setInt(7, clientId) 
                    _stmt_0.setInt(8, clientId) 
                    _stmt_0.setInt(9, clientId) 
                    _stmt_0.setInt(10, clientId) 
                    _stmt_0.setInt(11, clientId) 
                    _stmt_0.setInt(12, clientId) 
                    _stmt_0.setInt(13, clientId) 
                    _resultSet_0 = _stmt_0.executeQuery()
                    
                    // Builds one ReportFilterWithDisplayDetails per result row; an empty result
                    // set skips the loop. The ReportFilter fields are copied directly, while each
                    // joined entity is attached only when its columns are not all NULL.
                    while(_resultSet_0.next()) {
                        val _entity_0 = ReportFilterWithDisplayDetails()
        // xlangMapDisplay is the alias given to XLangMapEntry.valueLangMap in the query. It is
        // null when the row has no verb or the verb has no language-map entry.
        val _tmp_xlangMapDisplay = _resultSet_0.getString("xlangMapDisplay")
        
        _entity_0.xlangMapDisplay = _tmp_xlangMapDisplay
    
        // These columns come from the driving ReportFilter table, so a join never makes them NULL.
        // They are read without a wasNull check, so under JDBC rules a NULL column would arrive as
        // 0 or false.
        val _tmp_reportFilterUid = _resultSet_0.getLong("reportFilterUid")
        
        _entity_0.reportFilterUid = _tmp_reportFilterUid
    
        val _tmp_reportFilterReportUid = _resultSet_0.getLong("reportFilterReportUid")
        
        _entity_0.reportFilterReportUid = _tmp_reportFilterReportUid
    
        val _tmp_entityUid = _resultSet_0.getLong("entityUid")
        
        _entity_0.entityUid = _tmp_entityUid
    
        val _tmp_entityType = _resultSet_0.getInt("entityType")
        
        _entity_0.entityType = _tmp_entityType
    
        val _tmp_filterInactive = _resultSet_0.getBoolean("filterInactive")
        
        _entity_0.filterInactive = _tmp_filterInactive
    
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet_0.getLong("reportFilterMasterChangeSeqNum")
        
        _entity_0.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
    
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet_0.getLong("reportFilterLocalChangeSeqNum")
        
        _entity_0.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
    
        val _tmp_reportFilterLastChangedBy = _resultSet_0.getInt("reportFilterLastChangedBy")
        
        _entity_0.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
    // A joined entity is only created when at least one of its columns is non-null
    var _person_nullFieldCount_1 = 0
        // wasNull reports only on the most recent getter, so each check must follow its read
        // directly. The primitive getters return 0 or false for NULL, and wasNull is the only way
        // to tell that apart from a real zero.
        val _tmp_personUid = _resultSet_0.getLong("personUid")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_username = _resultSet_0.getString("username")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_firstNames = _resultSet_0.getString("firstNames")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_lastName = _resultSet_0.getString("lastName")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_emailAddr = _resultSet_0.getString("emailAddr")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_phoneNum = _resultSet_0.getString("phoneNum")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_gender = _resultSet_0.getInt("gender")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_active = _resultSet_0.getBoolean("active")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_admin = _resultSet_0.getBoolean("admin")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personNotes = _resultSet_0.getString("personNotes")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_fatherName = _resultSet_0.getString("fatherName")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_fatherNumber = _resultSet_0.getString("fatherNumber")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_motherName = _resultSet_0.getString("motherName")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_motherNum = _resultSet_0.getString("motherNum")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_dateOfBirth = _resultSet_0.getLong("dateOfBirth")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personAddress = _resultSet_0.getString("personAddress")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personOrgId = _resultSet_0.getString("personOrgId")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personGroupUid = _resultSet_0.getLong("personGroupUid")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personMasterChangeSeqNum = _resultSet_0.getLong("personMasterChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personLocalChangeSeqNum = _resultSet_0.getLong("personLocalChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        val _tmp_personLastChangedBy = _resultSet_0.getInt("personLastChangedBy")
        if(_resultSet_0.wasNull()) ++_person_nullFieldCount_1
        
        
        
        // 21 is the number of Person columns read above, so a Person is built unless every one of
        // them was NULL. Example: a row with entityType 70 matches no Person, all 21 reads are
        // NULL, the count reaches 21, and no Person is created here. A matched Person with only
        // personNotes NULL counts 1 and is built. Adding or removing a Person column means
        // changing both the reads and this number.
        if(_person_nullFieldCount_1 < 21) {
            if(_entity_0?.person == null)_entity_0.person = com.mineza.lib.db.entities.Person()
            _entity_0.person!!.personUid = _tmp_personUid
            _entity_0.person!!.username = _tmp_username
            _entity_0.person!!.firstNames = _tmp_firstNames
            _entity_0.person!!.lastName = _tmp_lastName
            _entity_0.person!!.emailAddr = _tmp_emailAddr
            _entity_0.person!!.phoneNum = _tmp_phoneNum
            _entity_0.person!!.gender = _tmp_gender
            _entity_0.person!!.active = _tmp_active
            _entity_0.person!!.admin = _tmp_admin
            _entity_0.person!!.personNotes = _tmp_personNotes
            _entity_0.person!!.fatherName = _tmp_fatherName
            _entity_0.person!!.fatherNumber = _tmp_fatherNumber
            _entity_0.person!!.motherName = _tmp_motherName
            _entity_0.person!!.motherNum = _tmp_motherNum
            _entity_0.person!!.dateOfBirth = _tmp_dateOfBirth
            _entity_0.person!!.personAddress = _tmp_personAddress
            _entity_0.person!!.personOrgId = _tmp_personOrgId
            _entity_0.person!!.personGroupUid = _tmp_personGroupUid
            _entity_0.person!!.personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
            _entity_0.person!!.personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
            _entity_0.person!!.personLastChangedBy = _tmp_personLastChangedBy
        }
    // Same null-count scheme as for Person, over the five VerbEntity columns that follow.
    var _verb_nullFieldCount_2 = 0
        val _tmp_verbUid = _resultSet_0.getLong("verbUid")
        if(_resultSet_0.wasNull()) ++_verb_nullFieldCount_2
        
        
        val _tmp_urlId = _resultSet_0.getString("urlId")
        if(_resultSet_0.wasNull()) ++_verb_nullFieldCount_2
        
        
        val _tmp_verbMasterChangeSeqNum = _resultSet_0.getLong("verbMasterChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_verb_nullFieldCount_2
        
        
        val _tmp_verbLocalChangeSeqNum = _resultSet_0.getLong("verbLocalChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_verb_nullFieldCount_2
        
        
        val _tmp_verbLastChangedBy = _resultSet_0.getInt("verbLastChangedBy")
        if(_resultSet_0.wasNull()) ++_verb_nullFieldCount_2
        
        
        
        // 5 matches the VerbEntity columns read above. A row whose entityType is not 70, or whose
        // entityUid has no VerbEntity row, counts 5 and gets no verb object.
        if(_verb_nullFieldCount_2 < 5) {
            if(_entity_0?.verb == null)_entity_0.verb = com.mineza.lib.db.entities.VerbEntity()
            _entity_0.verb!!.verbUid = _tmp_verbUid
            _entity_0.verb!!.urlId = _tmp_urlId
            _entity_0.verb!!.verbMasterChangeSeqNum = _tmp_verbMasterChangeSeqNum
            _entity_0.verb!!.verbLocalChangeSeqNum = _tmp_verbLocalChangeSeqNum
            _entity_0.verb!!.verbLastChangedBy = _tmp_verbLastChangedBy
        }
    // Same null-count scheme again, over the 22 ContentEntry columns that follow.
    var _contentEntry_nullFieldCount_3 = 0
        val _tmp_contentEntryUid = _resultSet_0.getLong("contentEntryUid")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_title = _resultSet_0.getString("title")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_description = _resultSet_0.getString("description")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_entryId = _resultSet_0.getString("entryId")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_author = _resultSet_0.getString("author")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_publisher = _resultSet_0.getString("publisher")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_licenseType = _resultSet_0.getInt("licenseType")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_licenseName = _resultSet_0.getString("licenseName")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_licenseUrl = _resultSet_0.getString("licenseUrl")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_sourceUrl = _resultSet_0.getString("sourceUrl")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_thumbnailUrl = _resultSet_0.getString("thumbnailUrl")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_lastModified = _resultSet_0.getLong("lastModified")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_primaryLanguageUid = _resultSet_0.getLong("primaryLanguageUid")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_languageVariantUid = _resultSet_0.getLong("languageVariantUid")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_contentFlags = _resultSet_0.getInt("contentFlags")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_leaf = _resultSet_0.getBoolean("leaf")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_publik = _resultSet_0.getBoolean("publik")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_ceInactive = _resultSet_0.getBoolean("ceInactive")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_contentTypeFlag = _resultSet_0.getInt("contentTypeFlag")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_contentEntryLocalChangeSeqNum = _resultSet_0.getLong("contentEntryLocalChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_contentEntryMasterChangeSeqNum = _resultSet_0.getLong("contentEntryMasterChangeSeqNum")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        val _tmp_contentEntryLastChangedBy = _resultSet_0.getInt("contentEntryLastChangedBy")
        if(_resultSet_0.wasNull()) ++_contentEntry_nullFieldCount_3
        
        
        
        // 22 is the ContentEntry column count, so the object is built when at least one of those
        // columns is non-NULL. Example: a row with entityType 50 leaves all 22 NULL and gets no
        // content entry.
        if(_contentEntry_nullFieldCount_3 < 22) {
            if(_entity_0?.contentEntry == null)_entity_0.contentEntry = com.mineza.lib.db.entities.ContentEntry()
            _entity_0.contentEntry!!.contentEntryUid = _tmp_contentEntryUid
            _entity_0.contentEntry!!.title = _tmp_title
            _entity_0.contentEntry!!.description = _tmp_description
            _entity_0.contentEntry!!.entryId = _tmp_entryId
            _entity_0.contentEntry!!.author = _tmp_author
            _entity_0.contentEntry!!.publisher = _tmp_publisher
            _entity_0.contentEntry!!.licenseType = _tmp_licenseType
            _entity_0.contentEntry!!.licenseName = _tmp_licenseName
            _entity_0.contentEntry!!.licenseUrl = _tmp_licenseUrl
            _entity_0.contentEntry!!.sourceUrl = _tmp_sourceUrl
            _entity_0.contentEntry!!.thumbnailUrl = _tmp_thumbnailUrl
            _entity_0.contentEntry!!.lastModified = _tmp_lastModified
            _entity_0.contentEntry!!.primaryLanguageUid = _tmp_primaryLanguageUid
            _entity_0.contentEntry!!.languageVariantUid = _tmp_languageVariantUid
            _entity_0.contentEntry!!.contentFlags = _tmp_contentFlags
            _entity_0.contentEntry!!.leaf = _tmp_leaf
            _entity_0.contentEntry!!.publik = _tmp_publik
            _entity_0.contentEntry!!.ceInactive = _tmp_ceInactive
            _entity_0.contentEntry!!.contentTypeFlag = _tmp_contentTypeFlag
            _entity_0.contentEntry!!.contentEntryLocalChangeSeqNum = _tmp_contentEntryLocalChangeSeqNum
            _entity_0.contentEntry!!.contentEntryMasterChangeSeqNum = _tmp_contentEntryMasterChangeSeqNum
            _entity_0.contentEntry!!.contentEntryLastChangedBy = _tmp_contentEntryLastChangedBy
        }
        
                        
                        // The entity is added even when none of the three joined objects was
                        // built. A filter whose target row is missing still appears, carrying only
                        // its own fields, as long as it passed the clientId filter.
                        _retVal.add(_entity_0)
                    }
                    
                }catch(_e_0: java.sql.SQLException) {
                    _e_0.printStackTrace()
                    throw RuntimeException(_e_0)
                }finally {
                    if(_resultSet_0 != null) _resultSet_0.close()
                    if(_stmt_0 != null) _stmt_0.close()
                    if(_con_0 != null) _con_0.close()
                }
        
            
        
        
        
        // The list is returned only after the connection has been closed, so callers hold plain
        // objects with no link to the database.
        return _retVal
        
        
    }
    
    /**
     * Looks up a single ReportFilter by its uid and returns it only if it passes the clientId
     * filter. An unknown uid or a row that the filter removes yields null. Unlike findByReportUid,
     * this query joins nothing and does not exclude inactive filters.
     */
    override fun findByUidLive(uid: Long, clientId: Int): com.mineza.lib.db.entities.ReportFilter?  {
    var _result_0: com.mineza.lib.db.entities.ReportFilter? = null
                var _con_0: java.sql.Connection? = null
                var _stmt_0: java.sql.PreparedStatement? = null
                var _resultSet_0: java.sql.ResultSet? = null
                try {
                    _con_0 = _db.openConnection()
                    
					// Single-table form of the change filter. With clientId 0, the row for the uid
					// is returned as is. Otherwise reportFilterLocalChangeSeqNum must exceed the
					// client's highest ReportFilter_trk csn with rx set (0 when there is none),
					// and reportFilterLastChangedBy must differ from clientId.
					_stmt_0 = _con_0.prepareStatement("SELECT * FROM (SELECT * From ReportFilter WHERE reportFilterUid = ?) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM ReportFilter_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilter.reportFilterUid \n" + 
						"AND rx), 0) \n" + 
						"AND reportFilterLastChangedBy != ?))")
                    // Placeholder 1 is the uid, and placeholders 2 to 4 take the clientId for the
                    // '? = 0', tracker clientId and last-changed-by slots.
                    _stmt_0.setLong(1, uid) 
                    _stmt_0.setInt(2, clientId) 
                    _stmt_0.setInt(3, clientId) 
                    _stmt_0.setInt(4, clientId) 
                    _resultSet_0 = _stmt_0.executeQuery()
                    
                    // Uses if rather than while, so only the first row is mapped; if the query
                    // finds more rows, the rest are left unread.
                    if(_resultSet_0.next()) {
                        val _entity_0 = com.mineza.lib.db.entities.ReportFilter()
        // The eight ReportFilter columns are copied straight over, with the same reads as in
        // findByReportUid but without any joined entities.
        val _tmp_reportFilterUid = _resultSet_0.getLong("reportFilterUid")
        
        _entity_0.reportFilterUid = _tmp_reportFilterUid
    
        val _tmp_reportFilterReportUid = _resultSet_0.getLong("reportFilterReportUid")
        
        _entity_0.reportFilterReportUid = _tmp_reportFilterReportUid
    
        val _tmp_entityUid = _resultSet_0.getLong("entityUid")
        
        _entity_0.entityUid = _tmp_entityUid
    
        val _tmp_entityType = _resultSet_0.getInt("entityType")
        
        _entity_0.entityType = _tmp_entityType
    
        val _tmp_filterInactive = _resultSet_0.getBoolean("filterInactive")
        
        _entity_0.filterInactive = _tmp_filterInactive
    
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet_0.getLong("reportFilterMasterChangeSeqNum")
        
        _entity_0.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
    
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet_0.getLong("reportFilterLocalChangeSeqNum")
        
        _entity_0.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
    
        val _tmp_reportFilterLastChangedBy = _resultSet_0.getInt("reportFilterLastChangedBy")
        
        _entity_0.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        
                        
                        _result_0 = _entity_0
                    }
                    
                }catch(_e_0: java.sql.SQLException) {
                    _e_0.printStackTrace()
                    throw RuntimeException(_e_0)
                }finally {
                    if(_resultSet_0 != null) _resultSet_0.close()
                    if(_stmt_0 != null) _stmt_0.close()
                    if(_con_0 != null) _con_0.close()
                }
        
            
        
        
        
        // Still null here when the result set was empty.
        return _result_0
        
        
    }
    
    /**
     * Returns every ReportFilter row that passes the clientId filter, inactive ones included. An
     * empty table gives an empty list.
     */
    override fun findAllLive(clientId: Int): List<com.mineza.lib.db.entities.ReportFilter>  {
    val _retVal = mutableListOf<com.mineza.lib.db.entities.ReportFilter>()
                var _con_0: java.sql.Connection? = null
                var _stmt_0: java.sql.PreparedStatement? = null
                var _resultSet_0: java.sql.ResultSet? = null
                try {
                    _con_0 = _db.openConnection()
                    
					// The inner SELECT has no WHERE clause, so the clientId filter is the only
					// restriction; with clientId 0, the whole table is returned.
					_stmt_0 = _con_0.prepareStatement("SELECT * FROM (Select * From ReportFilter) AS ReportFilter WHERE (( ? = 0 OR reportFilterLocalChangeSeqNum > COALESCE((SELECT \n" + 
						"MAX(csn) FROM ReportFilter_trk  \n" + 
						"WHERE  clientId = ? \n" + 
						"AND epk = \n" + 
						"ReportFilter.reportFilterUid \n" + 
						"AND rx), 0) \n" + 
						"AND reportFilterLastChangedBy != ?))")
                    // All three placeholders take the clientId, in the same slot order as the
                    // other queries, with no uid in front.
                    _stmt_0.setInt(1, clientId) 
                    _stmt_0.setInt(2, clientId) 
                    _stmt_0.setInt(3, clientId) 
                    _resultSet_0 = _stmt_0.executeQuery()
                    
                    // Builds one ReportFilter per row, in the order the database returns them.
                    while(_resultSet_0.next()) {
                        val _entity_0 = com.mineza.lib.db.entities.ReportFilter()
        val _tmp_reportFilterUid = _resultSet_0.getLong("reportFilterUid")
        
        _entity_0.reportFilterUid = _tmp_reportFilterUid
    
        val _tmp_reportFilterReportUid = _resultSet_0.getLong("reportFilterReportUid")
        
        _entity_0.reportFilterReportUid = _tmp_reportFilterReportUid
    
        val _tmp_entityUid = _resultSet_0.getLong("entityUid")
        
        _entity_0.entityUid = _tmp_entityUid
    
        val _tmp_entityType = _resultSet_0.getInt("entityType")
        
        _entity_0.entityType = _tmp_entityType
    
        val _tmp_filterInactive = _resultSet_0.getBoolean("filterInactive")
        
        _entity_0.filterInactive = _tmp_filterInactive
    
        val _tmp_reportFilterMasterChangeSeqNum = _resultSet_0.getLong("reportFilterMasterChangeSeqNum")
        
        _entity_0.reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
    
        val _tmp_reportFilterLocalChangeSeqNum = _resultSet_0.getLong("reportFilterLocalChangeSeqNum")
        
        _entity_0.reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
    
        val _tmp_reportFilterLastChangedBy = _resultSet_0.getInt("reportFilterLastChangedBy")
        
        _entity_0.reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        
                        
                        _retVal.add(_entity_0)
                    }
                    
                }catch(_e_0: java.sql.SQLException) {
                    _e_0.printStackTrace()
                    throw RuntimeException(_e_0)
                }finally {
                    if(_resultSet_0 != null) _resultSet_0.close()
                    if(_stmt_0 != null) _stmt_0.close()
                    if(_con_0 != null) _con_0.close()
                }
        
            
        
        
        
        // Returned after the finally block has closed the connection; a SQLException never reaches
        // this point because it is rethrown.
        return _retVal
        
        
    }
    

}
