/*
 * Builds one PersonWithDetail from the current result-set row. The enrolment dates and role go
 * straight onto it. The person and picture columns are read into locals, and each one is counted
 * if it is SQL NULL. Those counts decide whether a Person and a PersonPicture are created, so a
 * joined side whose columns are all NULL leaves that property unset. Values are read by column
 * name from the resultSet given to the constructor, and nothing here moves the cursor; the
 * caller's row loop does that.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PersonWithDetail
import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

class PersonEnrolmentRowMapper(private val resultSet: ResultSet) : Function1<ResultSet, PersonWithDetail> {

    override fun invoke(row: ResultSet): PersonWithDetail {
        // A joined entity is only attached when at least one of its columns is not null
        var nulls_Person = 0
        // Both counters are locals, so they start again at zero for every row mapped.
        var nulls_PersonPicture = 0
        // The three enrolment values get no null check: a NULL date or role comes back as 0 from
        // getLong or getInt and is stored as 0.
        val sync_earliestJoinDate = resultSet.getLong("earliestJoinDate")
        val sync_latestDateLeft = resultSet.getLong("latestDateLeft")
        val sync_enrolmentRole = resultSet.getInt("enrolmentRole")
        // wasNull reports only on the most recent getter call, so each check must come right after
        // its own read. Reordering the lines would count the wrong column.
        val sync_personUid = resultSet.getLong("personUid")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_username = resultSet.getString("username")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_firstNames = resultSet.getString("firstNames")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_lastName = resultSet.getString("lastName")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_emailAddr = resultSet.getString("emailAddr")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_phoneNum = resultSet.getString("phoneNum")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_gender = resultSet.getInt("gender")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        // getBoolean returns false for NULL, so without wasNull a NULL flag could not be told
        // apart from a real false.
        val sync_active = resultSet.getBoolean("active")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_isPersonalAccount = resultSet.getBoolean("isPersonalAccount")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_dateOfBirth = resultSet.getLong("dateOfBirth")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personAddress = resultSet.getString("personAddress")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personOrgId = resultSet.getString("personOrgId")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personGroupUid = resultSet.getLong("personGroupUid")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personLct = resultSet.getLong("personLct")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personCountry = resultSet.getString("personCountry")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personType = resultSet.getInt("personType")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_admin = resultSet.getBoolean("admin")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_personNotes = resultSet.getString("personNotes")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_fatherName = resultSet.getString("fatherName")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_fatherNumber = resultSet.getString("fatherNumber")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_motherName = resultSet.getString("motherName")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        val sync_motherNum = resultSet.getString("motherNum")
        if (resultSet.wasNull()) {
            nulls_Person++
        }
        // Picture columns feed their own counter. A row whose six picture columns are all NULL
        // still yields a Person when any person column is set.
        val sync_personPictureUid = resultSet.getLong("personPictureUid")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val sync_personPictureLct = resultSet.getLong("personPictureLct")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val sync_personPictureUri = resultSet.getString("personPictureUri")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val sync_personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val sync_fileSize = resultSet.getInt("fileSize")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val sync_personPictureActive = resultSet.getBoolean("personPictureActive")
        if (resultSet.wasNull()) {
            nulls_PersonPicture++
        }
        val entity = PersonWithDetail()
        entity.earliestJoinDate = sync_earliestJoinDate
        entity.latestDateLeft = sync_latestDateLeft
        entity.enrolmentRole = sync_enrolmentRole
        var result_Person: Person? = null
        // 25 is the number of person columns read above, so a Person is skipped only when every
        // one of them was NULL. For a row where only personUid is set, the count is 24, and a
        // Person is built with that uid, 0 or false in the other numeric and boolean fields, and
        // null strings. Adding or removing a person column means changing this count too, or an
        // all-NULL row is no longer recognised.
        if (nulls_Person != 25) {
            result_Person = Person()
            result_Person!!.personUid = sync_personUid
            result_Person!!.username = sync_username
            result_Person!!.firstNames = sync_firstNames
            result_Person!!.lastName = sync_lastName
            result_Person!!.emailAddr = sync_emailAddr
            result_Person!!.phoneNum = sync_phoneNum
            result_Person!!.gender = sync_gender
            result_Person!!.active = sync_active
            result_Person!!.isPersonalAccount = sync_isPersonalAccount
            result_Person!!.dateOfBirth = sync_dateOfBirth
            // Several columns carry a person prefix that the property drops; for example,
            // personAddress goes to address and personLct goes to lct.
            result_Person!!.address = sync_personAddress
            result_Person!!.orgId = sync_personOrgId
            result_Person!!.groupUid = sync_personGroupUid
            result_Person!!.lct = sync_personLct
            result_Person!!.country = sync_personCountry
            result_Person!!.type = sync_personType
            result_Person!!.masterChangeSeqNum = sync_personMasterChangeSeqNum
            result_Person!!.localChangeSeqNum = sync_personLocalChangeSeqNum
            result_Person!!.lastChangedBy = sync_personLastChangedBy
            result_Person!!.admin = sync_admin
            result_Person!!.notes = sync_personNotes
            result_Person!!.fatherName = sync_fatherName
            result_Person!!.fatherNumber = sync_fatherNumber
            result_Person!!.motherName = sync_motherName
            result_Person!!.motherNum = sync_motherNum
            entity.person = result_Person
        }
        var result_PersonPicture: PersonPicture? = null
        // 6 matches the six picture columns. If only personPictureUri is NULL, the count is 1 and
        // a PersonPicture is still attached.
        if (nulls_PersonPicture != 6) {
            result_PersonPicture = PersonPicture()
            result_PersonPicture!!.personPictureUid = sync_personPictureUid
            result_PersonPicture!!.personPictureLct = sync_personPictureLct
            result_PersonPicture!!.personPictureUri = sync_personPictureUri
            result_PersonPicture!!.personPictureThumbnailUri = sync_personPictureThumbnailUri
            result_PersonPicture!!.fileSize = sync_fileSize
            result_PersonPicture!!.personPictureActive = sync_personPictureActive
            entity.personPicture = result_PersonPicture
        }
        // The returned entity always carries the enrolment fields, even when neither a Person nor
        // a PersonPicture was attached.
        return entity
    }
}
