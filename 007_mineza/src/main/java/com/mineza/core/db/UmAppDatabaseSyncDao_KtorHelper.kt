/*
 * Declares a suspend lookup contract in which each imported entity type gets a pair of methods, a
 * _findMasterUnsent one and a _findLocalUnsent one, both returning a non-null List of that entity.
 * The Master variants take the caller's clientId, and for some types also a leading maxResults
 * marked with @SyncableLimitParam. The Local variants all take destClientId, limit and clientId,
 * in that order. No shared state or call order is declared, so each method stands alone and an
 * implementing class supplies the lookups. Every method is suspend, so it must be called from a
 * coroutine or from another suspend function.
 */
package com.mineza.core.db

import com.mineza.door.annotation.SyncableLimitParam
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Category
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzAssignment
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ClazzContentJoin
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.ErrorReport
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryTransaction
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth2
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.ProductCategoryJoin
import com.mineza.lib.db.entities.ProductPicture
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemReminder
import com.mineza.lib.db.entities.SalePayment
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.ScopedGrant
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XObjectEntity

/**
 * Lookups of entities that have not yet been sent, per entity type, used when syncing
 */
interface UmAppDatabaseSyncDao_KtorHelper {


    /**
     * Master variant with clientId as its only argument: there is no size parameter, so the list
     * comes back at whatever length the implementation chooses, and a caller should be ready for a
     * large one.
     */
    suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog>

    /**
     * Local shape shared by every entity here: three Int parameters bound by position, so
     * _findLocalUnsentClazzLog(5, 100, 2) means destClientId 5, limit 100 and clientId 2; swapping
     * the first and last arguments still compiles and silently reverses the two clients.
     */
    suspend fun _findLocalUnsentClazzLog(destClientId: Int, limit: Int, clientId: Int): List<ClazzLog>

    /**
     * Same unbounded Master shape as ClazzLog, taking clientId alone; the return type is a
     * non-nullable List, so callers need no null check.
     */
    suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int): List<ClazzLogAttendanceRecord>

    suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int, limit: Int, clientId: Int): List<ClazzLogAttendanceRecord>

    /**
     * Schedule keeps the clientId-only Master shape, like the two ClazzLog lookups above.
     */
    suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule>

    suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int, clientId: Int): List<Schedule>

    suspend fun _findMasterUnsentDateRange(@SyncableLimitParam maxResults: Int,
                                           clientId: Int): List<DateRange>

    suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int, clientId: Int): List<DateRange>

    /**
     * Bounded Master shape again: the annotated maxResults comes first, then clientId.
     */
    suspend fun _findMasterUnsentHolidayCalendar(@SyncableLimitParam maxResults: Int,
                                                 clientId: Int): List<HolidayCalendar>

    suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int, clientId: Int): List<HolidayCalendar>

    /**
     * Holiday takes the same two Int arguments as HolidayCalendar, in the same order.
     */
    suspend fun _findMasterUnsentHoliday(@SyncableLimitParam maxResults: Int,
                                                clientId: Int): List<Holiday>

    suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int, clientId: Int): List<Holiday>

    /**
     * Bounded Master form; the first Int is the annotated maxResults, not the client id.
     */
    suspend fun _findMasterUnsentScheduledCheck(@SyncableLimitParam maxResults: Int,
                                                       clientId: Int): List<ScheduledCheck>

    suspend fun _findLocalUnsentScheduledCheck(destClientId: Int, limit: Int, clientId: Int): List<ScheduledCheck>

    /**
     * AuditLog uses the bounded Master form, so callers must pass a maxResults before clientId.
     */
    suspend fun _findMasterUnsentAuditLog(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<AuditLog>

    suspend fun _findLocalUnsentAuditLog(destClientId: Int, limit: Int, clientId: Int): List<AuditLog>

    /**
     * The three CustomField lookups that follow all use the bounded Master form.
     */
    suspend fun _findMasterUnsentCustomField(@SyncableLimitParam maxResults: Int,
                                             clientId: Int): List<CustomField>

    suspend fun _findLocalUnsentCustomField(destClientId: Int, limit: Int, clientId: Int): List<CustomField>

    suspend fun _findMasterUnsentCustomFieldValue(@SyncableLimitParam maxResults: Int,
                                                  clientId: Int): List<CustomFieldValue>

    /**
     * Local variant; the limit argument sits between the two client ids.
     */
    suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<CustomFieldValue>

    suspend fun _findMasterUnsentCustomFieldValueOption(@SyncableLimitParam maxResults: Int,
                                                        clientId: Int): List<CustomFieldValueOption>

    suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int, limit: Int, clientId: Int): List<CustomFieldValueOption>

    /**
     * Person returns to the clientId-only Master shape, so no result size can be passed in.
     */
    suspend fun _findMasterUnsentPerson(clientId: Int): List<Person>

    suspend fun _findLocalUnsentPerson(destClientId: Int, limit: Int, clientId: Int): List<Person>

    /**
     * Clazz Master takes only clientId, like Person.
     */
    suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz>

    suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int, clientId: Int): List<Clazz>

    /**
     * ClazzEnrolment Master is unbounded as well; only clientId is passed.
     */
    suspend fun _findMasterUnsentClazzEnrolment(clientId: Int): List<ClazzEnrolment>

    suspend fun _findLocalUnsentClazzEnrolment(destClientId: Int, limit: Int, clientId: Int): List<ClazzEnrolment>

    /**
     * LeavingReason switches back to the bounded form with an annotated maxResults.
     */
    suspend fun _findMasterUnsentLeavingReason(@SyncableLimitParam maxResults: Int,
                                               clientId: Int): List<LeavingReason>

    suspend fun _findLocalUnsentLeavingReason(destClientId: Int, limit: Int, clientId: Int): List<LeavingReason>

    /**
     * Bounded Master form for PersonCustomFieldValue, even though the Person lookup above is
     * unbounded.
     */
    suspend fun _findMasterUnsentPersonCustomFieldValue(@SyncableLimitParam maxResults: Int,
                                                        clientId: Int): List<PersonCustomFieldValue>

    suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<PersonCustomFieldValue>

    /**
     * ContentEntry and the join and category types that follow all use the bounded Master form up
     * to EntityRole.
     */
    suspend fun _findMasterUnsentContentEntry(@SyncableLimitParam maxResults: Int,
                                              clientId: Int): List<ContentEntry>

    suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int, clientId: Int): List<ContentEntry>

    /**
     * Join entity with its own lookup pair; the bounded Master form applies.
     */
    suspend fun _findMasterUnsentContentEntryContentCategoryJoin(@SyncableLimitParam maxResults: Int,
                                                                 clientId: Int): List<ContentEntryContentCategoryJoin>

    suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryContentCategoryJoin>

    /**
     * Bounded Master form; the argument order is maxResults, then clientId.
     */
    suspend fun _findMasterUnsentContentEntryParentChildJoin(@SyncableLimitParam maxResults: Int,
                                                             clientId: Int): List<ContentEntryParentChildJoin>

    suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryParentChildJoin>

    /**
     * Same bounded shape as the two joins above.
     */
    suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(@SyncableLimitParam maxResults: Int,
                                                              clientId: Int): List<ContentEntryRelatedEntryJoin>

    suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryRelatedEntryJoin>

    /**
     * The annotated maxResults argument comes before clientId.
     */
    suspend fun _findMasterUnsentContentCategorySchema(@SyncableLimitParam maxResults: Int,
                                                       clientId: Int): List<ContentCategorySchema>

    suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int, clientId: Int): List<ContentCategorySchema>

    suspend fun _findMasterUnsentContentCategory(@SyncableLimitParam maxResults: Int,
                                                 clientId: Int): List<ContentCategory>

    suspend fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int, clientId: Int): List<ContentCategory>

    /**
     * Language and LanguageVariant both take the bounded Master form.
     */
    suspend fun _findMasterUnsentLanguage(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<Language>

    suspend fun _findLocalUnsentLanguage(destClientId: Int, limit: Int, clientId: Int): List<Language>

    suspend fun _findMasterUnsentLanguageVariant(@SyncableLimitParam maxResults: Int,
                                                 clientId: Int): List<LanguageVariant>

    suspend fun _findLocalUnsentLanguageVariant(destClientId: Int, limit: Int, clientId: Int): List<LanguageVariant>

    /**
     * Role is bounded; an argument such as (20, 4) reads as maxResults 20 and clientId 4.
     */
    suspend fun _findMasterUnsentRole(@SyncableLimitParam maxResults: Int,
                                      clientId: Int): List<Role>

    suspend fun _findLocalUnsentRole(destClientId: Int, limit: Int, clientId: Int): List<Role>

    /**
     * EntityRole is the last bounded Master before the unbounded PersonGroup run.
     */
    suspend fun _findMasterUnsentEntityRole(@SyncableLimitParam maxResults: Int,
                                            clientId: Int): List<EntityRole>

    suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int, clientId: Int): List<EntityRole>

    /**
     * PersonGroup, PersonGroupMember and PersonPicture each take clientId alone on the Master
     * side.
     */
    suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup>

    suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int, clientId: Int): List<PersonGroup>

    suspend fun _findMasterUnsentPersonGroupMember(clientId: Int): List<PersonGroupMember>

    /**
     * Local variant with the same destClientId, limit, clientId order as every other Local lookup.
     */
    suspend fun _findLocalUnsentPersonGroupMember(destClientId: Int, limit: Int, clientId: Int): List<PersonGroupMember>

    suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture>

    /**
     * PersonPicture Local keeps the shared three-Int order.
     */
    suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int, clientId: Int): List<PersonPicture>

    /**
     * Container returns to the bounded Master form.
     */
    suspend fun _findMasterUnsentContainer(@SyncableLimitParam maxResults: Int,
                                           clientId: Int): List<Container>

    suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int, clientId: Int): List<Container>

    /**
     * VerbEntity and XObjectEntity both use the bounded Master form.
     */
    suspend fun _findMasterUnsentVerbEntity(@SyncableLimitParam maxResults: Int,
                                            clientId: Int): List<VerbEntity>

    suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int, clientId: Int): List<VerbEntity>

    suspend fun _findMasterUnsentXObjectEntity(@SyncableLimitParam maxResults: Int,
                                               clientId: Int): List<XObjectEntity>

    suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int, clientId: Int): List<XObjectEntity>

    /**
     * StatementEntity Master is unbounded, unlike the VerbEntity and XObjectEntity lookups just
     * above.
     */
    suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity>

    suspend fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int, clientId: Int): List<StatementEntity>

    /**
     * Join type with a bounded Master form; maxResults is annotated.
     */
    suspend fun _findMasterUnsentContextXObjectStatementJoin(@SyncableLimitParam maxResults: Int,
                                                             clientId: Int): List<ContextXObjectStatementJoin>

    suspend fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int, limit: Int, clientId: Int): List<ContextXObjectStatementJoin>

    /**
     * AgentEntity Master takes only clientId.
     */
    suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity>

    suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int, clientId: Int): List<AgentEntity>

    /**
     * StateEntity Master is unbounded, while StateContentEntity below is bounded, so the two need
     * different argument lists.
     */
    suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity>

    suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int, clientId: Int): List<StateEntity>

    /**
     * Bounded Master form with maxResults first.
     */
    suspend fun _findMasterUnsentStateContentEntity(@SyncableLimitParam maxResults: Int,
                                                    clientId: Int): List<StateContentEntity>

    suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int, clientId: Int): List<StateContentEntity>

    /**
     * XLangMapEntry is bounded as well.
     */
    suspend fun _findMasterUnsentXLangMapEntry(@SyncableLimitParam maxResults: Int,
                                               clientId: Int): List<XLangMapEntry>

    suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int, clientId: Int): List<XLangMapEntry>

    /**
     * School and SchoolMember both use the clientId-only Master form.
     */
    suspend fun _findMasterUnsentSchool(clientId: Int): List<School>

    suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int, clientId: Int): List<School>

    suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember>

    suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int, clientId: Int): List<SchoolMember>

    /**
     * Comments takes the bounded Master form.
     */
    suspend fun _findMasterUnsentComments(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<Comments>

    suspend fun _findLocalUnsentComments(destClientId: Int, limit: Int, clientId: Int): List<Comments>

    /**
     * Report Master has no size argument.
     */
    suspend fun _findMasterUnsentReport(clientId: Int): List<Report>

    suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int, clientId: Int): List<Report>

    /**
     * Site is bounded; pass maxResults before clientId.
     */
    suspend fun _findMasterUnsentSite(@SyncableLimitParam maxResults: Int,
                                      clientId: Int): List<Site>

    suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int, clientId: Int): List<Site>

    /**
     * LearnerGroup, LearnerGroupMember and GroupLearningSession each take clientId alone on the
     * Master side.
     */
    suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<LearnerGroup>

    suspend fun _findLocalUnsentLearnerGroup(destClientId: Int, limit: Int, clientId: Int): List<LearnerGroup>

    suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<LearnerGroupMember>

    suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int, limit: Int, clientId: Int): List<LearnerGroupMember>

    suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession>

    suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession>

    /**
     * SiteTerms uses the bounded Master form, unlike Site's neighbours above.
     */
    suspend fun _findMasterUnsentSiteTerms(@SyncableLimitParam maxResults: Int,
                                           clientId: Int): List<SiteTerms>

    suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms>

    /**
     * ClazzContentJoin Master is unbounded.
     */
    suspend fun _findMasterUnsentClazzContentJoin(clientId: Int): List<ClazzContentJoin>

    suspend fun _findLocalUnsentClazzContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzContentJoin>

    /**
     * PersonParentJoin is bounded, although PersonGroupMember and the other person joins are not.
     */
    suspend fun _findMasterUnsentPersonParentJoin(@SyncableLimitParam maxResults: Int,
                                                  clientId: Int): List<PersonParentJoin>

    suspend fun _findLocalUnsentPersonParentJoin(destClientId: Int, limit: Int, clientId: Int): List<PersonParentJoin>

    /**
     * ScopedGrant Master takes clientId alone.
     */
    suspend fun _findMasterUnsentScopedGrant(clientId: Int): List<ScopedGrant>

    suspend fun _findLocalUnsentScopedGrant(destClientId: Int, limit: Int, clientId: Int): List<ScopedGrant>

    /**
     * ErrorReport is bounded with the annotated maxResults.
     */
    suspend fun _findMasterUnsentErrorReport(@SyncableLimitParam maxResults: Int,
                                             clientId: Int): List<ErrorReport>

    suspend fun _findLocalUnsentErrorReport(destClientId: Int, limit: Int, clientId: Int): List<ErrorReport>

    /**
     * ClazzAssignment and ClazzAssignmentContentJoin both use the clientId-only Master form.
     */
    suspend fun _findMasterUnsentClazzAssignment(clientId: Int): List<ClazzAssignment>

    suspend fun _findLocalUnsentClazzAssignment(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignment>

    suspend fun _findMasterUnsentClazzAssignmentContentJoin(clientId: Int): List<ClazzAssignmentContentJoin>

    suspend fun _findLocalUnsentClazzAssignmentContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzAssignmentContentJoin>

    /**
     * PersonAuth2 Master is unbounded; the Local variant below still takes a limit.
     */
    suspend fun _findMasterUnsentPersonAuth2(clientId: Int): List<PersonAuth2>

    suspend fun _findLocalUnsentPersonAuth2(destClientId: Int, limit: Int, clientId: Int): List<PersonAuth2>

    /**
     * UserSession Master takes only clientId.
     */
    suspend fun _findMasterUnsentUserSession(clientId: Int): List<UserSession>

    suspend fun _findLocalUnsentUserSession(destClientId: Int, limit: Int, clientId: Int): List<UserSession>

    /**
     * Product Master is unbounded, while the Product-related entities that follow, up to
     * SalePayment and Location, all use the bounded form.
     */
    suspend fun _findMasterUnsentProduct(clientId: Int): List<Product>

    suspend fun _findLocalUnsentProduct(destClientId: Int, limit: Int, clientId: Int): List<Product>

    /**
     * Bounded Master form: maxResults, then clientId.
     */
    suspend fun _findMasterUnsentProductCategoryJoin(@SyncableLimitParam maxResults: Int,
                                                     clientId: Int): List<ProductCategoryJoin>

    suspend fun _findLocalUnsentProductCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<ProductCategoryJoin>

    /**
     * InventoryItem and InventoryTransaction share the bounded Master form.
     */
    suspend fun _findMasterUnsentInventoryItem(@SyncableLimitParam maxResults: Int,
                                               clientId: Int): List<InventoryItem>

    suspend fun _findLocalUnsentInventoryItem(destClientId: Int, limit: Int, clientId: Int): List<InventoryItem>

    suspend fun _findMasterUnsentInventoryTransaction(@SyncableLimitParam maxResults: Int,
                                                      clientId: Int): List<InventoryTransaction>

    suspend fun _findLocalUnsentInventoryTransaction(destClientId: Int, limit: Int, clientId: Int): List<InventoryTransaction>

    /**
     * Category is bounded; it is a separate type from ContentCategory above and has its own lookup
     * pair.
     */
    suspend fun _findMasterUnsentCategory(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<Category>

    suspend fun _findLocalUnsentCategory(destClientId: Int, limit: Int, clientId: Int): List<Category>

    /**
     * Sale and its four related types below all take an annotated maxResults first.
     */
    suspend fun _findMasterUnsentSale(@SyncableLimitParam maxResults: Int,
                                      clientId: Int): List<Sale>

    suspend fun _findLocalUnsentSale(destClientId: Int, limit: Int, clientId: Int): List<Sale>

    suspend fun _findMasterUnsentSaleDelivery(@SyncableLimitParam maxResults: Int,
                                              clientId: Int): List<SaleDelivery>

    suspend fun _findLocalUnsentSaleDelivery(destClientId: Int, limit: Int, clientId: Int): List<SaleDelivery>

    /**
     * SaleItem uses the bounded Master form.
     */
    suspend fun _findMasterUnsentSaleItem(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<SaleItem>

    suspend fun _findLocalUnsentSaleItem(destClientId: Int, limit: Int, clientId: Int): List<SaleItem>

    suspend fun _findMasterUnsentSaleItemReminder(@SyncableLimitParam maxResults: Int,
                                                  clientId: Int): List<SaleItemReminder>

    suspend fun _findLocalUnsentSaleItemReminder(destClientId: Int, limit: Int, clientId: Int): List<SaleItemReminder>

    /**
     * SalePayment is bounded like the other Sale types.
     */
    suspend fun _findMasterUnsentSalePayment(@SyncableLimitParam maxResults: Int,
                                             clientId: Int): List<SalePayment>

    suspend fun _findLocalUnsentSalePayment(destClientId: Int, limit: Int, clientId: Int): List<SalePayment>

    /**
     * Location is the last bounded Master in the interface.
     */
    suspend fun _findMasterUnsentLocation(@SyncableLimitParam maxResults: Int,
                                          clientId: Int): List<Location>

    suspend fun _findLocalUnsentLocation(destClientId: Int, limit: Int, clientId: Int): List<Location>

    /**
     * ProductPicture closes the interface with the clientId-only Master form, matching
     * PersonPicture rather than its Product neighbours.
     */
    suspend fun _findMasterUnsentProductPicture(clientId: Int): List<ProductPicture>

    /**
     * Local variant; the same positional three-Int rule applies, so a reversed destClientId and
     * clientId goes unnoticed by the compiler.
     */
    suspend fun _findLocalUnsentProductPicture(destClientId: Int, limit: Int, clientId: Int): List<ProductPicture>

}
