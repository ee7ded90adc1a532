/*
 * Builds a Ktor URL setup that takes endpointToTry and then appends dbPath plus the fixed
 * ClazzWorkDao test path to the endpoint's encoded path, so "/api/" with "db" becomes
 * "/api/db/ClazzWorkDao/findStudentProgressByClazzWorkTest".
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

@Suppress("unused")
internal fun studentProgressTestUrl(endpointToTry: String, dbPath: String):
        URLBuilder.(URLBuilder) -> Unit = {
    takeFrom(endpointToTry)
    encodedPath = "${encodedPath}$dbPath/ClazzWorkDao/findStudentProgressByClazzWorkTest"
}
