/*
 * Declares suspend operations that each take a list of one entity type or of its _trk tracker
 * type, pairing Person, VerbEntity, ContentEntry and ReportFilter with their trackers; no
 * implementation or required call order is given here.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.VerbEntity_trk

/**
 * Implementers must supply all eight methods, and because each is suspend, callers need a
 * coroutine or another suspend function.
 */
interface ReportFilterDao_SyncHelper {

    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)

    suspend fun _replaceVerbEntity(entityList: List<VerbEntity>)

    suspend fun _replaceVerbEntity_trk(entityTrackerList: List<VerbEntity_trk>)

    suspend fun _replaceContentEntry(entityList: List<ContentEntry>)

    suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>)

    suspend fun _replaceReportFilter(entityList: List<ReportFilter>)

    suspend fun _replaceReportFilter_trk(entityTrackerList: List<ReportFilter_trk>)

}
