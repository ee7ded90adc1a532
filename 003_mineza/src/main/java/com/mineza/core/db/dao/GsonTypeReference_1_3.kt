package com.mineza.core.db.dao

import com.google.gson.Gson

import org.kodein.type.TypeReference

/**
 * Class to get type from the DI. Used solely to get a reference to Gson
 * via the DI.
 */
class GsonTypeReference_1_3 : TypeReference<Gson>()
