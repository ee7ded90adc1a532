/*
 * Declares the statement queries as abstract members. Each one is either blocking, suspending,
 * live or paged, and each report row is a ReportData.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementListReport
import com.mineza.lib.db.entities.XLangMapEntry

/**
 * The StatementDao queries; StatementDao_JdbcKt runs them on JDBC.
 */
abstract class StatementDao : BaseDao<StatementEntity> {

    /**
     * Suspending, so it must be called from a coroutine.
     */
    abstract suspend fun insertListAsync(entityList: List<StatementEntity>)

    abstract fun getOneStatement(): DoorLiveData<StatementEntity?>

    abstract fun findByStatementId(id: String): StatementEntity?

    abstract fun findByStatementIdList(id: List<String>): List<StatementEntity>

    /**
     * The SQL arrives at runtime as a DoorQuery, and each row maps into a ReportData.
     */
    abstract fun getResults(query: DoorQuery): List<StatementDao.ReportData>

    /**
     * Returns a paging factory keyed by Int positions rather than a list.
     */
    abstract fun getListResults(query: DoorQuery): DataSource.Factory<Int,StatementListReport>

    abstract fun getPerson(): Person?

    abstract fun getXLangMap(): XLangMapEntry?

    /** One point of a report chart: its y value, x label and subgroup. */
    class ReportData {

        // Defaults to 0f when the query gives no value.
        var yAxis: Float = 0f

        var xAxis: String? = null

        var subgroup: String? = null
    }

}
