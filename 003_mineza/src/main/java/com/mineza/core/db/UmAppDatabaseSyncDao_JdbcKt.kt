package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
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

// Insert adapters used to upsert each synced entity and its _trk tracking entity.
public class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
  /**
   * This handle is private and read-only, so code outside this class can neither reach it nor
   * replace it after construction.
   */
  private val _db: DoorDatabase
  /**
   * Each entity adapter is declared directly before the adapter for its _trk type, one pair per
   * synced entity. Adding or removing an entity means adding or removing both fields together and
   * keeping them adjacent, so the list stays readable as pairs.
   */
  val _insertAdapterClazzLog_upsert: EntityInsertionAdapter<ClazzLog>

  /**
   * Every _trk field carries the same numeric suffix, and the suffix is part of the identifier.
   * Code that refers to one of these fields must spell out the full name, and a new _trk field
   * should follow the same pattern so the names stay uniform.
   */
  val _insertAdapterClazzLog_trk_upsert427522181: EntityInsertionAdapter<ClazzLog_trk>

  /**
   * Each adapter is a non-null val with no initializer. It must be assigned exactly once while the
   * object is constructed and cannot be swapped afterwards. Because the type is non-null, callers
   * never need a null check before using one.
   */
  val _insertAdapterClazzLogAttendanceRecord_upsert: EntityInsertionAdapter<ClazzLogAttendanceRecord>

  /**
   * The type argument ties each adapter to a single entity class. Handing a
   * ClazzLogAttendanceRecord_trk row to the plain ClazzLogAttendanceRecord adapter, or the other
   * way round, does not compile. Mixing up a pair therefore shows up at build time, not at run
   * time.
   */
  val _insertAdapterClazzLogAttendanceRecord_trk_upsert427522181:
      EntityInsertionAdapter<ClazzLogAttendanceRecord_trk>

  /**
   * These fields have no visibility modifier, so Kotlin makes them public and other code may call
   * them directly. Renaming or removing one changes the class's public surface, not just its
   * internals.
   */
  val _insertAdapterSchedule_upsert: EntityInsertionAdapter<Schedule>

  val _insertAdapterSchedule_trk_upsert427522181:
      EntityInsertionAdapter<Schedule_trk>

  val _insertAdapterDateRange_upsert: EntityInsertionAdapter<DateRange>

  val _insertAdapterDateRange_trk_upsert427522181:
      EntityInsertionAdapter<DateRange_trk>

  val _insertAdapterHolidayCalendar_upsert: EntityInsertionAdapter<HolidayCalendar>

  val _insertAdapterHolidayCalendar_trk_upsert427522181:
      EntityInsertionAdapter<HolidayCalendar_trk>

  val _insertAdapterHoliday_upsert: EntityInsertionAdapter<Holiday>

  val _insertAdapterHoliday_trk_upsert427522181:
      EntityInsertionAdapter<Holiday_trk>

  val _insertAdapterScheduledCheck_upsert: EntityInsertionAdapter<ScheduledCheck>

  val _insertAdapterScheduledCheck_trk_upsert427522181:
      EntityInsertionAdapter<ScheduledCheck_trk>

  val _insertAdapterAuditLog_upsert: EntityInsertionAdapter<AuditLog>

  val _insertAdapterAuditLog_trk_upsert427522181:
      EntityInsertionAdapter<AuditLog_trk>

  val _insertAdapterCustomField_upsert: EntityInsertionAdapter<CustomField>

  val _insertAdapterCustomField_trk_upsert427522181:
      EntityInsertionAdapter<CustomField_trk>

  val _insertAdapterCustomFieldValue_upsert: EntityInsertionAdapter<CustomFieldValue>

  val _insertAdapterCustomFieldValue_trk_upsert427522181:
      EntityInsertionAdapter<CustomFieldValue_trk>

  val _insertAdapterCustomFieldValueOption_upsert:
      EntityInsertionAdapter<CustomFieldValueOption>

  val _insertAdapterCustomFieldValueOption_trk_upsert427522181:
      EntityInsertionAdapter<CustomFieldValueOption_trk>

  val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person>

  val _insertAdapterPerson_trk_upsert427522181: EntityInsertionAdapter<Person_trk>

  val _insertAdapterClazz_upsert: EntityInsertionAdapter<Clazz>

  val _insertAdapterClazz_trk_upsert427522181: EntityInsertionAdapter<Clazz_trk>

  val _insertAdapterClazzMember_upsert: EntityInsertionAdapter<ClazzMember>

  val _insertAdapterClazzMember_trk_upsert427522181:
      EntityInsertionAdapter<ClazzMember_trk>

  val _insertAdapterPersonCustomFieldValue_upsert:
      EntityInsertionAdapter<PersonCustomFieldValue>

  val _insertAdapterPersonCustomFieldValue_trk_upsert427522181:
      EntityInsertionAdapter<PersonCustomFieldValue_trk>

  val _insertAdapterContentEntry_upsert: EntityInsertionAdapter<ContentEntry>

  val _insertAdapterContentEntry_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntry_trk>

  val _insertAdapterContentEntryContentCategoryJoin_upsert:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin>

  val _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk>

  val _insertAdapterContentEntryParentChildJoin_upsert:
      EntityInsertionAdapter<ContentEntryParentChildJoin>

  val _insertAdapterContentEntryParentChildJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryParentChildJoin_trk>

  val _insertAdapterContentEntryRelatedEntryJoin_upsert:
      EntityInsertionAdapter<ContentEntryRelatedEntryJoin>

  val _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk>

  val _insertAdapterContentCategorySchema_upsert:
      EntityInsertionAdapter<ContentCategorySchema>

  val _insertAdapterContentCategorySchema_trk_upsert427522181:
      EntityInsertionAdapter<ContentCategorySchema_trk>

  val _insertAdapterContentCategory_upsert: EntityInsertionAdapter<ContentCategory>

  val _insertAdapterContentCategory_trk_upsert427522181:
      EntityInsertionAdapter<ContentCategory_trk>

  val _insertAdapterLanguage_upsert: EntityInsertionAdapter<Language>

  val _insertAdapterLanguage_trk_upsert427522181:
      EntityInsertionAdapter<Language_trk>

  val _insertAdapterLanguageVariant_upsert: EntityInsertionAdapter<LanguageVariant>

  val _insertAdapterLanguageVariant_trk_upsert427522181:
      EntityInsertionAdapter<LanguageVariant_trk>

  val _insertAdapterRole_upsert: EntityInsertionAdapter<Role>

  val _insertAdapterRole_trk_upsert427522181: EntityInsertionAdapter<Role_trk>

  val _insertAdapterEntityRole_upsert: EntityInsertionAdapter<EntityRole>

  val _insertAdapterEntityRole_trk_upsert427522181:
      EntityInsertionAdapter<EntityRole_trk>

  val _insertAdapterPersonGroup_upsert: EntityInsertionAdapter<PersonGroup>

  val _insertAdapterPersonGroup_trk_upsert427522181:
      EntityInsertionAdapter<PersonGroup_trk>

  val _insertAdapterPersonGroupMember_upsert: EntityInsertionAdapter<PersonGroupMember>

  val _insertAdapterPersonGroupMember_trk_upsert427522181:
      EntityInsertionAdapter<PersonGroupMember_trk>

  val _insertAdapterPersonPicture_upsert: EntityInsertionAdapter<PersonPicture>

  val _insertAdapterPersonPicture_trk_upsert427522181:
      EntityInsertionAdapter<PersonPicture_trk>

  val _insertAdapterContainer_upsert: EntityInsertionAdapter<Container>

  val _insertAdapterContainer_trk_upsert427522181:
      EntityInsertionAdapter<Container_trk>

  val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<VerbEntity>

  val _insertAdapterVerbEntity_trk_upsert427522181:
      EntityInsertionAdapter<VerbEntity_trk>

  val _insertAdapterXObjectEntity_upsert: EntityInsertionAdapter<XObjectEntity>

  val _insertAdapterXObjectEntity_trk_upsert427522181:
      EntityInsertionAdapter<XObjectEntity_trk>

  val _insertAdapterStatementEntity_upsert: EntityInsertionAdapter<StatementEntity>

  val _insertAdapterStatementEntity_trk_upsert427522181:
      EntityInsertionAdapter<StatementEntity_trk>

  val _insertAdapterContextXObjectStatementJoin_upsert:
      EntityInsertionAdapter<ContextXObjectStatementJoin>

  val _insertAdapterContextXObjectStatementJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContextXObjectStatementJoin_trk>

  val _insertAdapterAgentEntity_upsert: EntityInsertionAdapter<AgentEntity>

  val _insertAdapterAgentEntity_trk_upsert427522181:
      EntityInsertionAdapter<AgentEntity_trk>

  val _insertAdapterStateEntity_upsert: EntityInsertionAdapter<StateEntity>

  val _insertAdapterStateEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateEntity_trk>

  val _insertAdapterStateContentEntity_upsert:
      EntityInsertionAdapter<StateContentEntity>

  val _insertAdapterStateContentEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateContentEntity_trk>

  val _insertAdapterXLangMapEntry_upsert: EntityInsertionAdapter<XLangMapEntry>

  val _insertAdapterXLangMapEntry_trk_upsert427522181:
      EntityInsertionAdapter<XLangMapEntry_trk>

  val _insertAdapterSchool_upsert: EntityInsertionAdapter<School>

  val _insertAdapterSchool_trk_upsert427522181:
      EntityInsertionAdapter<School_trk>

  val _insertAdapterSchoolMember_upsert: EntityInsertionAdapter<SchoolMember>

  val _insertAdapterSchoolMember_trk_upsert427522181:
      EntityInsertionAdapter<SchoolMember_trk>

  val _insertAdapterClazzWork_upsert: EntityInsertionAdapter<ClazzWork>

  val _insertAdapterClazzWork_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWork_trk>

  val _insertAdapterClazzWorkContentJoin_upsert:
      EntityInsertionAdapter<ClazzWorkContentJoin>

  val _insertAdapterClazzWorkContentJoin_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkContentJoin_trk>

  val _insertAdapterComments_upsert: EntityInsertionAdapter<Comments>

  val _insertAdapterComments_trk_upsert427522181:
      EntityInsertionAdapter<Comments_trk>

  val _insertAdapterClazzWorkQuestion_upsert:
      EntityInsertionAdapter<ClazzWorkQuestion>

  val _insertAdapterClazzWorkQuestion_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestion_trk>

  val _insertAdapterClazzWorkQuestionOption_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionOption>

  val _insertAdapterClazzWorkQuestionOption_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionOption_trk>

  val _insertAdapterClazzWorkSubmission_upsert:
      EntityInsertionAdapter<ClazzWorkSubmission>

  val _insertAdapterClazzWorkSubmission_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkSubmission_trk>

  val _insertAdapterClazzWorkQuestionResponse_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionResponse>

  val _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionResponse_trk>

  val _insertAdapterContentEntryProgress_upsert:
      EntityInsertionAdapter<ContentEntryProgress>

  val _insertAdapterContentEntryProgress_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryProgress_trk>

  val _insertAdapterReport_upsert: EntityInsertionAdapter<Report>

  val _insertAdapterReport_trk_upsert427522181: EntityInsertionAdapter<Report_trk>

  val _insertAdapterReportFilter_upsert: EntityInsertionAdapter<ReportFilter>

  val _insertAdapterReportFilter_trk_upsert427522181:
      EntityInsertionAdapter<ReportFilter_trk>

  val _insertAdapterSite_upsert: EntityInsertionAdapter<Site>

  val _insertAdapterSite_trk_upsert427522181: EntityInsertionAdapter<Site_trk>

  val _insertAdapterLearnerGroup_upsert: EntityInsertionAdapter<LearnerGroup>

  val _insertAdapterLearnerGroup_trk_upsert427522181:
      EntityInsertionAdapter<LearnerGroup_trk>

  val _insertAdapterLearnerGroupMember_upsert:
      EntityInsertionAdapter<LearnerGroupMember>

  val _insertAdapterLearnerGroupMember_trk_upsert427522181:
      EntityInsertionAdapter<LearnerGroupMember_trk>

  val _insertAdapterGroupLearningSession_upsert:
      EntityInsertionAdapter<GroupLearningSession>

  val _insertAdapterGroupLearningSession_trk_upsert427522181:
      EntityInsertionAdapter<GroupLearningSession_trk>

  val _insertAdapterSiteTerms_upsert: EntityInsertionAdapter<SiteTerms>

  val _insertAdapterSiteTerms_trk_upsert427522181:
      EntityInsertionAdapter<SiteTerms_trk>
}
