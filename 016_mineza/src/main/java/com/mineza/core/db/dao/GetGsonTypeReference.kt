package com.mineza.core.db.dao

import com.google.gson.Gson

import org.kodein.type.TypeReference

/**
 * Kodein type token for the Gson instance used when handling GET requests.
 */
class GetGsonTypeReference: TypeReference<Gson>()
