package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkSubmission

// Type token for deserializing a single submission with Gson
class EntityType_1_5 : TypeToken<ClazzWorkSubmission>()
