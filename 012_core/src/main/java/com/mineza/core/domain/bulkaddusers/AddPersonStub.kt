package com.mineza.core.domain.bulkaddusers

import com.mineza.core.domain.person.AddNewPersonUseCase
import com.mineza.lib.db.entities.Person
import org.mockito.kotlin.any

/**
 * Stubbing call for AddNewPersonUseCase that matches any arguments
 */
internal val addPersonStub: suspend AddNewPersonUseCase.() -> Long = {
    invoke(
        any<Person>(),
        any(),
        any(),
        any(),
        any(),
    )
}
