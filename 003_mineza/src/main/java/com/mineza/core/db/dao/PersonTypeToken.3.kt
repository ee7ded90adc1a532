/*
 * Keeps Person as a superclass type argument that reflection can read.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import io.ktor.client.call.TypeBase

class PersonTypeToken : TypeBase<Person>()
