/*
 * Fetches, entity type by entity type, the rows a remote server reports as not yet sent to this
 * node, using one HTTP GET per type. Each public method fixes an entity name and a result type,
 * then hands both to the private reified helper. The helper builds the request URL from _endpoint
 * and _dbPath, adds the version and node-id headers, and decodes the response body into a typed
 * list. The class keeps no mutable state of its own, so its calls are independent and can be made
 * in any order.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.dbVersionHeader
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XObjectEntity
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
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.SaleItemReminder
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

/**
 * The server side of [UmAppDatabaseSyncDao] as the sync run of [UmAppDatabase_Repo] reaches it:
 * each `_findMasterUnsentX` asks the server (`<endpoint><dbPath>/UmAppDatabaseSyncDao/_findMasterUnsentX`)
 * for the rows of X it has not yet sent to this node ([clientId], sent as the `x-nid` header).
 */
class UmAppDatabaseSyncDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: UmAppDatabaseSyncDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: UmAppDatabaseSyncDao
) {

    /**
     * Must be inline so that T stays reified: the element type survives to the get call, which
     * lets the client decode the JSON body straight into List<T> instead of an erased list.
     * Callers never pass T explicitly. It is inferred from the declared return type of each
     * wrapper. Failures from the HTTP exchange or from decoding the body are not caught here, so
     * they reach the wrapper's caller unchanged. An empty server list comes back as an empty
     * List<T>.
     */
    private suspend inline fun <reified T> findMasterUnsent(entityName: String, clientId: Int): List<T> =
        _httpClient.get {
            // The URL is assembled inside the request builder, so it uses the builder's own
            // encodedPath rather than a separately formatted string.
            url {
                // takeFrom parses _endpoint into protocol, host, port and path on the builder. It
                // has to run before the next line, because a later takeFrom would overwrite the
                // path appended there.
                takeFrom(_endpoint)
                encodedPath = "${encodedPath}${_dbPath}/UmAppDatabaseSyncDao/_findMasterUnsent$entityName"
            }
            // Applied to the same request builder, so whatever this extension derives from _db
            // goes out with every entity request, not just some of them.
            dbVersionHeader(_db)
            // The Int is sent in its text form, so clientId 42 becomes the header "x-nid: 42".
            // This header is the only per-node input to the request. The path is the same for
            // every node.
            header("x-nid", clientId)
        }

    /**
     * The default argument is evaluated on each call that omits clientId, so _clientIdFn(_db) runs
     * once per request and is not cached. T resolves to ClazzLog from the return type, and the
     * request path ends in "_findMasterUnsentClazzLog".
     */
    suspend fun _findMasterUnsentClazzLog(clientId: Int = _clientIdFn(_db)): List<ClazzLog> =
        findMasterUnsent("ClazzLog", clientId)

    /**
     * The string and the return type are not tied together by the compiler. Passing a name that
     * belongs to another entity would still compile, and the body would simply be decoded as
     * ClazzLogAttendanceRecord.
     */
    suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int = _clientIdFn(_db)): List<ClazzLogAttendanceRecord> =
        findMasterUnsent("ClazzLogAttendanceRecord", clientId)

    suspend fun _findMasterUnsentSchedule(clientId: Int = _clientIdFn(_db)): List<Schedule> =
        findMasterUnsent("Schedule", clientId)

    suspend fun _findMasterUnsentDateRange(clientId: Int = _clientIdFn(_db)): List<DateRange> =
        findMasterUnsent("DateRange", clientId)

    suspend fun _findMasterUnsentHolidayCalendar(clientId: Int = _clientIdFn(_db)): List<HolidayCalendar> =
        findMasterUnsent("HolidayCalendar", clientId)

    suspend fun _findMasterUnsentHoliday(clientId: Int = _clientIdFn(_db)): List<Holiday> =
        findMasterUnsent("Holiday", clientId)

    suspend fun _findMasterUnsentScheduledCheck(clientId: Int = _clientIdFn(_db)): List<ScheduledCheck> =
        findMasterUnsent("ScheduledCheck", clientId)

    suspend fun _findMasterUnsentAuditLog(clientId: Int = _clientIdFn(_db)): List<AuditLog> =
        findMasterUnsent("AuditLog", clientId)

    suspend fun _findMasterUnsentCustomField(clientId: Int = _clientIdFn(_db)): List<CustomField> =
        findMasterUnsent("CustomField", clientId)

    suspend fun _findMasterUnsentCustomFieldValue(clientId: Int = _clientIdFn(_db)): List<CustomFieldValue> =
        findMasterUnsent("CustomFieldValue", clientId)

    suspend fun _findMasterUnsentCustomFieldValueOption(clientId: Int = _clientIdFn(_db)): List<CustomFieldValueOption> =
        findMasterUnsent("CustomFieldValueOption", clientId)

    /**
     * Passing the id explicitly skips the default. For example, _findMasterUnsentPerson(7) sends
     * "x-nid: 7" and never calls _clientIdFn.
     */
    suspend fun _findMasterUnsentPerson(clientId: Int = _clientIdFn(_db)): List<Person> =
        findMasterUnsent("Person", clientId)

    suspend fun _findMasterUnsentClazz(clientId: Int = _clientIdFn(_db)): List<Clazz> =
        findMasterUnsent("Clazz", clientId)

    suspend fun _findMasterUnsentClazzMember(clientId: Int = _clientIdFn(_db)): List<ClazzMember> =
        findMasterUnsent("ClazzMember", clientId)

    suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int = _clientIdFn(_db)): List<PersonCustomFieldValue> =
        findMasterUnsent("PersonCustomFieldValue", clientId)

    /**
     * The entity name is the only thing that makes this URL differ from its neighbours', so
     * renaming it here changes which server route is hit while the decoded type stays
     * ContentEntry.
     */
    suspend fun _findMasterUnsentContentEntry(clientId: Int = _clientIdFn(_db)): List<ContentEntry> =
        findMasterUnsent("ContentEntry", clientId)

    suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int = _clientIdFn(_db)): List<ContentEntryContentCategoryJoin> =
        findMasterUnsent("ContentEntryContentCategoryJoin", clientId)

    suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int = _clientIdFn(_db)): List<ContentEntryParentChildJoin> =
        findMasterUnsent("ContentEntryParentChildJoin", clientId)

    suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int = _clientIdFn(_db)): List<ContentEntryRelatedEntryJoin> =
        findMasterUnsent("ContentEntryRelatedEntryJoin", clientId)

    suspend fun _findMasterUnsentContentCategorySchema(clientId: Int = _clientIdFn(_db)): List<ContentCategorySchema> =
        findMasterUnsent("ContentCategorySchema", clientId)

    suspend fun _findMasterUnsentContentCategory(clientId: Int = _clientIdFn(_db)): List<ContentCategory> =
        findMasterUnsent("ContentCategory", clientId)

    suspend fun _findMasterUnsentLanguage(clientId: Int = _clientIdFn(_db)): List<Language> =
        findMasterUnsent("Language", clientId)

    suspend fun _findMasterUnsentLanguageVariant(clientId: Int = _clientIdFn(_db)): List<LanguageVariant> =
        findMasterUnsent("LanguageVariant", clientId)

    suspend fun _findMasterUnsentRole(clientId: Int = _clientIdFn(_db)): List<Role> =
        findMasterUnsent("Role", clientId)

    suspend fun _findMasterUnsentEntityRole(clientId: Int = _clientIdFn(_db)): List<EntityRole> =
        findMasterUnsent("EntityRole", clientId)

    suspend fun _findMasterUnsentPersonGroup(clientId: Int = _clientIdFn(_db)): List<PersonGroup> =
        findMasterUnsent("PersonGroup", clientId)

    suspend fun _findMasterUnsentPersonGroupMember(clientId: Int = _clientIdFn(_db)): List<PersonGroupMember> =
        findMasterUnsent("PersonGroupMember", clientId)

    suspend fun _findMasterUnsentPersonPicture(clientId: Int = _clientIdFn(_db)): List<PersonPicture> =
        findMasterUnsent("PersonPicture", clientId)

    suspend fun _findMasterUnsentContainer(clientId: Int = _clientIdFn(_db)): List<Container> =
        findMasterUnsent("Container", clientId)

    suspend fun _findMasterUnsentVerbEntity(clientId: Int = _clientIdFn(_db)): List<VerbEntity> =
        findMasterUnsent("VerbEntity", clientId)

    suspend fun _findMasterUnsentXObjectEntity(clientId: Int = _clientIdFn(_db)): List<XObjectEntity> =
        findMasterUnsent("XObjectEntity", clientId)

    /**
     * The name is passed whole, including its "Entity" suffix, giving the path segment
     * "_findMasterUnsentStatementEntity". The path does not use a shortened "Statement".
     */
    suspend fun _findMasterUnsentStatementEntity(clientId: Int = _clientIdFn(_db)): List<StatementEntity> =
        findMasterUnsent("StatementEntity", clientId)

    suspend fun _findMasterUnsentContextXObjectStatementJoin(clientId: Int = _clientIdFn(_db)): List<ContextXObjectStatementJoin> =
        findMasterUnsent("ContextXObjectStatementJoin", clientId)

    suspend fun _findMasterUnsentAgentEntity(clientId: Int = _clientIdFn(_db)): List<AgentEntity> =
        findMasterUnsent("AgentEntity", clientId)

    suspend fun _findMasterUnsentStateEntity(clientId: Int = _clientIdFn(_db)): List<StateEntity> =
        findMasterUnsent("StateEntity", clientId)

    suspend fun _findMasterUnsentStateContentEntity(clientId: Int = _clientIdFn(_db)): List<StateContentEntity> =
        findMasterUnsent("StateContentEntity", clientId)

    suspend fun _findMasterUnsentXLangMapEntry(clientId: Int = _clientIdFn(_db)): List<XLangMapEntry> =
        findMasterUnsent("XLangMapEntry", clientId)

    suspend fun _findMasterUnsentSchool(clientId: Int = _clientIdFn(_db)): List<School> =
        findMasterUnsent("School", clientId)

    suspend fun _findMasterUnsentSchoolMember(clientId: Int = _clientIdFn(_db)): List<SchoolMember> =
        findMasterUnsent("SchoolMember", clientId)

    suspend fun _findMasterUnsentClazzWork(clientId: Int = _clientIdFn(_db)): List<ClazzWork> =
        findMasterUnsent("ClazzWork", clientId)

    suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int = _clientIdFn(_db)): List<ClazzWorkContentJoin> =
        findMasterUnsent("ClazzWorkContentJoin", clientId)

    /**
     * The plural form "Comments" is used as is, matching the entity class name rather than a
     * singular form.
     */
    suspend fun _findMasterUnsentComments(clientId: Int = _clientIdFn(_db)): List<Comments> =
        findMasterUnsent("Comments", clientId)

    suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int = _clientIdFn(_db)): List<ClazzWorkQuestion> =
        findMasterUnsent("ClazzWorkQuestion", clientId)

    suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int = _clientIdFn(_db)): List<ClazzWorkQuestionOption> =
        findMasterUnsent("ClazzWorkQuestionOption", clientId)

    suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int = _clientIdFn(_db)): List<ClazzWorkSubmission> =
        findMasterUnsent("ClazzWorkSubmission", clientId)

    suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int = _clientIdFn(_db)): List<ClazzWorkQuestionResponse> =
        findMasterUnsent("ClazzWorkQuestionResponse", clientId)

    suspend fun _findMasterUnsentContentEntryProgress(clientId: Int = _clientIdFn(_db)): List<ContentEntryProgress> =
        findMasterUnsent("ContentEntryProgress", clientId)

    suspend fun _findMasterUnsentReport(clientId: Int = _clientIdFn(_db)): List<Report> =
        findMasterUnsent("Report", clientId)

    suspend fun _findMasterUnsentReportFilter(clientId: Int = _clientIdFn(_db)): List<ReportFilter> =
        findMasterUnsent("ReportFilter", clientId)

    suspend fun _findMasterUnsentSite(clientId: Int = _clientIdFn(_db)): List<Site> =
        findMasterUnsent("Site", clientId)

    suspend fun _findMasterUnsentLearnerGroup(clientId: Int = _clientIdFn(_db)): List<LearnerGroup> =
        findMasterUnsent("LearnerGroup", clientId)

    suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int = _clientIdFn(_db)): List<LearnerGroupMember> =
        findMasterUnsent("LearnerGroupMember", clientId)

    suspend fun _findMasterUnsentGroupLearningSession(clientId: Int = _clientIdFn(_db)): List<GroupLearningSession> =
        findMasterUnsent("GroupLearningSession", clientId)

    suspend fun _findMasterUnsentSiteTerms(clientId: Int = _clientIdFn(_db)): List<SiteTerms> =
        findMasterUnsent("SiteTerms", clientId)

    suspend fun _findMasterUnsentClazzEnrolment(clientId: Int = _clientIdFn(_db)): List<ClazzEnrolment> =
        findMasterUnsent("ClazzEnrolment", clientId)

    suspend fun _findMasterUnsentScopedGrant(clientId: Int = _clientIdFn(_db)): List<ScopedGrant> =
        findMasterUnsent("ScopedGrant", clientId)

    suspend fun _findMasterUnsentErrorReport(clientId: Int = _clientIdFn(_db)): List<ErrorReport> =
        findMasterUnsent("ErrorReport", clientId)

    suspend fun _findMasterUnsentClazzAssignment(clientId: Int = _clientIdFn(_db)): List<ClazzAssignment> =
        findMasterUnsent("ClazzAssignment", clientId)

    /**
     * Digits in the name are passed through unchanged, giving the path segment
     * "_findMasterUnsentPersonAuth2". Letters and digits need no encoding, which the helper relies
     * on since it writes encodedPath directly.
     */
    suspend fun _findMasterUnsentPersonAuth2(clientId: Int = _clientIdFn(_db)): List<PersonAuth2> =
        findMasterUnsent("PersonAuth2", clientId)

    suspend fun _findMasterUnsentProduct(clientId: Int = _clientIdFn(_db)): List<Product> =
        findMasterUnsent("Product", clientId)

    suspend fun _findMasterUnsentProductCategoryJoin(clientId: Int = _clientIdFn(_db)): List<ProductCategoryJoin> =
        findMasterUnsent("ProductCategoryJoin", clientId)

    suspend fun _findMasterUnsentInventoryItem(clientId: Int = _clientIdFn(_db)): List<InventoryItem> =
        findMasterUnsent("InventoryItem", clientId)

    suspend fun _findMasterUnsentCategory(clientId: Int = _clientIdFn(_db)): List<Category> =
        findMasterUnsent("Category", clientId)

    /**
     * Each wrapper reads only constructor values and writes nothing, so fetching Sale before or
     * after SaleItem or SalePayment gives the same results for an unchanged server state.
     */
    suspend fun _findMasterUnsentSale(clientId: Int = _clientIdFn(_db)): List<Sale> =
        findMasterUnsent("Sale", clientId)

    suspend fun _findMasterUnsentSaleDelivery(clientId: Int = _clientIdFn(_db)): List<SaleDelivery> =
        findMasterUnsent("SaleDelivery", clientId)

    suspend fun _findMasterUnsentSaleItem(clientId: Int = _clientIdFn(_db)): List<SaleItem> =
        findMasterUnsent("SaleItem", clientId)

    suspend fun _findMasterUnsentSalePayment(clientId: Int = _clientIdFn(_db)): List<SalePayment> =
        findMasterUnsent("SalePayment", clientId)

    suspend fun _findMasterUnsentLocation(clientId: Int = _clientIdFn(_db)): List<Location> =
        findMasterUnsent("Location", clientId)

    suspend fun _findMasterUnsentProductPicture(clientId: Int = _clientIdFn(_db)): List<ProductPicture> =
        findMasterUnsent("ProductPicture", clientId)

    suspend fun _findMasterUnsentLeavingReason(clientId: Int = _clientIdFn(_db)): List<LeavingReason> =
        findMasterUnsent("LeavingReason", clientId)

    suspend fun _findMasterUnsentClazzContentJoin(clientId: Int = _clientIdFn(_db)): List<ClazzContentJoin> =
        findMasterUnsent("ClazzContentJoin", clientId)

    suspend fun _findMasterUnsentPersonParentJoin(clientId: Int = _clientIdFn(_db)): List<PersonParentJoin> =
        findMasterUnsent("PersonParentJoin", clientId)

    suspend fun _findMasterUnsentClazzAssignmentContentJoin(clientId: Int = _clientIdFn(_db)): List<ClazzAssignmentContentJoin> =
        findMasterUnsent("ClazzAssignmentContentJoin", clientId)

    suspend fun _findMasterUnsentUserSession(clientId: Int = _clientIdFn(_db)): List<UserSession> =
        findMasterUnsent("UserSession", clientId)

    suspend fun _findMasterUnsentInventoryTransaction(clientId: Int = _clientIdFn(_db)): List<InventoryTransaction> =
        findMasterUnsent("InventoryTransaction", clientId)

    /**
     * Like every wrapper above, this returns whatever the server lists for this node at the moment
     * of the call. An empty list means the server reported no unsent SaleItemReminder rows for
     * that x-nid.
     */
    suspend fun _findMasterUnsentSaleItemReminder(clientId: Int = _clientIdFn(_db)): List<SaleItemReminder> =
        findMasterUnsent("SaleItemReminder", clientId)
}
