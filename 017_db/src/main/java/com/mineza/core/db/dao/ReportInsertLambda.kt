/*
 * Passes the nullable report to repo.dao().insert and returns its Long result.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entities.Report

class ReportInsertLambda(private val repo: ReportDao_Repo, private val report: Report?) {
    suspend operator fun invoke() : Long {
        return repo.dao().insert(report)
    }

}
