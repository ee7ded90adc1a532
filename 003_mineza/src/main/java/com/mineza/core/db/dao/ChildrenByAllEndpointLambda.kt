package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

//suppress unused
@Suppress("UNUSED_VARIABLE", "REDUNDANT_MODALITY_MODIFIER", "CanBeVal",
        "LocalVariableName", "FunctionName", "PropertyName", "UnnecessaryVariable")
internal class ChildrenByAllEndpointLambda(private val repo: ContentEntryDao_Repo, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit{

    // points the request at the given endpoint and appends the DAO method path
    override fun invoke(url: URLBuilder, origUrl: URLBuilder) {
        // takeFrom overwrites the whole URL, so the path must be appended after it.
        url.takeFrom(endpointToTry)
        url.encodedPath += "${repo._dbPath}/ContentEntryDao/getChildrenByAll"
    }
}
