/*
 * Checks desktop wiring: an item observer lambda stores each item it receives into its state, a
 * message id resolves to English text, and the desktop DI module gives one shared instance per
 * bound type.
 */
package com.mineza.port.desktop

import androidx.compose.runtime.mutableStateOf
import com.mineza.core.StringResolver
import com.mineza.core.domain.model.DomainModel
import com.mineza.core.domain.usecase.DomainUseCase
import com.mineza.core.generated.locale.MessageID
import com.mineza.core.item.model.Item
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class DesktopAppTest {

    @Test
    fun givenObserver_whenItemObserved_thenItemWrittenIntoSubject() {
        val subject = mutableStateOf(Item())
        val item = Item()
        // The lambda is invoked directly, so assertSame checks that it stores the exact instance
        // it was given.
        ItemObserverLambda(subject)(item)
        assertSame(item, subject.value)
    }

    @Test
    fun givenMessageId_whenResolved_thenTextOfItsMrStringFromTheBundle() {
        assertEquals("Mineza", StringResolver(Locale.ENGLISH).getString(MessageID.app_name))
    }

    @Test
    fun givenDesktopDi_whenTypesOfTheTypeTokensResolved_thenOneSingletonEach() {
        val di = DI(init = desktopDiModule()).direct
        // Asking twice and getting the same object back shows that each binding yields a single
        // shared instance.
        assertSame(di.instance<DomainUseCase>(), di.instance<DomainUseCase>())
        assertSame(di.instance<DomainModel>(), di.instance<DomainModel>())
    }
}
