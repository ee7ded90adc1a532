/*
 * Declares the sync data layer for UmAppDatabase as one abstract class that extends a long list of
 * per-DAO sync helper interfaces. For each syncable entity it declares up to three kinds of
 * member. Queries return the rows still unsent, either as a master variant that takes a client id
 * or no argument, or as a local variant that takes a destination client id and a limit. Replace
 * calls store a received batch of entities or of their _trk tracker rows. NotifyOnUpdate queries
 * return UpdateNotificationSummary lists. The eight acknowledgement methods are the only members
 * with bodies: each turns incoming EntityAck items into tracker rows for one client and hands them
 * to the matching tracker replace. Every other member is abstract, so a concrete subclass supplies
 * all the SQL. Each unsent query and replace call is a suspend function, while each notification
 * query is a plain function.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzDao_SyncHelper
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_SyncHelper
import com.mineza.core.db.dao.ClazzMemberDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_SyncHelper
import com.mineza.core.db.dao.ContainerDao_SyncHelper
import com.mineza.core.db.dao.ContentCategorySchemaDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryProgressDao_SyncHelper
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_SyncHelper
import com.mineza.core.db.dao.EntityRoleDao_SyncHelper
import com.mineza.core.db.dao.HolidayDao_SyncHelper
import com.mineza.core.db.dao.LanguageVariantDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupDao_SyncHelper
import com.mineza.core.db.dao.LearnerGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonDao_SyncHelper
import com.mineza.core.db.dao.PersonGroupDao_SyncHelper
import com.mineza.core.db.dao.PersonGroupMemberDao_SyncHelper
import com.mineza.core.db.dao.PersonPictureDao_SyncHelper
import com.mineza.core.db.dao.ReportFilterDao_SyncHelper
import com.mineza.core.db.dao.SiteDao_SyncHelper
import com.mineza.core.db.dao.StateContentDao_SyncHelper
import com.mineza.core.db.dao.StatementDao_SyncHelper
import com.mineza.core.db.dao.VerbDao_SyncHelper
import com.mineza.core.db.dao.XLangMapEntryDao_SyncHelper
import com.mineza.core.db.dao.XObjectDao_SyncHelper
import com.mineza.core.db.dao.SaleDao_SyncHelper
import com.mineza.core.db.dao.SaleDeliveryDao_SyncHelper
import com.mineza.core.db.dao.InventoryItemDao_SyncHelper
import com.mineza.core.db.dao.ProductDao_SyncHelper
import com.mineza.core.db.dao.CategoryDao_SyncHelper
import com.mineza.core.db.dao.SalePaymentDao_SyncHelper
import com.mineza.core.db.dao.ProductPictureDao_SyncHelper
import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Sale_trk
import com.mineza.lib.db.entities.Location_trk
import com.mineza.lib.db.entities.Product_trk
import com.mineza.lib.db.entities.Category_trk
import com.mineza.lib.db.entities.SalePayment_trk
import com.mineza.lib.db.entities.ProductPicture_trk
import com.mineza.lib.db.entities.InventoryItem_trk
import com.mineza.core.db.dao.SaleItemDao_SyncHelper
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
import com.mineza.lib.db.entities.ProductCategoryJoin_trk
import com.mineza.lib.db.entities.SaleDelivery_trk
import com.mineza.lib.db.entities.SaleItem_trk
import com.mineza.core.db.dao.CommentsDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzLogDao_SyncHelper
import com.mineza.core.db.dao.HolidayCalendarDao_SyncHelper
import com.mineza.core.db.dao.ScheduleDao_SyncHelper
import com.mineza.core.db.dao.SchoolDao_SyncHelper
import com.mineza.core.db.dao.SchoolMemberDao_SyncHelper
import com.mineza.core.db.dao.RoleDao_SyncHelper
import com.mineza.core.db.dao.StateDao_SyncHelper
import com.mineza.core.db.dao.AgentDao_SyncHelper
import com.mineza.core.db.dao.ReportDao_SyncHelper
import com.mineza.core.db.dao.ContentCategoryDao_SyncHelper
import com.mineza.core.db.dao.LanguageDao_SyncHelper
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
import com.mineza.door.entities.UpdateNotificationSummary

/**
 * The sync DAO of [UmAppDatabase]: for each syncable table, the rows this node has to send, the
 * upserts of the rows and trackers received, and the devices to notify of changes. It stores
 * received rows for every repository DAO (the `*_SyncHelper` interfaces).
 * [UmAppDatabaseSyncDao_JdbcKt] implements it.
 */
abstract class UmAppDatabaseSyncDao : ClazzLogAttendanceRecordDao_SyncHelper, ClazzMemberDao_SyncHelper, ClazzWorkContentJoinDao_SyncHelper, ClazzWorkDao_SyncHelper, ClazzWorkQuestionDao_SyncHelper, ClazzWorkQuestionOptionDao_SyncHelper, ClazzWorkQuestionResponseDao_SyncHelper, ClazzWorkSubmissionDao_SyncHelper, ContainerDao_SyncHelper, ContentCategorySchemaDao_SyncHelper, ContentEntryContentCategoryJoinDao_SyncHelper, ContentEntryDao_SyncHelper, ContentEntryParentChildJoinDao_SyncHelper, ContentEntryProgressDao_SyncHelper, ContextXObjectStatementJoinDao_SyncHelper, EntityRoleDao_SyncHelper, HolidayDao_SyncHelper, LanguageVariantDao_SyncHelper, LearnerGroupDao_SyncHelper, LearnerGroupMemberDao_SyncHelper, PersonDao_SyncHelper, PersonGroupDao_SyncHelper, PersonGroupMemberDao_SyncHelper, PersonPictureDao_SyncHelper, ReportFilterDao_SyncHelper, SiteDao_SyncHelper, StateContentDao_SyncHelper, StatementDao_SyncHelper, VerbDao_SyncHelper, XLangMapEntryDao_SyncHelper, XObjectDao_SyncHelper, SaleDao_SyncHelper, SaleDeliveryDao_SyncHelper, InventoryItemDao_SyncHelper, ProductDao_SyncHelper, CategoryDao_SyncHelper, SalePaymentDao_SyncHelper, ProductPictureDao_SyncHelper, CommentsDao_SyncHelper, ContentEntryRelatedEntryJoinDao_SyncHelper, ClazzLogDao_SyncHelper, HolidayCalendarDao_SyncHelper, ScheduleDao_SyncHelper, SchoolDao_SyncHelper, SchoolMemberDao_SyncHelper, ClazzDao_SyncHelper, RoleDao_SyncHelper, StateDao_SyncHelper, AgentDao_SyncHelper, SiteTermsDao_SyncHelper, SaleItemDao_SyncHelper, ReportDao_SyncHelper, ContentCategoryDao_SyncHelper, LanguageDao_SyncHelper {

    // Takes a client id as its one argument, unlike master queries such as those for ContentEntry
    // or Language, which take none. The subclass supplies the query, and an empty list is a normal
    // result, not a failure.
    abstract suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog>

    // Every local unsent query takes the same pair of arguments. destClientId names the node the
    // rows are bound for, and limit is handed to the subclass's query as the batch bound. Nothing
    // in this class checks either value, so a zero or negative limit reaches the query unchanged.
    abstract suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int, limit: Int): List<ClazzLogAttendanceRecord>

    // This is not a suspend function, so, unlike the find and replace calls, it runs synchronously
    // on the caller's thread and can be called outside a coroutine. The _0 suffix numbers the
    // notification queries belonging to one table.
    abstract fun _findClazzLogAttendanceRecordNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Schedule's master query sits here, while its local query, its replace calls and
    // _findScheduleNotifyOnUpdate_0 are declared further down. Where a member sits in the class
    // has no effect on which implementation runs.
    abstract suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule>

    // Person's only notification query is declared here; its master and local unsent queries come
    // much later, next to the ClazzMember _12 to _15 queries.
    abstract fun _findPersonNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Because it takes a clientId, the rows it returns can vary with the client id passed in.
    // Clazz's local and notification queries follow directly below.
    abstract suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz>

    // Returns Clazz rows selected for destClientId. How limit bounds the list, and in what order
    // rows come back, is left entirely to the implementing query.
    abstract suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int): List<Clazz>

    abstract fun _findClazzNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ClazzMember has sixteen notification queries, _0 to _15, split between the block below and a
    // later block. Each returns its own list, so a caller that needs the results of all of them
    // has to call each one.
    abstract suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember>

    abstract suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int): List<ClazzMember>

    // _0 through _11 are declared in this block and _12 through _15 further down; the numbering
    // runs on across both blocks without a gap.
    abstract fun _findClazzMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_3(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_4(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_5(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_6(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_7(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_8(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_9(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_10(): List<UpdateNotificationSummary>

    // This is the last query of the first ClazzMember block. The next free suffix for this table
    // is _16, because _12 to _15 are already taken below.
    abstract fun _findClazzMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary>

    // Takes no client id, so, through this signature, the rows returned cannot vary with the node
    // asking. The same holds for the other parameterless master queries, such as those for
    // ContentEntry, Language, Site and Role.
    abstract suspend fun _findMasterUnsentContentEntryContentCategoryJoin(): List<ContentEntryContentCategoryJoin>

    // This uses the same destClientId and limit pair as every local unsent query. The element type
    // is the join entity itself, not a tracker row.
    abstract suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int, limit: Int): List<ContentEntryContentCategoryJoin>

    abstract fun _findContentEntryContentCategoryJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Follows the same parameterless master pattern as the ContentEntryContentCategoryJoin query
    // above it.
    abstract suspend fun _findMasterUnsentContentEntryParentChildJoin(): List<ContentEntryParentChildJoin>

    abstract suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int, limit: Int): List<ContentEntryParentChildJoin>

    abstract fun _findContentEntryParentChildJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(): List<ContentEntryRelatedEntryJoin>

    abstract suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int, limit: Int): List<ContentEntryRelatedEntryJoin>

    // The abstract override modifier redeclares a member inherited from a sync helper interface
    // and leaves it abstract. The subclass must therefore supply the body, and the signature has
    // to keep matching the interface's.
    abstract override suspend fun _replaceContentEntryRelatedEntryJoin(entities: List<ContentEntryRelatedEntryJoin>)

    // The tracker counterpart takes _trk rows instead of entities. The two replace calls are
    // separate, so storing a received batch of rows together with their trackers takes one call of
    // each.
    abstract override suspend fun _replaceContentEntryRelatedEntryJoin_trk(trkEntities: List<ContentEntryRelatedEntryJoin_trk>)

    abstract fun _findContentEntryRelatedEntryJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentContentCategorySchema(): List<ContentCategorySchema>

    abstract suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int): List<ContentCategorySchema>

    abstract fun _findContentCategorySchemaNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentContentCategory(): List<ContentCategory>

    abstract suspend fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int): List<ContentCategory>

    // Declares an explicit Unit return type, which is the same type the replace calls without one
    // get by default. Both forms therefore stay compatible with the interface members they
    // override.
    abstract override suspend fun _replaceContentCategory(entities: List<ContentCategory>): Unit

    // Unlike _replaceContentCategory just above, this tracker replace has no override modifier. It
    // is therefore a member of this class alone, because an unmarked member matching an inherited
    // signature would not compile.
    abstract suspend fun _replaceContentCategory_trk(trkEntities: List<ContentCategory_trk>): Unit

    abstract fun _findContentCategoryNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Language's master query takes no client id, like the ContentCategory and
    // ContentCategorySchema queries before it.
    abstract suspend fun _findMasterUnsentLanguage(): List<Language>

    abstract suspend fun _findLocalUnsentLanguage(destClientId: Int, limit: Int): List<Language>

    abstract fun _findLanguageNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // EntityRole's master query takes a clientId, while its two notification queries take nothing.
    // Every NotifyOnUpdate query in this class is parameterless.
    abstract suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole>

    abstract suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int): List<EntityRole>

    abstract fun _findEntityRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // The _1 suffix marks a second, separate notification query for EntityRole; its result is not
    // merged with _0 here.
    abstract fun _findEntityRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    // PersonGroup follows the clientId master pattern and has two notification queries, _0 and _1.
    abstract suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup>

    abstract suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int): List<PersonGroup>

    abstract fun _findPersonGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract fun _findPersonGroupNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    // PersonPicture's master query takes a clientId, unlike the Container query that follows.
    abstract suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture>

    abstract suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int): List<PersonPicture>

    abstract fun _findPersonPictureNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Container's master query takes no clientId. Its local and notification queries are declared
    // after VerbEntity's, interleaved with XObjectEntity's members.
    abstract suspend fun _findMasterUnsentContainer(): List<Container>

    // The fully qualified return type names the same XObjectEntity class that is imported. This
    // list therefore has the same element type as _findLocalUnsentXObjectEntity below.
    abstract suspend fun _findMasterUnsentXObjectEntity(): List<com.mineza.lib.db.entities.XObjectEntity>

    // VerbEntity's local query is declared before its master query. The fully qualified type is
    // again the imported VerbEntity class.
    abstract suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int): List<com.mineza.lib.db.entities.VerbEntity>

    abstract fun _findVerbEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentVerbEntity(): List<com.mineza.lib.db.entities.VerbEntity>

    // The fully qualified Container is the imported Container, so this list matches
    // _findMasterUnsentContainer's element type.
    abstract suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int): List<com.mineza.lib.db.entities.Container>

    abstract fun _findContainerNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int): List<XObjectEntity>

    abstract fun _findXObjectEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // StatementEntity's master query takes a clientId, unlike the XObjectEntity and VerbEntity
    // master queries above it.
    abstract suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity>

    abstract suspend fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int): List<StatementEntity>

    abstract fun _findStatementEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ContextXObjectStatementJoin's master query takes no argument, while its local query below
    // takes the usual destClientId and limit.
    abstract suspend fun _findMasterUnsentContextXObjectStatementJoin(): List<ContextXObjectStatementJoin>

    abstract suspend fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int, limit: Int): List<ContextXObjectStatementJoin>

    // AgentEntity has the full set of members: master and local queries, both replace calls and
    // one notification query.
    abstract suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity>

    abstract suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int): List<AgentEntity>

    // Both AgentEntity replace calls override interface members and declare an explicit Unit
    // return. Received rows go through the first call and their trackers through the second.
    abstract override suspend fun _replaceAgentEntity(entities: List<AgentEntity>): Unit

    abstract override suspend fun _replaceAgentEntity_trk(trkEntities: List<AgentEntity_trk>): Unit

    abstract fun _findAgentEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentXLangMapEntry(): List<XLangMapEntry>

    abstract suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int): List<XLangMapEntry>

    abstract fun _findXLangMapEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // School follows the clientId master pattern, and its replace calls below are overrides.
    abstract suspend fun _findMasterUnsentSchool(clientId: Int): List<School>

    abstract suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int): List<School>

    // The override keeps the interface's parameter name, entities. Calls that pass arguments by
    // name must use that name.
    abstract override suspend fun _replaceSchool(entities: List<School>)

    abstract override suspend fun _replaceSchool_trk(trkEntities: List<School_trk>)

    abstract fun _findSchoolNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // SchoolMember's master query is declared here, but its local query, its replace calls and its
    // notification queries _0, _1 and _8 to _10 come later. Together with _2 to _7 and _11 to _15
    // in this block, they make sixteen notification queries in all.
    abstract suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember>

    abstract fun _findSchoolMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_3(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_4(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_5(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_6(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_7(): List<UpdateNotificationSummary>

    // The suffixes jump from _7 to _11 here because _8, _9 and _10 are declared in the later
    // SchoolMember block.
    abstract fun _findSchoolMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary>

    // _15 is the highest SchoolMember suffix, the same ceiling ClazzMember reaches.
    abstract fun _findSchoolMemberNotifyOnUpdate_15(): List<UpdateNotificationSummary>

    // ClazzWork has master, local, replace, tracker replace and notification members, all declared
    // together.
    abstract suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork>

    abstract suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int): List<ClazzWork>

    // This is an abstract override with no declared return type, so its return type is Unit.
    abstract override suspend fun _replaceClazzWork(entities: List<ClazzWork>)

    abstract override suspend fun _replaceClazzWork_trk(trkEntities: List<ClazzWork_trk>)

    abstract fun _findClazzWorkNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin>

    abstract suspend fun _findLocalUnsentClazzWorkContentJoin(destClientId: Int, limit: Int): List<ClazzWorkContentJoin>

    abstract fun _findClazzWorkContentJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Comments follows the clientId master pattern.
    abstract suspend fun _findMasterUnsentComments(clientId: Int): List<Comments>

    // The backticks around limit are legal but not needed, because limit is not a Kotlin keyword.
    // The parameter is still named limit for calls that pass arguments by name.
    abstract suspend fun _findLocalUnsentComments(destClientId: Int, `limit`: Int): List<Comments>

    abstract override suspend fun _replaceComments(entities: List<Comments>)

    abstract override suspend fun _replaceComments_trk(trkEntities: List<Comments_trk>)

    abstract fun _findCommentsNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int): List<ClazzWorkQuestion>

    // Uses the same backticked limit as _findLocalUnsentComments, with no effect on the
    // parameter's name or type.
    abstract suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, `limit`: Int): List<ClazzWorkQuestion>

    abstract fun _findClazzWorkQuestionNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int): List<ClazzWorkQuestionOption>

    abstract suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int): List<ClazzWorkQuestionOption>

    abstract fun _findClazzWorkQuestionOptionNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ClazzWorkSubmission and ClazzWorkQuestionResponse below follow the same clientId master,
    // local and single-notification pattern.
    abstract suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int): List<ClazzWorkSubmission>

    abstract suspend fun _findLocalUnsentClazzWorkSubmission(destClientId: Int, limit: Int): List<ClazzWorkSubmission>

    abstract fun _findClazzWorkSubmissionNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int): List<ClazzWorkQuestionResponse>

    abstract suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int, limit: Int): List<ClazzWorkQuestionResponse>

    abstract fun _findClazzWorkQuestionResponseNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ContentEntryProgress's master query takes a clientId, unlike ContentEntry's, which takes
    // none.
    abstract suspend fun _findMasterUnsentContentEntryProgress(clientId: Int): List<ContentEntryProgress>

    abstract suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int, limit: Int): List<ContentEntryProgress>

    abstract fun _findContentEntryProgressNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Report has both replace calls as overrides, plus one notification query.
    abstract suspend fun _findMasterUnsentReport(clientId: Int): List<Report>

    abstract suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int): List<Report>

    abstract override suspend fun _replaceReport(entities: List<Report>)

    abstract override suspend fun _replaceReport_trk(trkEntities: List<Report_trk>)

    abstract fun _findReportNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ReportFilter has no replace calls declared in this class body.
    abstract suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter>

    abstract suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int): List<ReportFilter>

    abstract fun _findReportFilterNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Site's master query takes no argument, so the rows it returns cannot vary by client through
    // this signature.
    abstract suspend fun _findMasterUnsentSite(): List<Site>

    abstract suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int): List<Site>

    // LearnerGroup and LearnerGroupMember each pair a clientId master query with a local query and
    // a single notification query.
    abstract suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<LearnerGroup>

    abstract suspend fun _findLocalUnsentLearnerGroup(destClientId: Int, limit: Int): List<LearnerGroup>

    abstract fun _findLearnerGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<LearnerGroupMember>

    abstract suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int, limit: Int): List<LearnerGroupMember>

    abstract fun _findLearnerGroupMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // GroupLearningSession's members carry no override modifier, and no sync helper named after
    // this table is among the class's supertypes.
    abstract suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession>

    abstract suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int): List<GroupLearningSession>

    // This is a member of this class alone, so it can only be reached through this class's type.
    abstract suspend fun _replaceGroupLearningSession(entities: List<GroupLearningSession>)

    abstract suspend fun _replaceGroupLearningSession_trk(trkEntities: List<GroupLearningSession_trk>)

    abstract fun _findGroupLearningSessionNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // The SiteTerms replace calls are overrides. SiteTermsDao_SyncHelper appears among the
    // supertypes without an import, so it resolves from this same package.
    abstract suspend fun _findMasterUnsentSiteTerms(): List<SiteTerms>

    abstract suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int): List<SiteTerms>

    abstract override suspend fun _replaceSiteTerms(entities: List<SiteTerms>)

    abstract override suspend fun _replaceSiteTerms_trk(trkEntities: List<SiteTerms_trk>)

    // ClazzLog's local query and replace calls sit here, far from its master query at the top of
    // the class.
    abstract suspend fun _findLocalUnsentClazzLog(destClientId: Int, limit: Int): List<ClazzLog>

    abstract override suspend fun _replaceClazzLog(entities: List<ClazzLog>)

    abstract override suspend fun _replaceClazzLog_trk(trkEntities: List<ClazzLog_trk>)

    abstract fun _findClazzLogNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ClazzLogAttendanceRecord's master query is declared here, while its local query is one of
    // the first members of the class.
    abstract suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int): List<ClazzLogAttendanceRecord>

    // HolidayCalendar's master query takes no argument, and both of its replace calls are
    // overrides.
    abstract suspend fun _findMasterUnsentHolidayCalendar(): List<HolidayCalendar>

    abstract suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int): List<HolidayCalendar>

    abstract override suspend fun _replaceHolidayCalendar(entities: List<HolidayCalendar>)

    abstract override suspend fun _replaceHolidayCalendar_trk(trkEntities: List<HolidayCalendar_trk>)

    abstract fun _findHolidayCalendarNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Holiday has master, local and notification queries, with no replace calls in this class
    // body.
    abstract suspend fun _findMasterUnsentHoliday(): List<Holiday>

    abstract suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int): List<Holiday>

    abstract fun _findHolidayNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ScheduledCheck's replace calls are not overrides and declare an explicit Unit return type.
    abstract suspend fun _findMasterUnsentScheduledCheck(): List<ScheduledCheck>

    abstract suspend fun _findLocalUnsentScheduledCheck(destClientId: Int, limit: Int): List<ScheduledCheck>

    abstract suspend fun _replaceScheduledCheck(entities: List<ScheduledCheck>): Unit

    abstract suspend fun _replaceScheduledCheck_trk(trkEntities: List<ScheduledCheck_trk>): Unit

    // AuditLog follows the same non-override pattern as ScheduledCheck.
    abstract suspend fun _findMasterUnsentAuditLog(): List<AuditLog>

    abstract suspend fun _findLocalUnsentAuditLog(destClientId: Int, limit: Int): List<AuditLog>

    abstract suspend fun _replaceAuditLog(entities: List<AuditLog>): Unit

    abstract suspend fun _replaceAuditLog_trk(trkEntities: List<AuditLog_trk>): Unit

    // CustomField, CustomFieldValue and CustomFieldValueOption each declare a parameterless master
    // query, a local query and two replace calls, and none of these members is an override.
    abstract suspend fun _findMasterUnsentCustomField(): List<CustomField>

    abstract suspend fun _findLocalUnsentCustomField(destClientId: Int, limit: Int): List<CustomField>

    abstract suspend fun _replaceCustomField(entities: List<CustomField>)

    abstract suspend fun _replaceCustomField_trk(trkEntities: List<CustomField_trk>)

    abstract suspend fun _findMasterUnsentCustomFieldValue(): List<CustomFieldValue>

    abstract suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int, limit: Int): List<CustomFieldValue>

    abstract suspend fun _replaceCustomFieldValue(entities: List<CustomFieldValue>)

    abstract suspend fun _replaceCustomFieldValue_trk(trkEntities: List<CustomFieldValue_trk>)

    abstract suspend fun _findMasterUnsentCustomFieldValueOption(): List<CustomFieldValueOption>

    abstract suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int, limit: Int): List<CustomFieldValueOption>

    abstract suspend fun _replaceCustomFieldValueOption(entities: List<CustomFieldValueOption>): Unit

    abstract suspend fun _replaceCustomFieldValueOption_trk(trkEntities: List<CustomFieldValueOption_trk>): Unit

    // Person's master query takes a clientId, and its local query follows.
    abstract suspend fun _findMasterUnsentPerson(clientId: Int): List<Person>

    abstract suspend fun _findLocalUnsentPerson(destClientId: Int, limit: Int): List<Person>

    // _12 to _15 continue the ClazzMember numbering from the first block.
    abstract fun _findClazzMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary>

    abstract fun _findClazzMemberNotifyOnUpdate_15(): List<UpdateNotificationSummary>

    abstract fun _findScheduleNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // PersonCustomFieldValue's notification query sits here, while its local query and replace
    // calls are declared further down.
    abstract fun _findPersonCustomFieldValueNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // ContentEntry's local query precedes its master query, which takes no argument.
    abstract suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int): List<ContentEntry>

    abstract suspend fun _findMasterUnsentContentEntry(): List<ContentEntry>

    abstract fun _findContentEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract suspend fun _findMasterUnsentLanguageVariant(): List<LanguageVariant>

    abstract suspend fun _findLocalUnsentLanguageVariant(destClientId: Int, limit: Int): List<LanguageVariant>

    abstract fun _findLanguageVariantNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // Role's master query takes no argument, and Role has two notification queries, _0 and _1.
    abstract suspend fun _findMasterUnsentRole(): List<Role>

    abstract suspend fun _findLocalUnsentRole(destClientId: Int, limit: Int): List<Role>

    abstract fun _findRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract fun _findRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    // The space after the opening parenthesis has no effect; the parameter is clientId: Int, as in
    // the other master queries.
    abstract suspend fun _findMasterUnsentPersonGroupMember( clientId: Int): List<PersonGroupMember>

    abstract suspend fun _findLocalUnsentPersonGroupMember( destClientId: Int, limit: Int): List<PersonGroupMember>

    abstract fun _findPersonGroupMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract fun _findPersonGroupMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    // StateEntity's two replace calls are overrides with an explicit Unit return type.
    abstract suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity>

    abstract suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int): List<StateEntity>

    abstract override suspend fun _replaceStateEntity(entities: List<StateEntity>): Unit

    abstract override suspend fun _replaceStateEntity_trk(trkEntities: List<StateEntity_trk>): Unit

    abstract fun _findStateEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    // StateContentEntity's master query takes no argument.
    abstract suspend fun _findMasterUnsentStateContentEntity(): List<StateContentEntity>

    abstract suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int): List<StateContentEntity>

    // SchoolMember's local query and replace calls are declared here, well apart from its master
    // query.
    abstract suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int): List<SchoolMember>

    abstract override suspend fun _replaceSchoolMember(entities: List<SchoolMember>)

    abstract override suspend fun _replaceSchoolMember_trk(trkEntities: List<SchoolMember_trk>)

    // _0, _1 and _8 to _10 here fill the gaps left in the earlier SchoolMember block.
    abstract fun _findSchoolMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_8(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_9(): List<UpdateNotificationSummary>

    abstract fun _findSchoolMemberNotifyOnUpdate_10(): List<UpdateNotificationSummary>

    abstract suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int): List<Schedule>

    // The parameters here are named entityList and entityTrackerList rather than entities and
    // trkEntities. Calls made through this class's type with named arguments must use these names.
    abstract override suspend fun _replaceSchedule(entityList: List<Schedule>)

    abstract override suspend fun _replaceSchedule_trk(entityTrackerList: List<Schedule_trk>)

    // DateRange's replace calls carry no override modifier.
    abstract suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int): List<DateRange>

    abstract suspend fun _replaceDateRange(entityList: List<DateRange>)

    abstract suspend fun _replaceDateRange_trk(entityTrackerList: List<DateRange_trk>)

    // PersonCustomFieldValue's members here carry no override modifier.
    abstract suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int): List<PersonCustomFieldValue>

    abstract suspend fun _replacePersonCustomFieldValue(entityList: List<PersonCustomFieldValue>)

    abstract suspend fun _replacePersonCustomFieldValue_trk(entityTrackerList: List<PersonCustomFieldValue_trk>)

    // Declared with no return type, so it returns Unit. _ackSalePaymentReceived passes its mapped
    // tracker rows straight into this call.
    abstract suspend fun _replaceSalePayment_trk(entityTrackerList: List<SalePayment_trk>)

    // _ackProductPictureReceived delegates here in the same way, so it also returns Unit.
    abstract suspend fun _replaceProductPicture_trk(entityTrackerList: List<ProductPicture_trk>)

    // The sale module's routes (007) acknowledge what a client node received as lists of
    // EntityAck: each becomes that node's tracker row, marked received.

    override suspend fun _ackPersonReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replacePerson_trk(entityAckList.map { Person_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // Worked example: acks (epk 5, csn 10) and (epk 7, csn 11) with clientId 3 become
    // Location_trk(5, 3, 10, rx true) and Location_trk(7, 3, 11, rx true), in the order received.
    // An empty list maps to an empty list, which is still passed on.
    override suspend fun _ackLocationReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceLocation_trk(entityAckList.map { Location_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // The expression body gives this function whatever return type _replaceSale_trk has. Every row
    // gets the same clientId argument, while epk and csn come from each ack.
    override suspend fun _ackSaleReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceSale_trk(entityAckList.map { Sale_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // map keeps duplicates, so two acks with the same epk produce two Product_trk rows in one
    // call. How they are stored is up to _replaceProduct_trk.
    override suspend fun _ackProductReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceProduct_trk(entityAckList.map { Product_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // rx is set to true on every row built here, so this path never writes a Category tracker row
    // marked as not received.
    override suspend fun _ackCategoryReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceCategory_trk(entityAckList.map { Category_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // Delegates to the _replaceSalePayment_trk declared earlier in this class, so its return type
    // is Unit.
    override suspend fun _ackSalePaymentReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceSalePayment_trk(entityAckList.map { SalePayment_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // Uses the same mapping, passed to the _replaceProductPicture_trk declared earlier in this
    // class.
    override suspend fun _ackProductPictureReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceProductPicture_trk(entityAckList.map { ProductPicture_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // The clientId argument, not any value inside EntityAck, decides which node every
    // InventoryItem tracker row belongs to.
    override suspend fun _ackInventoryItemReceived(entityAckList: List<EntityAck>, clientId: Int) =
        _replaceInventoryItem_trk(entityAckList.map { InventoryItem_trk(epk = it.epk, clientId = clientId, csn = it.csn, rx = true) })

    // The sale module's tables and ScopedGrant, ClazzEnrolment, ClazzAssignment, ErrorReport and
    // PersonAuth2 (007) sync like the others: the rows changed here to send, and the upserts of the
    // rows and trackers received.

    abstract suspend fun _findLocalUnsentClazzEnrolment(destClientId: Int, limit: Int): List<ClazzEnrolment>

    // The ClazzEnrolment replace calls, like the others in this block, carry no override modifier
    // and use the entityList and entityTrackerList parameter names.
    abstract suspend fun _replaceClazzEnrolment(entityList: List<ClazzEnrolment>)

    abstract suspend fun _replaceClazzEnrolment_trk(entityTrackerList: List<ClazzEnrolment_trk>)

    // ScopedGrant follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentScopedGrant(destClientId: Int, limit: Int): List<ScopedGrant>

    abstract suspend fun _replaceScopedGrant(entityList: List<ScopedGrant>)

    abstract suspend fun _replaceScopedGrant_trk(entityTrackerList: List<ScopedGrant_trk>)

    // ErrorReport follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentErrorReport(destClientId: Int, limit: Int): List<ErrorReport>

    abstract suspend fun _replaceErrorReport(entityList: List<ErrorReport>)

    abstract suspend fun _replaceErrorReport_trk(entityTrackerList: List<ErrorReport_trk>)

    // ClazzAssignment follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentClazzAssignment(destClientId: Int, limit: Int): List<ClazzAssignment>

    abstract suspend fun _replaceClazzAssignment(entityList: List<ClazzAssignment>)

    abstract suspend fun _replaceClazzAssignment_trk(entityTrackerList: List<ClazzAssignment_trk>)

    // PersonAuth2 follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentPersonAuth2(destClientId: Int, limit: Int): List<PersonAuth2>

    abstract suspend fun _replacePersonAuth2(entityList: List<PersonAuth2>)

    abstract suspend fun _replacePersonAuth2_trk(entityTrackerList: List<PersonAuth2_trk>)

    // Product's tracker rows are written by _ackProductReceived above, through
    // _replaceProduct_trk.
    abstract suspend fun _findLocalUnsentProduct(destClientId: Int, limit: Int): List<Product>

    // ProductCategoryJoin has its own replace calls here, unlike Product.
    abstract suspend fun _findLocalUnsentProductCategoryJoin(destClientId: Int, limit: Int): List<ProductCategoryJoin>

    abstract suspend fun _replaceProductCategoryJoin(entityList: List<ProductCategoryJoin>)

    abstract suspend fun _replaceProductCategoryJoin_trk(entityTrackerList: List<ProductCategoryJoin_trk>)

    // InventoryItem's tracker rows come from _ackInventoryItemReceived above.
    abstract suspend fun _findLocalUnsentInventoryItem(destClientId: Int, limit: Int): List<InventoryItem>

    abstract suspend fun _findLocalUnsentCategory(destClientId: Int, limit: Int): List<Category>

    // Sale's tracker rows come from _ackSaleReceived above.
    abstract suspend fun _findLocalUnsentSale(destClientId: Int, limit: Int): List<Sale>

    abstract suspend fun _findLocalUnsentSaleDelivery(destClientId: Int, limit: Int): List<SaleDelivery>

    // SaleItemDao_SyncHelper is among the supertypes, but this class declares no acknowledgement
    // method for SaleItem.
    abstract suspend fun _findLocalUnsentSaleItem(destClientId: Int, limit: Int): List<SaleItem>

    abstract suspend fun _findLocalUnsentSalePayment(destClientId: Int, limit: Int): List<SalePayment>

    // Location's tracker rows come from _ackLocationReceived above.
    abstract suspend fun _findLocalUnsentLocation(destClientId: Int, limit: Int): List<Location>

    abstract suspend fun _findLocalUnsentProductPicture(destClientId: Int, limit: Int): List<ProductPicture>

    // LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin, UserSession,
    // InventoryTransaction and SaleItemReminder (007) sync in the same way.

    abstract suspend fun _findLocalUnsentLeavingReason(destClientId: Int, limit: Int): List<LeavingReason>

    // The LeavingReason replace calls carry no override modifier, like the rest of this block.
    abstract suspend fun _replaceLeavingReason(entityList: List<LeavingReason>)

    abstract suspend fun _replaceLeavingReason_trk(entityTrackerList: List<LeavingReason_trk>)

    // ClazzContentJoin follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentClazzContentJoin(destClientId: Int, limit: Int): List<ClazzContentJoin>

    abstract suspend fun _replaceClazzContentJoin(entityList: List<ClazzContentJoin>)

    abstract suspend fun _replaceClazzContentJoin_trk(entityTrackerList: List<ClazzContentJoin_trk>)

    // PersonParentJoin follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentPersonParentJoin(destClientId: Int, limit: Int): List<PersonParentJoin>

    abstract suspend fun _replacePersonParentJoin(entityList: List<PersonParentJoin>)

    abstract suspend fun _replacePersonParentJoin_trk(entityTrackerList: List<PersonParentJoin_trk>)

    // ClazzAssignmentContentJoin follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentClazzAssignmentContentJoin(destClientId: Int, limit: Int): List<ClazzAssignmentContentJoin>

    abstract suspend fun _replaceClazzAssignmentContentJoin(entityList: List<ClazzAssignmentContentJoin>)

    abstract suspend fun _replaceClazzAssignmentContentJoin_trk(entityTrackerList: List<ClazzAssignmentContentJoin_trk>)

    // UserSession follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentUserSession(destClientId: Int, limit: Int): List<UserSession>

    abstract suspend fun _replaceUserSession(entityList: List<UserSession>)

    abstract suspend fun _replaceUserSession_trk(entityTrackerList: List<UserSession_trk>)

    // InventoryTransaction follows the same local query and two replace calls pattern.
    abstract suspend fun _findLocalUnsentInventoryTransaction(destClientId: Int, limit: Int): List<InventoryTransaction>

    abstract suspend fun _replaceInventoryTransaction(entityList: List<InventoryTransaction>)

    abstract suspend fun _replaceInventoryTransaction_trk(entityTrackerList: List<InventoryTransaction_trk>)

    // SaleItemReminder's local query takes the usual destClientId and limit.
    abstract suspend fun _findLocalUnsentSaleItemReminder(destClientId: Int, limit: Int): List<SaleItemReminder>

    abstract suspend fun _replaceSaleItemReminder(entityList: List<SaleItemReminder>)

    // The last member of the class. Storing a received SaleItemReminder batch together with its
    // trackers takes this call and _replaceSaleItemReminder.
    abstract suspend fun _replaceSaleItemReminder_trk(entityTrackerList: List<SaleItemReminder_trk>)
}
