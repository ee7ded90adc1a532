package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

/**
 * Kodein type reference for looking up the Gson instance.
 */
class GsonTypeReference14: TypeReference<Gson>()
