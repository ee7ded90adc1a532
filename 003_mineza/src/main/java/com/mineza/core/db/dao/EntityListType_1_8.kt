package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkSubmission

// Keeps the generic list type so Gson can deserialize a list of submissions
class EntityListType_1_8 : TypeToken<List<ClazzWorkSubmission>>()
