/*
 * Function object that points a URLBuilder at endpointToTry followed by the test query's DAO path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class StudentProgressByClazzWorkTestUrl(private val repo: ClazzWorkDao_Repo,
    private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
  /**
   * The second builder argument is ignored.
   */
  override fun invoke(url: URLBuilder, it: URLBuilder): Unit{
    url.takeFrom(endpointToTry)
    url.encodedPath += "${repo._dbPath}/ClazzWorkDao/findStudentProgressByClazzWorkTest"
  }
}
