/*
 * Declares suspending lookups over the entity classes in com.mineza.lib.db.entities, two per
 * entity type, each returning a List of exactly that type. The first of each pair, named
 * _findMasterUnsent plus the type, takes clientId alone. The second, _findLocalUnsent plus the
 * type, takes destClientId, limit and clientId in that order. Four master lookups break the
 * pattern by taking an annotated maxResults ahead of clientId. The interface keeps no state and
 * fixes no order between calls, so whatever implements it decides where the rows come from; a
 * caller must be inside a coroutine or another suspend function to call any of them.
 */
package com.mineza.core.db

import com.mineza.door.annotation.SyncableLimitParam

/**
 * Every member is an abstract suspend function with no default body, so an implementing class has
 * to supply all of them, and adding a pair here forces every implementation to add it too. The
 * entity types are written fully qualified on each return type rather than imported, so the only
 * import the file needs is the SyncableLimitParam annotation used on the four maxResults
 * parameters near the end.
 */
interface UmAppDatabaseSyncDao_KtorHelper {

    /**
     * Master form: no row cap is passed in, only the clientId, so any bound on the size of the
     * result is up to the implementation. The result type is a non-null List, so an implementation
     * answers a lookup that finds nothing with an empty list rather than null.
     */
    suspend fun _findMasterUnsentClazzLog(clientId: Int): List<com.mineza.lib.db.entities.ClazzLog>

    /**
     * Local form: all three parameters are Int, so the compiler cannot catch a transposed call.
     * For example _findLocalUnsentClazzLog(5, 100, 7) binds destClientId = 5, limit = 100 and
     * clientId = 7. The call (7, 100, 5) compiles just as well and simply passes 7 as destClientId
     * and 5 as clientId. Named arguments at the call site keep each value on its intended
     * parameter.
     */
    suspend fun _findLocalUnsentClazzLog(destClientId: Int,
                                         limit: Int,
                                         clientId: Int): List<com.mineza.lib.db.entities.ClazzLog>

    /**
     * Each entity type gets its own pair with its own element type. Nothing in the interface
     * relates ClazzLogAttendanceRecord rows to ClazzLog rows, so any link between the two returned
     * lists is left to the caller.
     */
    suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int): List<com.mineza.lib.db.entities.ClazzLogAttendanceRecord>

    /**
     * limit is a plain Int with no annotation and no range check in the signature, so values such
     * as 0 or a negative number type-check; what they yield is decided by the implementation.
     */
    suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int,
                                                         limit: Int,
                                                         clientId: Int): List<com.mineza.lib.db.entities.ClazzLogAttendanceRecord>

    suspend fun _findMasterUnsentSchedule(clientId: Int): List<com.mineza.lib.db.entities.Schedule>

    suspend fun _findLocalUnsentSchedule(destClientId: Int,
                                         limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Schedule>

    suspend fun _findMasterUnsentDateRange(clientId: Int): List<com.mineza.lib.db.entities.DateRange>

    suspend fun _findLocalUnsentDateRange(destClientId: Int,
                                          limit: Int, clientId: Int): List<com.mineza.lib.db.entities.DateRange>

    suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<com.mineza.lib.db.entities.HolidayCalendar>

    suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int,
                                                limit: Int,
                                                clientId: Int): List<com.mineza.lib.db.entities.HolidayCalendar>

    suspend fun _findMasterUnsentHoliday(clientId: Int): List<com.mineza.lib.db.entities.Holiday>

    suspend fun _findLocalUnsentHoliday(destClientId: Int,
                                        limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Holiday>

    suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck>

    suspend fun _findLocalUnsentScheduledCheck(destClientId: Int,
                                               limit: Int,
                                               clientId: Int): List<com.mineza.lib.db.entities.ScheduledCheck>

    suspend fun _findMasterUnsentAuditLog(clientId: Int): List<com.mineza.lib.db.entities.AuditLog>

    suspend fun _findLocalUnsentAuditLog(destClientId: Int,
                                         limit: Int, clientId: Int): List<com.mineza.lib.db.entities.AuditLog>

    suspend fun _findMasterUnsentCustomField(clientId: Int): List<com.mineza.lib.db.entities.CustomField>

    suspend fun _findLocalUnsentCustomField(destClientId: Int,
                                            limit: Int, clientId: Int): List<com.mineza.lib.db.entities.CustomField>

    suspend fun _findMasterUnsentCustomFieldValue(clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValue>

    suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int,
                                                 limit: Int,
                                                 clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValue>

    suspend fun _findMasterUnsentCustomFieldValueOption(clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption>

    suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int,
                                                       limit: Int,
                                                       clientId: Int): List<com.mineza.lib.db.entities.CustomFieldValueOption>

    /**
     * Related types such as PersonCustomFieldValue, PersonGroupMember, PersonPicture,
     * PersonParentJoin and PersonAuth2 each have their own pair further down. They are not
     * returned inside Person results, since every method here returns a list of one declared type
     * only.
     */
    suspend fun _findMasterUnsentPerson(clientId: Int): List<com.mineza.lib.db.entities.Person>

    suspend fun _findLocalUnsentPerson(destClientId: Int,
                                       limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Person>

    suspend fun _findMasterUnsentClazz(clientId: Int): List<com.mineza.lib.db.entities.Clazz>

    suspend fun _findLocalUnsentClazz(destClientId: Int,
                                      limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Clazz>

    suspend fun _findMasterUnsentClazzMember(clientId: Int): List<com.mineza.lib.db.entities.ClazzMember>

    suspend fun _findLocalUnsentClazzMember(destClientId: Int,
                                            limit: Int,
                                            clientId: Int): List<com.mineza.lib.db.entities.ClazzMember>

    suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int): List<com.mineza.lib.db.entities.PersonCustomFieldValue>

    suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int,
                                                       limit: Int,
                                                       clientId: Int): List<com.mineza.lib.db.entities.PersonCustomFieldValue>

    suspend fun _findMasterUnsentContentEntry(clientId: Int): List<com.mineza.lib.db.entities.ContentEntry>

    suspend fun _findLocalUnsentContentEntry(destClientId: Int,
                                             limit: Int,
                                             clientId: Int): List<com.mineza.lib.db.entities.ContentEntry>

    /**
     * Join entity types such as ContentEntryContentCategoryJoin get the same pair of lookups as
     * ordinary entity types; the interface treats them no differently, and the returned list holds
     * rows of the join type only.
     */
    suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int): List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>

    suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int,
                                                                limit: Int,
                                                                clientId: Int): List<com.mineza.lib.db.entities.ContentEntryContentCategoryJoin>

    suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int): List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>

    suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int,
                                                            limit: Int,
                                                            clientId: Int): List<com.mineza.lib.db.entities.ContentEntryParentChildJoin>

    suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int): List<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin>

    suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int,
                                                             limit: Int,
                                                             clientId: Int): List<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin>

    suspend fun _findMasterUnsentContentCategorySchema(clientId: Int): List<com.mineza.lib.db.entities.ContentCategorySchema>

    suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int,
                                                      limit: Int,
                                                      clientId: Int): List<com.mineza.lib.db.entities.ContentCategorySchema>

    suspend fun _findMasterUnsentContentCategory(clientId: Int): List<com.mineza.lib.db.entities.ContentCategory>

    suspend fun _findLocalUnsentContentCategory(destClientId: Int,
                                                limit: Int,
                                                clientId: Int): List<com.mineza.lib.db.entities.ContentCategory>

    suspend fun _findMasterUnsentLanguage(clientId: Int): List<com.mineza.lib.db.entities.Language>

    suspend fun _findLocalUnsentLanguage(destClientId: Int,
                                         limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Language>

    suspend fun _findMasterUnsentLanguageVariant(clientId: Int): List<com.mineza.lib.db.entities.LanguageVariant>

    suspend fun _findLocalUnsentLanguageVariant(destClientId: Int,
                                                limit: Int,
                                                clientId: Int): List<com.mineza.lib.db.entities.LanguageVariant>

    suspend fun _findMasterUnsentRole(clientId: Int): List<com.mineza.lib.db.entities.Role>

    suspend fun _findLocalUnsentRole(destClientId: Int,
                                     limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Role>

    suspend fun _findMasterUnsentEntityRole(clientId: Int): List<com.mineza.lib.db.entities.EntityRole>

    suspend fun _findLocalUnsentEntityRole(destClientId: Int,
                                           limit: Int,
                                           clientId: Int): List<com.mineza.lib.db.entities.EntityRole>

    suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<com.mineza.lib.db.entities.PersonGroup>

    suspend fun _findLocalUnsentPersonGroup(destClientId: Int,
                                            limit: Int,
                                            clientId: Int): List<com.mineza.lib.db.entities.PersonGroup>

    suspend fun _findMasterUnsentPersonGroupMember(clientId: Int): List<com.mineza.lib.db.entities.PersonGroupMember>

    suspend fun _findLocalUnsentPersonGroupMember(destClientId: Int,
                                                  limit: Int,
                                                  clientId: Int): List<com.mineza.lib.db.entities.PersonGroupMember>

    suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<com.mineza.lib.db.entities.PersonPicture>

    suspend fun _findLocalUnsentPersonPicture(destClientId: Int,
                                              limit: Int,
                                              clientId: Int): List<com.mineza.lib.db.entities.PersonPicture>

    suspend fun _findMasterUnsentContainer(clientId: Int): List<com.mineza.lib.db.entities.Container>

    suspend fun _findLocalUnsentContainer(destClientId: Int,
                                          limit: Int,
                                          clientId: Int): List<com.mineza.lib.db.entities.Container>

    suspend fun _findMasterUnsentVerbEntity(clientId: Int): List<com.mineza.lib.db.entities.VerbEntity>

    suspend fun _findLocalUnsentVerbEntity(destClientId: Int,
                                           limit: Int,
                                           clientId: Int): List<com.mineza.lib.db.entities.VerbEntity>

    suspend fun _findMasterUnsentXObjectEntity(clientId: Int): List<com.mineza.lib.db.entities.XObjectEntity>

    suspend fun _findLocalUnsentXObjectEntity(destClientId: Int,
                                              limit: Int,
                                              clientId: Int): List<com.mineza.lib.db.entities.XObjectEntity>

    /**
     * Several types end in Entity, such as VerbEntity, XObjectEntity, StatementEntity, AgentEntity
     * and StateEntity; the suffix is part of the type name, and the method names carry it too, as
     * in _findMasterUnsentStatementEntity.
     */
    suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<com.mineza.lib.db.entities.StatementEntity>

    suspend fun _findLocalUnsentStatementEntity(destClientId: Int,
                                                limit: Int,
                                                clientId: Int): List<com.mineza.lib.db.entities.StatementEntity>

    suspend fun _findMasterUnsentContextXObjectStatementJoin(clientId: Int): List<com.mineza.lib.db.entities.ContextXObjectStatementJoin>

    suspend fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int,
                                                            limit: Int,
                                                            clientId: Int): List<com.mineza.lib.db.entities.ContextXObjectStatementJoin>

    suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<com.mineza.lib.db.entities.AgentEntity>

    suspend fun _findLocalUnsentAgentEntity(destClientId: Int,
                                            limit: Int, clientId: Int): List<com.mineza.lib.db.entities.AgentEntity>

    suspend fun _findMasterUnsentStateEntity(clientId: Int): List<com.mineza.lib.db.entities.StateEntity>

    suspend fun _findLocalUnsentStateEntity(destClientId: Int,
                                            limit: Int, clientId: Int): List<com.mineza.lib.db.entities.StateEntity>

    suspend fun _findMasterUnsentStateContentEntity(clientId: Int): List<com.mineza.lib.db.entities.StateContentEntity>

    suspend fun _findLocalUnsentStateContentEntity(destClientId: Int,
                                                   limit: Int,
                                                   clientId: Int): List<com.mineza.lib.db.entities.StateContentEntity>

    suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<com.mineza.lib.db.entities.XLangMapEntry>

    suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int,
                                              limit: Int,
                                              clientId: Int): List<com.mineza.lib.db.entities.XLangMapEntry>

    suspend fun _findMasterUnsentSchool(clientId: Int): List<com.mineza.lib.db.entities.School>

    suspend fun _findLocalUnsentSchool(destClientId: Int,
                                       limit: Int, clientId: Int): List<com.mineza.lib.db.entities.School>

    suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<com.mineza.lib.db.entities.SchoolMember>

    suspend fun _findLocalUnsentSchoolMember(destClientId: Int,
                                             limit: Int,
                                             clientId: Int): List<com.mineza.lib.db.entities.SchoolMember>

    /**
     * ClazzWork and the ClazzWorkContentJoin, ClazzWorkQuestion, ClazzWorkQuestionOption,
     * ClazzWorkSubmission and ClazzWorkQuestionResponse pairs below are declared one after
     * another, but each call is independent. Nothing here fetches them together or in a set order,
     * so a caller wanting all of them makes one call per type.
     */
    suspend fun _findMasterUnsentClazzWork(clientId: Int): List<com.mineza.lib.db.entities.ClazzWork>

    suspend fun _findLocalUnsentClazzWork(destClientId: Int,
                                          limit: Int,
                                          clientId: Int): List<com.mineza.lib.db.entities.ClazzWork>

    suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkContentJoin>

    suspend fun _findLocalUnsentClazzWorkContentJoin(destClientId: Int,
                                                     limit: Int,
                                                     clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkContentJoin>

    /**
     * The entity type is named Comments, in the plural, and the method names follow it exactly, so
     * the pair is _findMasterUnsentComments and _findLocalUnsentComments.
     */
    suspend fun _findMasterUnsentComments(clientId: Int): List<com.mineza.lib.db.entities.Comments>

    suspend fun _findLocalUnsentComments(destClientId: Int,
                                         limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Comments>

    suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestion>

    suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int,
                                                  limit: Int,
                                                  clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestion>

    suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestionOption>

    suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int,
                                                        limit: Int,
                                                        clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestionOption>

    suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkSubmission>

    suspend fun _findLocalUnsentClazzWorkSubmission(destClientId: Int,
                                                    limit: Int,
                                                    clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkSubmission>

    suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestionResponse>

    suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int,
                                                          limit: Int,
                                                          clientId: Int): List<com.mineza.lib.db.entities.ClazzWorkQuestionResponse>

    suspend fun _findMasterUnsentContentEntryProgress(clientId: Int): List<com.mineza.lib.db.entities.ContentEntryProgress>

    suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int,
                                                     limit: Int,
                                                     clientId: Int): List<com.mineza.lib.db.entities.ContentEntryProgress>

    suspend fun _findMasterUnsentReport(clientId: Int): List<com.mineza.lib.db.entities.Report>

    suspend fun _findLocalUnsentReport(destClientId: Int,
                                       limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Report>

    suspend fun _findMasterUnsentReportFilter(clientId: Int): List<com.mineza.lib.db.entities.ReportFilter>

    suspend fun _findLocalUnsentReportFilter(destClientId: Int,
                                             limit: Int,
                                             clientId: Int): List<com.mineza.lib.db.entities.ReportFilter>

    suspend fun _findMasterUnsentSite(clientId: Int): List<com.mineza.lib.db.entities.Site>

    suspend fun _findLocalUnsentSite(destClientId: Int,
                                     limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Site>

    suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<com.mineza.lib.db.entities.LearnerGroup>

    suspend fun _findLocalUnsentLearnerGroup(destClientId: Int,
                                             limit: Int,
                                             clientId: Int): List<com.mineza.lib.db.entities.LearnerGroup>

    suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<com.mineza.lib.db.entities.LearnerGroupMember>

    suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int,
                                                   limit: Int,
                                                   clientId: Int): List<com.mineza.lib.db.entities.LearnerGroupMember>

    suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<com.mineza.lib.db.entities.GroupLearningSession>

    suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int,
                                                     limit: Int,
                                                     clientId: Int): List<com.mineza.lib.db.entities.GroupLearningSession>

    /**
     * SiteTerms and Site are separate types with separate pairs; a name search for Site matches
     * both, so check the return type when choosing which to call.
     */
    suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<com.mineza.lib.db.entities.SiteTerms>

    suspend fun _findLocalUnsentSiteTerms(destClientId: Int,
                                          limit: Int,
                                          clientId: Int): List<com.mineza.lib.db.entities.SiteTerms>

    // The sale module's tables and ScopedGrant, ClazzEnrolment, ClazzAssignment, ErrorReport and
    // PersonAuth2, which 007's version of this interface adds.
    suspend fun _findMasterUnsentClazzEnrolment(clientId: Int): List<com.mineza.lib.db.entities.ClazzEnrolment>

    /**
     * From here on each local lookup is written on a single line, but the parameter order is
     * unchanged: destClientId, then limit, then clientId.
     */
    suspend fun _findLocalUnsentClazzEnrolment(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ClazzEnrolment>

    suspend fun _findMasterUnsentScopedGrant(clientId: Int): List<com.mineza.lib.db.entities.ScopedGrant>

    suspend fun _findLocalUnsentScopedGrant(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ScopedGrant>

    suspend fun _findMasterUnsentErrorReport(clientId: Int): List<com.mineza.lib.db.entities.ErrorReport>

    suspend fun _findLocalUnsentErrorReport(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ErrorReport>

    suspend fun _findMasterUnsentClazzAssignment(clientId: Int): List<com.mineza.lib.db.entities.ClazzAssignment>

    suspend fun _findLocalUnsentClazzAssignment(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ClazzAssignment>

    suspend fun _findMasterUnsentPersonAuth2(clientId: Int): List<com.mineza.lib.db.entities.PersonAuth2>

    suspend fun _findLocalUnsentPersonAuth2(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.PersonAuth2>

    suspend fun _findMasterUnsentProduct(clientId: Int): List<com.mineza.lib.db.entities.Product>

    suspend fun _findLocalUnsentProduct(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Product>

    suspend fun _findMasterUnsentProductCategoryJoin(clientId: Int): List<com.mineza.lib.db.entities.ProductCategoryJoin>

    suspend fun _findLocalUnsentProductCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ProductCategoryJoin>

    suspend fun _findMasterUnsentInventoryItem(clientId: Int): List<com.mineza.lib.db.entities.InventoryItem>

    suspend fun _findLocalUnsentInventoryItem(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.InventoryItem>

    /**
     * Category here is com.mineza.lib.db.entities.Category, a different type from ContentCategory
     * above, so the two pairs return unrelated lists.
     */
    suspend fun _findMasterUnsentCategory(clientId: Int): List<com.mineza.lib.db.entities.Category>

    suspend fun _findLocalUnsentCategory(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Category>

    suspend fun _findMasterUnsentSale(clientId: Int): List<com.mineza.lib.db.entities.Sale>

    suspend fun _findLocalUnsentSale(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Sale>

    suspend fun _findMasterUnsentSaleDelivery(clientId: Int): List<com.mineza.lib.db.entities.SaleDelivery>

    suspend fun _findLocalUnsentSaleDelivery(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.SaleDelivery>

    /**
     * SaleItem's master lookup takes clientId alone, while SaleItemReminder's, at the end, also
     * takes maxResults; similar names in this interface do not imply similar signatures.
     */
    suspend fun _findMasterUnsentSaleItem(clientId: Int): List<com.mineza.lib.db.entities.SaleItem>

    suspend fun _findLocalUnsentSaleItem(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.SaleItem>

    suspend fun _findMasterUnsentSalePayment(clientId: Int): List<com.mineza.lib.db.entities.SalePayment>

    suspend fun _findLocalUnsentSalePayment(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.SalePayment>

    suspend fun _findMasterUnsentLocation(clientId: Int): List<com.mineza.lib.db.entities.Location>

    suspend fun _findLocalUnsentLocation(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.Location>

    suspend fun _findMasterUnsentProductPicture(clientId: Int): List<com.mineza.lib.db.entities.ProductPicture>

    suspend fun _findLocalUnsentProductPicture(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ProductPicture>

    // The other tables that 007's version of this interface adds. As there, and unlike the pairs
    // above, the master lookups of LeavingReason, PersonParentJoin, InventoryTransaction and
    // SaleItemReminder take the most rows to answer (maxResults) before clientId.
    suspend fun _findMasterUnsentLeavingReason(@SyncableLimitParam maxResults: Int,
                                               clientId: Int): List<com.mineza.lib.db.entities.LeavingReason>

    /**
     * The local lookup for LeavingReason keeps the usual three-argument shape even though its
     * master lookup takes maxResults, so the two halves of this pair are not called the same way.
     * Here the cap arrives as limit, the second argument, and carries no SyncableLimitParam
     * annotation.
     */
    suspend fun _findLocalUnsentLeavingReason(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.LeavingReason>

    suspend fun _findMasterUnsentClazzContentJoin(clientId: Int): List<com.mineza.lib.db.entities.ClazzContentJoin>

    suspend fun _findLocalUnsentClazzContentJoin(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ClazzContentJoin>

    /**
     * maxResults comes first and clientId second, both Int, so
     * _findMasterUnsentPersonParentJoin(50, 7) passes 50 as maxResults and 7 as clientId. A call
     * copied from the one-argument master lookups, such as _findMasterUnsentPersonParentJoin(7),
     * does not compile, because clientId has no default value.
     */
    suspend fun _findMasterUnsentPersonParentJoin(@SyncableLimitParam maxResults: Int,
                                                  clientId: Int): List<com.mineza.lib.db.entities.PersonParentJoin>

    suspend fun _findLocalUnsentPersonParentJoin(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.PersonParentJoin>

    suspend fun _findMasterUnsentClazzAssignmentContentJoin(clientId: Int): List<com.mineza.lib.db.entities.ClazzAssignmentContentJoin>

    suspend fun _findLocalUnsentClazzAssignmentContentJoin(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.ClazzAssignmentContentJoin>

    /**
     * UserSession uses the one-argument master shape, unlike its neighbours PersonParentJoin and
     * InventoryTransaction, so whether a master lookup takes maxResults cannot be inferred from
     * its place in this list.
     */
    suspend fun _findMasterUnsentUserSession(clientId: Int): List<com.mineza.lib.db.entities.UserSession>

    suspend fun _findLocalUnsentUserSession(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.UserSession>

    /**
     * Only maxResults is annotated with SyncableLimitParam. clientId, and every limit parameter on
     * the local lookups, carries no annotation, so anything that looks for that annotation finds
     * it on just these four master methods.
     */
    suspend fun _findMasterUnsentInventoryTransaction(@SyncableLimitParam maxResults: Int,
                                                      clientId: Int): List<com.mineza.lib.db.entities.InventoryTransaction>

    suspend fun _findLocalUnsentInventoryTransaction(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.InventoryTransaction>

    /**
     * Like the other three maxResults lookups, this one has no overload that takes clientId alone.
     * Code that walks the master lookups with a single clientId has to treat these four separately
     * and supply a row cap.
     */
    suspend fun _findMasterUnsentSaleItemReminder(@SyncableLimitParam maxResults: Int,
                                                  clientId: Int): List<com.mineza.lib.db.entities.SaleItemReminder>

    /**
     * Every entity type in this interface appears in exactly one pair, with both the master and
     * the local half present; a type added later keeps that pattern only if both declarations are
     * added here.
     */
    suspend fun _findLocalUnsentSaleItemReminder(destClientId: Int, limit: Int, clientId: Int): List<com.mineza.lib.db.entities.SaleItemReminder>
}
