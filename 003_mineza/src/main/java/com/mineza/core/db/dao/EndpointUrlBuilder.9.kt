package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.Unit

internal class EndpointUrlBuilder(private val repo: StatementDao_Repo,
                                  private val endpointToTry: String)
    :  (URLBuilder, URLBuilder) -> Unit{

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        //Starts from the endpoint, then appends the db path and the DAO method to its path
        url.takeFrom("$endpointToTry")

        // Using += instead of assigning keeps any base path in the endpoint ahead of the db path.
        url.encodedPath += "${repo._dbPath}/StatementDao/getXLangMap"

    }
}
