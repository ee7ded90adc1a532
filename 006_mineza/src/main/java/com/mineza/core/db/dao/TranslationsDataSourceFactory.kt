/*
 * Gives a pager both pages of translation links for one content entry and the total count of those
 * links. getData and getLength each wrap the same filtered subquery in a DoorLiveDataImpl over the
 * injected dao's database. getData adds LIMIT and OFFSET and maps each row to a
 * ContentEntryRelatedEntryJoinWithLanguage, while getLength only counts the rows. Both methods
 * bind contentEntryUid twice and share no state beyond the constructor values.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

/**
 * Paged source of all translations related to a content entry, joined with their language and
 * ordered by language name.
 */
class TranslationsDataSourceFactory(private val dao: ContentEntryRelatedEntryJoinDao_JdbcKt, private val contentEntryUid: Long) : DoorDataSourceFactory<Int, ContentEntryRelatedEntryJoinWithLanguage>() {
    /**
     * Returns one page, where _offset is how many ordered rows to skip and _limit is the page
     * size; for example, _offset 20 with _limit 10 yields rows 21 to 30 of the Language.name
     * ordering.
     */
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<ContentEntryRelatedEntryJoinWithLanguage>> {
        // The list names both tables the query reads, ContentEntryRelatedEntryJoin and Language;
        // the lambda runs the query, and its last expression is the value given out.
        return DoorLiveDataImpl<List<ContentEntryRelatedEntryJoinWithLanguage>>(dao._db, listOf("ContentEntryRelatedEntryJoin", "Language")) {
          var _liveResult: List<ContentEntryRelatedEntryJoinWithLanguage> = ArrayList()
          // Matches relType 1 links whose source is contentEntryUid, or whose source is any entry
          // that lists contentEntryUid as a related entry. So if entry 10 links to 20 and 30,
          // asking with 20 yields both links, because the subquery resolves 20 back to 10. The
          // LEFT JOIN keeps links that have no matching language row.
          dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("""SELECT * FROM (SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin
        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid
        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?
        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN
        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))
        AND ContentEntryRelatedEntryJoin.relType = 1
        ORDER BY Language.name) LIMIT ? OFFSET ? """,
              postgreSql = """SELECT * FROM (SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin
        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid
        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?
        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN
        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))
        AND ContentEntryRelatedEntryJoin.relType = 1
        ORDER BY Language.name) LIMIT ? OFFSET ? 
""")) { _stmt ->
             _stmt.setLong(1, contentEntryUid)
			 // The first two placeholders take the same uid: one sits in the outer filter and the
			 // other in the subquery.
			 _stmt.setLong(2, contentEntryUid)
			 // LIMIT comes before OFFSET in the SQL, so the page size is bound third and the skip
			 // count fourth.
			 _stmt.setInt(3, _limit)
			 _stmt.setInt(4, _offset)
			 _stmt.executeQueryAsyncKmp().useResults { _result ->
			 	val _resultList = ArrayList<ContentEntryRelatedEntryJoinWithLanguage>()
				// Each row becomes a new entity; for a link with no language row, JDBC getLong and
				// getInt return 0 and getString returns null for the Language columns.
				while(_result.next()) {
			 		val _entity = ContentEntryRelatedEntryJoinWithLanguage();
                    _entity.cerejUid  = _result.getLong("cerejUid")
                    _entity.cerejContentEntryUid  = _result.getLong("cerejContentEntryUid")
                    _entity.cerejRelatedEntryUid  = _result.getLong("cerejRelatedEntryUid")
                    _entity.cerejLastChangedBy  = _result.getInt("cerejLastChangedBy")
                    _entity.relType  = _result.getInt("relType")
                    _entity.comment  = _result.getString("comment")
                    _entity.cerejRelLanguageUid  = _result.getLong("cerejRelLanguageUid")
                    _entity.cerejLocalChangeSeqNum  = _result.getLong("cerejLocalChangeSeqNum")
                    _entity.cerejMasterChangeSeqNum  = _result.getLong("cerejMasterChangeSeqNum")
                    _entity.cerejLct  = _result.getLong("cerejLct")
                    _entity.langUid  = _result.getLong("langUid")
                    _entity.iso_639_1_standard  = _result.getString("iso_639_1_standard")
                    _entity.iso_639_2_standard  = _result.getString("iso_639_2_standard")
                    _entity.iso_639_3_standard  = _result.getString("iso_639_3_standard")
                    _entity.name  = _result.getString("name")
                    _entity.langLocalChangeSeqNum  = _result.getLong("langLocalChangeSeqNum")
                    _entity.langMasterChangeSeqNum  = _result.getLong("langMasterChangeSeqNum")
                    _entity.langLastChangedBy  = _result.getInt("langLastChangedBy")
                    _entity.langLct  = _result.getLong("langLct")
                    _resultList.add(_entity)
					 } 
			 	_liveResult = _resultList
			 } 
          }
          // When no row matched, this is an empty list.
          _liveResult.toList()
          
        }
    }

    /**
     * Counts every row of the same filtered subquery with no LIMIT or OFFSET, so the result is the
     * total that getData pages through.
     */
    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl<Int>(dao._db, listOf("ContentEntryRelatedEntryJoin", "Language")) {
          var _liveResult = 0
          dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("""SELECT COUNT(*) FROM (SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin
        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid
        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?
        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN
        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))
        AND ContentEntryRelatedEntryJoin.relType = 1
        ORDER BY Language.name) """,
              postgreSql = """SELECT COUNT(*) FROM (SELECT ContentEntryRelatedEntryJoin.*, Language.* FROM ContentEntryRelatedEntryJoin
        LEFT JOIN Language ON ContentEntryRelatedEntryJoin.cerejRelLanguageUid = Language.langUid
        WHERE (ContentEntryRelatedEntryJoin.cerejContentEntryUid = ?
        OR ContentEntryRelatedEntryJoin.cerejContentEntryUid IN
        (SELECT cerejContentEntryUid FROM ContentEntryRelatedEntryJoin WHERE cerejRelatedEntryUid = ?))
        AND ContentEntryRelatedEntryJoin.relType = 1
        ORDER BY Language.name) 
""")) { _stmt ->
              _stmt.setLong(1, contentEntryUid)
			 // The same uid is bound for the outer filter and for the subquery; this query has no
			 // paging parameters.
			 _stmt.setLong(2, contentEntryUid)
			 _stmt.executeQueryAsyncKmp().useResults { _result ->
			 	if (_result.next()) {
					 // COUNT(*) yields a single row, read by column index 1 because the column has
					 // no alias.
					 _liveResult = _result.getInt(1)
				}
			 }
          }
          
          // Stays 0 if the result set yields no row.
          _liveResult
        }
    }
}
