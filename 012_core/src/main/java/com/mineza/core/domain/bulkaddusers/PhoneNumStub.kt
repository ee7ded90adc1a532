package com.mineza.core.domain.bulkaddusers

import com.mineza.core.domain.phonenumber.PhoneNumValidatorUseCase
import org.mockito.kotlin.any

/**
 * Stubbing call for PhoneNumValidatorUseCase that matches any phone number
 */
internal val phoneNumStub: PhoneNumValidatorUseCase.() -> Boolean = {
    isValid(any<String>())
}
