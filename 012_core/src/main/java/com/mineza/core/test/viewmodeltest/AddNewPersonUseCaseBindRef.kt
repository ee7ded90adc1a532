/*
 * Captures AddNewPersonUseCase as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.domain.person.AddNewPersonUseCase

import org.kodein.type.TypeReference

object AddNewPersonUseCaseBindRef: TypeReference<AddNewPersonUseCase>()
