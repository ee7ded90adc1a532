/*
 * Loads one parent-to-minor link row by its uid, together with the joined minor Person, and hands
 * the mapped object back through a caller-supplied reference holder. The extension function
 * prepares the statement on the DAO's connection and binds the uid. It then reads at most the
 * first row and copies the link columns straight into a PersonParentJoinWithMinorPerson. A count
 * of NULL columns decides whether a Person is attached. Nothing is returned: the caller reads the
 * holder's element once the suspend call completes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * The result goes into _result.element rather than a return value. When the query yields no row
 * the element is never assigned, so whatever the caller put there beforehand is what it sees
 * afterwards.
 */
public suspend fun PersonParentJoinDao.findByUidWithMinorAsync(uid: Long,
      _result: Ref.ObjectRef<PersonParentJoinWithMinorPerson?>) {
  // LEFT JOIN keeps the link row even when no Person has a personUid equal to ppjMinorPersonUid.
  // In that case every minorPerson column comes back NULL, which the null count further down
  // relies on.
  val _sql =
      """
        |SELECT PersonParentJoin.*, minorPerson.* 
        |          FROM PersonParentJoin
        |               LEFT JOIN Person AS minorPerson
        |                    ON minorPerson.personUid = PersonParentJoin.ppjMinorPersonUid
        |WHERE ppjUid = ?
        """.trimMargin()
  // The prepared statement is only used inside this block, and the result set is read only within
  // useResults below.
  connection.prepareStatementAsync(_sql) {
     // JDBC parameter indexes start at 1, so this binds the single placeholder in the WHERE
     // clause.
     it.setLong(1, uid)
     it.executeQueryAsyncKmp().useResults { _resultSet ->
        if (_resultSet.next()) {
           // Only the first row is mapped, and any further rows are ignored. The link columns are
           // read without wasNull checks, and JDBC primitive getters give 0 or false for SQL NULL,
           // so a NULL here reaches the entity as zero or false.
           val tmp_ppjUid = _resultSet.getLong("ppjUid")
           val tmp_ppjPcsn = _resultSet.getLong("ppjPcsn")
           val tmp_ppjLcsn = _resultSet.getLong("ppjLcsn")
           val tmp_ppjLcb = _resultSet.getInt("ppjLcb")
           val tmp_ppjLct = _resultSet.getLong("ppjLct")
           val tmp_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
           val tmp_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
           val tmp_ppjRelationship = _resultSet.getInt("ppjRelationship")
           // Unlike the numeric getters, getString keeps SQL NULL as a Kotlin null.
           val tmp_ppjEmail = _resultSet.getString("ppjEmail")
           val tmp_ppjPhone = _resultSet.getString("ppjPhone")
           val tmp_ppjInactive = _resultSet.getBoolean("ppjInactive")
           val tmp_ppjStatus = _resultSet.getInt("ppjStatus")
           val tmp_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
           val tmp_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
           // The entity is filled only after all link columns have been read into locals, then
           // each local is copied onto the matching property.
           val _entity = PersonParentJoinWithMinorPerson()
           _entity.ppjUid = tmp_ppjUid
           _entity.ppjPcsn = tmp_ppjPcsn
           _entity.ppjLcsn = tmp_ppjLcsn
           _entity.ppjLcb = tmp_ppjLcb
           _entity.ppjLct = tmp_ppjLct
           _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
           _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
           _entity.ppjRelationship = tmp_ppjRelationship
           _entity.ppjEmail = tmp_ppjEmail
           _entity.ppjPhone = tmp_ppjPhone
           _entity.ppjInactive = tmp_ppjInactive
           _entity.ppjStatus = tmp_ppjStatus
           _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
           _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
           // Counts how many of the 24 minorPerson columns read as SQL NULL. wasNull must follow
           // each getter directly because it reports only on the most recent read.
           var _minorPerson_nullFieldCount : Int = 0
           // getLong returns 0 for NULL, so wasNull is the only way to tell a missing joined
           // Person from a real personUid of 0.
           val tmp_personUid = _resultSet.getLong("personUid")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_username = _resultSet.getString("username")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_firstNames = _resultSet.getString("firstNames")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_lastName = _resultSet.getString("lastName")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_emailAddr = _resultSet.getString("emailAddr")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_phoneNum = _resultSet.getString("phoneNum")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_gender = _resultSet.getInt("gender")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           // Boolean columns such as active and admin read as false when NULL, and they still add
           // to the count.
           val tmp_active = _resultSet.getBoolean("active")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_admin = _resultSet.getBoolean("admin")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personNotes = _resultSet.getString("personNotes")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_fatherName = _resultSet.getString("fatherName")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_fatherNumber = _resultSet.getString("fatherNumber")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_motherName = _resultSet.getString("motherName")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_motherNum = _resultSet.getString("motherNum")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           // dateOfBirth is read as a Long, so a NULL birth date lands on the Person as 0 while
           // still counting toward the total.
           val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personAddress = _resultSet.getString("personAddress")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personOrgId = _resultSet.getString("personOrgId")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personLct = _resultSet.getLong("personLct")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personCountry = _resultSet.getString("personCountry")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           val tmp_personType = _resultSet.getInt("personType")
           if(_resultSet.wasNull()) {
             _minorPerson_nullFieldCount += 1
           }
           // The joined person is only created when at least one of its columns is not null
           if(_minorPerson_nullFieldCount < 24) {
             // Example: with no matching Person all 24 columns are NULL, so the test 24 < 24 fails
             // and minorPerson is left untouched. A Person whose only non-null column is personUid
             // gives a count of 23 and is attached, with its other numeric fields 0 and its
             // strings null. An already present minorPerson object is reused, and only otherwise
             // is a new Person created.
             if(_entity.minorPerson == null) {
               _entity.minorPerson = Person()
             }
             // The !! assertions hold because the lines above guarantee minorPerson is non-null by
             // this point.
             _entity.minorPerson!!.personUid = tmp_personUid
             _entity.minorPerson!!.username = tmp_username
             _entity.minorPerson!!.firstNames = tmp_firstNames
             _entity.minorPerson!!.lastName = tmp_lastName
             _entity.minorPerson!!.emailAddr = tmp_emailAddr
             _entity.minorPerson!!.phoneNum = tmp_phoneNum
             _entity.minorPerson!!.gender = tmp_gender
             _entity.minorPerson!!.active = tmp_active
             _entity.minorPerson!!.admin = tmp_admin
             _entity.minorPerson!!.personNotes = tmp_personNotes
             _entity.minorPerson!!.fatherName = tmp_fatherName
             _entity.minorPerson!!.fatherNumber = tmp_fatherNumber
             _entity.minorPerson!!.motherName = tmp_motherName
             _entity.minorPerson!!.motherNum = tmp_motherNum
             _entity.minorPerson!!.dateOfBirth = tmp_dateOfBirth
             _entity.minorPerson!!.personAddress = tmp_personAddress
             _entity.minorPerson!!.personOrgId = tmp_personOrgId
             _entity.minorPerson!!.personGroupUid = tmp_personGroupUid
             _entity.minorPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
             _entity.minorPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
             _entity.minorPerson!!.personLastChangedBy = tmp_personLastChangedBy
             _entity.minorPerson!!.personLct = tmp_personLct
             _entity.minorPerson!!.personCountry = tmp_personCountry
             _entity.minorPerson!!.personType = tmp_personType
           }
           // Assigned only when a row was found, so this is the single write to the holder per
           // call.
           _result.element = _entity
        }
      }
     }
  }
