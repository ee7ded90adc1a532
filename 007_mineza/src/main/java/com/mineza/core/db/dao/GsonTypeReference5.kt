package com.mineza.core.db.dao

/**
 * Kodein type generator : super type token
 */
internal class GsonTypeReference5 : org.kodein.type.TypeReference<com.google.gson.Gson>()
