/*
 * Declares a reusable type token for Person, built on TypeBase.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import io.ktor.client.call.TypeBase

class PersonTypeToken : TypeBase<Person>()
