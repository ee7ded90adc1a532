package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

//Function that takes the endpointToTry and adds the required path.
internal class EndpointUrlConfigurator(private val loadHelper: FindByUidAsyncLoadHelper,
                                       private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, second: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends after endpointToTry's own path, e.g. "/base" becomes "/base" + _dbPath +
        // "/ClazzWorkQuestionResponseDao/findByUidAsync".
        url.encodedPath = (url.encodedPath +
                loadHelper.repo._dbPath + "/ClazzWorkQuestionResponseDao/findByUidAsync")
    }

}
