package com.mineza.core.db

import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.recordSyncRunResult

// This file shows one part of the UmAppDatabase_Repo class: the sync entry point, which runs each
// table's sync step when that table is requested and then records the run. The members below are
// declared in other parts of the class and are used here:
//   suspend fun _syncClazzLog(): SyncResult
//   suspend fun _syncClazzLogAttendanceRecord(): SyncResult
//   suspend fun _syncSchedule(): SyncResult
//   suspend fun _syncDateRange(): SyncResult
//   suspend fun _syncHolidayCalendar(): SyncResult
//   suspend fun _syncHoliday(): SyncResult
//   suspend fun _syncScheduledCheck(): SyncResult
//   suspend fun _syncAuditLog(): SyncResult
//   suspend fun _syncCustomField(): SyncResult
//   suspend fun _syncCustomFieldValue(): SyncResult
//   suspend fun _syncCustomFieldValueOption(): SyncResult
//   suspend fun _syncPerson(): SyncResult
//   suspend fun _syncClazz(): SyncResult
//   suspend fun _syncClazzMember(): SyncResult
//   suspend fun _syncPersonCustomFieldValue(): SyncResult
//   suspend fun _syncContentEntry(): SyncResult
//   suspend fun _syncContentEntryContentCategoryJoin(): SyncResult
//   suspend fun _syncContentEntryParentChildJoin(): SyncResult
//   suspend fun _syncContentEntryRelatedEntryJoin(): SyncResult
//   suspend fun _syncContentCategorySchema(): SyncResult
//   suspend fun _syncContentCategory(): SyncResult
//   suspend fun _syncLanguage(): SyncResult
//   suspend fun _syncLanguageVariant(): SyncResult
//   suspend fun _syncRole(): SyncResult
//   suspend fun _syncEntityRole(): SyncResult
//   suspend fun _syncPersonGroup(): SyncResult
//   suspend fun _syncPersonGroupMember(): SyncResult
//   suspend fun _syncPersonPicture(): SyncResult
//   suspend fun _syncContainer(): SyncResult
//   suspend fun _syncVerbEntity(): SyncResult
//   suspend fun _syncXObjectEntity(): SyncResult
//   suspend fun _syncStatementEntity(): SyncResult
//   suspend fun _syncContextXObjectStatementJoin(): SyncResult
//   suspend fun _syncAgentEntity(): SyncResult
//   suspend fun _syncStateEntity(): SyncResult
//   suspend fun _syncStateContentEntity(): SyncResult
//   suspend fun _syncXLangMapEntry(): SyncResult
//   suspend fun _syncSchool(): SyncResult
//   suspend fun _syncSchoolMember(): SyncResult
//   suspend fun _syncClazzWork(): SyncResult
//   suspend fun _syncClazzWorkContentJoin(): SyncResult
//   suspend fun _syncComments(): SyncResult
//   suspend fun _syncClazzWorkQuestion(): SyncResult
//   suspend fun _syncClazzWorkQuestionOption(): SyncResult
//   suspend fun _syncClazzWorkSubmission(): SyncResult
//   suspend fun _syncClazzWorkQuestionResponse(): SyncResult
//   suspend fun _syncContentEntryProgress(): SyncResult
//   suspend fun _syncReport(): SyncResult
//   suspend fun _syncReportFilter(): SyncResult
//   suspend fun _syncSite(): SyncResult
//   suspend fun _syncLearnerGroup(): SyncResult
//   suspend fun _syncLearnerGroupMember(): SyncResult
//   suspend fun _syncGroupLearningSession(): SyncResult
//   suspend fun _syncSiteTerms(): SyncResult
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Each number is the table id of the entity synced on that line
    override suspend fun sync(tablesToSync: List<Int>?): List<SyncResult> {
        // Results are added in the order of the lines below, not the order of tablesToSync, so the
        // returned list always follows this fixed order. For example, tablesToSync = [9, 14]
        // yields the ClazzLog result first and the Person result second.
        val allResults = mutableListOf<SyncResult>()
        // A null list requests every table, and an empty list runs no step. Because each check
        // uses contains, a duplicated id still runs its step only once. An id with no line here is
        // skipped without error.
        if(tablesToSync == null || tablesToSync.contains(14)) { allResults += _syncClazzLog() }
        // Each step is awaited before the next check, so the steps never overlap. If a step
        // throws, the later steps are skipped and recordSyncRunResult is not reached, so that run
        // is not recorded.
        if(tablesToSync == null || tablesToSync.contains(15)) { allResults += _syncClazzLogAttendanceRecord() }
        if(tablesToSync == null || tablesToSync.contains(21)) { allResults += _syncSchedule() }
        if(tablesToSync == null || tablesToSync.contains(17)) { allResults += _syncDateRange() }
        if(tablesToSync == null || tablesToSync.contains(28)) { allResults += _syncHolidayCalendar() }
        if(tablesToSync == null || tablesToSync.contains(99)) { allResults += _syncHoliday() }
        if(tablesToSync == null || tablesToSync.contains(173)) { allResults += _syncScheduledCheck() }
        if(tablesToSync == null || tablesToSync.contains(53)) { allResults += _syncAuditLog() }
        if(tablesToSync == null || tablesToSync.contains(56)) { allResults += _syncCustomField() }
        if(tablesToSync == null || tablesToSync.contains(57)) { allResults += _syncCustomFieldValue() }
        if(tablesToSync == null || tablesToSync.contains(55)) { allResults += _syncCustomFieldValueOption() }
        if(tablesToSync == null || tablesToSync.contains(9)) { allResults += _syncPerson() }
        if(tablesToSync == null || tablesToSync.contains(6)) { allResults += _syncClazz() }
        if(tablesToSync == null || tablesToSync.contains(65)) { allResults += _syncClazzMember() }
        if(tablesToSync == null || tablesToSync.contains(178)) { allResults += _syncPersonCustomFieldValue() }
        if(tablesToSync == null || tablesToSync.contains(42)) { allResults += _syncContentEntry() }
        if(tablesToSync == null || tablesToSync.contains(3)) { allResults += _syncContentEntryContentCategoryJoin() }
        if(tablesToSync == null || tablesToSync.contains(7)) { allResults += _syncContentEntryParentChildJoin() }
        if(tablesToSync == null || tablesToSync.contains(8)) { allResults += _syncContentEntryRelatedEntryJoin() }
        if(tablesToSync == null || tablesToSync.contains(2)) { allResults += _syncContentCategorySchema() }
        if(tablesToSync == null || tablesToSync.contains(1)) { allResults += _syncContentCategory() }
        if(tablesToSync == null || tablesToSync.contains(13)) { allResults += _syncLanguage() }
        if(tablesToSync == null || tablesToSync.contains(10)) { allResults += _syncLanguageVariant() }
        if(tablesToSync == null || tablesToSync.contains(45)) { allResults += _syncRole() }
        if(tablesToSync == null || tablesToSync.contains(47)) { allResults += _syncEntityRole() }
        if(tablesToSync == null || tablesToSync.contains(43)) { allResults += _syncPersonGroup() }
        if(tablesToSync == null || tablesToSync.contains(44)) { allResults += _syncPersonGroupMember() }
        if(tablesToSync == null || tablesToSync.contains(50)) { allResults += _syncPersonPicture() }
        if(tablesToSync == null || tablesToSync.contains(51)) { allResults += _syncContainer() }
        if(tablesToSync == null || tablesToSync.contains(62)) { allResults += _syncVerbEntity() }
        if(tablesToSync == null || tablesToSync.contains(64)) { allResults += _syncXObjectEntity() }
        if(tablesToSync == null || tablesToSync.contains(60)) { allResults += _syncStatementEntity() }
        if(tablesToSync == null || tablesToSync.contains(66)) { allResults += _syncContextXObjectStatementJoin() }
        if(tablesToSync == null || tablesToSync.contains(68)) { allResults += _syncAgentEntity() }
        if(tablesToSync == null || tablesToSync.contains(70)) { allResults += _syncStateEntity() }
        if(tablesToSync == null || tablesToSync.contains(72)) { allResults += _syncStateContentEntity() }
        if(tablesToSync == null || tablesToSync.contains(74)) { allResults += _syncXLangMapEntry() }
        if(tablesToSync == null || tablesToSync.contains(164)) { allResults += _syncSchool() }
        if(tablesToSync == null || tablesToSync.contains(200)) { allResults += _syncSchoolMember() }
        if(tablesToSync == null || tablesToSync.contains(201)) { allResults += _syncClazzWork() }
        if(tablesToSync == null || tablesToSync.contains(204)) { allResults += _syncClazzWorkContentJoin() }
        if(tablesToSync == null || tablesToSync.contains(208)) { allResults += _syncComments() }
        if(tablesToSync == null || tablesToSync.contains(202)) { allResults += _syncClazzWorkQuestion() }
        if(tablesToSync == null || tablesToSync.contains(203)) { allResults += _syncClazzWorkQuestionOption() }
        if(tablesToSync == null || tablesToSync.contains(206)) { allResults += _syncClazzWorkSubmission() }
        if(tablesToSync == null || tablesToSync.contains(209)) { allResults += _syncClazzWorkQuestionResponse() }
        if(tablesToSync == null || tablesToSync.contains(210)) { allResults += _syncContentEntryProgress() }
        if(tablesToSync == null || tablesToSync.contains(101)) { allResults += _syncReport() }
        if(tablesToSync == null || tablesToSync.contains(102)) { allResults += _syncReportFilter() }
        if(tablesToSync == null || tablesToSync.contains(189)) { allResults += _syncSite() }
        if(tablesToSync == null || tablesToSync.contains(301)) { allResults += _syncLearnerGroup() }
        // Ids need not rise with the line order: LearnerGroupMember (300) runs after LearnerGroup
        // (301). A new table only syncs if it gets its own line, and where that line sits decides
        // when it runs and where its result appears.
        if(tablesToSync == null || tablesToSync.contains(300)) { allResults += _syncLearnerGroupMember() }
        if(tablesToSync == null || tablesToSync.contains(302)) { allResults += _syncGroupLearningSession() }
        if(tablesToSync == null || tablesToSync.contains(272)) { allResults += _syncSiteTerms() }
        // This is called once per call, after all requested steps have finished. It is still
        // called when no step ran, with an empty list.
        recordSyncRunResult(allResults)
        // This is the same list instance that was passed to recordSyncRunResult.
        return allResults
    }
}
