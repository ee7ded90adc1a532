/*
 * Serves per-table sync requests over HTTP. The route extension opens one path segment and calls
 * syncEntityRoutes once for each table. That helper registers one GET and two POST handlers,
 * naming them from the table name. Each call passes three lambdas that bind the generic handlers
 * to one table: a lookup on the Ktor helper, a replace that first sets one per-table field of
 * every posted row to 0, and an ack mapper that builds that table's _trk rows with rx = true. On
 * each request the handlers get the database through unwrappedDbOnCall, read the client id from
 * x-nid and decode bodies with a Gson taken from Kodein DI.
 */
package com.mineza.core.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.AuditLog_trk
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
import com.mineza.lib.db.entities.ClazzLog_trk
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion_trk
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategorySchema_trk
import com.mineza.lib.db.entities.ContentCategory_trk
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin_trk
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin_trk
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.CustomFieldValueOption_trk
import com.mineza.lib.db.entities.CustomFieldValue_trk
import com.mineza.lib.db.entities.CustomField_trk
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.DateRange_trk
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRole_trk
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.GroupLearningSession_trk
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.Holiday_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LanguageVariant_trk
import com.mineza.lib.db.entities.Language_trk
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk
import com.mineza.lib.db.entities.LearnerGroup_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.PersonCustomFieldValue_trk
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonGroupMember_trk
import com.mineza.lib.db.entities.PersonGroup_trk
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.PersonPicture_trk
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.Report_trk
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.Schedule_trk
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.ScheduledCheck_trk
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMember_trk
import com.mineza.lib.db.entities.School_trk
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk
import com.mineza.lib.db.entities.Site_trk
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntity_trk
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.VerbEntity_trk
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.XObjectEntity_trk
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.ErrorReport
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.PersonAuth2
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SalePayment
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.ProductPicture
import com.mineza.lib.db.entities.ClazzEnrolment_trk
import com.mineza.lib.db.entities.ScopedGrant_trk
import com.mineza.lib.db.entities.ErrorReport_trk
import com.mineza.lib.db.entities.ClazzAssignment_trk
import com.mineza.lib.db.entities.PersonAuth2_trk
import com.mineza.lib.db.entities.Product_trk
import com.mineza.lib.db.entities.ProductCategoryJoin_trk
import com.mineza.lib.db.entities.InventoryItem_trk
import com.mineza.lib.db.entities.Category_trk
import com.mineza.lib.db.entities.Sale_trk
import com.mineza.lib.db.entities.SaleDelivery_trk
import com.mineza.lib.db.entities.SaleItem_trk
import com.mineza.lib.db.entities.SalePayment_trk
import com.mineza.lib.db.entities.Location_trk
import com.mineza.lib.db.entities.ProductPicture_trk
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.LeavingReason_trk
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.ClazzContentJoin_trk
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoin_trk
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin_trk
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSession_trk
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.InventoryTransaction_trk
import com.mineza.lib.db.entities.SaleItemReminder
import com.mineza.lib.db.entities.SaleItemReminder_trk
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import java.lang.reflect.Type

/**
 * The sync DAO's routes, which [UmAppDatabase_KtorRoute] mounts and no generated file holds,
 * written in the form of the other DAO routes from the code that serves them. For each syncable
 * table X, under `UmAppDatabaseSyncDao/`:
 * - `GET _findMasterUnsentX`: the rows of X that this server has for the client of the `x-nid`
 *   header and that it has not acknowledged ([UmAppDatabaseSyncDao_KtorHelper]);
 * - `POST _replaceX`: stores the posted rows (a JSON list) with their master change sequence number
 *   reset, so that this server gives them its own and sends them on to its other clients;
 * - `POST _ackXReceived`: the client's tracker rows for the acknowledged rows (a JSON list of
 *   `{"epk", "csn"}`), so that they are not sent to it again.
 */
fun <T : DoorDatabase> Route.UmAppDatabaseSyncDao_KtorRoute(
    _typeToken: org.kodein.type.TypeToken<T>,
    _daoFn: (T) -> UmAppDatabaseSyncDao,
    _syncHelperFn: (T) -> UmAppDatabaseSyncDao,
    _ktorHelperDaoFn: (T) -> UmAppDatabaseSyncDao_KtorHelper
) {
    // Every path registered below is relative to this segment. With entityName Person, for
    // example, the lookup answers at UmAppDatabaseSyncDao/_findMasterUnsentPerson under wherever
    // the caller mounts this Route. Each syncEntityRoutes call adds exactly three handlers, and
    // distinct table names keep each table's three paths apart.
    route("UmAppDatabaseSyncDao") {
        // Worked trace: a POST of [{"epk":7,"csn":3}] to _ackClazzLogReceived with header x-nid:
        // 42 reaches the third lambda with clientId 42. It yields ClazzLog_trk(clientId = 42, epk
        // = 7, csn = 3, rx = true) for _replaceClazzLog_trk. On _replaceClazzLog, clazzLogMSQN is
        // set to 0 on each decoded row first; onEach returns the same list, so _replaceClazzLog
        // receives the mutated objects.
        syncEntityRoutes(_typeToken, "ClazzLog", object : TypeToken<List<ClazzLog>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzLog(clientId) },
            { dao, entities: List<ClazzLog> -> dao._replaceClazzLog(entities.onEach { it.clazzLogMSQN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzLog_trk(acks.map { ClazzLog_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The anonymous TypeToken subclass keeps ClazzLogAttendanceRecord as the element type at
        // runtime. A plain List class would lose it to erasure, and Gson would build generic maps
        // that fail when the replace lambda treats them as ClazzLogAttendanceRecord. The compiler
        // does not check listType against the lambda's parameter type, so both must name the same
        // class.
        syncEntityRoutes(_typeToken, "ClazzLogAttendanceRecord", object : TypeToken<List<ClazzLogAttendanceRecord>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzLogAttendanceRecord(clientId) },
            { dao, entities: List<ClazzLogAttendanceRecord> -> dao._replaceClazzLogAttendanceRecord(entities.onEach { it.clazzLogAttendanceRecordMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzLogAttendanceRecord_trk(acks.map { ClazzLogAttendanceRecord_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The lookup lambda receives the helper built by ktorHelperDaoFn and the client id parsed
        // from x-nid. Whatever list _findMasterUnsentSchedule returns, an empty one included,
        // becomes the GET response unchanged.
        syncEntityRoutes(_typeToken, "Schedule", object : TypeToken<List<Schedule>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSchedule(clientId) },
            { dao, entities: List<Schedule> -> dao._replaceSchedule(entities.onEach { it.scheduleMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceSchedule_trk(acks.map { Schedule_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // dateRangeMasterChangeSeqNum is zeroed on the decoded objects before _replaceDateRange
        // runs. The reset lives in this lambda rather than in syncEntityRoutes, so each table
        // names its own field, and a new table has to do the same.
        syncEntityRoutes(_typeToken, "DateRange", object : TypeToken<List<DateRange>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentDateRange(clientId) },
            { dao, entities: List<DateRange> -> dao._replaceDateRange(entities.onEach { it.dateRangeMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceDateRange_trk(acks.map { DateRange_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The reset field here is umCalendarMasterChangeSeqNum, which cannot be derived from
        // entityName. Copying another table's line means changing the string, the TypeToken class,
        // the _trk class, all three DAO methods and this field together.
        syncEntityRoutes(_typeToken, "HolidayCalendar", object : TypeToken<List<HolidayCalendar>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentHolidayCalendar(clientId) },
            { dao, entities: List<HolidayCalendar> -> dao._replaceHolidayCalendar(entities.onEach { it.umCalendarMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceHolidayCalendar_trk(acks.map { HolidayCalendar_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Holiday resets holMasterCsn. The ack lambda maps the list one to one: n acks posted give
        // n Holiday_trk rows, and an empty JSON array gives an empty list for _replaceHoliday_trk.
        syncEntityRoutes(_typeToken, "Holiday", object : TypeToken<List<Holiday>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentHoliday(clientId) },
            { dao, entities: List<Holiday> -> dao._replaceHoliday(entities.onEach { it.holMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceHoliday_trk(acks.map { Holiday_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Each tracker row copies epk and csn from its ack and sets rx to true. clientId comes
        // from the header and not from the body, so one POST marks rows only for the x-nid it
        // carries.
        syncEntityRoutes(_typeToken, "ScheduledCheck", object : TypeToken<List<ScheduledCheck>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentScheduledCheck(clientId) },
            { dao, entities: List<ScheduledCheck> -> dao._replaceScheduledCheck(entities.onEach { it.scheduledCheckMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceScheduledCheck_trk(acks.map { ScheduledCheck_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Replace and ack use different DAO objects. This replace lambda receives daoFn(db), while
        // the ack lambda receives syncHelperFn(db), although both are typed UmAppDatabaseSyncDao.
        syncEntityRoutes(_typeToken, "AuditLog", object : TypeToken<List<AuditLog>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentAuditLog(clientId) },
            { dao, entities: List<AuditLog> -> dao._replaceAuditLog(entities.onEach { it.auditLogMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceAuditLog_trk(acks.map { AuditLog_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // customFieldMCSN is set to 0 whatever value arrives. A row posted with customFieldMCSN =
        // 57, for example, reaches _replaceCustomField holding 0.
        syncEntityRoutes(_typeToken, "CustomField", object : TypeToken<List<CustomField>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentCustomField(clientId) },
            { dao, entities: List<CustomField> -> dao._replaceCustomField(entities.onEach { it.customFieldMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceCustomField_trk(acks.map { CustomField_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // customFieldValueMCSN is reset here. All three lambdas are suspend functions, so each DAO
        // call runs in the Ktor handler's coroutine, and an exception it throws propagates out of
        // the handler.
        syncEntityRoutes(_typeToken, "CustomFieldValue", object : TypeToken<List<CustomFieldValue>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentCustomFieldValue(clientId) },
            { dao, entities: List<CustomFieldValue> -> dao._replaceCustomFieldValue(entities.onEach { it.customFieldValueMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceCustomFieldValue_trk(acks.map { CustomFieldValue_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The three route names are built from this string by interpolation, for example
        // _ackCustomFieldValueOptionReceived. The string must therefore match the name clients use
        // in their paths.
        syncEntityRoutes(_typeToken, "CustomFieldValueOption", object : TypeToken<List<CustomFieldValueOption>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentCustomFieldValueOption(clientId) },
            { dao, entities: List<CustomFieldValueOption> -> dao._replaceCustomFieldValueOption(entities.onEach { it.customFieldValueOptionMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceCustomFieldValueOption_trk(acks.map { CustomFieldValueOption_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The replace handler never reads x-nid, so posted Person rows are stored the same way
        // whichever client sends them. personMasterChangeSeqNum is zeroed beforehand.
        syncEntityRoutes(_typeToken, "Person", object : TypeToken<List<Person>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPerson(clientId) },
            { dao, entities: List<Person> -> dao._replacePerson(entities.onEach { it.personMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replacePerson_trk(acks.map { Person_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzMasterChangeSeqNum is the field zeroed. An ack body of
        // [{"epk":3,"csn":9},{"epk":4,"csn":9}] becomes two Clazz_trk rows that share csn 9 and
        // differ in epk.
        syncEntityRoutes(_typeToken, "Clazz", object : TypeToken<List<Clazz>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazz(clientId) },
            { dao, entities: List<Clazz> -> dao._replaceClazz(entities.onEach { it.clazzMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazz_trk(acks.map { Clazz_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzMemberMasterChangeSeqNum is reset. A GET without x-nid asks
        // _findMasterUnsentClazzMember for client 0, because the lookup lambda sees only the
        // parsed number.
        syncEntityRoutes(_typeToken, "ClazzMember", object : TypeToken<List<ClazzMember>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzMember(clientId) },
            { dao, entities: List<ClazzMember> -> dao._replaceClazzMember(entities.onEach { it.clazzMemberMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzMember_trk(acks.map { ClazzMember_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // personCustomFieldValueMasterChangeSeqNum is reset. The lambda's declared type returns
        // Unit, so any value _replacePersonCustomFieldValue returns is dropped and the handler
        // replies 204 either way.
        syncEntityRoutes(_typeToken, "PersonCustomFieldValue", object : TypeToken<List<PersonCustomFieldValue>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonCustomFieldValue(clientId) },
            { dao, entities: List<PersonCustomFieldValue> -> dao._replacePersonCustomFieldValue(entities.onEach { it.personCustomFieldValueMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replacePersonCustomFieldValue_trk(acks.map { PersonCustomFieldValue_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // contentEntryMasterChangeSeqNum is set to 0. A JSON array of three ContentEntry objects
        // reaches _replaceContentEntry as those same three objects, in array order, because Gson
        // builds an ordered list and onEach keeps it.
        syncEntityRoutes(_typeToken, "ContentEntry", object : TypeToken<List<ContentEntry>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentEntry(clientId) },
            { dao, entities: List<ContentEntry> -> dao._replaceContentEntry(entities.onEach { it.contentEntryMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentEntry_trk(acks.map { ContentEntry_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The abbreviated ceccjMasterChangeSeqNum is this join class's reset field. Its tracker
        // rows are ContentEntryContentCategoryJoin_trk, built in the same epk/csn/rx shape.
        syncEntityRoutes(_typeToken, "ContentEntryContentCategoryJoin", object : TypeToken<List<ContentEntryContentCategoryJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentEntryContentCategoryJoin(clientId) },
            { dao, entities: List<ContentEntryContentCategoryJoin> -> dao._replaceContentEntryContentCategoryJoin(entities.onEach { it.ceccjMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentEntryContentCategoryJoin_trk(acks.map { ContentEntryContentCategoryJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // cepcjMasterChangeSeqNum is zeroed before _replaceContentEntryParentChildJoin. The lookup
        // takes only the client id, with no row limit passed from here.
        syncEntityRoutes(_typeToken, "ContentEntryParentChildJoin", object : TypeToken<List<ContentEntryParentChildJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentEntryParentChildJoin(clientId) },
            { dao, entities: List<ContentEntryParentChildJoin> -> dao._replaceContentEntryParentChildJoin(entities.onEach { it.cepcjMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentEntryParentChildJoin_trk(acks.map { ContentEntryParentChildJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // cerejMasterChangeSeqNum is reset. Acks for this table are written through
        // _replaceContentEntryRelatedEntryJoin_trk on the object that syncHelperFn returns.
        syncEntityRoutes(_typeToken, "ContentEntryRelatedEntryJoin", object : TypeToken<List<ContentEntryRelatedEntryJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentEntryRelatedEntryJoin(clientId) },
            { dao, entities: List<ContentEntryRelatedEntryJoin> -> dao._replaceContentEntryRelatedEntryJoin(entities.onEach { it.cerejMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentEntryRelatedEntryJoin_trk(acks.map { ContentEntryRelatedEntryJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // contentCategorySchemaMasterChangeSeqNum is reset on every posted schema row. An empty
        // posted array still calls _replaceContentCategorySchema with an empty list.
        syncEntityRoutes(_typeToken, "ContentCategorySchema", object : TypeToken<List<ContentCategorySchema>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentCategorySchema(clientId) },
            { dao, entities: List<ContentCategorySchema> -> dao._replaceContentCategorySchema(entities.onEach { it.contentCategorySchemaMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentCategorySchema_trk(acks.map { ContentCategorySchema_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // contentCategoryMasterChangeSeqNum is the zeroed field. The TypeToken, the lambda
        // parameter and ContentCategory_trk all name ContentCategory, which keeps decoding and
        // tracking on one table.
        syncEntityRoutes(_typeToken, "ContentCategory", object : TypeToken<List<ContentCategory>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentCategory(clientId) },
            { dao, entities: List<ContentCategory> -> dao._replaceContentCategory(entities.onEach { it.contentCategoryMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentCategory_trk(acks.map { ContentCategory_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Language resets langMasterChangeSeqNum. A client with x-nid: 5 acking epk 10, csn 2
        // produces Language_trk(clientId = 5, epk = 10, csn = 2, rx = true).
        syncEntityRoutes(_typeToken, "Language", object : TypeToken<List<Language>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLanguage(clientId) },
            { dao, entities: List<Language> -> dao._replaceLanguage(entities.onEach { it.langMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceLanguage_trk(acks.map { Language_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // langVariantMasterChangeSeqNum is zeroed. The lookup result goes back as the GET body
        // without further filtering in this code.
        syncEntityRoutes(_typeToken, "LanguageVariant", object : TypeToken<List<LanguageVariant>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLanguageVariant(clientId) },
            { dao, entities: List<LanguageVariant> -> dao._replaceLanguageVariant(entities.onEach { it.langVariantMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceLanguageVariant_trk(acks.map { LanguageVariant_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Role uses roleMasterCsn as its reset field. Its acks become Role_trk rows carrying the
        // x-nid client id.
        syncEntityRoutes(_typeToken, "Role", object : TypeToken<List<Role>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentRole(clientId) },
            { dao, entities: List<Role> -> dao._replaceRole(entities.onEach { it.roleMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceRole_trk(acks.map { Role_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // erMasterCsn is the field zeroed before _replaceEntityRole. Two acks with the same epk
        // and csn still produce two EntityRole_trk objects, since the map does not remove
        // duplicates.
        syncEntityRoutes(_typeToken, "EntityRole", object : TypeToken<List<EntityRole>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentEntityRole(clientId) },
            { dao, entities: List<EntityRole> -> dao._replaceEntityRole(entities.onEach { it.erMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceEntityRole_trk(acks.map { EntityRole_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The reset field is groupMasterCsn, named without the class's Person prefix. It is set to
        // 0 on each posted PersonGroup.
        syncEntityRoutes(_typeToken, "PersonGroup", object : TypeToken<List<PersonGroup>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonGroup(clientId) },
            { dao, entities: List<PersonGroup> -> dao._replacePersonGroup(entities.onEach { it.groupMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replacePersonGroup_trk(acks.map { PersonGroup_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // groupMemberMasterCsn is zeroed. Each ack is stamped with clientId and rx = true before
        // it goes to _replacePersonGroupMember_trk.
        syncEntityRoutes(_typeToken, "PersonGroupMember", object : TypeToken<List<PersonGroupMember>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonGroupMember(clientId) },
            { dao, entities: List<PersonGroupMember> -> dao._replacePersonGroupMember(entities.onEach { it.groupMemberMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replacePersonGroupMember_trk(acks.map { PersonGroupMember_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // personPictureMasterCsn is set to 0 before _replacePersonPicture. The request body
        // carries PersonPicture objects as JSON, decoded through the PersonPicture list token.
        syncEntityRoutes(_typeToken, "PersonPicture", object : TypeToken<List<PersonPicture>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonPicture(clientId) },
            { dao, entities: List<PersonPicture> -> dao._replacePersonPicture(entities.onEach { it.personPictureMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replacePersonPicture_trk(acks.map { PersonPicture_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Container resets cntMasterCsn. The GET answer is whatever _findMasterUnsentContainer
        // returns for the parsed client id.
        syncEntityRoutes(_typeToken, "Container", object : TypeToken<List<Container>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContainer(clientId) },
            { dao, entities: List<Container> -> dao._replaceContainer(entities.onEach { it.cntMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceContainer_trk(acks.map { Container_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // verbMasterChangeSeqNum is zeroed on each posted VerbEntity. Its acks go through
        // VerbEntity_trk with rx = true.
        syncEntityRoutes(_typeToken, "VerbEntity", object : TypeToken<List<VerbEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentVerbEntity(clientId) },
            { dao, entities: List<VerbEntity> -> dao._replaceVerbEntity(entities.onEach { it.verbMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceVerbEntity_trk(acks.map { VerbEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // xObjectMasterChangeSeqNum is the field reset. With x-nid: 3, an ack of epk 11 and csn 4
        // becomes XObjectEntity_trk(clientId = 3, epk = 11, csn = 4, rx = true).
        syncEntityRoutes(_typeToken, "XObjectEntity", object : TypeToken<List<XObjectEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentXObjectEntity(clientId) },
            { dao, entities: List<XObjectEntity> -> dao._replaceXObjectEntity(entities.onEach { it.xObjectMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceXObjectEntity_trk(acks.map { XObjectEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // statementMasterChangeSeqNum is set to 0 before _replaceStatementEntity. The lookup,
        // replace and ack calls each use the object chosen by its own function parameter.
        syncEntityRoutes(_typeToken, "StatementEntity", object : TypeToken<List<StatementEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentStatementEntity(clientId) },
            { dao, entities: List<StatementEntity> -> dao._replaceStatementEntity(entities.onEach { it.statementMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceStatementEntity_trk(acks.map { StatementEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Rows posted to _replaceContextXObjectStatementJoin are decoded through the
        // ContextXObjectStatementJoin list token. They have the named field set to 0 before the
        // DAO call.
        syncEntityRoutes(_typeToken, "ContextXObjectStatementJoin", object : TypeToken<List<ContextXObjectStatementJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContextXObjectStatementJoin(clientId) },
            { dao, entities: List<ContextXObjectStatementJoin> -> dao._replaceContextXObjectStatementJoin(entities.onEach { it.verbMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContextXObjectStatementJoin_trk(acks.map { ContextXObjectStatementJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // AgentEntity rows are decoded through their own list token. The zeroing assignment in
        // this lambda runs on each row before _replaceAgentEntity.
        syncEntityRoutes(_typeToken, "AgentEntity", object : TypeToken<List<AgentEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentAgentEntity(clientId) },
            { dao, entities: List<AgentEntity> -> dao._replaceAgentEntity(entities.onEach { it.statementMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceAgentEntity_trk(acks.map { AgentEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // stateMasterChangeSeqNum is reset. Acks build StateEntity_trk rows, one per posted
        // EntityAck.
        syncEntityRoutes(_typeToken, "StateEntity", object : TypeToken<List<StateEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentStateEntity(clientId) },
            { dao, entities: List<StateEntity> -> dao._replaceStateEntity(entities.onEach { it.stateMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceStateEntity_trk(acks.map { StateEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // stateContentMasterChangeSeqNum is zeroed. The three paths for this table all end in
        // StateContentEntity, for example _findMasterUnsentStateContentEntity.
        syncEntityRoutes(_typeToken, "StateContentEntity", object : TypeToken<List<StateContentEntity>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentStateContentEntity(clientId) },
            { dao, entities: List<StateContentEntity> -> dao._replaceStateContentEntity(entities.onEach { it.stateContentMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceStateContentEntity_trk(acks.map { StateContentEntity_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // XLangMapEntry resets statementLangMapMasterCsn. A posted entry whose field holds 8
        // reaches _replaceXLangMapEntry holding 0.
        syncEntityRoutes(_typeToken, "XLangMapEntry", object : TypeToken<List<XLangMapEntry>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentXLangMapEntry(clientId) },
            { dao, entities: List<XLangMapEntry> -> dao._replaceXLangMapEntry(entities.onEach { it.statementLangMapMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceXLangMapEntry_trk(acks.map { XLangMapEntry_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // schoolMasterChangeSeqNum is set to 0. School acks use School_trk, with clientId taken
        // from the header.
        syncEntityRoutes(_typeToken, "School", object : TypeToken<List<School>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSchool(clientId) },
            { dao, entities: List<School> -> dao._replaceSchool(entities.onEach { it.schoolMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceSchool_trk(acks.map { School_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // schoolMemberMasterChangeSeqNum is the zeroed field. An empty ack array yields an empty
        // SchoolMember_trk list for the DAO.
        syncEntityRoutes(_typeToken, "SchoolMember", object : TypeToken<List<SchoolMember>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSchoolMember(clientId) },
            { dao, entities: List<SchoolMember> -> dao._replaceSchoolMember(entities.onEach { it.schoolMemberMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceSchoolMember_trk(acks.map { SchoolMember_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzWorkMasterChangeSeqNum is reset on each posted ClazzWork before _replaceClazzWork.
        syncEntityRoutes(_typeToken, "ClazzWork", object : TypeToken<List<ClazzWork>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWork(clientId) },
            { dao, entities: List<ClazzWork> -> dao._replaceClazzWork(entities.onEach { it.clazzWorkMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWork_trk(acks.map { ClazzWork_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // ClazzWorkContentJoin resets clazzWorkContentJoinMCSN. Its lookup receives only the
        // client id.
        syncEntityRoutes(_typeToken, "ClazzWorkContentJoin", object : TypeToken<List<ClazzWorkContentJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWorkContentJoin(clientId) },
            { dao, entities: List<ClazzWorkContentJoin> -> dao._replaceClazzWorkContentJoin(entities.onEach { it.clazzWorkContentJoinMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWorkContentJoin_trk(acks.map { ClazzWorkContentJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // commentsMCSN is zeroed. The class name Comments is plural, so its paths are
        // _findMasterUnsentComments, _replaceComments and _ackCommentsReceived.
        syncEntityRoutes(_typeToken, "Comments", object : TypeToken<List<Comments>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentComments(clientId) },
            { dao, entities: List<Comments> -> dao._replaceComments(entities.onEach { it.commentsMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceComments_trk(acks.map { Comments_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzWorkQuestionMCSN is set to 0. Acks become ClazzWorkQuestion_trk rows that copy epk
        // and csn.
        syncEntityRoutes(_typeToken, "ClazzWorkQuestion", object : TypeToken<List<ClazzWorkQuestion>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWorkQuestion(clientId) },
            { dao, entities: List<ClazzWorkQuestion> -> dao._replaceClazzWorkQuestion(entities.onEach { it.clazzWorkQuestionMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWorkQuestion_trk(acks.map { ClazzWorkQuestion_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // This class's reset field is the long clazzWorkQuestionOptionMasterChangeSeqNum, not an
        // MCSN-style name like its sibling classes.
        syncEntityRoutes(_typeToken, "ClazzWorkQuestionOption", object : TypeToken<List<ClazzWorkQuestionOption>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWorkQuestionOption(clientId) },
            { dao, entities: List<ClazzWorkQuestionOption> -> dao._replaceClazzWorkQuestionOption(entities.onEach { it.clazzWorkQuestionOptionMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWorkQuestionOption_trk(acks.map { ClazzWorkQuestionOption_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzWorkSubmissionMCSN is zeroed before _replaceClazzWorkSubmission. Submissions posted
        // by any client are stored in the same way.
        syncEntityRoutes(_typeToken, "ClazzWorkSubmission", object : TypeToken<List<ClazzWorkSubmission>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWorkSubmission(clientId) },
            { dao, entities: List<ClazzWorkSubmission> -> dao._replaceClazzWorkSubmission(entities.onEach { it.clazzWorkSubmissionMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWorkSubmission_trk(acks.map { ClazzWorkSubmission_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzWorkQuestionResponseMCSN is reset. An ack list of two items from x-nid: 9 gives two
        // ClazzWorkQuestionResponse_trk rows, both with clientId 9.
        syncEntityRoutes(_typeToken, "ClazzWorkQuestionResponse", object : TypeToken<List<ClazzWorkQuestionResponse>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzWorkQuestionResponse(clientId) },
            { dao, entities: List<ClazzWorkQuestionResponse> -> dao._replaceClazzWorkQuestionResponse(entities.onEach { it.clazzWorkQuestionResponseMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzWorkQuestionResponse_trk(acks.map { ClazzWorkQuestionResponse_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // contentEntryProgressMasterChangeSeqNum is set to 0 on each posted progress row.
        syncEntityRoutes(_typeToken, "ContentEntryProgress", object : TypeToken<List<ContentEntryProgress>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentContentEntryProgress(clientId) },
            { dao, entities: List<ContentEntryProgress> -> dao._replaceContentEntryProgress(entities.onEach { it.contentEntryProgressMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceContentEntryProgress_trk(acks.map { ContentEntryProgress_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // reportMasterChangeSeqNum is the zeroed field. Acks go to Report_trk through the
        // syncHelperFn object.
        syncEntityRoutes(_typeToken, "Report", object : TypeToken<List<Report>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentReport(clientId) },
            { dao, entities: List<Report> -> dao._replaceReport(entities.onEach { it.reportMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceReport_trk(acks.map { Report_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // reportFilterMasterChangeSeqNum is reset before _replaceReportFilter stores the filters.
        syncEntityRoutes(_typeToken, "ReportFilter", object : TypeToken<List<ReportFilter>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentReportFilter(clientId) },
            { dao, entities: List<ReportFilter> -> dao._replaceReportFilter(entities.onEach { it.reportFilterMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceReportFilter_trk(acks.map { ReportFilter_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Site resets sitePcsn, a Pcsn-named field, where most earlier tables use a
        // MasterChangeSeqNum or MCSN-style name.
        syncEntityRoutes(_typeToken, "Site", object : TypeToken<List<Site>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSite(clientId) },
            { dao, entities: List<Site> -> dao._replaceSite(entities.onEach { it.sitePcsn = 0 }) },
            { dao, clientId, acks -> dao._replaceSite_trk(acks.map { Site_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // learnerGroupMCSN is zeroed. Tracker rows are LearnerGroup_trk with rx = true.
        syncEntityRoutes(_typeToken, "LearnerGroup", object : TypeToken<List<LearnerGroup>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLearnerGroup(clientId) },
            { dao, entities: List<LearnerGroup> -> dao._replaceLearnerGroup(entities.onEach { it.learnerGroupMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceLearnerGroup_trk(acks.map { LearnerGroup_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // learnerGroupMemberMCSN is reset on each posted member before the DAO call.
        syncEntityRoutes(_typeToken, "LearnerGroupMember", object : TypeToken<List<LearnerGroupMember>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLearnerGroupMember(clientId) },
            { dao, entities: List<LearnerGroupMember> -> dao._replaceLearnerGroupMember(entities.onEach { it.learnerGroupMemberMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceLearnerGroupMember_trk(acks.map { LearnerGroupMember_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // groupLearningSessionMCSN is set to 0. The lookup lambda passes the client id to
        // _findMasterUnsentGroupLearningSession unchanged.
        syncEntityRoutes(_typeToken, "GroupLearningSession", object : TypeToken<List<GroupLearningSession>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentGroupLearningSession(clientId) },
            { dao, entities: List<GroupLearningSession> -> dao._replaceGroupLearningSession(entities.onEach { it.groupLearningSessionMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceGroupLearningSession_trk(acks.map { GroupLearningSession_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // SiteTerms resets sTermsPrimaryCsn. Acks build SiteTerms_trk rows per EntityAck.
        syncEntityRoutes(_typeToken, "SiteTerms", object : TypeToken<List<SiteTerms>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSiteTerms(clientId) },
            { dao, entities: List<SiteTerms> -> dao._replaceSiteTerms(entities.onEach { it.sTermsPrimaryCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceSiteTerms_trk(acks.map { SiteTerms_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // clazzEnrolmentMasterChangeSeqNum is zeroed before _replaceClazzEnrolment.
        syncEntityRoutes(_typeToken, "ClazzEnrolment", object : TypeToken<List<ClazzEnrolment>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzEnrolment(clientId) },
            { dao, entities: List<ClazzEnrolment> -> dao._replaceClazzEnrolment(entities.onEach { it.clazzEnrolmentMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzEnrolment_trk(acks.map { ClazzEnrolment_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // ScopedGrant resets sgPcsn. With x-nid: 12, an ack of epk 40 and csn 6 gives
        // ScopedGrant_trk(clientId = 12, epk = 40, csn = 6, rx = true).
        syncEntityRoutes(_typeToken, "ScopedGrant", object : TypeToken<List<ScopedGrant>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentScopedGrant(clientId) },
            { dao, entities: List<ScopedGrant> -> dao._replaceScopedGrant(entities.onEach { it.sgPcsn = 0 }) },
            { dao, clientId, acks -> dao._replaceScopedGrant_trk(acks.map { ScopedGrant_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // errPcsn is set to 0 on each posted ErrorReport before _replaceErrorReport.
        syncEntityRoutes(_typeToken, "ErrorReport", object : TypeToken<List<ErrorReport>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentErrorReport(clientId) },
            { dao, entities: List<ErrorReport> -> dao._replaceErrorReport(entities.onEach { it.errPcsn = 0 }) },
            { dao, clientId, acks -> dao._replaceErrorReport_trk(acks.map { ErrorReport_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // caMasterChangeSeqNum is the reset field for assignments. Acks use ClazzAssignment_trk.
        syncEntityRoutes(_typeToken, "ClazzAssignment", object : TypeToken<List<ClazzAssignment>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzAssignment(clientId) },
            { dao, entities: List<ClazzAssignment> -> dao._replaceClazzAssignment(entities.onEach { it.caMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzAssignment_trk(acks.map { ClazzAssignment_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // PersonAuth2 resets pauthPcsn. Rows arrive as JSON, are decoded with the PersonAuth2 list
        // token and go to _replacePersonAuth2.
        syncEntityRoutes(_typeToken, "PersonAuth2", object : TypeToken<List<PersonAuth2>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonAuth2(clientId) },
            { dao, entities: List<PersonAuth2> -> dao._replacePersonAuth2(entities.onEach { it.pauthPcsn = 0 }) },
            { dao, clientId, acks -> dao._replacePersonAuth2_trk(acks.map { PersonAuth2_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // productMCSN is zeroed. Products from any client go through daoFn(db)._replaceProduct.
        syncEntityRoutes(_typeToken, "Product", object : TypeToken<List<Product>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentProduct(clientId) },
            { dao, entities: List<Product> -> dao._replaceProduct(entities.onEach { it.productMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceProduct_trk(acks.map { Product_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // productCategoryJoinMCSN is reset before the join rows are passed to
        // _replaceProductCategoryJoin.
        syncEntityRoutes(_typeToken, "ProductCategoryJoin", object : TypeToken<List<ProductCategoryJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentProductCategoryJoin(clientId) },
            { dao, entities: List<ProductCategoryJoin> -> dao._replaceProductCategoryJoin(entities.onEach { it.productCategoryJoinMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceProductCategoryJoin_trk(acks.map { ProductCategoryJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // inventoryItemMCSN is set to 0. Acks produce InventoryItem_trk rows stamped with the
        // header's client id.
        syncEntityRoutes(_typeToken, "InventoryItem", object : TypeToken<List<InventoryItem>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentInventoryItem(clientId) },
            { dao, entities: List<InventoryItem> -> dao._replaceInventoryItem(entities.onEach { it.inventoryItemMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceInventoryItem_trk(acks.map { InventoryItem_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // categoryMCSN is the zeroed field. The Category paths end in Category, for example
        // _ackCategoryReceived.
        syncEntityRoutes(_typeToken, "Category", object : TypeToken<List<Category>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentCategory(clientId) },
            { dao, entities: List<Category> -> dao._replaceCategory(entities.onEach { it.categoryMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceCategory_trk(acks.map { Category_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // saleMCSN is reset. A posted sale with saleMCSN = 120 reaches _replaceSale holding 0.
        syncEntityRoutes(_typeToken, "Sale", object : TypeToken<List<Sale>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSale(clientId) },
            { dao, entities: List<Sale> -> dao._replaceSale(entities.onEach { it.saleMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceSale_trk(acks.map { Sale_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // saleDeliveryMCSN is zeroed before _replaceSaleDelivery. Acks use SaleDelivery_trk.
        syncEntityRoutes(_typeToken, "SaleDelivery", object : TypeToken<List<SaleDelivery>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSaleDelivery(clientId) },
            { dao, entities: List<SaleDelivery> -> dao._replaceSaleDelivery(entities.onEach { it.saleDeliveryMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceSaleDelivery_trk(acks.map { SaleDelivery_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // saleItemMCSN is set to 0 on every posted SaleItem.
        syncEntityRoutes(_typeToken, "SaleItem", object : TypeToken<List<SaleItem>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSaleItem(clientId) },
            { dao, entities: List<SaleItem> -> dao._replaceSaleItem(entities.onEach { it.saleItemMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceSaleItem_trk(acks.map { SaleItem_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // salePaymentMCSN is reset. Acks become SalePayment_trk rows with rx = true.
        syncEntityRoutes(_typeToken, "SalePayment", object : TypeToken<List<SalePayment>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSalePayment(clientId) },
            { dao, entities: List<SalePayment> -> dao._replaceSalePayment(entities.onEach { it.salePaymentMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceSalePayment_trk(acks.map { SalePayment_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Location resets locationMasterChangeSeqNum, unlike the MCSN names of the sale tables
        // above.
        syncEntityRoutes(_typeToken, "Location", object : TypeToken<List<Location>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLocation(clientId) },
            { dao, entities: List<Location> -> dao._replaceLocation(entities.onEach { it.locationMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceLocation_trk(acks.map { Location_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // productPictureMasterCsn is zeroed before _replaceProductPicture. Its acks build
        // ProductPicture_trk rows.
        syncEntityRoutes(_typeToken, "ProductPicture", object : TypeToken<List<ProductPicture>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentProductPicture(clientId) },
            { dao, entities: List<ProductPicture> -> dao._replaceProductPicture(entities.onEach { it.productPictureMasterCsn = 0 }) },
            { dao, clientId, acks -> dao._replaceProductPicture_trk(acks.map { ProductPicture_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // 007's LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin,
        // UserSession, InventoryTransaction and SaleItemReminder; a lookup that takes the most rows
        // to answer answers 100 at a time, as many as a client sends at a time.
        syncEntityRoutes(_typeToken, "LeavingReason", object : TypeToken<List<LeavingReason>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentLeavingReason(100, clientId) },
            { dao, entities: List<LeavingReason> -> dao._replaceLeavingReason(entities.onEach { it.leavingReasonMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceLeavingReason_trk(acks.map { LeavingReason_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // Here the lookup receives only the client id, with no leading row count.
        // ccjMasterChangeSeqNum is the field reset on replace.
        syncEntityRoutes(_typeToken, "ClazzContentJoin", object : TypeToken<List<ClazzContentJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzContentJoin(clientId) },
            { dao, entities: List<ClazzContentJoin> -> dao._replaceClazzContentJoin(entities.onEach { it.ccjMasterChangeSeqNum = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzContentJoin_trk(acks.map { ClazzContentJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The first argument 100 is a literal and is not read from the request, so a client cannot
        // change it. The client id is passed second. ppjPcsn is reset on replace.
        syncEntityRoutes(_typeToken, "PersonParentJoin", object : TypeToken<List<PersonParentJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentPersonParentJoin(100, clientId) },
            { dao, entities: List<PersonParentJoin> -> dao._replacePersonParentJoin(entities.onEach { it.ppjPcsn = 0 }) },
            { dao, clientId, acks -> dao._replacePersonParentJoin_trk(acks.map { PersonParentJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The lookup takes only the client id. cacjMCSN is zeroed on each posted row.
        syncEntityRoutes(_typeToken, "ClazzAssignmentContentJoin", object : TypeToken<List<ClazzAssignmentContentJoin>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentClazzAssignmentContentJoin(clientId) },
            { dao, entities: List<ClazzAssignmentContentJoin> -> dao._replaceClazzAssignmentContentJoin(entities.onEach { it.cacjMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceClazzAssignmentContentJoin_trk(acks.map { ClazzAssignmentContentJoin_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // UserSession resets usPcsn. Its lookup receives only the client id.
        syncEntityRoutes(_typeToken, "UserSession", object : TypeToken<List<UserSession>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentUserSession(clientId) },
            { dao, entities: List<UserSession> -> dao._replaceUserSession(entities.onEach { it.usPcsn = 0 }) },
            { dao, clientId, acks -> dao._replaceUserSession_trk(acks.map { UserSession_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // The fixed 100 comes first and the x-nid client id second. inventoryTransactionMCSN is
        // set to 0 on replace.
        syncEntityRoutes(_typeToken, "InventoryTransaction", object : TypeToken<List<InventoryTransaction>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentInventoryTransaction(100, clientId) },
            { dao, entities: List<InventoryTransaction> -> dao._replaceInventoryTransaction(entities.onEach { it.inventoryTransactionMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceInventoryTransaction_trk(acks.map { InventoryTransaction_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
        // As with InventoryTransaction, the call passes 100 and then the client id.
        // saleItemReminderMCSN is the field zeroed on replace.
        syncEntityRoutes(_typeToken, "SaleItemReminder", object : TypeToken<List<SaleItemReminder>>() {}.type, _daoFn, _syncHelperFn, _ktorHelperDaoFn,
            { helper, clientId -> helper._findMasterUnsentSaleItemReminder(100, clientId) },
            { dao, entities: List<SaleItemReminder> -> dao._replaceSaleItemReminder(entities.onEach { it.saleItemReminderMCSN = 0 }) },
            { dao, clientId, acks -> dao._replaceSaleItemReminder_trk(acks.map { SaleItemReminder_trk(clientId = clientId, epk = it.epk, csn = it.csn, rx = true) }) })
    }
}

/**
 * E is fixed by the types the caller writes in the replace and ack lambdas. listType is a plain
 * java.lang.reflect.Type and is taken to describe List<E>, because Gson's result is assigned to
 * List<E> without any check on its elements. The three function parameters choose the object each
 * handler uses: ktorHelperDaoFn for the lookup, daoFn for replace and syncHelperFn for acks.
 */
private fun <T : DoorDatabase, E> Route.syncEntityRoutes(
    typeToken: org.kodein.type.TypeToken<T>,
    entityName: String,
    listType: Type,
    daoFn: (T) -> UmAppDatabaseSyncDao,
    syncHelperFn: (T) -> UmAppDatabaseSyncDao,
    ktorHelperDaoFn: (T) -> UmAppDatabaseSyncDao_KtorHelper,
    findMasterUnsent: suspend (UmAppDatabaseSyncDao_KtorHelper, Int) -> List<E>,
    replace: suspend (UmAppDatabaseSyncDao, List<E>) -> Unit,
    replaceTrk: suspend (UmAppDatabaseSyncDao, Int, List<EntityAck>) -> Unit
) {
    get("_findMasterUnsent$entityName") {
        // Obtains the T instance for this call by its type token. The DAO functions are applied to
        // it inside each request, so this code keeps no DAO object between requests.
        val _db = unwrappedDbOnCall(typeToken)
        // A missing x-nid header yields client id 0. A present value is parsed with String.toInt,
        // so a non-numeric value throws NumberFormatException before the lookup runs. With x-nid:
        // 42, the lookup lambda receives 42.
        val _clientId = call.request.header("x-nid")?.toInt() ?: 0
        // The lookup result goes to call.respond as returned, with no paging or filtering here.
        // Its encoding follows whatever the application installs for responses.
        call.respond(findMasterUnsent(ktorHelperDaoFn(_db), _clientId))
    }

    // The path is _replace plus entityName, for example _replaceSale.
    post("_replace$entityName") {
        val _db = unwrappedDbOnCall(typeToken)
        // The Gson comes from the application's Kodein container through a delegated property.
        // Body decoding therefore uses the container's binding rather than a new default Gson.
        val _gson: Gson by di().instance()
        // The whole body is read as one String and parsed with listType. It must be a JSON array
        // of objects whose field names match the entity class, since Gson maps fields by name.
        val _entityList: List<E> = _gson.fromJson(call.receiveOrNull<String>(), listType)
        // The replace lambda zeroes the table's field and calls its _replace method. A parse or
        // DAO failure throws before the reply below, so a 204 means this call returned.
        replace(daoFn(_db), _entityList)
        // The reply is 204 No Content with an empty string body, so the client gets no count or
        // ids back.
        call.respond(HttpStatusCode.NoContent, "")
    }

    // For example _ackSaleReceived. The body holds EntityAck items, not entity rows, so it is
    // decoded with its own List<EntityAck> token and not with listType.
    post("_ack${entityName}Received") {
        val _db = unwrappedDbOnCall(typeToken)
        val _gson: Gson by di().instance()
        // Parsed as in the lookup. The value becomes clientId on every tracker row the ack lambda
        // builds, so acks sent without the header are recorded under client 0.
        val _clientId = call.request.header("x-nid")?.toInt() ?: 0
        // A separate anonymous TypeToken keeps EntityAck as the element type. Each item needs epk
        // and csn, the only two fields the ack lambdas read.
        val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
            object : TypeToken<List<EntityAck>>() {}.type)
        // Tracker rows go to syncHelperFn(db), not to the daoFn(db) used by replace. The lambda
        // turns each ack into the table's _trk row with rx = true.
        replaceTrk(syncHelperFn(_db), _clientId, _ackList)
        // Same empty 204 as replace. An empty ack array still reaches the DAO with an empty list
        // before this reply.
        call.respond(HttpStatusCode.NoContent, "")
    }
}
