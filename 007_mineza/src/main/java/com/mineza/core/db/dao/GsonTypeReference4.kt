package com.mineza.core.db.dao

/**
 * Kodein type generator : super type token
 */
internal class GsonTypeReference4 : org.kodein.type.TypeReference<com.google.gson.Gson>()
