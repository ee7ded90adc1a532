/*
 * Turns the current row of a joined query result into a ContentEntryBundle holding up to four
 * entities: a ContentEntry, a ContentEntryPicture2, a ContentEntryChildJoin and a
 * ContentEntryStatement. The method first reads every column of each group in turn, using wasNull
 * to count how many read as SQL NULL, and builds the entities only after all reads are done. A
 * group is attached to the bundle only when at least one of its columns was non-null. The mapper
 * never moves the cursor, so the caller must place the result set on a row before each call.
 */
package com.mineza.core.db.dao

import com.database.jdbc.ext.getNullableBoolean
import com.database.jdbc.ext.getNullableFloat
import com.database.jdbc.ext.getNullableInt
import com.mineza.core.db.entities.ContentEntry
import com.mineza.core.db.entities.ContentEntryChildJoin
import com.mineza.core.db.entities.ContentEntryPicture2
import com.mineza.lib.db.composites.ContentEntryBundle
import com.mineza.lib.db.composites.ContentEntryStatement
import java.sql.ResultSet

// Reads one joined row; an entity group whose columns are all null is left unset.
internal class ContentEntryResultSetMapper(private val resultSet: ResultSet): Function1<ResultSet, ContentEntryBundle> {
  /**
   * Reads from the result set given to the constructor; the typed getters return 0, false or null
   * for SQL NULL, so wasNull is the only way the null count can tell a missing value from a stored
   * zero or false.
   */
  override fun invoke(resultSet2: ResultSet): ContentEntryBundle {
    // Counts nulls among the 27 ContentEntry columns read below; the total is compared to 27, so
    // adding or removing a column here means changing that number too.
    var nullCount = 0
    // wasNull reports on the column read most recently, so it must stay directly after its getter;
    // another read in between would make the count describe the wrong column.
    val value0 = resultSet.getLong("contentEntryUid")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value1 = resultSet.getString("title")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value2 = resultSet.getString("description")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value3 = resultSet.getString("entryId")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value4 = resultSet.getString("author")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value5 = resultSet.getString("publisher")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value6 = resultSet.getInt("licenseType")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value7 = resultSet.getString("licenseName")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value8 = resultSet.getString("licenseUrl")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value9 = resultSet.getString("sourceUrl")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value10 = resultSet.getString("thumbnailUrl")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value11 = resultSet.getLong("lastModified")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value12 = resultSet.getLong("primaryLanguageUid")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value13 = resultSet.getLong("languageVariantUid")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value14 = resultSet.getInt("contentFlags")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value15 = resultSet.getBoolean("leaf")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value16 = resultSet.getBoolean("publik")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value17 = resultSet.getBoolean("ceInactive")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value18 = resultSet.getInt("completionCriteria")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value19 = resultSet.getInt("minScore")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value20 = resultSet.getInt("contentTypeFlag")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value21 = resultSet.getLong("contentOwner")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value22 = resultSet.getInt("contentOwnerType")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value23 = resultSet.getLong("contentEntryLocalChangeSeqNum")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value24 = resultSet.getLong("contentEntryMasterChangeSeqNum")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value25 = resultSet.getInt("contentEntryLastChangedBy")
    if (resultSet.wasNull()) {
      nullCount++
    }
    val value26 = resultSet.getLong("contentEntryLct")
    if (resultSet.wasNull()) {
      nullCount++
    }
    // Example: a row with no matching entry gives 27 nulls and true here, while a row where only
    // title is NULL gives 1 and false, so the entity is still built with title null.
    val isAllNull_contentEntry = nullCount == 27
    // Picture group: four columns, treated as absent only when the count reaches 4.
    var nullCount_entityContentEntryPicture2 = 0
    val value0_entityContentEntryPicture2 = resultSet.getLong("cepUid")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryPicture2++
    }
    val value1_entityContentEntryPicture2 = resultSet.getLong("cepLct")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryPicture2++
    }
    val value2_entityContentEntryPicture2 = resultSet.getString("cepPictureUri")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryPicture2++
    }
    val value3_entityContentEntryPicture2 = resultSet.getString("cepThumbnailUri")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryPicture2++
    }
    val isAllNull_entityContentEntryPicture2 = nullCount_entityContentEntryPicture2 == 4
    // Child join group: nine columns, treated as absent only when the count reaches 9.
    var nullCount_entityContentEntryChildJoin = 0
    val value0_entityContentEntryChildJoin = resultSet.getLong("cepcjUid")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value1_entityContentEntryChildJoin = resultSet.getLong("cepcjLocalChangeSeqNum")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value2_entityContentEntryChildJoin = resultSet.getLong("cepcjMasterChangeSeqNum")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value3_entityContentEntryChildJoin = resultSet.getInt("cepcjLastChangedBy")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value4_entityContentEntryChildJoin = resultSet.getLong("cepcjLct")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value5_entityContentEntryChildJoin = resultSet.getBoolean("cepcjDeleted")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value6_entityContentEntryChildJoin = resultSet.getLong("cepcjParentContentEntryUid")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value7_entityContentEntryChildJoin = resultSet.getLong("cepcjChildContentEntryUid")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val value8_entityContentEntryChildJoin = resultSet.getInt("childIndex")
    if (resultSet.wasNull()) {
      nullCount_entityContentEntryChildJoin++
    }
    val isAllNull_entityContentEntryChildJoin = nullCount_entityContentEntryChildJoin == 9
    // Statement group: six columns, treated as absent only when the count reaches 6.
    var nullCount_entityStatement = 0
    val value0_entityStatement = resultSet.getLong("sPersonUid")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    val value1_entityStatement = resultSet.getLong("sCbUid")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    // These nullable helpers are still followed by wasNull, so the count is right only if each
    // helper's last read is of the column named here.
    val value2_entityStatement = resultSet.getNullableInt("sProgress")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    val value3_entityStatement = resultSet.getBoolean("sIsCompleted")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    val value4_entityStatement = resultSet.getNullableBoolean("sIsSuccess")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    val value5_entityStatement = resultSet.getNullableFloat("sScoreScaled")
    if (resultSet.wasNull()) {
      nullCount_entityStatement++
    }
    val isAllNull_entityStatement = nullCount_entityStatement == 6
    // The bundle starts empty; each group below is set only if its all-null flag is false,
    // otherwise that bundle property keeps whatever the constructor gives it.
    val _result = ContentEntryBundle()
    // A partly null row still builds the entity: a NULL lastModified, for instance, lands as 0L,
    // the same as a stored 0.
    if(!isAllNull_contentEntry) {
      val _entity_contentEntry = ContentEntry()
      _entity_contentEntry.contentEntryUid = value0
      _entity_contentEntry.title = value1
      _entity_contentEntry.description = value2
      _entity_contentEntry.entryId = value3
      _entity_contentEntry.author = value4
      _entity_contentEntry.publisher = value5
      _entity_contentEntry.licenseType = value6
      _entity_contentEntry.licenseName = value7
      _entity_contentEntry.licenseUrl = value8
      _entity_contentEntry.sourceUrl = value9
      _entity_contentEntry.thumbnailUrl = value10
      _entity_contentEntry.lastModified = value11
      // Column names and property names differ here, as primaryLanguageUid to
      // contentEntryPrimaryLanguageUid and later minScore to contentEntryMinScore, so renaming
      // either side needs this mapping kept in step.
      _entity_contentEntry.contentEntryPrimaryLanguageUid = value12
      _entity_contentEntry.contentEntryLanguageVariantUid = value13
      _entity_contentEntry.contentFlags = value14
      _entity_contentEntry.leaf = value15
      _entity_contentEntry.publik = value16
      _entity_contentEntry.ceInactive = value17
      _entity_contentEntry.completionCriteria = value18
      _entity_contentEntry.contentEntryMinScore = value19
      _entity_contentEntry.contentTypeFlag = value20
      _entity_contentEntry.contentOwner = value21
      _entity_contentEntry.contentOwnerType = value22
      _entity_contentEntry.contentEntryLocalChangeSeqNum = value23
      _entity_contentEntry.contentEntryMasterChangeSeqNum = value24
      _entity_contentEntry.contentEntryLastChangedBy = value25
      _entity_contentEntry.contentEntryLct = value26
      _result.contentEntry = _entity_contentEntry
    }
    // Built only when some picture column was non-null; a NULL cepUid then arrives as 0L.
    if(!isAllNull_entityContentEntryPicture2) {
      val _entity_entityContentEntryPicture2 = ContentEntryPicture2()
      _entity_entityContentEntryPicture2.cepUid = value0_entityContentEntryPicture2
      _entity_entityContentEntryPicture2.cepLct = value1_entityContentEntryPicture2
      _entity_entityContentEntryPicture2.cepPictureUri = value2_entityContentEntryPicture2
      _entity_entityContentEntryPicture2.cepThumbnailUri = value3_entityContentEntryPicture2
      _result.contentEntryPicture = _entity_entityContentEntryPicture2
    }
    // Built only when some child join column was non-null; NULL numeric columns arrive as 0 and a
    // NULL cepcjDeleted as false.
    if(!isAllNull_entityContentEntryChildJoin) {
      val _entity_entityContentEntryChildJoin = ContentEntryChildJoin()
      _entity_entityContentEntryChildJoin.cepcjUid = value0_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjLocalChangeSeqNum = value1_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjMasterChangeSeqNum = value2_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjLastChangedBy = value3_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjLct = value4_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjDeleted = value5_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjParentContentEntryUid = value6_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.cepcjChildContentEntryUid = value7_entityContentEntryChildJoin
      _entity_entityContentEntryChildJoin.childIndex = value8_entityContentEntryChildJoin
      _result.contentEntryChildJoin = _entity_entityContentEntryChildJoin
    }
    // Values from the nullable helpers are stored as returned, while sIsCompleted comes through
    // getBoolean and so reads false for NULL.
    if(!isAllNull_entityStatement) {
      val _entity_entityStatement = ContentEntryStatement()
      _entity_entityStatement.statementPersonUid = value0_entityStatement
      _entity_entityStatement.statementContentEntryUid = value1_entityStatement
      _entity_entityStatement.progress = value2_entityStatement
      _entity_entityStatement.isCompleted = value3_entityStatement
      _entity_entityStatement.isSuccess = value4_entityStatement
      _entity_entityStatement.scoreScaled = value5_entityStatement
      _result.contentEntryStatement = _entity_entityStatement
    }
    // A bundle is returned even when all four groups were null; in that case no entity is set on
    // it.
    return _result
  }
}
