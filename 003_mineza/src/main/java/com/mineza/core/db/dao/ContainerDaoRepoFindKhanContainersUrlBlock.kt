/*
 * Sets up the findKhanContainers request URL from endpointToTry, then appends the repository's
 * database path and DAO route. Only the first URLBuilder argument is changed.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ContainerDaoRepoFindKhanContainersUrlBlock(private val outer: ContainerDaoRepoFindKhanContainersLoadHelper1, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath += "${outer.containerDaoRepo._dbPath}/ContainerDao/findKhanContainers"
    }
}
