/*
 * Carries a ClazzWork together with serializable per-student submission counts.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
class ClazzWorkWithMetrics : ClazzWork() {

    var totalStudents = 0

    var submittedStudents = 0

    var notSubmittedStudents = 0

    var completedStudents = 0

    var markedStudents = 0

    var firstContentEntryUid : Long = 0

    //TimeZone assignment is in based on class
    var clazzTimeZone : String ?= null


    /**
     * Overwrites notSubmittedStudents with total minus submitted and returns it, so 30 total and
     * 12 submitted gives 18.
     */
    fun calculateNotSubmittedStudents(): Int {
        this.notSubmittedStudents = totalStudents - submittedStudents
        return notSubmittedStudents
    }



}
