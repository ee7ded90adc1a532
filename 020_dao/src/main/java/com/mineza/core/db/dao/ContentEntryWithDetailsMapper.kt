/*
 * Turns one row of a joined query into a ContentEntryBundle holding up to four entities:
 * ContentEntry, ContentEntryPicture, ContentEntryParentChildJoin and StatementEntity. Every column
 * is read by label from the ResultSet given at construction, and each read is followed by wasNull
 * so that a per-entity counter tallies SQL NULLs. When a counter equals the number of columns read
 * for that entity, the entity is treated as absent from the row and its bundle property is not
 * set. The cursor must already be on a row when invoke runs.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.getBooleanNullable
import com.dbsupport.jdbc.ext.getFloatNullable
import com.dbsupport.jdbc.ext.getIntNullable
import com.mineza.model.db.composite.ContentEntryBundle
import com.mineza.model.db.composite.StatementEntity
import com.mineza.model.db.entity.ContentEntry
import com.mineza.model.db.entity.ContentEntryParentChildJoin
import com.mineza.model.db.entity.ContentEntryPicture
import java.sql.ResultSet

internal class ContentEntryWithDetailsMapper(
    private val resultSet: ResultSet)
    : (ResultSet) -> ContentEntryBundle {
    override fun invoke(p1: ResultSet): ContentEntryBundle {
    // Each joined entity is only created when at least one of its columns is not null
    var nullColumnCountContentEntry = 0

        // wasNull reports only on the most recent get call, so each check must come directly after
        // its read. Putting another read between a get and its check would count the wrong column.
        val contentEntryUid = resultSet.getLong("contentEntryUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val title = resultSet.getString("title")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val description = resultSet.getString("description")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val entryId = resultSet.getString("entryId")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val author = resultSet.getString("author")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val publisher = resultSet.getString("publisher")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        // getInt, getLong and getBoolean return 0 or false for SQL NULL, so the value alone cannot
        // show a missing column. The wasNull test is what tells a stored 0 apart from NULL.
        val licenseType = resultSet.getInt("licenseType")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val licenseName = resultSet.getString("licenseName")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val licenseUrl = resultSet.getString("licenseUrl")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val sourceUrl = resultSet.getString("sourceUrl")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val thumbnailUrl = resultSet.getString("thumbnailUrl")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val lastModified = resultSet.getLong("lastModified")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val primaryLanguageUid = resultSet.getLong("primaryLanguageUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val languageVariantUid = resultSet.getLong("languageVariantUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentFlags = resultSet.getInt("contentFlags")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        // leaf, publik and ceInactive read NULL as false. If other columns keep the entity, a
        // false here may stand for either a stored false or NULL.
        val leaf = resultSet.getBoolean("leaf")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val publik = resultSet.getBoolean("publik")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val ceInactive = resultSet.getBoolean("ceInactive")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val completionCriteria = resultSet.getInt("completionCriteria")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val minScore = resultSet.getInt("minScore")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentTypeFlag = resultSet.getInt("contentTypeFlag")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentOwner = resultSet.getLong("contentOwner")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentOwnerType = resultSet.getInt("contentOwnerType")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentEntryLocalChangeSeqNum = resultSet.getLong("contentEntryLocalChangeSeqNum")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentEntryMasterChangeSeqNum = resultSet.getLong("contentEntryMasterChangeSeqNum")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentEntryLastChangedBy = resultSet.getInt("contentEntryLastChangedBy")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
        val contentEntryLct = resultSet.getLong("contentEntryLct")
    if(resultSet.wasNull()) { nullColumnCountContentEntry++ }
    // 27 is the number of ContentEntry reads above and must change with them. Example: with 28
    // reads and this left at 27, a row where only title is set counts 27 and drops the entry
    // despite its data, and a fully NULL row counts 28 and builds an empty entity.
    val allColumnsNullContentEntry = nullColumnCountContentEntry == 27
    var nullColumnCountContentEntryPicture = 0

        // Picture columns use their own counter. On a row where the picture side matched nothing,
        // all four reads are NULL, cepUid comes back as 0 and the count reaches 4.
        val cepUid = resultSet.getLong("cepUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntryPicture++ }
        val cepLct = resultSet.getLong("cepLct")
    if(resultSet.wasNull()) { nullColumnCountContentEntryPicture++ }
        val cepPictureUri = resultSet.getString("cepPictureUri")
    if(resultSet.wasNull()) { nullColumnCountContentEntryPicture++ }
        val cepThumbnailUri = resultSet.getString("cepThumbnailUri")
    if(resultSet.wasNull()) { nullColumnCountContentEntryPicture++ }
    // A single non-null column, such as cepPictureUri with the other three NULL, gives 3. The
    // picture is then still built, with cepUid and cepLct as 0.
    val allColumnsNullContentEntryPicture = nullColumnCountContentEntryPicture == 4
    var nullColumnCountContentEntryParentChildJoin = 0

        // Nine join columns follow. childIndex, the uids and the change sequence numbers also fall
        // back to 0 when NULL and are counted the same way.
        val cepcjUid = resultSet.getLong("cepcjUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjLocalChangeSeqNum = resultSet.getLong("cepcjLocalChangeSeqNum")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjMasterChangeSeqNum = resultSet.getLong("cepcjMasterChangeSeqNum")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjLastChangedBy = resultSet.getInt("cepcjLastChangedBy")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjLct = resultSet.getLong("cepcjLct")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjDeleted = resultSet.getBoolean("cepcjDeleted")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjParentContentEntryUid = resultSet.getLong("cepcjParentContentEntryUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val cepcjChildContentEntryUid = resultSet.getLong("cepcjChildContentEntryUid")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
        val childIndex = resultSet.getInt("childIndex")
    if(resultSet.wasNull()) { nullColumnCountContentEntryParentChildJoin++ }
    // The join entity is kept whenever fewer than all nine of its reads were NULL.
    val allColumnsNullContentEntryParentChildJoin = nullColumnCountContentEntryParentChildJoin == 9
    var nullColumnCountStatement = 0

        // sProgress, sIsSuccess and sScoreScaled are read through the getIntNullable,
        // getBooleanNullable and getFloatNullable helpers instead of the plain getters, and are
        // passed on as those helpers return them. sPersonUid, sCbUid and sIsCompleted use plain
        // getters, which give 0 or false for SQL NULL. The same wasNull test follows each.
        val sPersonUid = resultSet.getLong("sPersonUid")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
        val sCbUid = resultSet.getLong("sCbUid")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
        val sProgress = resultSet.getIntNullable("sProgress")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
        val sIsCompleted = resultSet.getBoolean("sIsCompleted")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
        val sIsSuccess = resultSet.getBooleanNullable("sIsSuccess")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
        val sScoreScaled = resultSet.getFloatNullable("sScoreScaled")
    if(resultSet.wasNull()) { nullColumnCountStatement++ }
    // If all six statement columns are NULL, for example when no statement row joined,
    // statementEntity stays unset.
    val allColumnsNullStatement = nullColumnCountStatement == 6
    // The bundle is created unconditionally. A row whose four groups are all NULL still yields an
    // empty ContentEntryBundle rather than null.
    val _result = ContentEntryBundle()
    // Every read and wasNull check has to run before it is known whether any entity is needed. For
    // that reason the values are held in locals and copied only inside these guards.
    if(!allColumnsNullContentEntry){
            val _entity1 = ContentEntry()

                _entity1.contentEntryUid = contentEntryUid
                _entity1.title = title
                _entity1.description = description
                _entity1.entryId = entryId
                _entity1.author = author
                _entity1.publisher = publisher
                _entity1.licenseType = licenseType
                _entity1.licenseName = licenseName
                _entity1.licenseUrl = licenseUrl
                _entity1.sourceUrl = sourceUrl
                _entity1.thumbnailUrl = thumbnailUrl
                _entity1.lastModified = lastModified
                _entity1.primaryLanguageUid = primaryLanguageUid
                _entity1.languageVariantUid = languageVariantUid
                _entity1.contentFlags = contentFlags
                _entity1.leaf = leaf
                _entity1.publik = publik
                _entity1.ceInactive = ceInactive
                _entity1.completionCriteria = completionCriteria
                _entity1.minScore = minScore
                _entity1.contentTypeFlag = contentTypeFlag
                _entity1.contentOwner = contentOwner
                _entity1.contentOwnerType = contentOwnerType
                _entity1.contentEntryLocalChangeSeqNum = contentEntryLocalChangeSeqNum
                _entity1.contentEntryMasterChangeSeqNum = contentEntryMasterChangeSeqNum
                _entity1.contentEntryLastChangedBy = contentEntryLastChangedBy
                _entity1.contentEntryLct = contentEntryLct

            _result.contentEntry = _entity1
        }
    if(!allColumnsNullContentEntryPicture){
            val _entity2 = ContentEntryPicture()

                _entity2.cepUid = cepUid
                _entity2.cepLct = cepLct
                _entity2.cepPictureUri = cepPictureUri
                _entity2.cepThumbnailUri = cepThumbnailUri

            _result.contentEntryPicture = _entity2
        }
    if(!allColumnsNullContentEntryParentChildJoin){
            val _entity3 = ContentEntryParentChildJoin()

                _entity3.cepcjUid = cepcjUid
                _entity3.cepcjLocalChangeSeqNum = cepcjLocalChangeSeqNum
                _entity3.cepcjMasterChangeSeqNum = cepcjMasterChangeSeqNum
                _entity3.cepcjLastChangedBy = cepcjLastChangedBy
                _entity3.cepcjLct = cepcjLct
                _entity3.cepcjDeleted = cepcjDeleted
                _entity3.cepcjParentContentEntryUid = cepcjParentContentEntryUid
                _entity3.cepcjChildContentEntryUid = cepcjChildContentEntryUid
                _entity3.childIndex = childIndex

            _result.contentEntryParentChildJoin = _entity3
        }
    if(!allColumnsNullStatement){
            val _entity4 = StatementEntity()

                _entity4.sPersonUid = sPersonUid
                _entity4.sCbUid = sCbUid
                _entity4.sProgress = sProgress
                _entity4.sIsCompleted = sIsCompleted
                _entity4.sIsSuccess = sIsSuccess
                _entity4.sScoreScaled = sScoreScaled

            _result.statementEntity = _entity4
        }
        // Properties for skipped entities are never assigned, so they keep whatever
        // ContentEntryBundle sets by default.
        return _result
    }
}
