/*
 * Turns each row of a joined query into a ContentEntryBundle that holds up to four parts: a
 * content entry, its picture, a child join and a statement. For each row, every part's columns are
 * read in one block, and a wasNull() check after each read bumps that part's own counter. When a
 * block ends, its counter is compared with the number of columns it read. A part is left unset on
 * the bundle only when every one of its columns came back null, so a part with no matching row
 * stays null instead of being filled with zeros.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.getBooleanNullable
import com.dbkit.jdbc.ext.getFloatNullable
import com.dbkit.jdbc.ext.getIntNullable
import com.dbkit.jdbc.ext.mapRows
import com.mineza.data.db.composites.ContentEntryBundle
import com.mineza.data.db.composites.ContentEntryStatement
import com.mineza.core.db.entities.ContentEntry
import com.mineza.core.db.entities.ContentEntryChildJoin
import com.mineza.core.db.entities.ContentEntryPicture2
import java.sql.ResultSet

/**
 * One shared stateless instance can be passed straight to useResults as the row mapper; all
 * per-row state lives in locals inside the lambda.
 */
internal object ContentEntryListMapper: (ResultSet) -> List<ContentEntryBundle> {

    override fun invoke(resultSet: ResultSet): List<ContentEntryBundle> {
        // The lambda reads resultSet directly rather than a row argument, so each call sees
        // whatever row the cursor is on when mapRows invokes it.
        return mapRows(resultSet) {
            // Null columns are counted per joined entity; an entity whose columns are all null is left unset
            var contentEntryNullCount = 0
            // wasNull() reports only on the latest get call, so each check must stay right after
            // its own read; putting another read between them would count the wrong column.
            val contentEntryUid = resultSet.getLong("contentEntryUid")
            if(resultSet.wasNull()) contentEntryNullCount++
            val title = resultSet.getString("title")
            if(resultSet.wasNull()) contentEntryNullCount++
            val description = resultSet.getString("description")
            if(resultSet.wasNull()) contentEntryNullCount++
            val entryId = resultSet.getString("entryId")
            if(resultSet.wasNull()) contentEntryNullCount++
            val author = resultSet.getString("author")
            if(resultSet.wasNull()) contentEntryNullCount++
            val publisher = resultSet.getString("publisher")
            if(resultSet.wasNull()) contentEntryNullCount++
            val licenseType = resultSet.getInt("licenseType")
            if(resultSet.wasNull()) contentEntryNullCount++
            val licenseName = resultSet.getString("licenseName")
            if(resultSet.wasNull()) contentEntryNullCount++
            val licenseUrl = resultSet.getString("licenseUrl")
            if(resultSet.wasNull()) contentEntryNullCount++
            val sourceUrl = resultSet.getString("sourceUrl")
            if(resultSet.wasNull()) contentEntryNullCount++
            val thumbnailUrl = resultSet.getString("thumbnailUrl")
            if(resultSet.wasNull()) contentEntryNullCount++
            val lastModified = resultSet.getLong("lastModified")
            if(resultSet.wasNull()) contentEntryNullCount++
            val primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
            if(resultSet.wasNull()) contentEntryNullCount++
            val languageVariantUid = resultSet.getLong("languageVariantUid")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentFlags = resultSet.getInt("contentFlags")
            if(resultSet.wasNull()) contentEntryNullCount++
            val leaf = resultSet.getBoolean("leaf")
            if(resultSet.wasNull()) contentEntryNullCount++
            val publik = resultSet.getBoolean("publik")
            if(resultSet.wasNull()) contentEntryNullCount++
            val ceInactive = resultSet.getBoolean("ceInactive")
            if(resultSet.wasNull()) contentEntryNullCount++
            val completionCriteria = resultSet.getInt("completionCriteria")
            if(resultSet.wasNull()) contentEntryNullCount++
            val minScore = resultSet.getInt("minScore")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentTypeFlag = resultSet.getInt("contentTypeFlag")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentOwner = resultSet.getLong("contentOwner")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentOwnerType = resultSet.getInt("contentOwnerType")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
            if(resultSet.wasNull()) contentEntryNullCount++
            val contentEntryLct = resultSet.getLong("contentEntryLct")
            if(resultSet.wasNull()) contentEntryNullCount++
            val fkContentEntry_notNullCheck = contentEntryNullCount == 27
            // The picture block has four columns with the cep prefix, matched by the 4 below.
            var pictureNullCount = 0
            val cepUid = resultSet.getLong("cepUid")
            if(resultSet.wasNull()) pictureNullCount++
            val cepLct = resultSet.getLong("cepLct")
            if(resultSet.wasNull()) pictureNullCount++
            val cepPictureUri = resultSet.getString("cepPictureUri")
            if(resultSet.wasNull()) pictureNullCount++
            val cepThumbnailUri = resultSet.getString("cepThumbnailUri")
            if(resultSet.wasNull()) pictureNullCount++
            val fkContentEntryPicture_notNullCheck = pictureNullCount == 4
            // The child-join block has nine columns, matched by the 9 below; childIndex has no
            // prefix but is counted here too.
            var childJoinNullCount = 0
            val cepcjUid = resultSet.getLong("cepcjUid")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjLocalChangeSeqNum = resultSet.getLong("cepcjLocalChangeSeqNum")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjMasterChangeSeqNum = resultSet.getLong("cepcjMasterChangeSeqNum")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjLastChangedBy = resultSet.getInt("cepcjLastChangedBy")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjLct = resultSet.getLong("cepcjLct")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjDeleted = resultSet.getBoolean("cepcjDeleted")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjParentContentEntryUid = resultSet.getLong("cepcjParentContentEntryUid")
            if(resultSet.wasNull()) childJoinNullCount++
            val cepcjChildContentEntryUid = resultSet.getLong("cepcjChildContentEntryUid")
            if(resultSet.wasNull()) childJoinNullCount++
            val childIndex = resultSet.getInt("childIndex")
            if(resultSet.wasNull()) childJoinNullCount++
            val fkContentEntryChildJoin_notNullCheck = childJoinNullCount == 9
            // The six statement columns include three read through nullable helpers, so progress,
            // success and scaled score can keep a null. The counting relies on wasNull() still
            // reflecting those helpers' columns.
            var statementNullCount = 0
            val sPersonUid = resultSet.getLong("sPersonUid")
            if(resultSet.wasNull()) statementNullCount++
            val sCbUid = resultSet.getLong("sCbUid")
            if(resultSet.wasNull()) statementNullCount++
            val sProgress = getIntNullable(resultSet, "sProgress")
            if(resultSet.wasNull()) statementNullCount++
            val sIsCompleted = resultSet.getBoolean("sIsCompleted")
            if(resultSet.wasNull()) statementNullCount++
            val sIsSuccess = getBooleanNullable(resultSet, "sIsSuccess")
            if(resultSet.wasNull()) statementNullCount++
            val sScoreScaled = getFloatNullable(resultSet, "sScoreScaled")
            if(resultSet.wasNull()) statementNullCount++
            val fkContentEntryStatement_notNullCheck = statementNullCount == 6
            // A bundle is created for every row, even when all four parts turn out null, so the
            // list has one entry per row.
            val _result = ContentEntryBundle()
            // A partly null entry is still built: its null strings stay null, while its null
            // numeric and boolean columns arrive as 0 or false.
            if(!fkContentEntry_notNullCheck) {
                _result.contentEntry = ContentEntry().also { entity_0 ->
                    entity_0.contentEntryUid = contentEntryUid
                    entity_0.title = title
                    entity_0.description = description
                    entity_0.entryId = entryId
                    entity_0.author = author
                    entity_0.publisher = publisher
                    entity_0.licenseType = licenseType
                    entity_0.licenseName = licenseName
                    entity_0.licenseUrl = licenseUrl
                    entity_0.sourceUrl = sourceUrl
                    entity_0.thumbnailUrl = thumbnailUrl
                    entity_0.lastModified = lastModified
                    entity_0.primaryLanguageUid = primaryLanguageUid
                    entity_0.languageVariantUid = languageVariantUid
                    entity_0.contentFlags = contentFlags
                    entity_0.leaf = leaf
                    entity_0.publik = publik
                    entity_0.ceInactive = ceInactive
                    entity_0.completionCriteria = completionCriteria
                    entity_0.minScore = minScore
                    entity_0.contentTypeFlag = contentTypeFlag
                    entity_0.contentOwner = contentOwner
                    entity_0.contentOwnerType = contentOwnerType
                    entity_0.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
                    entity_0.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
                    entity_0.contentEntryLastChangedBy = contentEntryLastChangedBy
                    entity_0.contentEntryLct = contentEntryLct
                }
            }
            if(!fkContentEntryPicture_notNullCheck) {
                // The entity's fields drop the cep prefix that the query uses to keep these
                // columns apart from the content entry's own.
                _result.contentEntryPicture = ContentEntryPicture2().also { entity_1 ->
                    entity_1.uid = cepUid
                    entity_1.lct = cepLct
                    entity_1.pictureUri = cepPictureUri
                    entity_1.thumbnailUri = cepThumbnailUri
                }
            }
            if(!fkContentEntryChildJoin_notNullCheck) {
                _result.childJoin = ContentEntryChildJoin().also { entity_2 ->
                    entity_2.uid = cepcjUid
                    entity_2.localChangeSeqNum = cepcjLocalChangeSeqNum
                    entity_2.masterChangeSeqNum = cepcjMasterChangeSeqNum
                    entity_2.lastChangedBy = cepcjLastChangedBy
                    entity_2.lct = cepcjLct
                    entity_2.deleted = cepcjDeleted
                    entity_2.parentContentEntryUid = cepcjParentContentEntryUid
                    entity_2.childContentEntryUid = cepcjChildContentEntryUid
                    entity_2.childIndex = childIndex
                }
            }
            if(!fkContentEntryStatement_notNullCheck) {
                // Unlike the other parts, progress, isSuccess and scoreScaled are set from
                // nullable values, so a null in those columns is kept as null.
                _result.statement = ContentEntryStatement().also { entity_3 ->
                    entity_3.personUid = sPersonUid
                    entity_3.cbUid = sCbUid
                    entity_3.progress = sProgress
                    entity_3.isCompleted = sIsCompleted
                    entity_3.isSuccess = sIsSuccess
                    entity_3.scoreScaled = sScoreScaled
                }
            }
            // The lambda's last expression is the value mapRows collects for this row.
            _result
        }
    }
}
