/*
 * Turns each row of a JDBC ResultSet into a StatementEntityWithDisplayDetails and appends it to a
 * list held in a shared reference. For every row it first reads the statement's own columns by
 * name. Any column the result set lacks gets a zero, false or null default, and the values then
 * fill a new entity. It then reads two further groups of columns, one for an embedded Person and
 * one for an embedded XLangMapEntry, and counts how many in each group are absent or SQL NULL. It
 * attaches that object only when the count is below the size of the group. The handler consumes
 * the cursor from its current position to the end and leaves closing the result set to the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.columnIndexMap
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntityWithDisplayDetails
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Acts as a plain function from ResultSet to Unit, so it can be passed wherever a result-set
 * callback of that type is expected. The caller creates liveResult and owns its list. The handler
 * only appends to it and never clears it, so invoking it twice with the same reference accumulates
 * rows from both result sets.
 */
internal class StatementEntityResultSetHandler(private val liveResult: Ref.ObjectRef<MutableList<StatementEntityWithDisplayDetails>>) : (ResultSet) -> kotlin.Unit  {
  /**
   * Reads rows in cursor order, so the list receives entities in the order the query returned
   * them; with zero rows nothing is appended. If any getter throws an SQLException, the exception
   * leaves this method. Rows already appended stay in the list, while the row being read is
   * dropped.
   */
  override fun invoke(_resultSet: ResultSet) {
            // Built once before the loop because the set of columns is the same for every row.
            // Each field below checks it with containsKey, so the same handler serves queries that
            // select only some of these columns: the missing ones get defaults rather than making
            // a getter fail on an unknown label.
            val _columnIndexMap = _resultSet.columnIndexMap()
            // Each next() moves to the following row; when it returns false the loop and the
            // method end.
            while(_resultSet.next()) {
              // Declared without a value and assigned exactly once further down, after every
              // statement column has been read into a tmp_ local.
              val _entity : StatementEntityWithDisplayDetails
              val tmp_statementUid : Long
              // Statement columns follow one pattern: an absent column gives the default, and a
              // present column gives the JDBC getter's value. There is no wasNull check in this
              // block, and getLong returns 0 for SQL NULL. So a NULL statementUid, a missing
              // statementUid column and a stored 0 all end up as 0L and cannot be told apart.
              if(_columnIndexMap.containsKey("statementUid")) {
                // getLong with a label looks the column up by name on the current row; if the
                // query returned two columns with the same label, JDBC reads the first matching
                // one.
                tmp_statementUid = _resultSet.getLong("statementUid")
              }else {
                tmp_statementUid = 0L
              }
              val tmp_statementId : String?
              if(_columnIndexMap.containsKey("statementId")) {
                tmp_statementId = _resultSet.getString("statementId")
              }else {
                tmp_statementId = null
              }
              val tmp_statementPersonUid : Long
              if(_columnIndexMap.containsKey("statementPersonUid")) {
                tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
              }else {
                tmp_statementPersonUid = 0L
              }
              val tmp_statementVerbUid : Long
              if(_columnIndexMap.containsKey("statementVerbUid")) {
                tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
              }else {
                tmp_statementVerbUid = 0L
              }
              val tmp_xObjectUid : Long
              if(_columnIndexMap.containsKey("xObjectUid")) {
                tmp_xObjectUid = _resultSet.getLong("xObjectUid")
              }else {
                tmp_xObjectUid = 0L
              }
              val tmp_subStatementActorUid : Long
              if(_columnIndexMap.containsKey("subStatementActorUid")) {
                tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
              }else {
                tmp_subStatementActorUid = 0L
              }
              val tmp_substatementVerbUid : Long
              if(_columnIndexMap.containsKey("substatementVerbUid")) {
                tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
              }else {
                tmp_substatementVerbUid = 0L
              }
              val tmp_subStatementObjectUid : Long
              if(_columnIndexMap.containsKey("subStatementObjectUid")) {
                tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
              }else {
                tmp_subStatementObjectUid = 0L
              }
              val tmp_agentUid : Long
              if(_columnIndexMap.containsKey("agentUid")) {
                tmp_agentUid = _resultSet.getLong("agentUid")
              }else {
                tmp_agentUid = 0L
              }
              val tmp_instructorUid : Long
              if(_columnIndexMap.containsKey("instructorUid")) {
                tmp_instructorUid = _resultSet.getLong("instructorUid")
              }else {
                tmp_instructorUid = 0L
              }
              val tmp_authorityUid : Long
              if(_columnIndexMap.containsKey("authorityUid")) {
                tmp_authorityUid = _resultSet.getLong("authorityUid")
              }else {
                tmp_authorityUid = 0L
              }
              val tmp_teamUid : Long
              if(_columnIndexMap.containsKey("teamUid")) {
                tmp_teamUid = _resultSet.getLong("teamUid")
              }else {
                tmp_teamUid = 0L
              }
              val tmp_resultCompletion : Boolean
              // getBoolean returns false for SQL NULL, the same as the default used when the
              // column is missing.
              if(_columnIndexMap.containsKey("resultCompletion")) {
                tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
              }else {
                tmp_resultCompletion = false
              }
              val tmp_resultSuccess : Byte
              // The default literal 0 is an integer constant that Kotlin narrows to Byte because
              // it fits the declared type; getByte likewise returns 0 for SQL NULL.
              if(_columnIndexMap.containsKey("resultSuccess")) {
                tmp_resultSuccess = _resultSet.getByte("resultSuccess")
              }else {
                tmp_resultSuccess = 0
              }
              val tmp_resultScoreScaled : Float
              // getFloat returns 0 for SQL NULL, matching the 0f default.
              if(_columnIndexMap.containsKey("resultScoreScaled")) {
                tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
              }else {
                tmp_resultScoreScaled = 0f
              }
              val tmp_resultScoreRaw : Long
              if(_columnIndexMap.containsKey("resultScoreRaw")) {
                tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
              }else {
                tmp_resultScoreRaw = 0L
              }
              val tmp_resultScoreMin : Long
              if(_columnIndexMap.containsKey("resultScoreMin")) {
                tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
              }else {
                tmp_resultScoreMin = 0L
              }
              val tmp_resultScoreMax : Long
              if(_columnIndexMap.containsKey("resultScoreMax")) {
                tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
              }else {
                tmp_resultScoreMax = 0L
              }
              val tmp_resultDuration : Long
              if(_columnIndexMap.containsKey("resultDuration")) {
                tmp_resultDuration = _resultSet.getLong("resultDuration")
              }else {
                tmp_resultDuration = 0L
              }
              val tmp_resultResponse : String?
              if(_columnIndexMap.containsKey("resultResponse")) {
                tmp_resultResponse = _resultSet.getString("resultResponse")
              }else {
                tmp_resultResponse = null
              }
              val tmp_timestamp : Long
              if(_columnIndexMap.containsKey("timestamp")) {
                tmp_timestamp = _resultSet.getLong("timestamp")
              }else {
                tmp_timestamp = 0L
              }
              val tmp_stored : Long
              if(_columnIndexMap.containsKey("stored")) {
                tmp_stored = _resultSet.getLong("stored")
              }else {
                tmp_stored = 0L
              }
              val tmp_contextRegistration : String?
              if(_columnIndexMap.containsKey("contextRegistration")) {
                tmp_contextRegistration = _resultSet.getString("contextRegistration")
              }else {
                tmp_contextRegistration = null
              }
              val tmp_contextPlatform : String?
              if(_columnIndexMap.containsKey("contextPlatform")) {
                tmp_contextPlatform = _resultSet.getString("contextPlatform")
              }else {
                tmp_contextPlatform = null
              }
              val tmp_contextStatementId : String?
              if(_columnIndexMap.containsKey("contextStatementId")) {
                tmp_contextStatementId = _resultSet.getString("contextStatementId")
              }else {
                tmp_contextStatementId = null
              }
              val tmp_fullStatement : String?
              if(_columnIndexMap.containsKey("fullStatement")) {
                tmp_fullStatement = _resultSet.getString("fullStatement")
              }else {
                tmp_fullStatement = null
              }
              val tmp_statementMasterChangeSeqNum : Long
              if(_columnIndexMap.containsKey("statementMasterChangeSeqNum")) {
                tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
              }else {
                tmp_statementMasterChangeSeqNum = 0L
              }
              val tmp_statementLocalChangeSeqNum : Long
              if(_columnIndexMap.containsKey("statementLocalChangeSeqNum")) {
                tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
              }else {
                tmp_statementLocalChangeSeqNum = 0L
              }
              val tmp_statementLastChangedBy : Int
              // This and extensionProgress are the only Int fields among the statement columns;
              // getInt gives 0 for SQL NULL.
              if(_columnIndexMap.containsKey("statementLastChangedBy")) {
                tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
              }else {
                tmp_statementLastChangedBy = 0
              }
              val tmp_statementLct : Long
              if(_columnIndexMap.containsKey("statementLct")) {
                tmp_statementLct = _resultSet.getLong("statementLct")
              }else {
                tmp_statementLct = 0L
              }
              val tmp_extensionProgress : Int
              if(_columnIndexMap.containsKey("extensionProgress")) {
                tmp_extensionProgress = _resultSet.getInt("extensionProgress")
              }else {
                tmp_extensionProgress = 0
              }
              val tmp_contentEntryRoot : Boolean
              if(_columnIndexMap.containsKey("contentEntryRoot")) {
                tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
              }else {
                tmp_contentEntryRoot = false
              }
              val tmp_statementContentEntryUid : Long
              if(_columnIndexMap.containsKey("statementContentEntryUid")) {
                tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
              }else {
                tmp_statementContentEntryUid = 0L
              }
              val tmp_statementLearnerGroupUid : Long
              if(_columnIndexMap.containsKey("statementLearnerGroupUid")) {
                tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
              }else {
                tmp_statementLearnerGroupUid = 0L
              }
              val tmp_statementClazzUid : Long
              if(_columnIndexMap.containsKey("statementClazzUid")) {
                tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
              }else {
                tmp_statementClazzUid = 0L
              }
              // The entity is built with its no-argument constructor only after all statement
              // columns are read, then each property is set from its local. Adding a column means
              // adding both a read block above and an assignment here, or the value is read but
              // dropped.
              _entity = StatementEntityWithDisplayDetails()
              _entity.statementUid = tmp_statementUid
              _entity.statementId = tmp_statementId
              _entity.statementPersonUid = tmp_statementPersonUid
              _entity.statementVerbUid = tmp_statementVerbUid
              _entity.xObjectUid = tmp_xObjectUid
              _entity.subStatementActorUid = tmp_subStatementActorUid
              _entity.substatementVerbUid = tmp_substatementVerbUid
              _entity.subStatementObjectUid = tmp_subStatementObjectUid
              _entity.agentUid = tmp_agentUid
              _entity.instructorUid = tmp_instructorUid
              _entity.authorityUid = tmp_authorityUid
              _entity.teamUid = tmp_teamUid
              _entity.resultCompletion = tmp_resultCompletion
              _entity.resultSuccess = tmp_resultSuccess
              _entity.resultScoreScaled = tmp_resultScoreScaled
              _entity.resultScoreRaw = tmp_resultScoreRaw
              _entity.resultScoreMin = tmp_resultScoreMin
              _entity.resultScoreMax = tmp_resultScoreMax
              _entity.resultDuration = tmp_resultDuration
              _entity.resultResponse = tmp_resultResponse
              _entity.timestamp = tmp_timestamp
              _entity.stored = tmp_stored
              _entity.contextRegistration = tmp_contextRegistration
              _entity.contextPlatform = tmp_contextPlatform
              _entity.contextStatementId = tmp_contextStatementId
              _entity.fullStatement = tmp_fullStatement
              _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
              _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
              _entity.statementLastChangedBy = tmp_statementLastChangedBy
              _entity.statementLct = tmp_statementLct
              _entity.extensionProgress = tmp_extensionProgress
              _entity.contentEntryRoot = tmp_contentEntryRoot
              _entity.statementContentEntryUid = tmp_statementContentEntryUid
              _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
              // Everything up to here fills the statement's own fields; the two blocks below fill
              // optional embedded objects from further columns of the same row.
              _entity.statementClazzUid = tmp_statementClazzUid
              // The embedded Person is only created when at least one of its columns is present and non-null
              var _person_nullFieldCount : Int = 0
              val tmp_personUid : Long
              if(_columnIndexMap.containsKey("personUid")) {
                tmp_personUid = _resultSet.getLong("personUid")
                // wasNull reports on the column read most recently, so it must come straight after
                // its getter and before the next read; putting another getter between them would
                // count the wrong column. Unlike the statement block, this tells a stored 0 apart
                // from a NULL, though the value kept is 0 either way.
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                // A column the query does not select counts the same as a NULL one; the ++ here
                // and the += 1 above have the same effect on the counter.
                ++_person_nullFieldCount
                tmp_personUid = 0L
              }
              val tmp_username : String?
              if(_columnIndexMap.containsKey("username")) {
                tmp_username = _resultSet.getString("username")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_username = null
              }
              val tmp_firstNames : String?
              if(_columnIndexMap.containsKey("firstNames")) {
                tmp_firstNames = _resultSet.getString("firstNames")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_firstNames = null
              }
              val tmp_lastName : String?
              if(_columnIndexMap.containsKey("lastName")) {
                tmp_lastName = _resultSet.getString("lastName")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_lastName = null
              }
              val tmp_emailAddr : String?
              if(_columnIndexMap.containsKey("emailAddr")) {
                tmp_emailAddr = _resultSet.getString("emailAddr")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_emailAddr = null
              }
              val tmp_phoneNum : String?
              if(_columnIndexMap.containsKey("phoneNum")) {
                tmp_phoneNum = _resultSet.getString("phoneNum")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_phoneNum = null
              }
              val tmp_gender : Int
              if(_columnIndexMap.containsKey("gender")) {
                // For numeric and Boolean Person fields the getter's 0 or false is kept even when
                // wasNull is true, and only the counter records that the value was NULL. If a
                // Person is built, it stores that 0 or false.
                tmp_gender = _resultSet.getInt("gender")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_gender = 0
              }
              val tmp_active : Boolean
              if(_columnIndexMap.containsKey("active")) {
                tmp_active = _resultSet.getBoolean("active")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_active = false
              }
              val tmp_admin : Boolean
              if(_columnIndexMap.containsKey("admin")) {
                tmp_admin = _resultSet.getBoolean("admin")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_admin = false
              }
              val tmp_personNotes : String?
              if(_columnIndexMap.containsKey("personNotes")) {
                tmp_personNotes = _resultSet.getString("personNotes")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personNotes = null
              }
              val tmp_fatherName : String?
              if(_columnIndexMap.containsKey("fatherName")) {
                tmp_fatherName = _resultSet.getString("fatherName")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_fatherName = null
              }
              val tmp_fatherNumber : String?
              if(_columnIndexMap.containsKey("fatherNumber")) {
                tmp_fatherNumber = _resultSet.getString("fatherNumber")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_fatherNumber = null
              }
              val tmp_motherName : String?
              if(_columnIndexMap.containsKey("motherName")) {
                tmp_motherName = _resultSet.getString("motherName")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_motherName = null
              }
              val tmp_motherNum : String?
              if(_columnIndexMap.containsKey("motherNum")) {
                tmp_motherNum = _resultSet.getString("motherNum")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_motherNum = null
              }
              val tmp_dateOfBirth : Long
              if(_columnIndexMap.containsKey("dateOfBirth")) {
                tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_dateOfBirth = 0L
              }
              val tmp_personAddress : String?
              if(_columnIndexMap.containsKey("personAddress")) {
                tmp_personAddress = _resultSet.getString("personAddress")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personAddress = null
              }
              val tmp_personOrgId : String?
              if(_columnIndexMap.containsKey("personOrgId")) {
                tmp_personOrgId = _resultSet.getString("personOrgId")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personOrgId = null
              }
              val tmp_personGroupUid : Long
              if(_columnIndexMap.containsKey("personGroupUid")) {
                tmp_personGroupUid = _resultSet.getLong("personGroupUid")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personGroupUid = 0L
              }
              val tmp_personMasterChangeSeqNum : Long
              if(_columnIndexMap.containsKey("personMasterChangeSeqNum")) {
                tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personMasterChangeSeqNum = 0L
              }
              val tmp_personLocalChangeSeqNum : Long
              if(_columnIndexMap.containsKey("personLocalChangeSeqNum")) {
                tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personLocalChangeSeqNum = 0L
              }
              val tmp_personLastChangedBy : Int
              if(_columnIndexMap.containsKey("personLastChangedBy")) {
                tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personLastChangedBy = 0
              }
              val tmp_personLct : Long
              if(_columnIndexMap.containsKey("personLct")) {
                tmp_personLct = _resultSet.getLong("personLct")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personLct = 0L
              }
              val tmp_personCountry : String?
              if(_columnIndexMap.containsKey("personCountry")) {
                tmp_personCountry = _resultSet.getString("personCountry")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personCountry = null
              }
              val tmp_personType : Int
              if(_columnIndexMap.containsKey("personType")) {
                // personType is the 24th and last Person column counted; the threshold below
                // assumes exactly these 24 blocks.
                tmp_personType = _resultSet.getInt("personType")
                if(_resultSet.wasNull()) {
                  _person_nullFieldCount += 1
                }
              }else {
                ++_person_nullFieldCount
                tmp_personType = 0
              }
              // 24 is the number of Person columns read above, so the Person is skipped only when
              // every one of them is absent or NULL. A row where all 24 are NULL gives a count of
              // 24 and no Person is set. A row where only personUid is non-null gives 23, so a
              // Person is built with that uid and 0, false or null in the other 23 fields. Adding
              // or removing a Person column requires changing this number to match.
              if(_person_nullFieldCount < 24) {
                // Creates a Person only when the entity does not already hold one, so one supplied
                // by the entity's constructor would be reused and overwritten field by field.
                if(_entity.person == null) {
                  _entity.person = Person()
                }
                // The !! cannot fail here because the check just above ensures person is set.
                // Every field is overwritten, including those whose column was NULL or absent.
                _entity.person!!.personUid = tmp_personUid
                _entity.person!!.username = tmp_username
                _entity.person!!.firstNames = tmp_firstNames
                _entity.person!!.lastName = tmp_lastName
                _entity.person!!.emailAddr = tmp_emailAddr
                _entity.person!!.phoneNum = tmp_phoneNum
                _entity.person!!.gender = tmp_gender
                _entity.person!!.active = tmp_active
                _entity.person!!.admin = tmp_admin
                _entity.person!!.personNotes = tmp_personNotes
                _entity.person!!.fatherName = tmp_fatherName
                _entity.person!!.fatherNumber = tmp_fatherNumber
                _entity.person!!.motherName = tmp_motherName
                _entity.person!!.motherNum = tmp_motherNum
                _entity.person!!.dateOfBirth = tmp_dateOfBirth
                _entity.person!!.personAddress = tmp_personAddress
                _entity.person!!.personOrgId = tmp_personOrgId
                _entity.person!!.personGroupUid = tmp_personGroupUid
                _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
                _entity.person!!.personLct = tmp_personLct
                _entity.person!!.personCountry = tmp_personCountry
                _entity.person!!.personType = tmp_personType
              }
              // Same counting scheme as for Person, applied to the ten XLangMapEntry columns and
              // reset for each row.
              var _xlangMapEntry_nullFieldCount : Int = 0
              val tmp_verbLangMapUid : Long
              if(_columnIndexMap.containsKey("verbLangMapUid")) {
                tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_verbLangMapUid = 0L
              }
              val tmp_objectLangMapUid : Long
              if(_columnIndexMap.containsKey("objectLangMapUid")) {
                tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_objectLangMapUid = 0L
              }
              val tmp_languageLangMapUid : Long
              if(_columnIndexMap.containsKey("languageLangMapUid")) {
                tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_languageLangMapUid = 0L
              }
              val tmp_languageVariantLangMapUid : Long
              if(_columnIndexMap.containsKey("languageVariantLangMapUid")) {
                tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_languageVariantLangMapUid = 0L
              }
              val tmp_valueLangMap : String?
              if(_columnIndexMap.containsKey("valueLangMap")) {
                tmp_valueLangMap = _resultSet.getString("valueLangMap")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_valueLangMap = null
              }
              val tmp_statementLangMapMasterCsn : Int
              if(_columnIndexMap.containsKey("statementLangMapMasterCsn")) {
                // The Csn and Lcb columns of this group are read as Int, while the uid and Lct
                // columns are Long; getInt gives 0 on NULL, and wasNull still counts it.
                tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_statementLangMapMasterCsn = 0
              }
              val tmp_statementLangMapLocalCsn : Int
              if(_columnIndexMap.containsKey("statementLangMapLocalCsn")) {
                tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_statementLangMapLocalCsn = 0
              }
              val tmp_statementLangMapLcb : Int
              if(_columnIndexMap.containsKey("statementLangMapLcb")) {
                tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_statementLangMapLcb = 0
              }
              val tmp_statementLangMapLct : Long
              if(_columnIndexMap.containsKey("statementLangMapLct")) {
                tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_statementLangMapLct = 0L
              }
              val tmp_statementLangMapUid : Long
              if(_columnIndexMap.containsKey("statementLangMapUid")) {
                // statementLangMapUid is the tenth XLangMapEntry column and the last one counted
                // before the threshold check.
                tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
                if(_resultSet.wasNull()) {
                  _xlangMapEntry_nullFieldCount += 1
                }
              }else {
                ++_xlangMapEntry_nullFieldCount
                tmp_statementLangMapUid = 0L
              }
              // 10 equals the number of XLangMapEntry columns read above. A row where all ten are
              // absent or NULL yields 10 and leaves xlangMapEntry untouched. If only valueLangMap
              // holds text, the count is 9, and an entry is built carrying that text and zeros in
              // all nine numeric fields.
              if(_xlangMapEntry_nullFieldCount < 10) {
                // As with person, an entry already present on the entity is reused rather than
                // replaced.
                if(_entity.xlangMapEntry == null) {
                  _entity.xlangMapEntry = XLangMapEntry()
                }
                _entity.xlangMapEntry!!.verbLangMapUid = tmp_verbLangMapUid
                _entity.xlangMapEntry!!.objectLangMapUid = tmp_objectLangMapUid
                _entity.xlangMapEntry!!.languageLangMapUid = tmp_languageLangMapUid
                _entity.xlangMapEntry!!.languageVariantLangMapUid = tmp_languageVariantLangMapUid
                // valueLangMap is the only text column in this group; a null value counts toward
                // the threshold just as a NULL numeric column does.
                _entity.xlangMapEntry!!.valueLangMap = tmp_valueLangMap
                _entity.xlangMapEntry!!.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
                _entity.xlangMapEntry!!.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
                _entity.xlangMapEntry!!.statementLangMapLcb = tmp_statementLangMapLcb
                _entity.xlangMapEntry!!.statementLangMapLct = tmp_statementLangMapLct
                _entity.xlangMapEntry!!.statementLangMapUid = tmp_statementLangMapUid
              }
              // liveResult.element is read at every add, so the handler appends to whichever list
              // the reference holds at that moment. The entity is appended only after its
              // statement fields and both embedded objects have been set.
              liveResult.element.add(_entity)
            }
  }
}
