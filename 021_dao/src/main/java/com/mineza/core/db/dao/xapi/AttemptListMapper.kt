/*
 * Converts each result row into a PersonWithAttempts holding attempt count, completion, success,
 * best score and progress, plus an optional nested PersonDetail and PersonPictureEntity. For each
 * nested object it reads every column and counts how many came back as SQL NULL. It builds the
 * object only when that count is below the column total, so a row whose person or picture columns
 * are all NULL leaves that property unset. ContextStatementListQuery supplies the rows through
 * ResultSetColumns.useResults.
 */
package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import com.mineza.model.db.composites.PersonWithAttempts
import com.mineza.model.db.entities.PersonDetail
import com.mineza.model.db.entities.PersonPictureEntity
import java.sql.ResultSet

/**
 * Maps every row to a PersonWithAttempts. The person and the picture are only set when at least
 * one of their columns is not null.
 */
internal object AttemptListMapper
    : (ResultSet) -> List<PersonWithAttempts>{
    override fun invoke(resultSet: ResultSet): List<PersonWithAttempts> {
        // The row lambda ignores its argument and reads the captured resultSet, so every get reads
        // whichever row the cursor is on when the lambda runs.
        return ResultSetColumns.mapRows(resultSet) { _ ->
val numAttempts = resultSet.getInt("numAttempts")
val isCompleted = resultSet.getBoolean("isCompleted")
// isSuccessful, maxScore and maxProgress keep NULL as null through the nullable helpers, while
// numAttempts and isCompleted turn NULL into 0 or false.
val isSuccessful = ResultSetColumns.getBooleanNullable(resultSet,"isSuccessful")
val maxScore = ResultSetColumns.getFloatNullable(resultSet,"maxScore")
val maxProgress = ResultSetColumns.getIntNullable(resultSet,"maxProgress")
// Counts SQL NULL person columns. wasNull reports only the most recent get, so each check must
// stay directly after its read; putting another read in between would count the wrong column.
var wasnullPersonList_PersonDetail = 0
val personList_PersonDetail_personUid = resultSet.getLong("personUid")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_username = resultSet.getString("username")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_firstNames = resultSet.getString("firstNames")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_lastName = resultSet.getString("lastName")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_emailAddr = resultSet.getString("emailAddr")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_phoneNum = resultSet.getString("phoneNum")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_gender = resultSet.getInt("gender")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_active = resultSet.getBoolean("active")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_dateOfBirth = resultSet.getLong("dateOfBirth")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personAddress = resultSet.getString("personAddress")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personOrgId = resultSet.getString("personOrgId")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personGroupUid = resultSet.getLong("personGroupUid")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personLct = resultSet.getLong("personLct")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personCountry = resultSet.getString("personCountry")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personType = resultSet.getInt("personType")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personLastChangedBy = resultSet.getInt("personLastChangedBy")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_admin = resultSet.getBoolean("admin")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_personNotes = resultSet.getString("personNotes")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_fatherName = resultSet.getString("fatherName")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_fatherNumber = resultSet.getString("fatherNumber")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_motherName = resultSet.getString("motherName")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
val personList_PersonDetail_motherNum = resultSet.getString("motherNum")
if(resultSet.wasNull()) ++wasnullPersonList_PersonDetail
// 24 is the number of person columns read above, and adding or removing a column without updating
// it breaks the all-NULL test. Example: 23 NULLs plus a non-NULL personUid gives false, so a
// PersonDetail is built with personUid set and zero, false or null in the other fields.
val personList_PersonDetail_isNull = wasnullPersonList_PersonDetail == 24

// Counts NULL picture columns with the same read-then-wasNull pairing as the person block.
var wasnullPersonPicture = 0
val personPicture_personPictureUid = resultSet.getLong("personPictureUid")
if(resultSet.wasNull()) ++wasnullPersonPicture
val personPicture_personPictureLct = resultSet.getLong("personPictureLct")
if(resultSet.wasNull()) ++wasnullPersonPicture
val personPicture_personPictureUri = resultSet.getString("personPictureUri")
if(resultSet.wasNull()) ++wasnullPersonPicture
val personPicture_personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri")
if(resultSet.wasNull()) ++wasnullPersonPicture
val personPicture_fileSize = resultSet.getInt("fileSize")
if(resultSet.wasNull()) ++wasnullPersonPicture
val personPicture_personPictureActive = resultSet.getBoolean("personPictureActive")
if(resultSet.wasNull()) ++wasnullPersonPicture
// 6 matches the six picture columns, so the picture is built unless all six were NULL.
val personPicture_isNull = wasnullPersonPicture == 6
PersonWithAttempts().also{ val _entity = it
_entity.setNumAttempts(numAttempts)
_entity.setCompleted(isCompleted)
_entity.setSuccessful(isSuccessful)
_entity.setMaxScore(maxScore)
_entity.setMaxProgress(maxProgress)
// Primitive fields such as gender, active or dateOfBirth receive 0 or false when only their own
// column was NULL, because the JDBC primitive getters return those values for NULL.
if(!personList_PersonDetail_isNull) {
// The inner _entity shadows the outer one, so these setters go to the PersonDetail and not to the
// PersonWithAttempts.
_entity.setPerson(PersonDetail().also {  val _entity = it
_entity.setPersonUid(personList_PersonDetail_personUid)
_entity.setUsername(personList_PersonDetail_username)
_entity.setFirstNames(personList_PersonDetail_firstNames)
_entity.setLastName(personList_PersonDetail_lastName)
_entity.setEmailAddr(personList_PersonDetail_emailAddr)
_entity.setPhoneNum(personList_PersonDetail_phoneNum)
_entity.setGender(personList_PersonDetail_gender)
_entity.setActive(personList_PersonDetail_active)
_entity.setDateOfBirth(personList_PersonDetail_dateOfBirth)
_entity.setPersonAddress(personList_PersonDetail_personAddress)
_entity.setPersonOrgId(personList_PersonDetail_personOrgId)
_entity.setPersonGroupUid(personList_PersonDetail_personGroupUid)
_entity.setPersonLct(personList_PersonDetail_personLct)
_entity.setPersonCountry(personList_PersonDetail_personCountry)
_entity.setPersonType(personList_PersonDetail_personType)
_entity.setPersonMasterChangeSeqNum(personList_PersonDetail_personMasterChangeSeqNum)
_entity.setPersonLocalChangeSeqNum(personList_PersonDetail_personLocalChangeSeqNum)
_entity.setPersonLastChangedBy(personList_PersonDetail_personLastChangedBy)
_entity.setAdmin(personList_PersonDetail_admin)
_entity.setPersonNotes(personList_PersonDetail_personNotes)
_entity.setFatherName(personList_PersonDetail_fatherName)
_entity.setFatherNumber(personList_PersonDetail_fatherNumber)
_entity.setMotherName(personList_PersonDetail_motherName)
_entity.setMotherNum(personList_PersonDetail_motherNum)
}) }
// This is tested separately from the person, so a row can carry a picture without a person, or a
// person without a picture.
if(!personPicture_isNull) {
_entity.setPersonPicture(PersonPictureEntity().also {  val _entity = it
_entity.setPersonPictureUid(personPicture_personPictureUid)
_entity.setPersonPictureLct(personPicture_personPictureLct)
_entity.setPersonPictureUri(personPicture_personPictureUri)
_entity.setPersonPictureThumbnailUri(personPicture_personPictureThumbnailUri)
_entity.setFileSize(personPicture_fileSize)
_entity.setPersonPictureActive(personPicture_personPictureActive)
}) }
}
}
    }

}
