package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

// Captures the generic Gson type for the DI lookup
class GsonTypeToken: TypeReference<Gson>()
