package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun findByUidRequest(loadHelper: RepositoryLoadHelper): Any? {
    // Any exception is printed and turned into Unit rather than null.
    try{
        return loadHelper.doRequest()
    }catch (e: Exception){
        println("Caught doRequest exception: $e")
        return Unit
    }
}
