/*
 * Kodein reads Gson from this subclass's generic superclass to find the binding.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson

import org.kodein.type.TypeReference

class Route1_7GsonTypeReference: TypeReference<Gson>()
