/*
 * Declares a UmAppDatabaseSyncDao subclass whose only members are read-only EntityInsertionAdapter
 * fields, one per entity class or per _trk class. For each of 32 entity classes there is a pair: a
 * field ending in _upsert typed to the entity, then a field ending in _upsert427522181 typed to
 * that entity's _trk class. ClazzLogAttendanceRecord_trk is the one _trk adapter with no plain
 * partner declared here. The class declares no methods, so the adapters are used only by code that
 * reads these fields.
 */
package com.mineza.core.db

import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.AuditLog_trk
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.Clazz_trk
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
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.Holiday_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LanguageVariant_trk
import com.mineza.lib.db.entities.Language_trk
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
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.Schedule_trk
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.ScheduledCheck_trk
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntity_trk
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.VerbEntity_trk
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.XObjectEntity_trk

/**
 * Calls the no-argument constructor of UmAppDatabaseSyncDao. Each field is a val with no
 * visibility modifier, so every adapter is public and its reference cannot be reassigned after
 * construction.
 */
class UmAppDatabaseSyncDao_JdbcKt: UmAppDatabaseSyncDao()  {

    // Upsert adapters for each synced entity and its _trk change-tracking table, assigned on construction
    val _insertAdapterClazzLogAttendanceRecord_trk_upsert427522181: EntityInsertionAdapter<ClazzLogAttendanceRecord_trk>

    /**
     * Schedule starts the run of pairs. In each pair the two names differ only by _trk and the
     * 427522181 suffix, so code that selects an adapter by name must use the exact suffix for the
     * kind of row it writes.
     */
    val _insertAdapterSchedule_upsert: EntityInsertionAdapter<Schedule>

    /**
     * The type argument is Schedule_trk, not Schedule, so this adapter and the one above are
     * declared with different types even though they belong to the same entity.
     */
    val _insertAdapterSchedule_trk_upsert427522181: EntityInsertionAdapter<Schedule_trk>

    val _insertAdapterDateRange_upsert: EntityInsertionAdapter<DateRange>

    val _insertAdapterDateRange_trk_upsert427522181: EntityInsertionAdapter<DateRange_trk>

    val _insertAdapterHolidayCalendar_upsert: EntityInsertionAdapter<HolidayCalendar>

    val _insertAdapterHolidayCalendar_trk_upsert427522181: EntityInsertionAdapter<HolidayCalendar_trk>

    val _insertAdapterHoliday_upsert: EntityInsertionAdapter<Holiday>

    val _insertAdapterHoliday_trk_upsert427522181: EntityInsertionAdapter<Holiday_trk>

    val _insertAdapterScheduledCheck_upsert: EntityInsertionAdapter<ScheduledCheck>

    val _insertAdapterScheduledCheck_trk_upsert427522181: EntityInsertionAdapter<ScheduledCheck_trk>

    /**
     * AuditLog keeps the same layout as every other pair here: the plain adapter sits directly
     * above its _trk adapter.
     */
    val _insertAdapterAuditLog_upsert: EntityInsertionAdapter<AuditLog>

    val _insertAdapterAuditLog_trk_upsert427522181: EntityInsertionAdapter<AuditLog_trk>

    /**
     * CustomField, CustomFieldValue and CustomFieldValueOption follow in that order, each as a
     * plain field followed by a _trk field. That makes six adapters for these three classes.
     */
    val _insertAdapterCustomField_upsert: EntityInsertionAdapter<CustomField>

    val _insertAdapterCustomField_trk_upsert427522181: EntityInsertionAdapter<CustomField_trk>

    val _insertAdapterCustomFieldValue_upsert: EntityInsertionAdapter<CustomFieldValue>

    val _insertAdapterCustomFieldValue_trk_upsert427522181: EntityInsertionAdapter<CustomFieldValue_trk>

    val _insertAdapterCustomFieldValueOption_upsert: EntityInsertionAdapter<CustomFieldValueOption>

    val _insertAdapterCustomFieldValueOption_trk_upsert427522181: EntityInsertionAdapter<CustomFieldValueOption_trk>

    /**
     * Person, Clazz, ClazzMember and PersonCustomFieldValue pairs come next. Each _trk field takes
     * its own _trk class as the type argument, for example Person_trk for Person, and never the
     * plain class.
     */
    val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person>

    val _insertAdapterPerson_trk_upsert427522181: EntityInsertionAdapter<Person_trk>

    val _insertAdapterClazz_upsert: EntityInsertionAdapter<Clazz>

    val _insertAdapterClazz_trk_upsert427522181: EntityInsertionAdapter<Clazz_trk>

    val _insertAdapterClazzMember_upsert: EntityInsertionAdapter<ClazzMember>

    val _insertAdapterClazzMember_trk_upsert427522181: EntityInsertionAdapter<ClazzMember_trk>

    val _insertAdapterPersonCustomFieldValue_upsert: EntityInsertionAdapter<PersonCustomFieldValue>

    val _insertAdapterPersonCustomFieldValue_trk_upsert427522181: EntityInsertionAdapter<PersonCustomFieldValue_trk>

    /**
     * ContentEntry and the three join classes below it each get their own pair. The joins are
     * distinct classes, so they cannot share the ContentEntry adapters.
     */
    val _insertAdapterContentEntry_upsert: EntityInsertionAdapter<ContentEntry>

    val _insertAdapterContentEntry_trk_upsert427522181: EntityInsertionAdapter<ContentEntry_trk>

    val _insertAdapterContentEntryContentCategoryJoin_upsert: EntityInsertionAdapter<ContentEntryContentCategoryJoin>

    val _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181: EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk>

    val _insertAdapterContentEntryParentChildJoin_upsert: EntityInsertionAdapter<ContentEntryParentChildJoin>

    val _insertAdapterContentEntryParentChildJoin_trk_upsert427522181: EntityInsertionAdapter<ContentEntryParentChildJoin_trk>

    val _insertAdapterContentEntryRelatedEntryJoin_upsert: EntityInsertionAdapter<ContentEntryRelatedEntryJoin>

    val _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181: EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk>

    /**
     * ContentCategorySchema is declared before ContentCategory. The field order is only
     * declaration order and adds no ordering between the two adapters.
     */
    val _insertAdapterContentCategorySchema_upsert: EntityInsertionAdapter<ContentCategorySchema>

    val _insertAdapterContentCategorySchema_trk_upsert427522181: EntityInsertionAdapter<ContentCategorySchema_trk>

    val _insertAdapterContentCategory_upsert: EntityInsertionAdapter<ContentCategory>

    val _insertAdapterContentCategory_trk_upsert427522181: EntityInsertionAdapter<ContentCategory_trk>

    /**
     * Language and LanguageVariant each have a pair, typed to their own classes and their own _trk
     * classes.
     */
    val _insertAdapterLanguage_upsert: EntityInsertionAdapter<Language>

    val _insertAdapterLanguage_trk_upsert427522181: EntityInsertionAdapter<Language_trk>

    val _insertAdapterLanguageVariant_upsert: EntityInsertionAdapter<LanguageVariant>

    val _insertAdapterLanguageVariant_trk_upsert427522181: EntityInsertionAdapter<LanguageVariant_trk>

    /**
     * Role and EntityRole pairs are declared as separate fields. A change to one type argument
     * leaves the other pair's types as they are.
     */
    val _insertAdapterRole_upsert: EntityInsertionAdapter<Role>

    val _insertAdapterRole_trk_upsert427522181: EntityInsertionAdapter<Role_trk>

    val _insertAdapterEntityRole_upsert: EntityInsertionAdapter<EntityRole>

    val _insertAdapterEntityRole_trk_upsert427522181: EntityInsertionAdapter<EntityRole_trk>

    /**
     * PersonGroup, PersonGroupMember and PersonPicture pairs follow, keeping the plain-then-_trk
     * order.
     */
    val _insertAdapterPersonGroup_upsert: EntityInsertionAdapter<PersonGroup>

    val _insertAdapterPersonGroup_trk_upsert427522181: EntityInsertionAdapter<PersonGroup_trk>

    val _insertAdapterPersonGroupMember_upsert: EntityInsertionAdapter<PersonGroupMember>

    val _insertAdapterPersonGroupMember_trk_upsert427522181: EntityInsertionAdapter<PersonGroupMember_trk>

    val _insertAdapterPersonPicture_upsert: EntityInsertionAdapter<PersonPicture>

    val _insertAdapterPersonPicture_trk_upsert427522181: EntityInsertionAdapter<PersonPicture_trk>

    /**
     * Container has a single pair, like every entity here other than ClazzLogAttendanceRecord.
     */
    val _insertAdapterContainer_upsert: EntityInsertionAdapter<Container>

    val _insertAdapterContainer_trk_upsert427522181: EntityInsertionAdapter<Container_trk>

    /**
     * VerbEntity, XObjectEntity, StatementEntity and ContextXObjectStatementJoin follow, each as a
     * pair typed to its own class and its own _trk class.
     */
    val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<VerbEntity>

    val _insertAdapterVerbEntity_trk_upsert427522181: EntityInsertionAdapter<VerbEntity_trk>

    val _insertAdapterXObjectEntity_upsert: EntityInsertionAdapter<XObjectEntity>

    val _insertAdapterXObjectEntity_trk_upsert427522181: EntityInsertionAdapter<XObjectEntity_trk>

    val _insertAdapterStatementEntity_upsert: EntityInsertionAdapter<StatementEntity>

    val _insertAdapterStatementEntity_trk_upsert427522181: EntityInsertionAdapter<StatementEntity_trk>

    val _insertAdapterContextXObjectStatementJoin_upsert: EntityInsertionAdapter<ContextXObjectStatementJoin>

    val _insertAdapterContextXObjectStatementJoin_trk_upsert427522181: EntityInsertionAdapter<ContextXObjectStatementJoin_trk>

    /**
     * AgentEntity closes the list. With it the class holds 65 adapter fields: 32 plain and _trk
     * pairs plus the lone ClazzLogAttendanceRecord_trk field at the top.
     */
    val _insertAdapterAgentEntity_upsert: EntityInsertionAdapter<AgentEntity>

    val _insertAdapterAgentEntity_trk_upsert427522181: EntityInsertionAdapter<AgentEntity_trk>
}
