package com.mineza.core.db.dao

import com.google.gson.Gson
import org.kodein.type.TypeReference

// Type reference used to look up the Gson instance from the DI container
class GsonType_1_4 : TypeReference<Gson>()
