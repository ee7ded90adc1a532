package com.mineza.core.db.dao

import com.google.gson.Gson

import org.kodein.type.TypeReference

/**
 * Kodein type token for the Gson instance used when handling POST requests.
 */
class PostGsonTypeReference: TypeReference<Gson>()
