/*
 * Turns the first row of a query result into a PersonWithPersonParentJoin and hands it back
 * through a shared Ref holder instead of a return value. The handler is a function object that is
 * invoked with an open ResultSet. It reads the person columns first, then reads the fourteen join
 * columns while counting how many are SQL NULL, and it attaches a PersonParentJoin only when that
 * count shows the outer join matched something. The caller owns the Ref and reads its element
 * after invocation; when the result set is empty, the element is left as the caller set it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonWithPersonParentJoin

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The Ref is the only output channel, so whoever later reads the result must pass in this same
 * holder; invoke writes to it at most once per call.
 */
class FindByUidResultHandler(private val liveResult: Ref.ObjectRef<PersonWithPersonParentJoin?>):
        (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is consumed and any later rows are ignored; with no row at all,
        // liveResult is not touched.
        if(resultSet.next()) {
            // Primitive getters such as getLong, getInt and getBoolean return 0 or false for SQL
            // NULL, so a missing numeric person column cannot be told apart from a stored zero
            // here; getString returns null instead.
            val personUid_tmpVal = resultSet.getLong("personUid")
            val username_tmpVal = resultSet.getString("username")
            val firstNames_tmpVal = resultSet.getString("firstNames")
            val lastName_tmpVal = resultSet.getString("lastName")
            val emailAddr_tmpVal = resultSet.getString("emailAddr")
            val phoneNum_tmpVal = resultSet.getString("phoneNum")
            val gender_tmpVal = resultSet.getInt("gender")
            val active_tmpVal = resultSet.getBoolean("active")
            val admin_tmpVal = resultSet.getBoolean("admin")
            val personNotes_tmpVal = resultSet.getString("personNotes")
            val fatherName_tmpVal = resultSet.getString("fatherName")
            val fatherNumber_tmpVal = resultSet.getString("fatherNumber")
            val motherName_tmpVal = resultSet.getString("motherName")
            val motherNum_tmpVal = resultSet.getString("motherNum")
            val dateOfBirth_tmpVal = resultSet.getLong("dateOfBirth")
            val personAddress_tmpVal = resultSet.getString("personAddress")
            val personOrgId_tmpVal = resultSet.getString("personOrgId")
            val personGroupUid_tmpVal = resultSet.getLong("personGroupUid")
            val personMasterChangeSeqNum_tmpVal = resultSet.getLong("personMasterChangeSeqNum")
            val personLocalChangeSeqNum_tmpVal = resultSet.getLong("personLocalChangeSeqNum")
            val personLastChangedBy_tmpVal = resultSet.getInt("personLastChangedBy")
            val personLct_tmpVal = resultSet.getLong("personLct")
            val personCountry_tmpVal = resultSet.getString("personCountry")
            val personType_tmpVal = resultSet.getInt("personType")
            val entity = PersonWithPersonParentJoin()
            entity.personUid = personUid_tmpVal
            entity.username = username_tmpVal
            entity.firstNames = firstNames_tmpVal
            entity.lastName = lastName_tmpVal
            entity.emailAddr = emailAddr_tmpVal
            entity.phoneNum = phoneNum_tmpVal
            entity.gender = gender_tmpVal
            entity.active = active_tmpVal
            entity.admin = admin_tmpVal
            entity.personNotes = personNotes_tmpVal
            entity.fatherName = fatherName_tmpVal
            entity.fatherNumber = fatherNumber_tmpVal
            entity.motherName = motherName_tmpVal
            entity.motherNum = motherNum_tmpVal
            entity.dateOfBirth = dateOfBirth_tmpVal
            entity.personAddress = personAddress_tmpVal
            entity.personOrgId = personOrgId_tmpVal
            entity.personGroupUid = personGroupUid_tmpVal
            entity.personMasterChangeSeqNum = personMasterChangeSeqNum_tmpVal
            entity.personLocalChangeSeqNum = personLocalChangeSeqNum_tmpVal
            entity.personLastChangedBy = personLastChangedBy_tmpVal
            entity.personLct = personLct_tmpVal
            entity.personCountry = personCountry_tmpVal
            entity.personType = personType_tmpVal
            // Counts the join columns that came back NULL. wasNull reports only on the most recent
            // getter, so each check must directly follow its read; moving a read, or inserting
            // another one between a read and its check, would make the count describe the wrong
            // column.
            var _joinNullCheck = 0
            val ppjUid_tmpVal = resultSet.getLong("ppjUid")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjPcsn_tmpVal = resultSet.getLong("ppjPcsn")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjLcsn_tmpVal = resultSet.getLong("ppjLcsn")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjLcb_tmpVal = resultSet.getInt("ppjLcb")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjLct_tmpVal = resultSet.getLong("ppjLct")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjParentPersonUid_tmpVal = resultSet.getLong("ppjParentPersonUid")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjMinorPersonUid_tmpVal = resultSet.getLong("ppjMinorPersonUid")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjRelationship_tmpVal = resultSet.getInt("ppjRelationship")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjEmail_tmpVal = resultSet.getString("ppjEmail")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjPhone_tmpVal = resultSet.getString("ppjPhone")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjInactive_tmpVal = resultSet.getBoolean("ppjInactive")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjStatus_tmpVal = resultSet.getInt("ppjStatus")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjApprovalTiemstamp_tmpVal = resultSet.getLong("ppjApprovalTiemstamp")
            if(resultSet.wasNull()) ++_joinNullCheck
            val ppjApprovalIpAddr_tmpVal = resultSet.getString("ppjApprovalIpAddr")
            // With no matching link row, every one of the fourteen reads above is NULL, so the
            // count reaches 14 and the block below is skipped. A link row where only
            // ppjApprovalIpAddr is NULL gives a count of 1 and is attached.
            if(resultSet.wasNull()) ++_joinNullCheck
            // The joined entity is only set when at least one of its columns is non-null
            if(_joinNullCheck < 14) {
                // Reuses a PersonParentJoin the entity may already hold, and creates one only when
                // the property is null.
                if(entity.parentJoin == null) {
                    entity.parentJoin = PersonParentJoin()
                }
                val parentJoin_ref = entity.parentJoin
                // Values from NULL numeric or boolean join columns are stored as 0 or false, as
                // the primitive getters return them, so a partly NULL link row cannot be
                // distinguished from real zeros.
                parentJoin_ref!!.ppjUid = ppjUid_tmpVal
                parentJoin_ref!!.ppjPcsn = ppjPcsn_tmpVal
                parentJoin_ref!!.ppjLcsn = ppjLcsn_tmpVal
                parentJoin_ref!!.ppjLcb = ppjLcb_tmpVal
                parentJoin_ref!!.ppjLct = ppjLct_tmpVal
                parentJoin_ref!!.ppjParentPersonUid = ppjParentPersonUid_tmpVal
                parentJoin_ref!!.ppjMinorPersonUid = ppjMinorPersonUid_tmpVal
                parentJoin_ref!!.ppjRelationship = ppjRelationship_tmpVal
                parentJoin_ref!!.ppjEmail = ppjEmail_tmpVal
                parentJoin_ref!!.ppjPhone = ppjPhone_tmpVal
                parentJoin_ref!!.ppjInactive = ppjInactive_tmpVal
                parentJoin_ref!!.ppjStatus = ppjStatus_tmpVal
                parentJoin_ref!!.ppjApprovalTiemstamp = ppjApprovalTiemstamp_tmpVal
                parentJoin_ref!!.ppjApprovalIpAddr = ppjApprovalIpAddr_tmpVal
            }
            // Assigned last, once every person field and the optional join have been filled in.
            liveResult.element = entity
        }
    }
}
