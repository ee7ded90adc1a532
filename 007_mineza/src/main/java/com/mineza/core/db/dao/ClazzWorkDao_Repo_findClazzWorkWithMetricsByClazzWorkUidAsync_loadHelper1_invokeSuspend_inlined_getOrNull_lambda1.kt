/*
 * Points the URLBuilder receiver at endpointToTry, then appends the dao's _dbPath and this DAO
 * method's path, so the request targets that query on the endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ClazzWorkDao_Repo_findClazzWorkWithMetricsByClazzWorkUidAsync_loadHelper1_invokeSuspend_inlined_getOrNull_lambda1(
    private val loadHelper: ClazzWorkDao_Repo_findClazzWorkWithMetricsByClazzWorkUidAsync_loadHelper1,
    private val endpointToTry: String
) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(_this: URLBuilder, it: URLBuilder) {
    _this.takeFrom(endpointToTry)
    // This must run after takeFrom, which replaces the builder's path, so the suffix is added to
    // the endpoint's own path.
    _this.encodedPath = _this.encodedPath + "${loadHelper.dao._dbPath}/ClazzWorkDao/findClazzWorkWithMetricsByClazzWorkUidAsync"
  }
}
