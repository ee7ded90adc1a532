package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

/**
 * Kodein TypeReference used to look up the Gson instance from DI
 */
class GsonTypeReference : TypeReference<Gson>()
